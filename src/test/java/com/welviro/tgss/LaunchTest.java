package com.welviro.tgss;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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
}
