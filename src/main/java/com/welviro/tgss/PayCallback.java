package com.welviro.tgss;

import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.welviro.core.GameFlags;
import com.welviro.core.ItemStore;
import com.welviro.render.BubbleConfig;
import com.welviro.scene3.LevelScene;
import com.welviro.scene3.MenuScreen;

class PayCallback implements GameInterface.IPayCallback {
	final ERActivity activity;

	PayCallback(ERActivity act) {
		activity = act;
	}

	public void onResult(int resultCode, String tradeID, Object obj) {
		String result = "";
		switch (resultCode) {
		// Only result code 1 is a success; every other code is treated as failure.
		case 1:
			result = "计费成功";
			// Indexes 0 to 3 add that index's shopPackSizes entry to the same item count. Indexes 4
			// and 6 require the current option screen to be a MenuScreen or a LevelScene.
			switch(activity.payIndex){
			case 5:
				ItemStore.instance.unlock(1);
				break;
			case 0:
			case 1:
			case 2:
			case 3:
				ItemStore.instance.setItemCount(activity.payIndex, ItemStore.instance.getItemCount(activity.payIndex) + BubbleConfig.shopPackSizes[activity.payIndex]);
				break;
			case 4:
				((MenuScreen)activity.optionScene.current).addLuckyPack();
				break;
			case 6:
				((LevelScene)activity.optionScene.current).addGiftPack();
				break;
			
			}
			// Saved after every success, whatever the payIndex.
			ItemStore.instance.save();
			break;
		default:
			result = "计费失败";
			// On failure, only index 5 resets GameFlags.level and returns to the option scene.
			switch(activity.payIndex){
			case 5:
				GameFlags.level = 0;
				activity.startOptionScene();
				break;
			}
			break;
		}
		Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
	}
}
