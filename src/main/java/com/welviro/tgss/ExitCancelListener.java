/*
 * Handles the exit dialog's cancel button by doing nothing, so the dialog simply closes and play
 * continues.
 */
package com.welviro.tgss;

import android.content.DialogInterface;

class ExitCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final ERActivity activity;

	ExitCancelListener(ERActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
