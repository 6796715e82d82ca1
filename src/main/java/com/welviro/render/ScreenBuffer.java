package com.welviro.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ScreenBuffer{

  public static ScreenBuffer instance = new ScreenBuffer();
  
  Bitmap buffer, snapshot;
  Canvas canvas;
  private int level;
  private int stage;
  private int pageIndex;
  private int originX;
  private int originY;

  public ScreenBuffer() {
    // Fixed 480x800 off-screen target in RGB_565, with no alpha channel. Scenes draw here first,
    // and the result is then blitted centred onto the real canvas.
    buffer = Bitmap.createBitmap(480, 800, Bitmap.Config.RGB_565);
    canvas = new Canvas(buffer);
  }

  public Bitmap getBuffer() {
    return buffer;
  }

  public void setOriginX(int x) {
    originX = x;
  }
  public Canvas getCanvas() {
    return canvas;
  }
  public void setOriginY(int y) {
    originY = y;
  }
  public Bitmap getSnapshot() {
    return snapshot;
  }
  public void setPageIndex(int index) {
    pageIndex = index;
  }
  /**
   * Copies the buffer as it is now. Dropping the old reference first lets the previous copy be
   * reclaimed before the new allocation.
   */
  public void takeSnapshot() {
    snapshot = null;
    snapshot = Bitmap.createBitmap(buffer);
  }
  public void setLevel(int level) {
    this.level = level;
  }
  public int getOriginX() {
    return originX;
  }
  public void setStage(int stage) {
    this.stage = stage;
  }
  public int getOriginY() {
    return originY;
  }
  public int getPageIndex() {
    return pageIndex;
  }
  public int getLevel() {
    return level;
  }
  public int getStage() {
    return stage;
  }
}
