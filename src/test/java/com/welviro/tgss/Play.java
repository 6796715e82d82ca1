package com.welviro.tgss;

import android.content.DialogInterface;
import android.graphics.Bitmap;

import com.erTool.res.ImageStore;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs the game as its players do, from the commands in the property "play"
 * (separated by ';'): frames N, tap X Y, down X Y, move X Y, up, back, ok, cancel (the shown
 * dialog's buttons), restart (the process ends and the launcher starts it again), shot FILE.png.
 * After each command it prints the command, the screen shown and the text of any toast or dialog
 * shown since.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {

	@Test
	public void play() throws IOException {
		Device d = Device.launchLoading();
		System.out.println("launch | " + d.screen() + " | " + said(d));
		for (String command : System.getProperty("play", "").split(";")) {
			String[] w = command.trim().split("\\s+");
			switch (w[0]) {
			case "frames":
				d.frames(Integer.parseInt(w[1]));
				break;
			case "tap":
				d.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "down":
				d.down(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "move":
				d.move(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "up":
				d.up();
				break;
			case "back":
				d.back();
				break;
			case "ok":
			case "cancel":
				ShadowAlertDialog.getLatestAlertDialog().getButton(w[0].equals("ok")
						? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
				d.frames(1);
				break;
			case "restart":
				d = Device.restart();
				break;
			case "shot":
				try (FileOutputStream out = new FileOutputStream(w[1])) {
					ImageStore.buffer.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			default:
				continue;
			}
			System.out.println(command.trim() + " | " + d.screen() + " | " + said(d));
		}
	}

	private static String said(Device d) {
		return (d.newToast() + " " + d.newDialog()).trim();
	}
}
