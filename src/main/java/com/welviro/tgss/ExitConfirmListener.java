/*
 * Handles the exit dialog's confirm button: item data is saved first, then System.exit ends the
 * process, so the save must come before it.
 */
package com.welviro.tgss;

import android.content.DialogInterface;

import com.welviro.core.ItemStore;

class ExitConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final ERActivity activity;

	ExitConfirmListener(ERActivity act) {
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ItemStore.instance.save();
		System.exit(0);
	}
}
