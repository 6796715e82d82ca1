/*
 * Runs one bubble-shooter round on a hex grid of BonusItem cells. The scene moves from an intro
 * zoom (scene 2) to play (scene 0), and can open a pause menu with a help pager (scene 1). In
 * play, update advances the timers, checks for a win or loss in advanceTurn, moves the shot, and
 * slides the board and the booster menu, while readTouch aims on hold, fires on release, swaps
 * balls and taps boosters. A shot that touches a bubble or the ceiling is snapped to a grid cell
 * by placeBubble, which keeps balls sorted by row then column; resolveAfterPlace then pops
 * same-colour groups of three or more, and resolveMatches drops and scores bubbles cut off from
 * row 0. Score, level, mode and fall direction live in ScreenBuffer, while stars, bests, unlocks
 * and booster stock go through ItemStore; onLoad must run before the first frame.
 */
package com.welviro.scene2;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import cn.cmgame.billing.api.GameInterface;

import com.erTool.image.ImageCache;
import com.erTool.util.Tools;
import com.welviro.core.AudioHub;
import com.welviro.core.Decorations;
import com.welviro.core.ItemStore;
import com.welviro.core.MusicConfig;
import com.welviro.core.SoundIds;
import com.welviro.core.TouchAreas;
import com.welviro.render.BoardData;
import com.welviro.render.GeometryUtil;
import com.welviro.render.ResourceIds;
import com.welviro.render.ScreenBuffer;
import com.welviro.render.ScreenOverlay;
import com.welviro.scene.GameScene;
import com.welviro.sprite.BonusItem;
import com.welviro.sprite.FallingItem;
import com.welviro.sprite.FloatingTip;
import com.welviro.tgss.ERActivity;

import java.util.ArrayList;

public class BubbleGameScene extends SceneBase {
	/**
	 * Ball loaded in the shooter: 0..6 are colours drawn from textIds and 7 is the bomb booster;
	 * chooseColor and swapNextBubble leave values of 7 or more alone.
	 */
	public int currentBall;
	/**
	 * Ball shown in the preview slot; prepareNextShot moves it into currentBall.
	 */
	public int nextBall;
	/**
	 * Cycles 0..9 in advanceWave; divided by 5 it picks one of the two frames of the danger-line
	 * image.
	 */
	int waveFrame;
	/**
	 * Image ids loaded with the scene in loadAssets and released again in onUnload.
	 */
	private int[] paletteIds = new int[] { 8, 9, 10, 12, 13, 15, 29, 42, 43, 44, 45, 46, 47, 48, 51, 52, 69, 78, 92, 93,
			94, 95, 104, 122, 126 };
	private int[] extraIds = {

	};
	/**
	 * 0 is play, 1 the pause menu (refined by subScene), and 2 the intro zoom that resetScreen
	 * starts with.
	 */
	public int scene;
	/**
	 * -1 shows the pause menu and 0 the help pages.
	 */
	public int subScene;
	private int boardStyle;
	/**
	 * Goes 0 then 1; each state lasts 15 frames and shows intro image introState + 92.
	 */
	private int introState;
	private int introFrame;
	/**
	 * Y of the top border image; it moves down one pixel per descent frame together with
	 * BoardData.ceilingY.
	 */
	private int scrollY;
	private int stageY;
	/**
	 * Danger line: advanceTurn starts the warning pulse when the lowest bubble reaches it and ends
	 * the round 70 pixels below it.
	 */
	private int lineY;
	/**
	 * 0 is idle, 1 fades flashAlpha down and 2 fades it up; pulseAlpha alternates between 1 and 2.
	 */
	private int flashState;
	private int flashAlpha;
	private int centerX;
	private int shooterY;
	/**
	 * Angle from the shooter pivot to the touch; displayAngle is aimAngle - 270 and drives the
	 * canvas rotation in drawShooter.
	 */
	private int aimAngle;
	private int displayAngle;
	private boolean touchHeld;
	private int displayedScore;
	/**
	 * Shots fired since the last descent; prepareNextShot starts a descent when it reaches 7.
	 */
	private int shotCount;
	private int descentTicks;
	private boolean descending;
	/**
	 * Bubbles added by loadBoard since initState; awardStars scales its thresholds by it.
	 */
	private int ballTotal;
	private int flashFrame;
	private boolean flashing;
	private boolean paused;
	/**
	 * 1, or 2 after booster 2; it multiplies every award in resolveMatches.
	 */
	private int scoreMultiplier;
	private boolean bombUsed;
	/**
	 * 0 means ready to fire; 1 means in flight, or waiting for a bomb animation to end.
	 */
	private int shotState;
	private int shotSpeed;
	private int velocityX;
	private int velocityY;
	private int popFrame;
	private boolean popping;
	private int menuSlideState;
	private int menuSlideVelocity;
	private int menuSlideAccel;
	/**
	 * Centre x, centre y, width and height of the loaded or flying ball.
	 */
	private int[] shooter = new int[4];
	/**
	 * Blast centre x, blast centre y and blast radius, read by collectHitBubbles.
	 */
	private int[] popPosition = new int[3];
	/**
	 * Y of the booster menu header when closed (index 0) and when open (index 1).
	 */
	private int[] menuYs = new int[] { 767, 456 };
	/**
	 * Header centre x, y, width and height; each row of menuButtons holds the same four values for
	 * one booster button.
	 */
	private int[] menuRect = new int[4];
	private int[][] menuButtons = new int[4][4];
	private int[][] boardCopy = new int[6][4];
	/**
	 * Grid bubbles kept sorted by row then column, so the last entry is always in the lowest row.
	 */
	private ArrayList balls = new ArrayList();
	/**
	 * Falling animations; fireShot waits until this list is empty, and resolveAfterPlace uses its
	 * size to measure a match.
	 */
	private ArrayList fallingBalls = new ArrayList();
	/**
	 * Colours 0..6 still on the board, rebuilt on every play frame by advanceTurn.
	 */
	private ArrayList availableColors = new ArrayList();
	private ArrayList effects = new ArrayList();
	private int helpPage = 0;
	private int tickerIndex = 0;
	private ArrayList resourceIds = new ArrayList();
	private ArrayList extraResourceIds = new ArrayList();

	/**
	 * Holds each intro image for 15 frames while drawIntroAnimation scales it up, then starts
	 * play, so the whole intro takes 30 update calls.
	 */
	private void updateIntro() {
		switch (introState) {
		case 0:
			introFrame++;
			if (introFrame >= 15) {
				introFrame = 0;
				introState = 1;
			}
			break;
		case 1:
			introFrame++;
			if (introFrame >= 15) {
				introFrame = 0;
				setScene(0);
			}
			break;
		}
	}

	/**
	 * Runs the firing flash for 6 frames; drawShooter shows frame flashFrame / 2, so frames 0, 1
	 * and 2 of the shooter image last two updates each.
	 */
	private void tickFlash() {
		if (flashing) {
			flashFrame++;
			if (flashFrame >= 6) {
				flashFrame = 0;
				flashing = false;
			}
		}
	}

	/**
	 * Counts the shown score up by 10 per frame until it meets the real score; going from 0 to 95
	 * it shows 10, 20 ... 90 and then clamps to 95. If the real score is lower, the shown score
	 * snaps down at once.
	 */
	private void tickScoreCount() {
		displayedScore += 10;
		if (displayedScore > ScreenBuffer.instance.getScore()) {
			displayedScore = ScreenBuffer.instance.getScore();
		}
	}

	/**
	 * Fades flashAlpha between 255 and 10 in steps of 10, taking 25 frames each way; from 255 the
	 * 25th step gives 5, which is clamped to 10.
	 */
	private void pulseAlpha() {
		switch (flashState) {
		case 1:
			flashAlpha -= 10;
			if (flashAlpha <= 10) {
				flashAlpha = 10;
				flashState = 2;
			}
			break;
		case 2:
			flashAlpha += 10;
			if (flashAlpha >= 255) {
				flashAlpha = 255;
				flashState = 1;
			}
			break;
		}
	}

	/**
	 * Starts the bomb blast where the ball is now, drops what it catches and reloads. Returns
	 * false when the loaded ball is not the bomb or a blast is already running, so callers go on
	 * with their normal handling.
	 */
	private boolean tryDetonate() {
		if (currentBall == 7 && popping == false) {
			popping = true;
			popPosition[0] = shooter[0];
			popPosition[1] = shooter[1];
			popFrame = 0;
			// Bubbles within popPosition[2] of the blast centre fall. resetPop sets that radius to
			// 120.
			collectHitBubbles();
			prepareNextShot();
			return true;
		}
		return false;
	}

	/**
	 * Walks backwards so that removing entries skips none. Caught bubbles leave balls at once
	 * instead of being marked finished, so resolveMatches does not score them; it scores only the
	 * bubbles it then finds cut off from row 0.
	 */
	private void collectHitBubbles() {
		boolean collected = false;
		for (int i = balls.size() - 1; i >= 0; i--) {
			if (GeometryUtil.instance.isWithinRange(((BonusItem) balls.get(i)).getRect(0), ((BonusItem) balls.get(i)).getRect(1), popPosition[0], popPosition[1], popPosition[2])) {
				fallingBalls.add(new FallingItem(((BonusItem) balls.get(i)).getRect(0), ((BonusItem) balls.get(i)).getRect(1), ((BonusItem) balls.get(i)).getCell(2), 1));
				// Every dropped bubble negates the fall direction, which resetRound seeds as -1 or
				// +1.
				ScreenBuffer.instance.setFallDirection(-ScreenBuffer.instance.getFallDirection());
				balls.remove(i);
				collected = true;
			}
		}
		if (collected) {
			resolveMatches();
		}
	}

	/**
	 * Stores the round's score. Modes 0 and 1 keep it per level through setLevelCoins and raise
	 * the level's best if it is beaten; mode 2 only raises the endless best.
	 */
	private void recordStars() {
		switch (ScreenBuffer.instance.getMode()) {
		case 0:
		case 1:
			ItemStore.instance.setLevelCoins(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel(), ScreenBuffer.instance.getScore());
			if (ItemStore.instance.getBestScore(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel()) < ScreenBuffer.instance.getScore()) {
				ItemStore.instance.setBestScore(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel(), ScreenBuffer.instance.getScore());
			}
			break;
		case 2:
			if (ItemStore.instance.getEndlessBest() < ScreenBuffer.instance.getScore()) {
				ItemStore.instance.setEndlessBest(ScreenBuffer.instance.getScore());
			}
			break;
		}
	}

	/**
	 * Example with ballTotal 40: lowBase 9 gives twoStarScore 900 + 400 = 1300, and highBase 12
	 * gives threeStarScore 3000 + 400 = 3400. A score of 2000 earns 2 stars, while exactly 1300
	 * earns 1. The stored count only ever rises, but ScreenBuffer always gets this round's count.
	 */
	private void awardStars() {
		int lowBase = ballTotal / 4 - 1;
		int twoStarScore = lowBase * 100 + ballTotal * 10;
		int highBase = ballTotal / 3 - 1;
		int threeStarScore = highBase * 250 + ballTotal * 10;
		int stars = 1;
		if (ScreenBuffer.instance.getScore() > twoStarScore && ScreenBuffer.instance.getScore() <= threeStarScore) {
			stars = 2;
		} else if (ScreenBuffer.instance.getScore() > threeStarScore) {
			stars = 3;
		}
		if (ItemStore.instance.getStars(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel()) < stars) {
			ItemStore.instance.setStars(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel(), stars);
		}
		ScreenBuffer.instance.setStars(stars);
	}

	/**
	 * Called on every play frame. It ends the round when the board and the falling list are both
	 * empty; otherwise it checks the lowest bubble against the danger line. Last, it limits the
	 * loaded and preview colours to those left on the board.
	 */
	private void advanceTurn() {
		if (balls.size() == 0 && fallingBalls.size() == 0) {
			// Level modes unlock the next level only when the player is on the highest unlocked
			// one and fewer than 39 are unlocked; then they record and award stars.
			if (ScreenBuffer.instance.getMode() < 2) {
				int levelCount = ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode());
				boolean lastLevel = levelCount >= 39;
				if (!lastLevel && ScreenBuffer.instance.getLevel() == ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode())) {
					ItemStore.instance.setUnlockedLevel(ScreenBuffer.instance.getMode(), ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode()) + 1);
				}
				recordStars();
				awardStars();
				GameScene.selectStyle(1);
			} else {
				BoardData.ceilingY = 96;
				stageY = 72;
				scrollY = 72;
				loadBoard();
			}
		} else if (balls.size() > 0) {
			// The last entry lies in the lowest row because balls stays sorted. Example with lineY
			// 570: a bottom at 582 starts the warning pulse, and a bottom at 640 or more ends the
			// round as a loss.
			int lowestY = ((BonusItem) balls.get(balls.size() - 1)).getRect(1) + 22;
			if (lowestY < lineY) {
				flashState = 0;
			} else if (lowestY >= lineY && lowestY < lineY + 70) {
				if (flashState == 0) {
					flashState = 1;
				}
			} else {
				switch (ScreenBuffer.instance.getMode()) {
				case 0:
				case 1:
					recordStars();
					GameScene.selectStyle(2);
					break;
				case 2:
					recordStars();
					GameScene.selectStyle(3);
					break;
				}
			}
		}
		// Colours 7 and above are skipped, so specials never count as available colours.
		availableColors.clear();
		boolean[] seen = new boolean[7];

		for (int i = 0; i < balls.size(); i++) {
			if (((BonusItem) balls.get(i)).getCell(2) < 7) {
				seen[((BonusItem) balls.get(i)).getCell(2)] = true;
			}
		}
		for (int i1 = 0; i1 < seen.length; i1++) {
			if (seen[i1] == true) {
				availableColors.add(Integer.valueOf(i1));
			}
		}
		// With one to three colours left, the loaded and preview balls are redrawn from them if
		// their own colour is gone; with none left the list is empty and nothing changes.
		if (availableColors.size() <= 3 && availableColors.size() > 0) {
			chooseColor(availableColors, 0);
			chooseColor(availableColors, 1);
		}
	}

	/**
	 * Moves the flying ball one velocity step per frame. It bounces at x 38 and at screenWidth -
	 * 38 by negating velocityX, and it clamps at the ceiling. A bomb detonates on any of these
	 * contacts; otherwise a collision attaches the ball and the next one is loaded.
	 */
	private void updateShot() {
		switch (shotState) {
		case 1:
			shooter[0] += velocityX;
			shooter[1] += velocityY;
			if (velocityX < 0) {
				if (shooter[0] <= 38) {
					shooter[0] = 38;
					velocityX = -velocityX;
					if (tryDetonate()) {
						break;
					}
				}
			} else if (shooter[0] >= screenWidth - 22 - 16) {
				shooter[0] = screenWidth - 22 - 16;
				velocityX = -velocityX;
				if (tryDetonate()) {
					break;
				}
			}
			if (shooter[1] <= BoardData.ceilingY) {
				shooter[1] = BoardData.ceilingY;
				if (tryDetonate()) {
					break;
				}
			}
			if (checkShotCollision()) {
				prepareNextShot();
			}
		}
	}

	/**
	 * The descent is triggered here, after the seventh shot lands, and not when that shot is
	 * fired.
	 */
	private void prepareNextShot() {
		if (shotCount >= 7) {
			shotCount = 0;
			descending = true;
		}
		currentBall = nextBall;
		// With few colours left the next ball comes from availableColors; otherwise it is any
		// colour 0..6. The bomb (7) is never rolled here.
		if (availableColors.size() <= 3 && availableColors.size() > 0) {
			nextBall = ((Integer) availableColors.get(Tools.random(availableColors.size()))).intValue();
		} else {
			nextBall = Tools.random(7);
		}
		resetShot();
	}

	/**
	 * Lowers the ceiling and every bubble by one pixel per frame for 10 frames, so each descent
	 * moves 10 pixels. Once a booster sets paused, the board stays put until initState runs again.
	 */
	private void updateDescent() {
		if (paused || !descending) {
			return;
		}
		scrollY++;
		BoardData.ceilingY++;
		for (int i = 0; i < balls.size(); i++) {
			((BonusItem) balls.get(i)).shiftRect(1, 1);
		}
		descentTicks++;
		if (descentTicks >= 10) {
			descentTicks = 0;
			descending = false;
		}
	}

	/**
	 * Returns true when the shot is used up, so updateShot loads the next ball: it attached,
	 * recoloured a cell, cleared the board, or was a bomb that could not detonate. False means the
	 * shot keeps flying, or a blast has already reloaded. Both boxes are centre-based, and the
	 * shot box is 42 pixels wide.
	 */
	private boolean checkShotCollision() {
		for (int i = balls.size() - 1; i >= 0; i--) {
			if (Tools.Collision.intersects(shooter[0] - shooter[2] / 2, shooter[1] - shooter[3] / 2, shooter[2], shooter[3], ((BonusItem) balls.get(i)).getRect(0) - ((BonusItem) balls.get(i)).getRect(2) / 2, ((BonusItem) balls.get(i)).getRect(1) - ((BonusItem) balls.get(i)).getRect(3) / 2, ((BonusItem) balls.get(i)).getRect(2), ((BonusItem) balls.get(i)).getRect(3))) {
				if (currentBall == 7) {
					if (tryDetonate()) {
						return false;
					}
					return true;
				} else {
					AudioHub.instance.playSound(SoundIds.hit);
					switch (((BonusItem) balls.get(i)).getCell(2)) {
					// A cell of value 13 takes on the shot's colour and absorbs the shot, so no
					// new bubble is placed.
					case 13:
						((BonusItem) balls.get(i)).setCell(2, currentBall);
						return true;
					// Hitting any cell from 15 to 19 drops every bubble and the shot itself and
					// empties balls; advanceTurn sees the board as clear once the falls finish.
					case 15:
					case 16:
					case 17:
					case 18:
					case 19:
						for (int j = balls.size() - 1; j >= 0; j--) {
							dropBubble(j);
						}
						fallingBalls.add(new FallingItem(((BonusItem) balls.get(i)).getRect(0), ((BonusItem) balls.get(i)).getRect(1), currentBall, 0));
						balls.clear();
						return true;
					// A cell of value 14 is recoloured, and the shot still attaches next to it
					// below.
					case 14:
						((BonusItem) balls.get(i)).setCell(2, currentBall);
					}
					// Direction goes from the hit bubble to the shot. Example: -30 becomes 330,
					// which lies in no range and stays 0 (same row, next column); 100 gives 2
					// (next row, column j - 1 on even rows or j on odd rows).
					int angle = GeometryUtil.instance.angleBetween(((BonusItem) balls.get(i)).getRect(0), ((BonusItem) balls.get(i)).getRect(1), shooter[0], shooter[1]);
					if (angle < 0) {
						angle += 360;
					}
					int direction = 0;
					if (angle >= 50 && angle < 90) {
						direction = 1;
					}
					if (angle >= 90 && angle < 130) {
						direction = 2;
					}
					if (angle >= 130 && angle < 240) {
						direction = 3;
					}
					if (angle >= 240 && angle < 270) {
						direction = 4;
					}
					if (angle >= 270 && angle < 300) {
						direction = 5;
					}
					int new_x = ((BonusItem) balls.get(i)).getCell(0);
					int new_y = ((BonusItem) balls.get(i)).getCell(1);

					// Pick the neighbouring cell of the hit bubble; an occupied or
					// out-of-board cell turns the shot to the next direction.
					switch (direction) {
					case 0:
						// Even rows hold columns 0..9 and odd rows 0..8. Example: an even-row
						// bubble in column 9 has no room in direction 0, so the direction becomes
						// 2 and the new bubble goes to the next row, column 8.
						switch (new_x % 2) {
						case 0:
							if (new_y < 9) {
								if (hasBubbleAt(new_x, new_y + 1)) {
									direction = 1;
								}
							} else {
								direction = 2;
							}
							break;
						case 1:
							if (new_y < 8) {
								if (hasBubbleAt(new_x, new_y + 1)) {
									direction = 1;
								}
							} else {
								direction = 1;
							}
							break;
						}
						break;
					case 1:
						switch (new_x % 2) {
						case 0:
							if (new_y < 9) {
								if (hasBubbleAt(new_x + 1, new_y)) {
									direction = 0;
								}
							} else {
								direction = 2;
							}
							break;
						case 1:
							if (new_y < 8) {
								if (hasBubbleAt(new_x + 1, new_y + 1)) {
									direction = 0;
								}
							} else if (hasBubbleAt(new_x + 1, new_y + 1)) {
								direction = 2;
							}
							break;
						}
						break;
					case 2:
						switch (new_x % 2) {
						case 0:
							if (new_y > 0) {
								if (hasBubbleAt(new_x + 1, new_y - 1)) {
									direction = 3;
								}
							} else {
								direction = 1;
							}
							break;
						case 1:
							if (new_y > 0) {
								if (hasBubbleAt(new_x + 1, new_y)) {
									direction = 3;
								}
							} else if (hasBubbleAt(new_x + 1, new_y)) {
								direction = 1;
							}
							break;
						}
						break;
					case 3:
						switch (new_x % 2) {
						case 0:
							if (new_y > 0) {
								if (hasBubbleAt(new_x, new_y - 1)) {
									direction = 2;
								}
							} else {
								direction = 1;
							}
							break;
						case 1:
							if (new_y > 0) {
								if (hasBubbleAt(new_x, new_y - 1)) {
									direction = 2;
								}
							} else {
								direction = 2;
							}
							break;
						}
						break;
					case 4:
						switch (new_x % 2) {
						case 0:
							if (new_y > 0) {
								if (hasBubbleAt(new_x - 1, new_y - 1)) {
									direction = 3;
								}
							} else {
								direction = 5;
							}
							break;
						case 1:
							if (new_y > 0) {
								if (hasBubbleAt(new_x - 1, new_y)) {
									direction = 3;
								}
							} else if (hasBubbleAt(new_x - 1, new_y)) {
								direction = 5;
							}
							break;
						}
						break;
					case 5:
						switch (new_x % 2) {
						case 0:
							if (new_y < 9) {
								if (hasBubbleAt(new_x - 1, new_y)) {
									direction = 0;
								}
							} else {
								direction = 4;
							}
							break;
						case 1:
							if (new_y < 8) {
								if (hasBubbleAt(new_x - 1, new_y + 1)) {
									direction = 0;
								}
							} else if (hasBubbleAt(new_x - 1, new_y + 1)) {
								direction = 4;
							}
							break;
						}
						break;
					}

					// Rows alternate their offset, so the neighbour column in the next or previous
					// row depends on the parity of new_x, as in floodSameColor and visitCell.
					switch (direction) {
					case 0:
						placeBubble(new_x, new_y + 1, currentBall);
						break;
					case 1:
						placeBubble(new_x + 1, new_y + (new_x % 2 == 0 ? 0 : 1), currentBall);
						break;
					case 2:
						placeBubble(new_x + 1, new_y + (new_x % 2 == 0 ? -1 : 0), currentBall);
						break;
					case 3:
						placeBubble(new_x, new_y - 1, currentBall);
						break;
					case 4:
						placeBubble(new_x - 1, new_y + (new_x % 2 == 0 ? -1 : 0), currentBall);
						break;
					case 5:
						placeBubble(new_x - 1, new_y + (new_x % 2 == 0 ? 0 : 1), currentBall);
						break;
					}
					return true;
				}
			}
		}
		// No bubble was hit and the shot reached the ceiling, so it joins row 0 at the nearest of
		// the ten column centres 37 + 45k. Example: x 100 is 18 from 82 and 27 from 127, so it
		// takes column 1.
		if (shooter[1] <= BoardData.ceilingY) {
			shooter[1] = BoardData.ceilingY;
			// Snap to the nearest column of the top row.
			int[] dists = new int[10];
			for (int i1 = 0; i1 < dists.length; i1++) {
				dists[i1] = Math.abs(shooter[0] - (37 + i1 * 45));
			}
			int min = dists[0];
			int minIdx = 0;
			for (int i2 = 1; i2 < dists.length; i2++) {
				if (dists[i2] < min) {
					min = dists[i2];
					minIdx = i2;
				}
			}
			placeBubble(0, minIdx, currentBall);
			return true;
		}
		return false;
	}

	/**
	 * Flood-marks phase = 1 from every row-0 bubble, drops the unmarked unfinished bubbles and
	 * resets phase to 0 for the next call. Then it scores every finished bubble in list order.
	 */
	private void resolveMatches() {
		// Mark every bubble still connected to the top row; the rest fall.
		for (int i1 = 0; i1 < balls.size(); i1++) {
			if (((BonusItem) balls.get(i1)).getCell(0) == 0) {
				visitCell(((BonusItem) balls.get(i1)).getCell(0), ((BonusItem) balls.get(i1)).getCell(1), i1);
			}
		}
		for (int i2 = 0; i2 < balls.size(); i2++) {
			if (((BonusItem) balls.get(i2)).isFinished() == false) {
				if (((BonusItem) balls.get(i2)).phase == 0) {
					((BonusItem) balls.get(i2)).finishedState = 1;
					dropBubble(i2);
				} else {
					((BonusItem) balls.get(i2)).phase = 0;
				}
			}
		}
		// Each finished bubble earns 10 x multiplier x its rank, with the rank capped at 10; four
		// finished bubbles at multiplier 1 give 10 + 20 + 30 + 40 = 100. Finished bubbles stay in
		// balls until drawBubbles removes them.
		int dropCount = 1;
		for (int i3 = 0; i3 < balls.size(); i3++) {
			if (((BonusItem) balls.get(i3)).isFinished() == true) {
				ScreenBuffer.instance.setScore(ScreenBuffer.instance.getScore() + scoreMultiplier * 10 * dropCount);
				addScorePopup(4, scoreMultiplier * 10 * dropCount, 1.0F + dropCount / 30.0F);
				dropCount++;
				if (dropCount > 10) {
					dropCount = 10;
				}
			}
		}
	}

	/**
	 * Must run before loadAssets, which loads the background chosen here.
	 */
	private void pickBoardStyle() {
		if (ScreenBuffer.instance.getMode() < 2) {
			boardStyle = BoardData.boardStyles[ScreenBuffer.instance.getLevel()];
		} else {
			boardStyle = Tools.random(ResourceIds.bubbleIds.length);
		}
	}

	/**
	 * Builds the two id lists that ImageCache loads. They stay as fields because onUnload must
	 * release the same lists.
	 */
	private void loadAssets() {
		resourceIds.clear();
		extraResourceIds.clear();
		for (int i = 0; i < paletteIds.length; i++) {
			resourceIds.add(new Integer(paletteIds[i]));
		}
		for (int i = 0; i < extraIds.length; i++) {
			extraResourceIds.add(new Integer(extraIds[i]));
		}
		extraResourceIds.add(new Integer(ResourceIds.bubbleIds[boardStyle]));
		for (int i = 0; i < ResourceIds.textIds.length; i++) {
			resourceIds.add(new Integer(ResourceIds.textIds[i]));
		}
		for (int i = 0; i < ResourceIds.arrowIds.length; i++) {
			resourceIds.add(new Integer(ResourceIds.arrowIds[i]));
		}
		for (int i = 0; i < ResourceIds.cornerIds.length; i++) {
			resourceIds.add(new Integer(ResourceIds.cornerIds[i]));
		}
		for (int i = 0; i < ResourceIds.helpPageIds.length; i++) {
			extraResourceIds.add(new Integer(ResourceIds.helpPageIds[i]));
		}
		ImageCache.load(resourceIds, extraResourceIds, 6);
	}

	/**
	 * Empty cells and cells off the board have no index and are ignored, which stops the flood at
	 * the grid edges.
	 */
	private void floodFromCell(int ci, int cj) {
		int index = indexOfBubbleAt(ci, cj);
		if (index > -1) {
			visitCell(ci, cj, index);
		}
	}

	private void addScorePopup(int level, int score, float scale) {
		effects.add(new FloatingTip(level, score, scale));
	}

	/**
	 * Appends the bubble and re-sorts balls by row then column with a pairwise exchange sort,
	 * which costs O(n²) per placement; advanceTurn and resolveMatches rely on that order. Then it
	 * checks for a colour match at the new cell.
	 */
	private void placeBubble(int row, int col, int color) {
		balls.add(new BonusItem(row, col, color));
		for (int i = 0; i < balls.size() - 1; i++) {
			for (int j = i + 1; j < balls.size(); j++) {
				if (((BonusItem) balls.get(i)).getCell(0) > ((BonusItem) balls.get(j)).getCell(0)) {
					BonusItem ball = (BonusItem) balls.get(i);
					balls.set(i, balls.get(j));
					balls.set(j, ball);
				} else if (((BonusItem) balls.get(i)).getCell(0) == ((BonusItem) balls.get(j)).getCell(0)) {
					if (((BonusItem) balls.get(i)).getCell(1) > ((BonusItem) balls.get(j)).getCell(1)) {
						BonusItem ball = (BonusItem) balls.get(i);
						balls.set(i, balls.get(j));
						balls.set(j, ball);
					}
				}
			}
		}
		resolveAfterPlace(row, col, color);
	}

	/**
	 * which 0 targets currentBall and which 1 targets nextBall. The ball keeps its colour if that
	 * colour is still in colors; otherwise it gets a random colour from the list, so colors must
	 * not be empty. A loaded special (7 or more) is left alone; otherwise case 0 falls through
	 * into the default branch.
	 */
	private void chooseColor(ArrayList colors, int which) {
		switch (which) {
		case 0:
			if (currentBall >= 7) {
				break;
			}
		default:
			for (int i = 0; i < colors.size(); i++) {
				switch (which) {
				case 0:
					if (((Integer) colors.get(i)).intValue() == currentBall) {
						return;
					}
					break;
				case 1:
					if (((Integer) colors.get(i)).intValue() == nextBall) {
						return;
					}
				}
			}
			switch (which) {
			case 0:
				currentBall = ((Integer) colors.get(Tools.random(colors.size()))).intValue();
				break;
			case 1:
				nextBall = ((Integer) colors.get(Tools.random(colors.size()))).intValue();
				break;
			}
			break;
		}
	}

	/**
	 * Marks the new bubble and its same-colour group as finished, and each marked bubble adds a
	 * falling animation. fireShot fires only when fallingBalls is empty, so its size here is the
	 * group size, new bubble included. With fewer than three the marks are undone and the
	 * animations discarded; otherwise orphans are dropped and scored.
	 */
	private void resolveAfterPlace(int new_x, int new_y, int new_color) {
		popBubbleIfColor(new_x, new_y, new_color);
		floodSameColor(new_x, new_y, new_color);
		if (fallingBalls.size() < 3) {
			for (int i = 0; i < balls.size(); i++) {
				if (((BonusItem) balls.get(i)).isFinished() == true) {
					((BonusItem) balls.get(i)).finishedState = 0;
				}
			}
			fallingBalls.clear();
		} else {
			resolveMatches();
		}
	}

	/**
	 * Ignores finishedState, so bubbles already marked finished still count as occupying their
	 * cell.
	 */
	private boolean hasBubbleAt(int ci, int cj) {
		boolean found = false;
		for (int i = 0; i < balls.size(); i++) {
			if (((BonusItem) balls.get(i)).getCell(0) == ci && ((BonusItem) balls.get(i)).getCell(1) == cj) {
				found = true;
				break;
			}
		}
		return found;
	}

	private int indexOfBubbleAt(int ci, int cj) {
		for (int i = 0; i < balls.size(); i++) {
			if (((BonusItem) balls.get(i)).getCell(0) == ci && ((BonusItem) balls.get(i)).getCell(1) == cj) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Clamped to 0..2 because it indexes helpPageIds in drawHelpPage.
	 */
	private void changeHelpPage(int delta) {
		helpPage += delta;
		if (helpPage < 0) {
			helpPage = 0;
		}
		if (helpPage > 2) {
			helpPage = 2;
		}
	}

	/**
	 * Walks the six neighbours depth-first. It ends because popBubbleIfColor claims only bubbles
	 * with finishedState 0 and marks each one it claims.
	 */
	private void floodSameColor(int i, int j, int color) {
		if (popBubbleIfColor(i, j + 1, color)) {
			floodSameColor(i, j + 1, color);
		}
		if (popBubbleIfColor(i + 1, j + i % 2, color)) {
			floodSameColor(i + 1, j + i % 2, color);
		}
		if (popBubbleIfColor(i + 1, j + i % 2 - 1, color)) {
			floodSameColor(i + 1, j + i % 2 - 1, color);
		}
		if (popBubbleIfColor(i, j - 1, color)) {
			floodSameColor(i, j - 1, color);
		}
		if (popBubbleIfColor(i - 1, j + i % 2 - 1, color)) {
			floodSameColor(i - 1, j + i % 2 - 1, color);
		}
		if (popBubbleIfColor(i - 1, j + i % 2, color)) {
			floodSameColor(i - 1, j + i % 2, color);
		}
	}

	/**
	 * Only starts a fall animation and flips the shared fall direction; the caller must mark or
	 * remove the bubble itself.
	 */
	private void dropBubble(int index) {
		fallingBalls.add(new FallingItem(((BonusItem) balls.get(index)).getRect(0), ((BonusItem) balls.get(index)).getRect(1), ((BonusItem) balls.get(index)).getCell(2), 0));
		ScreenBuffer.instance.setFallDirection(-ScreenBuffer.instance.getFallDirection());
	}

	/**
	 * Checks only the first unfinished bubble in the cell; if its colour differs, the search stops
	 * and returns false.
	 */
	private boolean popBubbleIfColor(int ci, int cj, int color) {
		boolean dropped = false;
		for (int i = 0; i < balls.size(); i++) {
			if (((BonusItem) balls.get(i)).finishedState == 0 && ((BonusItem) balls.get(i)).getCell(0) == ci && ((BonusItem) balls.get(i)).getCell(1) == cj) {
				if (color == ((BonusItem) balls.get(i)).getCell(2)) {
					((BonusItem) balls.get(i)).finishedState = 1;
					dropBubble(i);
					dropped = true;
				}
				break;
			}
		}
		return dropped;
	}

	private void addBurst(int type) {
		effects.add(new FloatingTip(type));
	}

	/**
	 * phase 1 marks a bubble reached from row 0. Already finished or already reached bubbles stop
	 * the recursion, which keeps it finite. Neighbour columns in rows ci ± 1 depend on the parity
	 * of ci, matching placement.
	 */
	private void visitCell(int ci, int cj, int index) {
		if (((BonusItem) balls.get(index)).isFinished() == true || ((BonusItem) balls.get(index)).phase != 0) {
			return;
		}
		((BonusItem) balls.get(index)).phase = 1;
		floodFromCell(ci, cj + 1);
		switch (ci % 2) {
		case 0:
			floodFromCell(ci + 1, cj);
			floodFromCell(ci + 1, cj - 1);
			break;
		case 1:
			floodFromCell(ci + 1, cj + 1);
			floodFromCell(ci + 1, cj);
			break;
		}
		floodFromCell(ci, cj - 1);
		switch (ci % 2) {
		case 0:
			floodFromCell(ci - 1, cj - 1);
			floodFromCell(ci - 1, cj);
			break;
		case 1:
			floodFromCell(ci - 1, cj);
			floodFromCell(ci - 1, cj + 1);
			break;
		}
	}

	/**
	 * Both arrows bob by the same Decorations offset in opposite directions; their positions and
	 * the close button match the help touch areas in readTouch.
	 */
	private void drawHelpPage(Canvas canvas, Paint paint) {
		Tools.Painter.draw(canvas, paint, ImageCache.get(ResourceIds.helpPageIds[helpPage]), screenWidth / 2, screenHeight / 2, 0);

		Tools.Painter.drawTransformed(canvas, paint, ImageCache.get(15), 50 - Decorations.offsets[tickerIndex], 393, 0, 4);

		Tools.Painter.draw(canvas, paint, ImageCache.get(15), screenWidth - 50 + Decorations.offsets[tickerIndex], 393, 0);
		Tools.Painter.draw(canvas, paint, ImageCache.get(12), 438, 760, 0);
	}

	private void drawBoardInfo(Canvas canvas, Paint paint) {
		Tools.Painter.draw(canvas, paint, ImageCache.get(ResourceIds.bubbleIds[boardStyle]), 241, 363, 0);
		Tools.Painter.draw(canvas, paint, ImageCache.get(52), screenWidth / 2, scrollY, 0);
		Tools.Painter.draw(canvas, paint, ImageCache.get(48), screenWidth / 2, screenHeight / 2, 0);
	}

	/**
	 * Every reset starts in the intro (scene 2), with the pause menu already chosen for later.
	 */
	private void resetScreen() {
		super.reset();
		setScene(2);
		setSubScene(-1);
	}

	/**
	 * Mode 2 has no level number, so its score and best move left to fill the row.
	 */
	private void drawStarsAndScore(Canvas canvas, Paint paint) {
		Tools.Painter.draw(canvas, paint, ImageCache.get(42), 40, 765, 0);
		if (ScreenBuffer.instance.getMode() < 2) {
			Tools.Painter.draw(canvas, paint, ImageCache.get(43), 130, 28, 4);
			Tools.Painter.drawNumber(canvas, paint, ImageCache.get(46), ScreenBuffer.instance.getLevel() + 1, 130, 28, -5, 3);
		}
		int x_pos = ScreenBuffer.instance.getMode() != 2 ? 240 : 156;
		Tools.Painter.draw(canvas, paint, ImageCache.get(44), x_pos, 28, 4);
		Tools.Painter.drawNumber(canvas, paint, ImageCache.get(46), displayedScore, x_pos, 28, -5, 3);
		if (ScreenBuffer.instance.getMode() != 2) {
			x_pos = 407;
		} else {
			x_pos = 384;
		}
		Tools.Painter.draw(canvas, paint, ImageCache.get(45), x_pos, 28, 4);
		Tools.Painter.drawNumber(canvas, paint, ImageCache.get(46), ScreenBuffer.instance.getMode() < 2 ? ItemStore.instance.getBestScore(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel()) : ItemStore.instance.getEndlessBest(), x_pos, 28, -5, 3);
	}

	/**
	 * A ceiling of 96 is the row-0 line that descents push down.
	 */
	private void resetRound() {
		displayedScore = 0;
		ScreenBuffer.instance.setScore(0);
		ScreenBuffer.instance.setFallDirection(Tools.random(2) * 2 - 1);
		BoardData.ceilingY = 96;
	}

	/**
	 * Finished bubbles are removed here, during drawing, so they stay in balls, and are scored by
	 * resolveMatches, until the next frame is drawn.
	 */
	private void drawBubbles(Canvas canvas, Paint paint) {
		for (int i = balls.size() - 1; i >= 0; i--) {
			if (((BonusItem) balls.get(i)).isFinished()) {
				balls.remove(i);
				continue;
			}
			((BonusItem) balls.get(i)).draw(canvas, paint);
		}
	}

	/**
	 * Must run before resetShot and loadBoard: resetShot reads centerX and shooterY, and loadBoard
	 * adds onto ballTotal. paused, scoreMultiplier and bombUsed are reset here, so a booster lasts
	 * one round.
	 */
	private void initState() {
		introState = 0;
		introFrame = 0;
		stageY = 72;
		scrollY = 72;
		lineY = 570;
		flashState = 0;
		flashAlpha = 255;
		centerX = screenWidth / 2;
		shooterY = 728;
		aimAngle = 0;
		displayAngle = 0;
		touchHeld = false;
		shotCount = 0;
		descentTicks = 0;
		descending = false;
		currentBall = Tools.random(7);
		nextBall = Tools.random(7);
		ballTotal = 0;
		flashFrame = 0;
		flashing = false;
		paused = false;
		scoreMultiplier = 1;
		bombUsed = false;
	}

	/**
	 * Mode 2 draws colours 0..6 with the images 20 entries further along textIds. Only the loaded
	 * ball and image 69 are drawn under the aim rotation about the pivot; the flying ball is drawn
	 * unrotated. canvas.setMatrix replaces the whole matrix, which is why save and restore
	 * surround it.
	 */
	private void drawShooter(Canvas canvas, Paint paint) {
		if (flashState > 0) {
			paint.setAlpha(flashAlpha);
			Tools.Painter.drawFrame(canvas, paint, ImageCache.get(51), screenWidth / 2, lineY, waveFrame / 5, 2, 0);
			paint.setAlpha(255);
		}
		Tools.Painter.draw(canvas, paint, ImageCache.get(94), 32, 688, 0);
		int next_display = nextBall;
		if (ScreenBuffer.instance.getMode() == 2 && next_display <= 6) {
			next_display += 20;
		}
		Tools.Painter.draw(canvas, paint, ImageCache.get(ResourceIds.textIds[next_display]), 24, 688, 0);
		int curr_display = currentBall;
		if (ScreenBuffer.instance.getMode() == 2 && curr_display <= 6) {
			curr_display += 20;
		}
		if (shotState > 0) {
			Tools.Painter.draw(canvas, paint, ImageCache.get(ResourceIds.textIds[curr_display]), shooter[0], shooter[1], 0);
		}
		canvas.save();
		Matrix matrix = new Matrix();
		matrix.setRotate(displayAngle, centerX, shooterY);
		canvas.setMatrix(matrix);
		if (shotState == 0) {
			Tools.Painter.draw(canvas, paint, ImageCache.get(ResourceIds.textIds[curr_display]), shooter[0], shooter[1], 0);
		}
		Tools.Painter.drawFrame(canvas, paint, ImageCache.get(69), screenWidth / 2, 762, flashFrame / 2, 3, 2);
		canvas.restore();
	}

	/**
	 * The radius of 120 is set only here; tryDetonate moves the centre but keeps the radius.
	 */
	private void resetPop() {
		popPosition[0] = 0;
		popPosition[1] = 0;
		popPosition[2] = 120;
		popFrame = 0;
		popping = false;
	}

	private void drawFallingBubbles(Canvas canvas, Paint paint) {
		for (int i = fallingBalls.size() - 1; i >= 0; i--) {
			if (((FallingItem) fallingBalls.get(i)).isFinished()) {
				fallingBalls.remove(i);
				continue;
			}
			((FallingItem) fallingBalls.get(i)).draw(canvas, paint);
		}
	}

	/**
	 * While a blast plays, shotState stays 1 so fireShot stays blocked, and drawPopAnimation sets
	 * it to 0 when the animation ends. The ball goes back to the pivot with zero velocity.
	 */
	private void resetShot() {
		if (shotState == 1 && !popping) {
			shotState = 0;
		}
		shooter[0] = centerX;
		shooter[1] = shooterY;
		shooter[2] = 42;
		shooter[3] = shooter[2];
		shotSpeed = 42;
		velocityX = 0;
		velocityY = 0;
	}

	/**
	 * Booster i uses image textIds[i + 7] and shows its stock count from ItemStore.
	 */
	private void drawMenuButtons(Canvas canvas, Paint paint) {
		Tools.Painter.draw(canvas, paint, ImageCache.get(47), menuRect[0], menuRect[1] - 23, 1);
		for (int i = 0; i < menuButtons.length; i++) {
			Tools.Painter.draw(canvas, paint, ImageCache.get(ResourceIds.textIds[i + 7]), menuButtons[i][0], menuButtons[i][1], 0);
			Tools.Painter.drawNumber(canvas, paint, ImageCache.get(46), ItemStore.instance.getItemCount(i), menuButtons[i][0] + 30, menuButtons[i][1] + 30, -5, 8);
		}
	}

	/**
	 * Starts the booster menu closed at menuYs[0], with the buttons stacked 80 pixels apart from
	 * 62 below the header. The board template is copied value by value, so later writes to
	 * boardCopy leave the template unchanged.
	 */
	private void layoutMenu() {
		menuSlideState = 0;
		menuSlideVelocity = 3;
		menuSlideAccel = 4;
		menuRect[0] = 434;
		menuRect[1] = menuYs[0];
		menuRect[2] = 90;
		menuRect[3] = 46;
		for (int i = 0; i < menuButtons.length; i++) {
			menuButtons[i][0] = menuRect[0] + 5;
			menuButtons[i][1] = menuRect[1] + 62 + i * 80;
			menuButtons[i][3] = menuButtons[i][2] = 74;
		}
		for (int i = 0; i < boardCopy.length; i++) {
			for (int j = 0; j < boardCopy[i].length; j++) {
				boardCopy[i][j] = BoardData.boardTemplate[i][j];
			}
		}
	}

	/**
	 * Advances while drawing, not in update. It lasts 10 draws showing frames popFrame / 2 (0..4),
	 * with the sound on the third draw. Its end clears popping and shotState, so the next shot can
	 * fire.
	 */
	private void drawPopAnimation(Canvas canvas, Paint paint) {
		if (popping) {
			Tools.Painter.drawFrame(canvas, paint, ImageCache.get(104), popPosition[0], popPosition[1], popFrame / 2, 5, 0);
			popFrame++;
			if (popFrame >= 10) {
				popFrame = 9;
				popping = false;
				shotState = 0;
			}
			if (popFrame == 3) {
				AudioHub.instance.playSound(SoundIds.pop);
			}
		}
	}

	/**
	 * Mode 0 stores colours directly, with -1 for an empty cell. Mode 1 uses 0 for a random colour
	 * and 1 for cell 15, and picks a random layout once the level is past the table's end. Mode 2
	 * uses 0 for a random colour and 1 for a random cell from 16 to 19. Any other value leaves the
	 * cell empty, and rows are added in order, so balls starts sorted.
	 */
	private void loadBoard() {
		balls.clear();
		switch (ScreenBuffer.instance.getMode()) {
		case 0:
			for (int r = 0; r < BoardData.stageLayouts[ScreenBuffer.instance.getLevel()].length; r++) {
				for (int c = 0; c < BoardData.stageLayouts[ScreenBuffer.instance.getLevel()][r].length; c++) {
					if (BoardData.stageLayouts[ScreenBuffer.instance.getLevel()][r][c] != -1) {
						balls.add(new BonusItem(r, c, BoardData.stageLayouts[ScreenBuffer.instance.getLevel()][r][c]));
						ballTotal++;
					}
				}
			}
			break;
		case 1:
			int which = ScreenBuffer.instance.getLevel() < BoardData.randomLayouts.length ? ScreenBuffer.instance.getLevel() : Tools.random(BoardData.randomLayouts.length);
			for (int r = 0; r < BoardData.randomLayouts[which].length; r++) {
				for (int c = 0; c < BoardData.randomLayouts[which][r].length; c++) {
					switch (BoardData.randomLayouts[which][r][c]) {
					case 0:
						balls.add(new BonusItem(r, c, Tools.random(7)));
						ballTotal++;
						break;
					case 1:
						balls.add(new BonusItem(r, c, 15));
						ballTotal++;
						break;
					}
				}
			}
			break;
		case 2:
			int which2 = Tools.random(BoardData.bonusLayouts.length);
			for (int r = 0; r < BoardData.bonusLayouts[which2].length; r++) {
				for (int c = 0; c < BoardData.bonusLayouts[which2][r].length; c++) {
					switch (BoardData.bonusLayouts[which2][r][c]) {
					case 0:
						balls.add(new BonusItem(r, c, Tools.random(7)));
						ballTotal++;
						break;
					case 1:
						balls.add(new BonusItem(r, c, 16 + Tools.random(4)));
						ballTotal++;
						break;
					}
				}
			}
			break;
		}
		fallingBalls.clear();
		availableColors.clear();
		effects.clear();
	}

	private void drawEffects(Canvas canvas, Paint paint) {
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (((FloatingTip) effects.get(i)).isFinished()) {
				effects.remove(i);
				continue;
			}
			((FloatingTip) effects.get(i)).draw(canvas, paint);
		}
	}

	/**
	 * From level index 3 on, while gmode is 0, this checks the billing library's activation flag.
	 * If the flag is set, gmode 1 is stored and saved; otherwise message (0, 5) is posted to the
	 * activity.
	 */
	private void unlockIfActivated() {
		if (ItemStore.instance.getGmode() == 0 && ScreenBuffer.instance.getLevel() >= 3) {
			if (GameInterface.getActivateFlag("006")) {
				ItemStore.instance.setGmode(1);
				ItemStore.instance.save();
			} else {
				ERActivity.instance.postMessage(0, 5);
			}
		}
	}

	/**
	 * Scales the current intro image from nothing to full size over 15 frames, centred; at
	 * introFrame 5 a 300-pixel-wide image is drawn 100 wide.
	 */
	private void drawIntroAnimation(Canvas canvas, Paint paint) {
		if (scene == 2) {
			ScreenOverlay.instance.drawDimmer(canvas, paint);
			int w = ImageCache.get(introState + 92).getWidth() * introFrame / 15;
			int h = ImageCache.get(introState + 92).getHeight() * introFrame / 15;
			Tools.Painter.drawScaled(canvas, paint, ImageCache.get(introState + 92), (screenWidth - w) / 2, (screenHeight - h) / 2, w, h);
		}
	}

	/**
	 * Draws the snapshot taken by setScene(1) under a dimmer. The button positions match the pause
	 * touch areas in readTouch, and image 9 over the sound button marks music as off.
	 */
	private void drawMainMenu(Canvas canvas, Paint paint) {
		Tools.Painter.draw(canvas, paint, ScreenBuffer.instance.getSnapshot(), screenWidth / 2, screenHeight / 2, 0);
		ScreenOverlay.instance.drawDimmer(canvas, paint);
		Tools.Painter.draw(canvas, paint, ImageCache.get(78), 37, 763, 0);
		Tools.Painter.draw(canvas, paint, ImageCache.get(93), 183, 362, 0);
		Tools.Painter.draw(canvas, paint, ImageCache.get(126), 334, 361, 0);
		Tools.Painter.drawFrame(canvas, paint, ImageCache.get(8), 362, 764, 0, 3, 0);
		if (!MusicConfig.musicEnabled) {
			Tools.Painter.draw(canvas, paint, ImageCache.get(9), 362, 764, 0);
		}
		Tools.Painter.drawFrame(canvas, paint, ImageCache.get(8), 443, 764, 1, 3, 0);
	}

	/**
	 * Uses the same area as the booster column in readTouch; a 1-pixel touch box is tested against
	 * the centre-based column rectangle.
	 */
	private boolean isTouchingMenu() {
		int[] menu = new int[4];
		menu[0] = menuRect[0];
		menu[1] = menuRect[1] + 162;
		menu[2] = 90;
		menu[3] = 368;
		return Tools.Collision.intersects(touchX, touchY, 1, 1, menu[0] - menu[2] / 2, menu[1] - menu[3] / 2, menu[2], menu[3]);
	}

	/**
	 * Taps toggle the menu only while it rests; taps during a slide (states 1 and 3) are ignored.
	 */
	private void startSlide() {
		switch (menuSlideState) {
		case 0:
			menuSlideState = 1;
			break;
		case 2:
			menuSlideState = 3;
			break;
		}
	}

	/**
	 * Touches below y 590 keep the previous aim.
	 */
	private void aimAtTouch() {
		if (touchY <= 590) {
			aimAngle = GeometryUtil.instance.angleBetween(centerX, shooterY, touchX, touchY);
			displayAngle = aimAngle - 270;
		}
	}

	/**
	 * The velocity has length shotSpeed along aimAngle.
	 */
	private void fireShot() {
		if (shotState == 0 && fallingBalls.size() == 0 && touchY <= 590) {
			shotCount++;
			shotState = 1;
			int[] velocity = GeometryUtil.instance.pointAtAngle(0, 0, aimAngle, shotSpeed);
			velocityX = velocity[0];
			velocityY = velocity[1];
			flashFrame = 0;
			flashing = true;
		}
	}

	/**
	 * Specials cannot be swapped into the preview slot.
	 */
	private void swapNextBubble() {
		if (shotState == 0 && currentBall < 7) {
			int temp = nextBall;
			nextBall = currentBall;
			currentBall = temp;
			AudioHub.instance.playSound(SoundIds.swap);
		}
	}

	/**
	 * Only one button is used per tap, and only while the shot is idle and that booster's stock is
	 * above zero.
	 */
	private void handleBoosterTap() {
		if (shotState != 0) {
			return;
		}
		for (int i = 0; i < menuButtons.length; i++) {
			if (ItemStore.instance.getItemCount(i) > 0 && Tools.Collision.intersects(touchX, touchY, 1, 1, menuButtons[i][0] - menuButtons[i][2] / 2, menuButtons[i][1] - menuButtons[i][3] / 2, menuButtons[i][2], menuButtons[i][3])) {
				switch (i) {
				case 0:
					// A special ball already loaded goes back to the stock.
					if (currentBall >= 7) {
						ItemStore.instance.setItemCount(currentBall - 7, ItemStore.instance.getItemCount(currentBall - 7) + 1);
					}
					currentBall = i + 7;
					addBurst(i);
					ItemStore.instance.setItemCount(i, ItemStore.instance.getItemCount(i) - 1);
					break;
				case 1:
					paused = true;
					addBurst(i);
					ItemStore.instance.setItemCount(i, ItemStore.instance.getItemCount(i) - 1);
					break;
				case 2:
					scoreMultiplier = 2;
					addBurst(i);
					ItemStore.instance.setItemCount(i, ItemStore.instance.getItemCount(i) - 1);
					break;
				case 3:
					// The upgrade runs once per round, because initState is the only place that
					// clears bombUsed.
					if (!bombUsed) {
						bombUsed = true;
						upgradeSpecialBubbles();
					}
					addBurst(i);
					ItemStore.instance.setItemCount(i, ItemStore.instance.getItemCount(i) - 1);
					break;
				default:
					addBurst(i);
					ItemStore.instance.setItemCount(i, ItemStore.instance.getItemCount(i) - 1);
					break;
				}
				return;
			}
		}
	}

	/**
	 * Turns every cell 11 or 12 into 13, which the next shot to hit it recolours.
	 */
	private void upgradeSpecialBubbles() {
		for (int i = balls.size() - 1; i >= 0; i--) {
			if (((BonusItem) balls.get(i)).getCell(2) == 11 || ((BonusItem) balls.get(i)).getCell(2) == 12) {
				((BonusItem) balls.get(i)).setCell(2, 13);
			}
		}
	}

	private void cycleDecoration() {
		tickerIndex++;
		if (tickerIndex >= Decorations.offsets.length) {
			tickerIndex = 0;
		}
	}

	private void advanceWave() {
		waveFrame++;
		if (waveFrame >= 10) {
			waveFrame = 0;
		}
	}

	/**
	 * Velocity grows by menuSlideAccel each frame. On the first opening the steps are 3, 7, 11 ...
	 * pixels, and the 311-pixel gap from 767 to 456 is covered on the 13th frame (300 after 12).
	 * The buttons follow the header each frame, and velocity resets to 1 at either end.
	 */
	private void animateMenuSlide() {
		switch (menuSlideState) {
		case 1:
			menuRect[1] -= menuSlideVelocity;
			menuSlideVelocity += menuSlideAccel;
			if (menuRect[1] <= menuYs[1]) {
				menuRect[1] = menuYs[1];
				menuSlideState = 2;
				menuSlideVelocity = 1;
			}
			for (int i = 0; i < menuButtons.length; i++) {
				menuButtons[i][1] = menuRect[1] + 62 + i * 80;
			}
			break;
		case 3:
			menuRect[1] += menuSlideVelocity;
			menuSlideVelocity += menuSlideAccel;
			if (menuRect[1] >= menuYs[0]) {
				menuRect[1] = menuYs[0];
				menuSlideState = 0;
				menuSlideVelocity = 1;
			}
			for (int i = 0; i < menuButtons.length; i++) {
				menuButtons[i][1] = menuRect[1] + 62 + i * 80;
			}
			break;
		}
	}

	/**
	 * Entering the pause scene snapshots the screen, so drawMainMenu can show the frozen game
	 * behind the menu.
	 */
	public void setScene(int scene) {
		switch (scene) {
		case 1:
			ScreenBuffer.instance.takeSnapshot();
			break;
		}
		this.scene = scene;
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		drawAll(canvas, paint);
		drawButtons(canvas, paint);
		drawOverlay(canvas, paint);
	}

	/**
	 * In the pause menu the areas are tried in order (exit to level select, resume, help, sound
	 * toggle), and the first one triggered wins.
	 */
	@Override
	public void readTouch() {
		super.readTouch();
		switch (scene) {
		case 0:
			// Each helper that triggers ends this frame's input, so earlier areas win. The order
			// is the top button, then the menu header, the booster column (whose area takes in the
			// header), aiming and the swap area.
			TouchAreas.instance.areaA.setArea(40, 762, 80, 80);
			TouchAreas.instance.areaA.update(touchPoints);
			if (TouchAreas.instance.areaA.isTriggered()) {
				// The selector is the constant 0, so this button always opens the pause scene.
				switch (0) {
				case 0:
					setScene(1);
					break;
				case 1:
					int next = ScreenBuffer.instance.getLevel() + 1;
					if (next == 40) {
						next = 39;
					}
					ScreenBuffer.instance.setLevel(next);
					loadBoard();
					boardStyle = 0;
					break;
				case 2:
					loadBoard();
					break;
				}
				break;
			}
			TouchAreas.instance.areaC.setArea(menuRect[0], menuRect[1], menuRect[2], menuRect[3]);
			TouchAreas.instance.areaC.update(touchPoints);
			if (TouchAreas.instance.areaC.isTriggered()) {
				startSlide();
				break;
			}
			TouchAreas.instance.areaB.setArea(menuRect[0], menuRect[1] + 162, 90, 368);
			TouchAreas.instance.areaB.update(touchPoints);
			if (TouchAreas.instance.areaB.isTriggered()) {
				handleBoosterTap();
				break;
			}
			TouchAreas.instance.areaD.setArea(screenWidth / 2, 342, screenWidth, 568);
			TouchAreas.instance.areaD.update(touchPoints);
			// Holding inside the play area aims, and the first frame after the hold ends fires, so
			// a shot goes on release. The break skips the swap area while aiming.
			if (TouchAreas.instance.areaD.isHeld()) {
				touchHeld = true;
				if (!isTouchingMenu()) {
					aimAtTouch();
				}
				break;
			} else if (touchHeld && !isTouchingMenu()) {
				fireShot();
			}
			touchHeld = false;
			TouchAreas.instance.areaE.setArea(screenWidth / 2, 674, screenWidth, 96);
			TouchAreas.instance.areaE.update(touchPoints);
			if (TouchAreas.instance.areaE.isTriggered() && !isTouchingMenu()) {
				swapNextBubble();
			}
			break;
		case 1:
			switch (subScene) {
			case -1:
				TouchAreas.instance.areaB.setArea(37, 763, 100, 100);
				TouchAreas.instance.areaB.update(touchPoints);
				if (TouchAreas.instance.areaB.isTriggered()) {
					GameScene.selectLevel(0);
				} else {
					TouchAreas.instance.areaD.setArea(334, 361, 100, 100);
					TouchAreas.instance.areaD.update(touchPoints);
					if (TouchAreas.instance.areaD.isTriggered()) {
						setScene(0);
					} else {
						TouchAreas.instance.areaA.setArea(443, 764, 100, 100);
						TouchAreas.instance.areaA.update(touchPoints);
						if (TouchAreas.instance.areaA.isTriggered()) {
							setSubScene(0);
						} else {
							TouchAreas.instance.areaC.setArea(362, 764, 100, 100);
							TouchAreas.instance.areaC.update(touchPoints);
							if (TouchAreas.instance.areaC.isTriggered()) {
								// Turning sound off also turns music off and frees the audio
								// engine; turning it on re-creates the engine before music starts.
								if (MusicConfig.soundEnabled) {
									MusicConfig.soundEnabled = false;
									MusicConfig.musicEnabled = false;
									AudioHub.instance.stopMusic();
									AudioHub.instance.stopSounds();
									AudioHub.instance.release();
								} else {
									MusicConfig.soundEnabled = true;
									MusicConfig.musicEnabled = true;
									AudioHub.instance.init();
									AudioHub.instance.playMusic();
								}
							}
						}
					}
				}
				break;
			case 0:
				TouchAreas.instance.areaF.setArea(50, 393, 100, 100);
				TouchAreas.instance.areaF.update(touchPoints);
				if (TouchAreas.instance.areaF.isTriggered()) {
					changeHelpPage(-1);
				} else {
					TouchAreas.instance.areaG.setArea(screenWidth - 50, 393, 100, 100);
					TouchAreas.instance.areaG.update(touchPoints);
					if (TouchAreas.instance.areaG.isTriggered()) {
						changeHelpPage(1);
					} else {
						TouchAreas.instance.areaA.setArea(438, 760, 100, 100);
						TouchAreas.instance.areaA.update(touchPoints);
						if (TouchAreas.instance.areaA.isTriggered()) {
							setSubScene(-1);
						}
					}
				}
				break;
			}
			break;
		}
	}

	public void setSubScene(int subScene) {
		this.subScene = subScene;
	}

	public void drawAll(Canvas canvas, Paint paint) {
		drawUnderlay(canvas, paint);
		drawLayers(canvas, paint);
	}

	/**
	 * In play, advanceTurn judges the board left by the previous frame before the shot moves, and
	 * the colour limits it sets apply to the next reload.
	 */
	@Override
	public void update() {
		switch (scene) {
		case 0:
			tickFlash();
			tickScoreCount();
			pulseAlpha();
			advanceTurn();
			updateShot();
			updateDescent();
			animateMenuSlide();
			advanceWave();
			break;
		// While paused, only the bob of the help arrows advances.
		case 1:
			switch (subScene) {
			case 0:
				cycleDecoration();
				return;
			default:
				return;
			}
		case 2:
			updateIntro();
			break;
		}
	}

	public void drawUnderlay(Canvas canvas, Paint paint) {
		switch (scene) {
		default:
			break;
		}
	}

	@Override
	public void onExit() {

	}

	/**
	 * The intro scene draws the board too, with drawIntroAnimation on top. drawBubbles and
	 * drawPopAnimation also change game state here.
	 */
	public void drawLayers(Canvas canvas, Paint paint) {
		switch (scene) {
		case 0:
		case 2:
			drawBoardInfo(canvas, paint);
			drawStarsAndScore(canvas, paint);
			drawBubbles(canvas, paint);
			drawShooter(canvas, paint);
			drawFallingBubbles(canvas, paint);
			drawMenuButtons(canvas, paint);
			drawPopAnimation(canvas, paint);
			drawEffects(canvas, paint);
			drawIntroAnimation(canvas, paint);
			break;
		case 1:
			switch (subScene) {
			case -1:
				drawMainMenu(canvas, paint);
				break;
			case 0:
				drawHelpPage(canvas, paint);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * pickBoardStyle comes before loadAssets because the background id is chosen there.
	 */
	@Override
	public void onLoad() {
		pickBoardStyle();
		loadAssets();
		resetAll();
		TouchAreas.instance.reset();
	}

	public void drawButtons(Canvas canvas, Paint paint) {
		switch (scene) {
		case 0:
			TouchAreas.instance.areaA.draw(canvas, paint);
			TouchAreas.instance.areaD.draw(canvas, paint);
			TouchAreas.instance.areaE.draw(canvas, paint);
			TouchAreas.instance.areaB.draw(canvas, paint);
			break;
		case 1:
			TouchAreas.instance.areaD.draw(canvas, paint);
			TouchAreas.instance.areaB.draw(canvas, paint);
			TouchAreas.instance.areaA.draw(canvas, paint);
			break;
		default:
			break;
		}
	}

	/**
	 * Releases exactly the lists built in loadAssets.
	 */
	@Override
	public void onUnload() {
		ImageCache.release(resourceIds, extraResourceIds);
	}

	public void drawOverlay(Canvas canvas, Paint paint) {

	}

	/**
	 * Order matters: initState sets the values that resetShot and loadBoard read, and
	 * unlockIfActivated runs last.
	 */
	public void resetAll() {
		resetScreen();
		resetRound();
		initState();
		resetPop();
		resetShot();
		layoutMenu();
		loadBoard();
		unlockIfActivated();
	}

	/**
	 * Only play is interrupted; the intro and the menus ignore this call.
	 */
	public void pause() {
		switch (scene) {
		case 0:
			setScene(1);
			break;
		}
	}
}
