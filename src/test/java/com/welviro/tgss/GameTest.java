package com.welviro.tgss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.welviro.core.ItemStore;
import com.welviro.core.MusicConfig;
import com.welviro.render.BoardData;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene.GameScene;
import com.welviro.scene2.BubbleGameScene;
import com.welviro.sprite.BonusItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 9 to 16: BubbleGameScene as GameScene runs it, on boards the tests lay out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class GameTest {

	/** Starts a level from the main menu as the level list does, and runs past the intro. */
	private static Device game(int mode, int level) {
		return start(Device.menu(), mode, level);
	}

	private static Device start(Device d, int mode, int level) {
		ScreenBuffer.instance.setMode(mode);
		ScreenBuffer.instance.setLevel(level);
		GameScene.selectStyle(0);
		d.frames(75);
		return d;
	}

	private static BubbleGameScene scene(Device d) {
		return (BubbleGameScene) d.inner();
	}

	private static int get(Device d, String name) {
		return (Integer) Device.field(scene(d), name);
	}

	private static ArrayList balls(Device d) {
		return (ArrayList) Device.field(scene(d), "balls");
	}

	/** Lays out the board from (row, column, colour) triples, kept in row order as the game does. */
	private static void board(Device d, int... cells) {
		ArrayList<BonusItem> balls = balls(d);
		balls.clear();
		for (int i = 0; i < cells.length; i += 3) {
			balls.add(new BonusItem(cells[i], cells[i + 1], cells[i + 2]));
		}
		balls.sort((a, b) -> a.getCell(0) * 100 + a.getCell(1) - b.getCell(0) * 100 - b.getCell(1));
	}

	/**
	 * The same with four more colours at the sides, so that the game keeps the shot's colour
	 * (with three or fewer colours left it re-rolls the balls to those on the board).
	 */
	private static void filled(Device d, int... cells) {
		int[] all = Arrays.copyOf(cells, cells.length + 12);
		System.arraycopy(new int[] { 0, 0, 3, 0, 1, 4, 0, 2, 5, 0, 9, 6 }, 0, all, cells.length, 12);
		board(d, all);
	}

	private static boolean hasBubble(Device d, int row, int col, int colour) {
		for (Object o : balls(d)) {
			BonusItem b = (BonusItem) o;
			if (b.getCell(0) == row && b.getCell(1) == col && b.getCell(2) == colour) {
				return true;
			}
		}
		return false;
	}

	/** Aims at (x, y) by holding there and shoots by letting go. */
	private static void shoot(Device d, int colour, int x, int y) {
		scene(d).currentBall = colour;
		d.down(x, y);
		d.up();
		d.frames(30);
	}

	/** A bubble past the line loses the round; runs on to the result screen. */
	private static void lose(Device d) {
		board(d, 0, 0, 2, 14, 0, 3);
		d.frames(40);
	}

	private static int score() {
		return ScreenBuffer.instance.getScore();
	}

	/** Job 9: a shot snaps to row 0, pops three of a colour and drops what hung from them. */
	@Test
	public void shotPopsMatchAndDropsUnlinked() {
		Device d = game(0, 0);
		assertEquals(0, scene(d).scene);
		board(d, 0, 0, 2, 0, 6, 1, 0, 7, 1, 1, 6, 3);
		shoot(d, 1, 240, 300);
		assertEquals(10 + 20 + 30 + 40, score());
		assertEquals(1, balls(d).size());
	}

	/** Fewer than three stay; a bubble linked to row 0 another way stays too. */
	@Test
	public void matchNeedsThreeAndLinkedBubblesStay() {
		Device d = game(0, 0);
		board(d, 0, 0, 2, 0, 6, 1);
		shoot(d, 1, 240, 300);
		assertEquals(0, score());
		assertTrue(hasBubble(d, 0, 5, 1));
		board(d, 0, 0, 2, 0, 6, 1, 0, 7, 1, 0, 8, 3, 1, 6, 3, 1, 7, 3);
		shoot(d, 1, 240, 300);
		assertEquals(10 + 20 + 30, score());
		assertEquals(4, balls(d).size());
	}

	/** The side of the hit bubble the shot comes from picks the neighbouring cell. */
	@Test
	public void neighbourCellFollowsAngle() {
		Device d = game(0, 0);
		int[][] cases = { { 40, 0, 2, 5 }, { 14, 38, 3, 4 }, { -14, 38, 3, 3 }, { -40, 0, 2, 3 },
				{ -14, -38, 1, 3 }, { 14, -38, 1, 4 } };
		for (int[] c : cases) {
			filled(d, 2, 4, 0);
			int[] shooter = (int[]) Device.field(scene(d), "shooter");
			shooter[0] = 217 + c[0];
			shooter[1] = 176 + c[1];
			scene(d).currentBall = 1;
			Device.set(scene(d), "shotState", 1);
			d.frames(1);
			assertTrue(c[2] + "," + c[3], hasBubble(d, c[2], c[3], 1));
		}
	}

	/** The ball turns back at a side wall. */
	@Test
	public void shotBouncesOffWall() {
		Device d = game(0, 0);
		board(d, 0, 9, 2);
		d.down(40, 580);
		d.up();
		for (int i = 0; i < 20 && get(d, "velocityX") < 0; i++) {
			d.frames(1);
		}
		assertTrue(get(d, "velocityX") > 0);
	}

	/** Every seventh shot lowers the ceiling by 10 px. */
	@Test
	public void seventhShotLowersCeiling() {
		Device d = game(0, 0);
		for (int i = 0; i < 6; i++) {
			filled(d);
			shoot(d, 0, 240, 300);
		}
		assertEquals(96, BoardData.ceilingY);
		filled(d);
		shoot(d, 0, 240, 300);
		assertEquals(106, BoardData.ceilingY);
	}

	/** Job 9: the warning pulses near the line; job 13: past it the level is lost. */
	@Test
	public void warningThenLoss() {
		Device d = game(0, 0);
		ScreenBuffer.instance.setScore(50);
		board(d, 0, 0, 2, 12, 0, 3);
		d.frames(1);
		assertEquals(1, get(d, "flashState"));
		lose(d);
		assertEquals("GameScene/StageTwoScene", d.screen());
		assertEquals(50, ItemStore.instance.getLevelCoins(0, 0));
		assertEquals(50, ItemStore.instance.getBestScore(0, 0));
		d.tap(376, 661);
		d.frames(40);
		assertEquals("GameScene/BubbleGameScene", d.screen());
		lose(d);
		d.tap(98, 661);
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
	}

	/** Job 10: the swap area exchanges the balls, but not a special one. */
	@Test
	public void swapAndBoosters() {
		Device d = game(0, 0);
		for (int i = 0; i < 4; i++) {
			ItemStore.instance.setItemCount(i, 1);
		}
		filled(d, 0, 3, 11, 0, 4, 12);
		scene(d).currentBall = 1;
		scene(d).nextBall = 2;
		d.tap(240, 674);
		assertEquals(2, scene(d).currentBall);
		assertEquals(1, scene(d).nextBall);
		d.tap(434, 767);
		d.frames(20);
		assertEquals(456, ((int[]) Device.field(scene(d), "menuRect"))[1]);
		d.tap(439, 518);
		assertEquals(7, scene(d).currentBall);
		d.tap(240, 674);
		assertEquals(7, scene(d).currentBall);
		d.tap(439, 598);
		assertTrue((Boolean) Device.field(scene(d), "paused"));
		d.tap(439, 678);
		assertEquals(2, get(d, "scoreMultiplier"));
		d.tap(439, 758);
		assertTrue(hasBubble(d, 0, 3, 13) && hasBubble(d, 0, 4, 13));
		for (int i = 0; i < 4; i++) {
			assertEquals(0, ItemStore.instance.getItemCount(i));
		}
		d.tap(439, 518);
		assertEquals(7, scene(d).currentBall);
		d.tap(434, 456);
		d.frames(20);
		assertEquals(767, ((int[]) Device.field(scene(d), "menuRect"))[1]);
	}

	/** Job 10: the bomb ball blasts at the first bubble and drops those within 120 px. */
	@Test
	public void bombDropsNearbyBubbles() {
		Device d = game(0, 0);
		board(d, 0, 0, 2, 0, 4, 3, 0, 5, 3, 0, 9, 4);
		shoot(d, 7, 240, 300);
		assertEquals(2, balls(d).size());
		assertTrue(hasBubble(d, 0, 0, 2) && hasBubble(d, 0, 9, 4));
	}

	/** Job 11: 13 takes the shot's colour and absorbs it; 14 takes it and the shot sticks. */
	@Test
	public void specialBubblesTakeShotColour() {
		Device d = game(0, 0);
		filled(d, 0, 5, 13);
		shoot(d, 1, 240, 300);
		assertEquals(5, balls(d).size());
		assertTrue(hasBubble(d, 0, 5, 1));
		filled(d, 0, 5, 14, 0, 6, 1);
		shoot(d, 1, 240, 300);
		assertEquals(4, balls(d).size());
		assertEquals(60, score());
	}

	/** Job 11: 15 clears the board, which wins the level. */
	@Test
	public void clearingBubbleEmptiesBoard() {
		Device d = game(0, 0);
		board(d, 0, 0, 2, 0, 5, 15, 1, 6, 3);
		shoot(d, 1, 240, 300);
		assertEquals(0, balls(d).size());
		d.frames(100);
		assertEquals("GameScene/StageThreeScene", d.screen());
	}

	private static void win(Device d, int scoreBefore) {
		ScreenBuffer.instance.setScore(scoreBefore);
		board(d, 0, 6, 1, 0, 7, 1);
		shoot(d, 1, 240, 300);
		d.frames(100);
		assertEquals("GameScene/StageThreeScene", d.screen());
	}

	/** Job 12: a cleared board records stars and best score, unlocks the next level, saves. */
	@Test
	public void winRecordsUnlocksAndSaves() {
		Device d = game(0, 0);
		win(d, 0);
		assertEquals(1, ItemStore.instance.getStars(0, 0));
		assertEquals(60, ItemStore.instance.getBestScore(0, 0));
		assertEquals(1, ItemStore.instance.getUnlockedLevel(0));
		assertEquals(1, new ItemStore().getStars(0, 0));
		d.tap(333, 650);
		d.frames(75);
		assertEquals("GameScene/BubbleGameScene", d.screen());
		assertEquals(1, ScreenBuffer.instance.getLevel());
	}

	/**
	 * Stars by the level's thresholds (ballTotal 29: two above 890, three above 2290), never
	 * lowered; only clearing the highest unlocked level unlocks the next.
	 */
	@Test
	public void starThresholdsAndUnlock() {
		Device d = game(0, 0);
		ItemStore.instance.setUnlockedLevel(0, 2);
		win(d, 890 - 60);
		assertEquals(1, ItemStore.instance.getStars(0, 0));
		d.tap(240, 650);
		d.frames(75);
		win(d, 891 - 60);
		assertEquals(2, ItemStore.instance.getStars(0, 0));
		d.tap(240, 650);
		d.frames(75);
		win(d, 2291 - 60);
		assertEquals(3, ItemStore.instance.getStars(0, 0));
		d.tap(240, 650);
		d.frames(75);
		win(d, 0);
		assertEquals(3, ItemStore.instance.getStars(0, 0));
		assertEquals(2, ItemStore.instance.getUnlockedLevel(0));
		d.tap(146, 650);
		d.frames(40);
		assertEquals("StyleScene/LevelMapScreen", d.screen());
	}

	/** Job 14: endless boards reload with the ceiling reset; a loss keeps the endless best. */
	@Test
	public void endlessReloadsAndKeepsBest() {
		Device d = game(2, 0);
		board(d, 0, 6, 1, 0, 7, 1);
		BoardData.ceilingY = 116;
		shoot(d, 1, 240, 300);
		d.frames(90);
		assertEquals("GameScene/BubbleGameScene", d.screen());
		assertEquals(96, BoardData.ceilingY);
		assertFalse(balls(d).isEmpty());
		lose(d);
		assertEquals("GameScene/StageOneScene", d.screen());
		assertEquals(60, ItemStore.instance.getEndlessBest());
		d.tap(98, 661);
		d.frames(75);
		assertEquals("GameScene/BubbleGameScene", d.screen());
		assertEquals(2, ScreenBuffer.instance.getMode());
		lose(d);
		d.tap(376, 661);
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
	}

	/** Job 15: the pause menu: resume, help pages, sound, menu; the app pausing opens it. */
	@Test
	public void pauseMenu() {
		Device d = game(0, 0);
		d.tap(40, 762);
		assertEquals(1, scene(d).scene);
		d.tap(334, 361);
		assertEquals(0, scene(d).scene);
		d.controller.pause();
		assertEquals(1, scene(d).scene);
		d.controller.resume();
		d.tap(443, 764);
		assertEquals(0, scene(d).subScene);
		d.tap(50, 393);
		assertEquals(0, get(d, "helpPage"));
		for (int i = 0; i < 3; i++) {
			d.tap(430, 393);
		}
		assertEquals(2, get(d, "helpPage"));
		d.tap(438, 760);
		assertEquals(-1, scene(d).subScene);
		d.tap(362, 764);
		assertTrue(MusicConfig.soundEnabled && MusicConfig.musicEnabled);
		d.tap(362, 764);
		assertFalse(MusicConfig.soundEnabled || MusicConfig.musicEnabled);
		d.tap(37, 763);
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
	}

	/** Job 16: from level index 3 an unactivated game asks for 006; unpaid returns to the menu. */
	@Test
	public void activationUnpaidReturnsToMenu() {
		Device d = game(0, 3);
		assertEquals("计费失败", d.newToast());
		d.frames(40);
		assertEquals("StyleScene/LevelScene", d.screen());
		assertEquals(0, ItemStore.instance.getGmode());
	}

	@Test
	public void activationPaidPlaysOn() {
		Device d = Device.menu();
		GameInterface.setPaid(true);
		start(d, 0, 3);
		assertEquals("GameScene/BubbleGameScene", d.screen());
		assertEquals(1, ItemStore.instance.getGmode());
		d.activity.postMessage(0, 5);
		d.frames(1);
		assertEquals(1, ItemStore.instance.getLevelFlag(1));
	}
}
