/* Stand-in for the erTool engine's frame loop, written from the game's calls. */
package com.erTool.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.erTool.CommonTouch.MainView;
import com.erTool.base.Scene;
import com.erTool.res.ImageStore;

/** Runs frames on the main looper: read touch, update, draw into ImageStore.buffer, invalidate the view. */
public class GameLoop {
	public static GameLoop instance = new GameLoop();

	private final Paint paint = new Paint();
	private final Runnable frameRunnable = this::frame;
	private Handler handler;
	private volatile Scene scene;
	private int fps = 30;

	/** Starts the frame chain; a second call restarts it rather than adding another. */
	public void start() {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.removeCallbacks(frameRunnable);
		handler.postDelayed(frameRunnable, 1000 / fps);
	}

	public void setFps(int fps) {
		this.fps = Math.max(1, fps);
	}

	public void setScene(Scene s) {
		s.reset();
		scene = s;
	}

	private void frame() {
		if (!Engine.running) {
			return;
		}
		handler.postDelayed(frameRunnable, 1000 / fps);
		Bitmap buffer = ImageStore.buffer;
		if (scene == null || buffer == null) {
			return;
		}
		// Each step goes to the scene set now: a scene that hands over during a step is not
		// stepped again while a worker thread rebuilds it.
		scene.readTouch();
		scene.update();
		scene.draw(new Canvas(buffer), paint);
		MainView view = Engine.mainView;
		if (view != null) {
			view.invalidate();
		}
	}
}
