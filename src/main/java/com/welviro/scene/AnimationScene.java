/*
 * Start-up scene that shows a menu image and two music buttons; a press sets the music and sound
 * flags and starts the option scene. load fills the resource lists, sets step to STATE_ACTIVE and
 * resets the input buttons. update counts timer up to limit only while step is STATE_IDLE and then
 * switches to STATE_ACTIVE. draw paints the menu and buttons only in the active step, and
 * readTouch reports whether a first touch exists to MenuRenderer before it tests the buttons.
 */
package com.welviro.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.base.Scene;
import com.erTool.res.ResourceManager;
import com.welviro.core.AudioHub;
import com.welviro.core.InputManager;
import com.welviro.core.MenuRenderer;
import com.welviro.core.MusicConfig;
import com.welviro.render.ScreenOverlay;
import com.welviro.tgss.ERActivity;

import java.util.ArrayList;

public class AnimationScene extends Scene {

	public final int STATE_IDLE = 0;
	public final int STATE_ACTIVE = 1;

	public int step;
	private int timer;
	private int limit;

	/**
	 * Both are empty, so loadLists hands two empty lists to ResourceManager.
	 */
	private int[] idsA = {}, idsB = {};
	private ArrayList listA = new ArrayList(), listB = new ArrayList();

	private void drawAll(Canvas canvas, Paint paint) {
		drawLayerA(canvas, paint);
		drawLayerB(canvas, paint);
	}

	private void drawLayerA(Canvas canvas, Paint paint) {
		switch (step) {
		case STATE_IDLE:
			break;
		}
	}

	private void drawLayerB(Canvas canvas, Paint paint) {
		switch (step) {
		case STATE_ACTIVE:
			ScreenOverlay.instance.drawMenu(canvas, paint, 0);
			break;
		}
	}

	private void drawLayerC(Canvas canvas, Paint paint) {
		switch (step) {
		case STATE_ACTIVE:
			InputManager.musicOnButton.draw(canvas, paint);
			InputManager.musicOffButton.draw(canvas, paint);
			break;
		}
	}

	private void drawLayerD(Canvas canvas, Paint paint) {
		switch (step) {

		}
	}

	/**
	 * Starts in STATE_ACTIVE, so the idle countdown in update runs only after a switch to
	 * STATE_IDLE; limit 50 then means 50 idle ticks before activation.
	 */
	public void reset() {
		step = STATE_ACTIVE;
		timer = 0;
		limit = 50;
	}

	private void setStep(int step) {
		this.step = step;
		switch (step) {
			case STATE_IDLE:
				break;
			case STATE_ACTIVE:
				break;
		}
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		drawAll(canvas, paint);
		drawLayerC(canvas, paint);
		drawLayerD(canvas, paint);
	}

	@Override
	public void readTouch() {
		// A non-null first touch counts as a finger down; MenuRenderer.update runs on every touch
		// read, whatever the step.
		if (touches.get(0) != null) {
      MenuRenderer.instance.playSound = true;
    } else {
      MenuRenderer.instance.playSound = false;
    }
    MenuRenderer.instance.update();
    switch (step) {

			case STATE_ACTIVE:
        // Bounds are set again before each handle call, at the bottom-left corner. The off button
        // is checked only when the on button is not pressed, so at most one branch fires per read.
        InputManager.musicOnButton.setBounds(50, screenHeight - 50, 100, 100);
        InputManager.musicOnButton.handle(touches);
        if (InputManager.musicOnButton.isPressed()) {
          MusicConfig.musicEnabled = true;
          MusicConfig.soundEnabled = true;

          // AudioHub is initialised before playMusic; the off branch below skips both calls.
          AudioHub.instance.init();
          AudioHub.instance.playMusic();
          ERActivity.instance.startOptionScene();
        } else {
          InputManager.musicOffButton.setBounds(screenWidth - 50, screenHeight - 50, 100, 100);
          InputManager.musicOffButton.handle(touches);
          if (InputManager.musicOffButton.isPressed()) {
            MusicConfig.musicEnabled = false;
            MusicConfig.soundEnabled = false;

            ERActivity.instance.startOptionScene();
          }

        }
        break;
    }
	}

	@Override
	public void update() {
    switch (step) {
  		case STATE_IDLE:
        if (timer < limit) {
          timer++;
        } else {
          timer = 0;
          setStep(STATE_ACTIVE);
        }
        break;
    }
	}

	@Override
	public void onExit() {
	}

	public void load() {
		loadLists();
		reset();
		InputManager.reset();
	}

	/**
	 * Releases the lists that loadLists filled, so load must have run first.
	 */
	public void unload() {
		ResourceManager.unload(listA, listB);
	}

	private void loadLists() {
		listA.clear();
		listB.clear();
		for (int i : idsA) {
			listA.add(new Integer(i));
		}
		for (int i : idsB) {
			listB.add(new Integer(i));
		}
		ResourceManager.load(listA, listB, 1);

	}
}
