/*
 * Shows a short-lived tip that rises, slows to a steady drift and fades out. Callers call draw
 * once per frame, which first advances the motion and alpha in update and then renders; isFinished
 * turns true once alpha reaches zero, which from 255 at 5 a frame takes 51 frames, so the owner
 * can drop it. Type 4 draws one frame of a scaled indexed strip at a random spot, while other
 * types draw a corner image with an arrow 65 pixels above it, and types other than 0 also play a
 * sound.
 */
package com.welviro.sprite;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.erTool.engine.Engine;
import com.erTool.engine.Screen;
import com.erTool.res.ImageStore;
import com.welviro.core.AudioHub;
import com.welviro.core.SoundIds;
import com.welviro.render.ResourceIds;

/**
 * floating up tips
 */

public class FloatingTip {
	private int[] position = new int[2];
	private int velY, accY, alpha, index;
	private boolean finished;
	private int type;
	private float scale;

	/**
	 * This constructor leaves index and scale at their defaults; only type 4 reads them.
	 */
	public FloatingTip(int type) {
		reset(type);
	}

	public FloatingTip(int type, int currentTitleIndex, float scale) {
		this.index = currentTitleIndex;
		this.scale = scale;
		reset(type);
	}

	private void reset(int type) {
		this.type = type;
		// Type 4 starts around the horizontal centre, up to 100 pixels to either side, and between
		// about y 290 and 610.
		if (type == 4) {
			position[0] = Screen.width / 2 + Engine.randomBetween(-100,
					100);
			position[1] = Engine.randomBetween(-160, 160) + 450;
		} else {
			position[0] = Screen.width / 2;
			position[1] = 610;
		}
		alpha = 255;
		velY = 40;
		accY = -5;
		finished = false;
		if (type != 0 && type != 4) {
			AudioHub.instance.playSound(SoundIds.tipBase + type);
		}
	}

	private void update() {
		position[1] -= velY;
		velY += accY;
		// Speed starts at 40 and drops by 5 a frame, so the tip rises 40, 35, 30 and so on down to
		// 5, then is held at 2 pixels a frame.
		if (velY <= 2) {
			velY = 2;
		}
		alpha -= 5;
		if (alpha <= 0) {
			alpha = 0;
			finished = true;
		}
	}

	private void render(Canvas canvas, Paint paint) {
		// The Paint is shared, so its alpha is set back to 255 at the end to keep later drawing
		// from being faded.
		paint.setAlpha(alpha);
		if (type != 4) {
			Engine.Draw.drawImage(canvas, paint,
					ImageStore.get(ResourceIds.cornerIds[type]),
					position[0], position[1], 0);
			Engine.Draw.drawImage(canvas, paint,
					ImageStore.get(ResourceIds.arrowIds[type]),
					position[0], position[1] - 65, 0);
		} else {
			// save and restore keep the scale from carrying over to the rest of the frame; the
			// scale pivots on the tip's position so it stays centred there.
			canvas.save();
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale, position[0], position[1]);
			canvas.setMatrix(matrix);
			Engine.Draw.drawIndexed(canvas, paint,
					ImageStore.get(122),
					index, position[0], position[1], -4, 0);
			canvas.restore();
		}
		paint.setAlpha(255);
	}

	public void draw(Canvas canvas, Paint paint) {
		update();
		render(canvas, paint);
	}

	public boolean isFinished() {
		return finished;
	}
}
