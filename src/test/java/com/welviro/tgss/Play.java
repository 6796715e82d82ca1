package com.welviro.tgss;

import android.graphics.Bitmap;

import com.erTool.res.ImageStore;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the game as its players do, from the commands in the property "play"
 * (separated by ';'): frames N, tap X Y, down X Y, move X Y, up, back, shot FILE.png. After each
 * command it prints the command, the screen shown and any toast text shown since.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class Play {

	@Test
	public void play() throws IOException {
		Device d = Device.launchLoading();
		System.out.println("launch | " + d.screen() + " | " + d.newToast());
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
			case "shot":
				try (FileOutputStream out = new FileOutputStream(w[1])) {
					ImageStore.buffer.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				break;
			default:
				continue;
			}
			System.out.println(command.trim() + " | " + d.screen() + " | " + d.newToast());
		}
	}
}
