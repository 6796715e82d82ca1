package com.welviro.tgss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.welviro.core.AudioHub;
import com.welviro.core.MusicConfig;
import com.welviro.scene.CountdownScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class LaunchTest {

	/** Job 1: the app starts, shows the loading bar, then the music choice screen. */
	@Test
	public void launchShowsLoadingThenMusicChoice() {
		Device d = Device.launchLoading();
		assertTrue(RuntimeEnvironment.getApplication() instanceof CmgameApplication);
		assertSame(d.activity.loadingScene, d.scene());
		d.frames(40);
		assertSame(d.activity.playScene, d.scene());
	}

	/** Job 2: "on" sets the flags and plays the music; both go through loading to the menu. */
	@Test
	public void musicOnPlaysAndOpensMenu() {
		Device d = Device.launch();
		assertFalse(MusicConfig.musicEnabled);
		d.tap(50, 750);
		assertTrue(MusicConfig.musicEnabled && MusicConfig.soundEnabled);
		assertTrue(((MediaPlayer) Device.field(AudioHub.instance, "music")).isPlaying());
		assertSame(d.activity.loadingScene, d.scene());
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
	}

	@Test
	public void musicOffStaysSilentAndOpensMenu() {
		Device d = Device.launch();
		d.tap(430, 750);
		assertFalse(MusicConfig.musicEnabled || MusicConfig.soundEnabled);
		assertEquals(null, Device.field(AudioHub.instance, "music"));
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
	}

	/**
	 * Job 3: a new state shows the spinner, the same state again the fading last frame; the
	 * target screen follows only once loading has ended.
	 */
	@Test
	public void loadingVariantsAndHandOver() {
		Device d = Device.launch();
		assertEquals(0, CountdownScene.variant);
		d.tap(430, 750);
		d.frames(40);
		d.tap(240, 390);
		d.tap(240, 488);
		assertSame(d.activity.loadingScene, d.scene());
		assertEquals(2, CountdownScene.variant);
		d.frames(40);
		assertEquals("StyleScene/StageScene", d.screen());

		d.activity.busy = true;
		d.activity.updateLoadingScene();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertSame(d.activity.loadingScene, d.scene());
		d.activity.busy = false;
		d.frames(40);
		assertSame(d.activity.optionScene, d.scene());
	}
}
