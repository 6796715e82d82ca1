/*
 * Handles posted requests on the thread that created the activity. payIndex, not the message code,
 * picks the action: 100 opens more games, 101 opens the exit dialog, and any other value starts a
 * payment with msg.what as its option.
 */
package com.welviro.tgss;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final ERActivity activity;

	MessageHandler(ERActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 处理更多游戏
		switch (activity.payIndex) {
		case 100:
			activity.showMoreGames();
			break;
		case 101:
			activity.showExitDialog();
			break;
		default:
			activity.pay(msg.what);
			break;
		}
	}
	
}
