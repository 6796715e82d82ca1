/*
 * Worker body for switching to the option scene: it rebuilds scenes for the current state, then
 * clears busy.
 */
package com.welviro.tgss;

class LoopTaskTwo implements Runnable {
	final ERActivity activity;

	LoopTaskTwo(ERActivity act) {
		activity = act;
	}

	public void run() {
		activity.updateScenes();
		activity.busy = false;
	}
}
