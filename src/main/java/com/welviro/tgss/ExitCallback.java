/*
 * Handles the billing SDK's exit choice: confirming ends the process at once with System.exit,
 * cancelling leaves the game running.
 */
package com.welviro.tgss;

import cn.cmgame.billing.api.GameInterface;

//exit callback
class ExitCallback implements GameInterface.GameExitCallback {
	final ERActivity activity;

	ExitCallback(ERActivity act) {
		activity = act;
	}

	public void onCancelExit() {
	}

	public void onConfirmExit() {
		System.exit(0);
	}
}
