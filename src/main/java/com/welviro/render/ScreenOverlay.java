/*
 * Singleton helper that paints full-screen layers onto the canvas it is given. It can paint a
 * translucent black dimmer, a stack of menu images, or a panel. A panel draws the buffer snapshot,
 * the dimmer, a type-specific image or text, a title image and a corner image, in that order.
 */
package com.welviro.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.erTool.base.Scene;
import com.erTool.base.draw.ImageDrawer;
import com.erTool.base.draw.TextDrawer;
import com.erTool.engine.Engine;
import com.erTool.res.ResourceManager;
import com.welviro.core.Colors;

public class ScreenOverlay {

  public static ScreenOverlay instance = new ScreenOverlay();
  /**
   * Copied once when the static instance is built, so later changes to Scene.screenWidth or
   * screenHeight are not seen here.
   */
  private int screenWidth = Scene.screenWidth;
  private int screenHeight = Scene.screenHeight;

  public void drawDimmer(Canvas canvas, Paint paint) {
    paint.setColor(Color.rgb(0, 0, 0));
    paint.setStyle(Paint.Style.FILL);
    // An alpha of 100 out of 255 lets the scene show through; it is set back to 255 afterwards so
    // the shared Paint does not leave later draws translucent.
    paint.setAlpha(100);
    canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
    paint.setAlpha(255);
  }

  public void drawMenu(Canvas canvas, Paint paint, int state) {
    ImageDrawer.draw(canvas, paint, ResourceManager.getImage(1), screenWidth / 2, screenHeight / 2, 0);
    ImageDrawer.draw(canvas, paint, ResourceManager.getImage(17), screenWidth / 2, 197, 0);
    ImageDrawer.drawFrame(canvas, paint, ResourceManager.getImage(18), 203, 368, 0, 2, 0);
    ImageDrawer.drawFrame(canvas, paint, ResourceManager.getImage(18), 617, 368, 1, 2, 0);
  }

  public void drawPanel(Canvas canvas, Paint paint, int type) {
    // The snapshot stays null until ScreenBuffer.takeSnapshot has run, and then the panel layers
    // go straight over whatever the canvas already holds.
    if (ScreenBuffer.instance.getSnapshot() != null) {
      ImageDrawer.draw(canvas, paint, ScreenBuffer.instance.getSnapshot(), screenWidth / 2, screenHeight / 2, 0);
    }
    drawDimmer(canvas, paint);
    switch (type) {
      case 0:
        ImageDrawer.draw(canvas, paint, ResourceManager.getImage(13), screenWidth / 2, screenHeight / 2, 0);
        break;
      case 1:
        TextDrawer.draw(canvas, paint, "", 60, 241, 423, 685, Colors.white, Engine.fontSize, 1);
        break;
    }
    // The title moves 30 pixels lower for each type, so type 0 sits at y 45 and type 1 at y 75;
    // type also indexes modeIds, so it must be 0 or 1.
    ImageDrawer.draw(canvas, paint, ResourceManager.getImage(ResourceIds.modeIds[type]), screenWidth / 2, type * 30 + 45, 0);
    ImageDrawer.draw(canvas, paint, ResourceManager.getImage(12), 430, 753, 0);
  }
}
