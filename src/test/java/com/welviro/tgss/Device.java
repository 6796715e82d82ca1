package com.welviro.tgss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import cn.cmgame.billing.api.GameInterface;

import com.erTool.engine.Engine;
import com.erTool.engine.GameLoop;
import com.erTool.engine.Screen;
import com.welviro.core.AudioHub;
import com.welviro.core.GameFlags;
import com.welviro.core.ItemStore;
import com.welviro.render.ScreenBuffer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Does the device's part for the tests and the Play start: launches ERActivity, lets
 * MediaPlayer know its media, feeds touches to Engine.mainView, steps the 30 fps frame clock
 * and waits for the worker threads. Robolectric keeps static fields from test to test, so a
 * launch first renews the process-wide state that a new process would start with.
 */
public class Device {
	public final ActivityController<ERActivity> controller;
	public final ERActivity activity;
	private static boolean launched;
	private long downTime;
	private int toasts;
	private int dialogs;

	private Device() {
		GameInterface.setPaid(false);
		ShadowMediaPlayer.setMediaInfoProvider(ds -> {
			ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo();
			// At its end a looping player starts over and posts its next end; the shadow posts
			// that end again after the events. Dropping the first leaves one pending a loop.
			media.scheduleEventAtOffset(media.duration,
					(mp, smp) -> smp.getHandler().removeMessages(ShadowMediaPlayer.MEDIA_EVENT));
			return media;
		});
		Screen.touchPoints.clear();
		GameFlags.level = 0;
		GameFlags.style = 0;
		ScreenBuffer.instance = new ScreenBuffer();
		new AudioHub();
		controller = Robolectric.buildActivity(ERActivity.class);
		activity = controller.get();
		if (launched) {
			((SQLiteDatabase) field(ItemStore.instance, "database")).close();
			new ItemStore();
		}
		launched = true;
		controller.setup();
		toasts = ShadowToast.shownToastCount();
		dialogs = ShadowDialog.getShownDialogs().size();
	}

	/** Starts the game as its launcher does and runs it until the music choice screen shows. */
	public static Device launch() {
		Device d = new Device();
		d.frames(40);
		return d;
	}

	/** Launches, chooses music off and runs until the main menu shows. */
	public static Device menu() {
		Device d = launch();
		d.tap(430, 750);
		d.frames(40);
		return d;
	}

	/** The first frame after setup, while the loading screen shows. */
	public static Device launchLoading() {
		return new Device();
	}

	/**
	 * The process ends, as a device kills it: no lifecycle callback runs and its music stops.
	 * The launcher then starts the app again with its files kept; returns at the loading screen.
	 */
	public static Device restart() {
		MediaPlayer music = (MediaPlayer) field(AudioHub.instance, "music");
		if (music != null) {
			music.release();
		}
		return launchLoading();
	}

	/** Runs n frames, waiting before each for a worker thread that rebuilds the scenes. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			waitIdle();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		}
		waitIdle();
	}

	public void waitIdle() {
		long end = System.currentTimeMillis() + 10000;
		while (activity.busy && System.currentTimeMillis() < end) {
			Thread.yield();
		}
	}

	private void touch(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		int w = Engine.mainView.getWidth(), h = Engine.mainView.getHeight();
		float px = w > 0 ? x * w / (float) Screen.width : x;
		float py = h > 0 ? y * h / (float) Screen.height : y;
		MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, px, py, 0);
		Engine.mainView.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Finger down, moved or lifted, each followed by one frame. */
	public void down(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
	}

	public void move(int x, int y) {
		touch(MotionEvent.ACTION_MOVE, x, y);
		frames(1);
	}

	public void up() {
		Point p = Screen.touchPoints.get(0);
		Point pt = p == null ? new Point() : p;
		touch(MotionEvent.ACTION_UP, pt.x, pt.y);
		frames(1);
	}

	/** A finger down for two frames, then lifted, with two frames to act on the release. */
	public void tap(int x, int y) {
		down(x, y);
		frames(1);
		up();
		frames(1);
	}

	/** The back key pressed and let go, as the window delivers it. */
	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	/** The scene the engine runs and, for the two hosts, the screen inside it. */
	public Object scene() {
		return field(GameLoop.instance, "scene");
	}

	public Object inner() {
		Object s = scene();
		if (s == activity.optionScene) {
			return activity.optionScene.current;
		}
		return s == activity.mainScene ? field(s, "strategy") : null;
	}

	public String screen() {
		Object in = inner();
		return scene().getClass().getSimpleName() + (in == null ? "" : "/" + in.getClass().getSimpleName());
	}

	/** Text of the toasts shown since the last call, or "". */
	public String newToast() {
		int n = ShadowToast.shownToastCount();
		String t = n > toasts ? ShadowToast.getTextOfLatestToast() : "";
		toasts = n;
		return t;
	}

	/** Message of the latest dialog shown since the last call, or "". */
	public String newDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		String t = shown.size() > dialogs
				? String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()) : "";
		dialogs = shown.size();
		return t;
	}

	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object o, String name, Object value) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			f.set(o, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
