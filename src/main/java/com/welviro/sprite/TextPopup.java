/*
 * Floats a line of coloured text upward at a falling speed, then fades it out. draw renders before
 * calling update, so the first frame shows the start position; once speed drops to its floor of 1
 * the text keeps creeping up while alpha falls by 8 a frame until finished is set.
 */
package com.welviro.sprite;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.erTool.engine.Engine;

/**
 * Text that rises, slows down and then fades out.
 */

public class TextPopup {
	private int[] position, color;
	private String text;
	private int alpha, riseSpeed;
	private boolean fading, finished;

	private void update() {
		position[1] -= riseSpeed;
		riseSpeed -= 4;
		if (riseSpeed <= 1) {
			riseSpeed = 1;
			if (!fading) {
				fading = true;
			}
		}
		if (fading) {
			alpha -= 8;
			if (alpha <= 0) {
				alpha = 0;
				finished = true;
			}
		}
	}

	private void render(Canvas canvas, Paint paint) {
		paint.setColor(Color.rgb(color[0], color[1], color[2]));
		paint.setAlpha(alpha);
		canvas.drawText(text, position[0]
				- Engine.Font.textWidth(paint, text) / 2,
				position[1], paint);
		paint.setAlpha(255);
	}

	public void draw(Canvas canvas, Paint paint) {
		render(canvas, paint);
		update();
	}

	public boolean isFinished() {
		return finished;
	}
}
