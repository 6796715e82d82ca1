package com.welviro.tgss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import cn.cmgame.billing.api.GameInterface;

import com.welviro.core.AudioHub;
import com.welviro.core.ItemStore;
import com.welviro.core.MusicConfig;
import com.welviro.render.ScreenBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MenuTest {

	private static int get(Device d, String name) {
		return (Integer) Device.field(d.inner(), name);
	}

	private static void assertItems(int... counts) {
		for (int i = 0; i < counts.length; i++) {
			assertEquals(counts[i], ItemStore.instance.getItemCount(i));
		}
	}

	/** Job 4: the offer's confirm buys 007; unpaid keeps the offer, paid adds the items. */
	@Test
	public void offerAsksForPayPoint007() {
		Device d = Device.menu();
		d.tap(240, 675);
		assertEquals("计费失败", d.newToast());
		assertEquals(0, get(d, "subState"));
		assertItems(0, 0, 0, 0);
		GameInterface.setPaid(true);
		d.tap(240, 675);
		assertEquals("计费成功", d.newToast());
		assertEquals(1, get(d, "subState"));
		assertItems(3, 3, 3, 3);
	}

	@Test
	public void tapOnOfferPanelClosesIt() {
		Device d = Device.menu();
		d.tap(240, 390);
		assertEquals(1, get(d, "subState"));
		assertEquals("", d.newToast());
	}

	/** Job 5: the music button switches music and sound, loading or releasing the audio. */
	@Test
	public void musicButtonToggles() {
		Device d = Device.menu();
		d.tap(240, 390);
		d.tap(62, 757);
		assertTrue(MusicConfig.musicEnabled && MusicConfig.soundEnabled);
		assertTrue(((MediaPlayer) Device.field(AudioHub.instance, "music")).isPlaying());
		d.tap(62, 757);
		assertFalse(MusicConfig.musicEnabled || MusicConfig.soundEnabled);
		assertNull(Device.field(AudioHub.instance, "music"));
	}

	/** Job 5: help pages with arrows clamped to 0..2, about, more games, start. */
	@Test
	public void menuButtons() {
		Device d = Device.menu();
		d.tap(240, 390);
		d.tap(345, 757);
		assertEquals(4, get(d, "mode"));
		d.tap(50, 393);
		assertEquals(0, get(d, "page"));
		for (int i = 0; i < 3; i++) {
			d.tap(430, 393);
		}
		assertEquals(2, get(d, "page"));
		d.tap(438, 760);
		assertEquals(-1, get(d, "mode"));
		d.tap(429, 757);
		assertEquals(5, get(d, "mode"));
		d.tap(430, 753);
		assertEquals(-1, get(d, "mode"));
		d.tap(146, 757);
		assertEquals("More games (billing SDK page)", d.newToast());
		d.tap(240, 488);
		d.frames(40);
		assertEquals("StyleScene/StageScene", d.screen());
	}

	/** A button acts when the finger lifts inside it, not while it is held. */
	@Test
	public void buttonActsOnRelease() {
		Device d = Device.menu();
		d.tap(240, 390);
		d.down(240, 488);
		d.frames(10);
		assertEquals("StyleScene/LevelScene", d.screen());
		d.up();
		d.frames(1);
		assertEquals("CountdownScene", d.screen());
	}

	private static Device modeSelect(int stars) {
		Device d = Device.menu();
		for (int j = 0; j < stars / 3; j++) {
			ItemStore.instance.setStars(0, j, 3);
		}
		d.tap(240, 390);
		d.tap(240, 488);
		d.frames(40);
		return d;
	}

	/** Job 6: arrows step the mode within 0..2; back returns to the main menu. */
	@Test
	public void modeArrowsAndBack() {
		Device d = modeSelect(0);
		d.tap(42, 480);
		assertEquals(0, ScreenBuffer.instance.getMode());
		for (int i = 0; i < 3; i++) {
			d.tap(438, 480);
		}
		assertEquals(2, ScreenBuffer.instance.getMode());
		d.tap(430, 754);
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
	}

	/** Job 6: modes 1 and 2 stay locked below 100 and 180 stars unless their flag is set. */
	@Test
	public void lockedModesOpenAtThresholdOrFlag() {
		Device d = modeSelect(99);
		d.tap(438, 480);
		d.tap(240, 440);
		d.frames(40);
		assertEquals("StyleScene/StageScene", d.screen());

		d = modeSelect(102);
		d.tap(438, 480);
		d.tap(240, 440);
		d.frames(40);
		assertEquals("StyleScene/LevelMapScreen", d.screen());
		assertEquals(1, ScreenBuffer.instance.getMode());

		d = modeSelect(102);
		d.tap(438, 480);
		d.tap(438, 480);
		d.tap(240, 440);
		d.frames(40);
		assertEquals("StyleScene/StageScene", d.screen());
		ItemStore.instance.unlock(2);
		d.tap(240, 440);
		d.frames(40);
		assertEquals("GameScene/BubbleGameScene", d.screen());
	}

	private static Device levelList(int unlocked) {
		Device d = modeSelect(0);
		ItemStore.instance.setUnlockedLevel(0, unlocked);
		d.tap(240, 440);
		d.frames(40);
		return d;
	}

	/** Job 7: a tap on an unlocked row starts it; the next locked one asks for 007. */
	@Test
	public void levelRowsStartOrAskToBuy() {
		Device d = levelList(2);
		d.tap(240, 178 + 88 * 4);
		assertEquals("StyleScene/LevelMapScreen", d.screen());
		assertEquals("", d.newToast());
		d.tap(240, 178 + 88 * 3);
		assertEquals("计费失败", d.newToast());
		assertEquals(6, d.activity.payIndex);
		d.tap(240, 178 + 88);
		d.frames(40);
		assertEquals("GameScene/BubbleGameScene", d.screen());
		assertEquals(1, ScreenBuffer.instance.getLevel());
	}

	/** Job 7: shop and back buttons. */
	@Test
	public void levelListShopAndBack() {
		Device d = levelList(0);
		d.tap(50, 756);
		d.frames(40);
		assertEquals("StyleScene/MenuScreen", d.screen());
		d.tap(430, 757);
		d.frames(40);
		assertEquals("StyleScene/LevelMapScreen", d.screen());
		d.tap(430, 756);
		d.frames(40);
		assertEquals("StyleScene/StageScene", d.screen());
	}

	private static int rowY(Device d, int row) {
		return ((int[][]) Device.field(d.inner(), "rowRects"))[row][1];
	}

	/**
	 * Moves a finger 40 px a frame and lifts it; the list takes every other step, and a release
	 * right after a re-anchoring frame flings.
	 */
	private static void swipe(Device d, int fromY, int toY) {
		int step = toY > fromY ? 40 : -40;
		d.down(240, fromY);
		for (int y = fromY + step; y != toY + step; y += step) {
			d.move(240, y);
		}
		d.up();
	}

	/** Job 7: a drag moves the rows within their bounds; a quick release flings them on. */
	@Test
	public void dragStaysInBoundsAndFlings() {
		Device d = levelList(0);
		swipe(d, 300, 500);
		d.frames(30);
		assertEquals(178, rowY(d, 0));
		swipe(d, 600, 200);
		int released = rowY(d, 0);
		assertTrue(released <= 178 - 200);
		d.frames(3);
		assertTrue(rowY(d, 0) < released);
		for (int i = 0; i < 3; i++) {
			d.frames(60);
			swipe(d, 600, 200);
		}
		d.frames(60);
		assertEquals(618, rowY(d, 39));
	}

	/** Job 8: the four rows buy 001..004, the gift dialog buys 005 or closes. */
	@Test
	public void shopBuysItemsAndGift() {
		Device d = levelList(0);
		d.tap(50, 756);
		d.frames(40);
		d.tap(318, 320);
		assertEquals("计费失败", d.newToast());
		assertItems(0, 0, 0, 0);
		GameInterface.setPaid(true);
		for (int i = 0; i < 4; i++) {
			d.tap(318, 320 + 76 * i);
			assertEquals(i, d.activity.payIndex);
		}
		assertItems(2, 2, 1, 1);
		d.tap(50, 750);
		assertEquals(1, get(d, "state"));
		d.tap(240, 200);
		assertEquals(0, get(d, "state"));
		d.tap(50, 750);
		d.tap(240, 675);
		assertEquals(4, d.activity.payIndex);
		assertEquals(0, get(d, "state"));
		assertItems(10, 10, 9, 9);
	}
}
