/*
 * Worker body for switching to the main scene: it rebuilds scenes for the current state, then
 * clears busy.
 */
package com.welviro.tgss;

class LoopTaskThree implements Runnable {
	final ERActivity activity;

	LoopTaskThree(ERActivity act) {
		activity = act;
	}

	public void run() {
		activity.updateScenes();
		activity.busy = false;
	}
}
