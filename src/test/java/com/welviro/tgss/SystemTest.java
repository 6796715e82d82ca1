/*
 * Robolectric tests drive the game on a 480x800 mdpi screen through the Device helper: launching
 * it, tapping, stepping frames, pressing back and pausing or resuming the activity. They then
 * check the shared singletons ItemStore.instance, AudioHub.instance and ScreenBuffer.instance and
 * the statics in Engine. Private fields such as AudioHub's music and soundPool are read through
 * Device.field, and Robolectric shadows report dialogs, player states, sound playbacks and sensor
 * events.
 */
package com.welviro.tgss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.erTool.engine.Engine;
import com.welviro.core.AudioHub;
import com.welviro.core.ItemStore;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene.GameScene;
import com.welviro.scene2.BubbleGameScene;
import com.welviro.sprite.BonusItem;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;

/** Jobs 17 to 20: exit, saved progress, sound and tilt. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class SystemTest {

	/** Job 17: the back key shows the SDK's exit dialog; cancel keeps the game running. */
	@Test
	public void backKeyAsksAndCancelStays() {
		Device d = Device.menu();
		d.back();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Until the dialog is answered, the back key alone must not end the activity.
		assertFalse(d.activity.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// One frame lets the click's dismissal take effect before isShowing is checked.
		d.frames(1);
		assertFalse(dialog.isShowing());
		// The two taps and 40 frames reach the stage screen only if the game still takes input
		// after the cancel.
		d.tap(240, 390);
		d.tap(240, 488);
		d.frames(40);
		assertEquals("StyleScene/StageScene", d.screen());
	}

	/** Job 18: what a save holds is read back by the next start; a new database has defaults. */
	@Test
	public void progressIsReadBackOnNextStart() {
		Device.launch();
		ItemStore s = ItemStore.instance;
		// These first reads show the defaults of a new database: level flag 0 is 1 and the rest
		// are 0.
		assertEquals(1, s.getLevelFlag(0));
		assertEquals(0, s.getLevelFlag(1));
		assertEquals(0, s.getUnlockedLevel(1));
		s.setUnlockedLevel(1, 7);
		s.setBestScore(1, 39, 1234);
		s.setStars(0, 5, 3);
		s.setLevelCoins(1, 0, 56);
		s.setItemCount(3, 9);
		s.unlock(2);
		s.setGmode(1);
		s.setEndlessBest(777);
		s.save();
		// A new ItemStore reads from storage, not from the instance in memory, so each assertion
		// below holds only if save() wrote that value; unlock(2) reads back as level flag 2 = 1.
		ItemStore next = new ItemStore();
		assertEquals(7, next.getUnlockedLevel(1));
		assertEquals(1234, next.getBestScore(1, 39));
		assertEquals(3, next.getStars(0, 5));
		assertEquals(56, next.getLevelCoins(1, 0));
		assertEquals(9, next.getItemCount(3));
		assertEquals(1, next.getLevelFlag(2));
		assertEquals(1, next.getGmode());
		assertEquals(777, next.getEndlessBest());
	}

	private static MediaPlayer music() {
		return (MediaPlayer) Device.field(AudioHub.instance, "music");
	}

	/** Waits for the thread onResume starts to load the music. */
	private static MediaPlayer awaitMusic() throws InterruptedException {
		// Polls up to 500 times, 10 ms apart (about 5 s), then returns whatever is there, possibly
		// null, which assertNotNull reports.
		for (int i = 0; i < 500 && music() == null; i++) {
			Thread.sleep(10);
		}
		return music();
	}

	/**
	 * Job 19: music loops while on and plays again after a stop; a pause releases the player, the
	 * resume reloads it.
	 */
	@Test
	public void musicStopsOnPauseAndResumes() throws InterruptedException {
		Device d = Device.launch();
		// This tap must start the music, as the next assertion checks.
		d.tap(50, 750);
		assertTrue(music().isLooping() && music().isPlaying());
		// With EMULATE, a call made in the wrong state acts as on a real MediaPlayer instead of
		// being ignored, so isPlaying holds only if playMusic brings the stopped player back to a
		// playable state.
		shadowOf(music()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		AudioHub.instance.stopMusic();
		AudioHub.instance.playMusic();
		assertTrue(music().isPlaying());
		MediaPlayer old = music();
		d.controller.pause();
		assertNull(music());
		// END is the state after release(), so the pause must release the old player, not just
		// stop it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		d.controller.resume();
		// The reload runs on a thread that onResume starts, so the player is awaited rather than
		// read at once.
		assertNotNull(awaitMusic());
		assertTrue(music().isPlaying());
	}

	/** Job 19: the menu click once per touch; effects for swaps, hits and game over. */
	@Test
	public void effectsPlayOnlyWithSoundOn() {
		Device d = Device.launch();
		d.tap(50, 750);
		d.frames(40);
		SoundPool pool = (SoundPool) Device.field(AudioHub.instance, "soundPool");
		// The press is held for 5 frames, and exactly one playback must result: one click per
		// touch, not one per frame.
		d.down(240, 390);
		d.frames(5);
		d.up();
		assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.drawable.pplsound_0).size());
		// Mode 0, level 0 and style 0, then 75 frames, must lead to a BubbleGameScene, which the
		// cast below requires.
		ScreenBuffer.instance.setMode(0);
		ScreenBuffer.instance.setLevel(0);
		GameScene.selectStyle(0);
		d.frames(75);
		BubbleGameScene game = (BubbleGameScene) d.inner();
		// Fixing the next ball keeps the shot below from depending on a random choice.
		game.nextBall = 6;
		d.tap(240, 674);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.drawable.pplsound_3));
		d.down(240, 300);
		d.up();
		d.frames(20);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.drawable.pplsound_1));
		((ArrayList) Device.field(game, "balls")).add(new BonusItem(14, 0, 3));
		d.frames(40);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.drawable.pplsound_8));

		// On a new menu, the same tap that played a click earlier must leave AudioHub with no
		// SoundPool.
		Device.menu().tap(240, 390);
		assertNull(Device.field(AudioHub.instance, "soundPool"));
	}

	/** Job 20: an accelerometer event leaves its reading in Engine. */
	@Test
	public void tiltReachesEngine() {
		Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before launch, so the activity finds an accelerometer when it
		// registers its listener.
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(sensor);
		Device d = Device.launch();
		SensorManager sm = (SensorManager) d.activity.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sm).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(sensor, new float[] { 1.5f, -2f, 9.75f }).build());
		// A delta of 0 means each axis must be copied exactly, with no scaling.
		assertEquals(1.5f, Engine.accelX, 0);
		assertEquals(-2f, Engine.accelY, 0);
		assertEquals(9.75f, Engine.accelZ, 0);
	}
}
