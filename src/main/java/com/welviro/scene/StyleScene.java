/*
 * Scene that forwards draw, touch, update and exit to a BaseScene picked by GameFlags.level. It
 * renders that screen into the shared ScreenBuffer, cleared to black first, and then copies the
 * buffer centred onto the screen canvas. initialize must run before the first draw, as current
 * starts null.
 */
package com.welviro.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.erTool.base.Scene;
import com.erTool.base.draw.ImageDrawer;
import com.welviro.core.GameFlags;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene3.BaseScene;
import com.welviro.scene3.LevelMapScreen;
import com.welviro.scene3.LevelScene;
import com.welviro.scene3.MenuScreen;
import com.welviro.scene3.StageScene;
import com.welviro.tgss.ERActivity;

public class StyleScene extends Scene {

  public BaseScene current;

  @Override
  public void draw(Canvas canvas, Paint paint) { // 绘图
    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.FILL);
    ScreenBuffer.instance.getCanvas().drawRect(0, 0, screenWidth, screenHeight, paint);

    current.draw(ScreenBuffer.instance.getCanvas(), paint);

    ImageDrawer.draw(canvas, paint, ScreenBuffer.instance.getBuffer(), screenWidth / 2, screenHeight / 2, 0);
  }

  @Override
  public void readTouch() { // 按键响应
    current.readTouch();
  }

  @Override
  public void update() {
    // The current screen's update runs on every tick.
    current.update();
  }

  @Override
  public void onExit() {
    current.onExit();
  }

  /**
   * Takes a snapshot of the current buffer first, so the next scene can draw this frame as its
   * background; no item data is saved here.
   */
  public static void selectLevel(int level) {
    ScreenBuffer.instance.takeSnapshot();
    GameFlags.level = level;
    ERActivity.instance.startOptionScene();
  }

  /**
   * Sets only the style flag before moving to the main scene; no snapshot is taken and nothing is
   * saved.
   */
  public static void selectStyle(int style) {
    GameFlags.style = style;
    ERActivity.instance.startMainScene();
  }

  /**
   * Releases the old screen first; levels 0 to 3 each map to one BaseScene subclass, and load then
   * runs on the chosen one.
   */
  public void initialize() {
    releaseCurrent();
    switch (GameFlags.level) {
      case 0:
        current = new LevelScene();
        break;
      case 1:
        current = new StageScene();
        break;
      case 2:
        current = new LevelMapScreen();
        break;
      case 3:
        current = new MenuScreen();
        break;
    }

    current.load();
  }

  public void releaseCurrent() {
    if (current != null) {
      current.unload();
    }
  }
}
