/*
 * Singleton off-screen 480x800 RGB_565 bitmap with its own Canvas. GameScene and StyleScene draw
 * each frame into it and then copy it to the real canvas. It also keeps a frozen snapshot copy and
 * a few int values held through plain setters and getters.
 */
package com.welviro.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ScreenBuffer{

  public static ScreenBuffer instance = new ScreenBuffer();
  
  Bitmap buffer, snapshot;
  Canvas canvas;
  private int stars;
  private int fallDirection;
  private int score;
  private int mode;
  private int level;

  public ScreenBuffer() {
    // The size and format are fixed here whatever the screen size is; callers draw the bitmap
    // centred at half the screen width and height.
    buffer = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);
    canvas = new Canvas(buffer);
  }

  public Bitmap getBuffer() {
    return buffer;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }
  public Canvas getCanvas() {
    return canvas;
  }
  public void setLevel(int level) {
    this.level = level;
  }
  public Bitmap getSnapshot() {
    return snapshot;
  }
  public void setScore(int score) {
    this.score = score;
  }
  /**
   * Replaces the snapshot with a full copy of the current buffer; ScreenOverlay.drawPanel and
   * CountdownScene draw that copy as a still background.
   */
  public void takeSnapshot() {
    snapshot = null;
    snapshot = Bitmap.createBitmap(buffer);
  }
  public void setStars(int stars) {
    this.stars = stars;
  }
  public int getMode() {
    return mode;
  }
  public void setFallDirection(int fallDirection) {
    this.fallDirection = fallDirection;
  }
  public int getLevel() {
    return level;
  }
  public int getScore() {
    return score;
  }
  public int getStars() {
    return stars;
  }
  public int getFallDirection() {
    return fallDirection;
  }
}
