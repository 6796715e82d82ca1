/*
 * A Runnable whose run does nothing; it keeps the activity reference but never uses it.
 */
package com.welviro.tgss;

class EmptyTask implements Runnable {
	final ERActivity activity;

	EmptyTask(ERActivity act) {
		activity = act;
	}

	public void run() {
	}
}
