/* Stand-in for the erTool engine's game view, written from the game's calls. */
package com.erTool.CommonTouch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.erTool.engine.Engine;
import com.erTool.engine.Screen;
import com.erTool.res.ImageStore;

/** Shows ImageStore.buffer scaled to the view and feeds touches into Screen.touchPoints in logical pixels. */
public class MainView extends View {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MainView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap buffer = ImageStore.buffer;
		if (buffer != null) {
			canvas.drawBitmap(buffer, null, new Rect(0, 0, getWidth(), getHeight()), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (!Engine.touchEnabled) {
			return true;
		}
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			Screen.touchPoints.clear();
		} else if (action == MotionEvent.ACTION_POINTER_UP) {
			Screen.touchPoints.remove(e.getPointerId(e.getActionIndex()));
		} else {
			for (int i = 0; i < e.getPointerCount(); i++) {
				Screen.touchPoints.put(e.getPointerId(i), toLogical(e.getX(i), e.getY(i)));
			}
		}
		return true;
	}

	private Point toLogical(float x, float y) {
		if (getWidth() <= 0 || getHeight() <= 0) {
			return new Point((int) x, (int) y);
		}
		return new Point((int) (x * Screen.width / getWidth()), (int) (y * Screen.height / getHeight()));
	}
}
