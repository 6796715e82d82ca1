package com.welviro.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.Engine;
import com.erTool.engine.Screen;
import com.erTool.res.ImageStore;
import com.welviro.core.AudioHub;
import com.welviro.core.SoundIds;
import com.welviro.render.ResourceIds;
import com.welviro.render.ScreenBuffer;

/**
 * An item that falls, bounces off the side edges and explodes when it
 * reaches the bottom.
 */

public class FallingItem {
	private int[] values = new int[5]; // x, y, width, height, colorId
	private int velX, velY, accY, index;
	public int state;
	private boolean dying = false;

	public FallingItem(int x, int y, int colorId, int level) {
		values[0] = x;
		values[1] = y;
		values[2] = 45;
		values[3] = 45;
		values[4] = colorId;
		// Sideways speed scales with the fall direction, so a direction of 0 leaves the item falling
		// straight down.
		velX = Engine.randomBetween(5, 15)
				* ScreenBuffer.instance.getFallDirection();
		// The item starts moving upward. accY is added to velY on every update, so the item rises,
		// slows, then falls.
		velY = -Engine.randomBetween(10, 20) ;
		accY = Engine.randomBetween(2, 7);
		index = 0;
		state = 0;
	}

	private void update() {
		switch (state) {
		case 0:// moving
			applyVelocity();
			checkBounds();
			break;
		case 1:// exploding
			index += 1;
			// The explosion runs for 9 updates. drawFrame gets index / 2, so frames 0 to 4 are
			// shown, most of them for two updates.
			if (index >= 9) {
				index = 9;
				dying = true;
			}
			break;
		}
	}

	private void drawState(Canvas canvas, Paint paint) {
		switch (state) {
		case 0:// moving
			int colorId = values[4];
			if (ScreenBuffer.instance.getMode() == 2 && colorId <= 6) {
				colorId += 20;
			}
			Engine.Draw.drawImage(canvas, paint,
					ImageStore.get(ResourceIds.textIds[colorId]), values[0], values[1], 0);
			break;
		case 1:// exploding
			Engine.Draw.drawFrame(canvas, paint, ImageStore.get(95),
					values[0], values[1], index / 2, 5, 0);
			break;
		}
	}

	private void applyVelocity() {
		values[0] += velX;
		values[1] += velY;
		velY += accY;
	}

	private void checkBounds() {
		// boundaries
		if (values[0] <= -22) {
			// The position is clamped to the edge before the speed flips, so the item cannot stay
			// outside and reverse on every update.
			values[0] = -22;
			velX = -velX;
		}
		if (values[0] >= Screen.width + 22) {
			values[0] = Screen.width + 22;
			velX = -velX;
		}
		// dying
		if (values[1] >= 762) {
			// Entering state 1 stops checkBounds from running, so the bomb sound plays only once
			// per item.
			values[1] = 762 + Engine.random(20);
			state = 1;
			AudioHub.instance.playSound(SoundIds.bomb);
		}
	}

	public void draw(Canvas canvas, Paint paint) {
		// Motion advances only when the item is drawn, one step per draw call.
		update();
		drawState(canvas, paint);
	}

	public boolean isFinished() {
		return dying;
	}
}
