/*
 * Worker body for switching to the play scene: it rebuilds scenes for the current state, then
 * clears busy.
 */
package com.welviro.tgss;

class LoopTaskOne implements Runnable {
	final ERActivity activity;

	LoopTaskOne(ERActivity act) {
		activity = act;
	}

	public void run() {
		activity.updateScenes();
		activity.busy = false;
	}
}
