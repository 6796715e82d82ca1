/*
 * Worker-thread entry for the keyguard wait; the flag check makes a task started while another
 * wait is pending do nothing.
 */
package com.welviro.tgss;

class KeyguardCheckTask implements Runnable {
	final ERActivity activity;

	KeyguardCheckTask(ERActivity act) {
		activity = act;
	}

	public void run() {
		if (!activity.keyguardChecked) {
			activity.keyguardChecked = true;
			activity.checkKeyguard();
		}
	}
}
