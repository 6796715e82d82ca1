/*
 * Game scene that hands draw, touch, update and exit to a SceneBase strategy picked from
 * GameFlags.style. draw clears the shared ScreenBuffer to black, lets the strategy paint onto its
 * canvas, and then copies the whole buffer centred onto the screen canvas. initStrategy must run
 * before the first draw, since strategy starts null.
 */
package com.welviro.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.erTool.base.Scene;
import com.erTool.base.draw.ImageDrawer;
import com.welviro.core.GameFlags;
import com.welviro.core.ItemStore;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene2.BubbleGameScene;
import com.welviro.scene2.SceneBase;
import com.welviro.scene2.StageOneScene;
import com.welviro.scene2.StageThreeScene;
import com.welviro.scene2.StageTwoScene;
import com.welviro.tgss.ERActivity;

public class GameScene extends Scene {

  SceneBase strategy;

  @Override
  public void draw(Canvas canvas, Paint paint) { // 绘图
    paint.setColor(Color.BLACK);
    paint.setStyle(Paint.Style.FILL);
    ScreenBuffer.instance.getCanvas().drawRect(0, 0, screenWidth, screenHeight, paint);

    strategy.draw(ScreenBuffer.instance.getCanvas(), paint);

    ImageDrawer.draw(canvas, paint, ScreenBuffer.instance.getBuffer(), screenWidth / 2, screenHeight / 2, 0);
  }

  @Override
  public void readTouch() { // 按键响应
    strategy.readTouch();
  }

  @Override
  public void update() {
    // The strategy's update runs on every tick.
    strategy.update();
  }

  @Override
  public void onExit() {
    strategy.onExit();
  }

  /**
   * Saves the item store before it changes the level flag and moves to the option scene.
   */
  public static void selectLevel(int level) {
    ItemStore.instance.save();
    GameFlags.level = level;
    ERActivity.instance.startOptionScene();
  }

  /**
   * Style 0 skips the save. The snapshot is taken before the switch, so the next screen can show
   * the current frame.
   */
  public static void selectStyle(int style) {
    if (style != 0) {
      ItemStore.instance.save();
    }
    ScreenBuffer.instance.takeSnapshot();
    GameFlags.style = style;
    ERActivity.instance.startMainScene();
  }

  /**
   * Unloads any previous strategy before building the new one; style values 0 to 3 each map to one
   * SceneBase subclass, and onLoad then runs on the result.
   */
  public void initStrategy() {
    releaseStrategy();
    switch (GameFlags.style) {
      case 0:
        strategy = new BubbleGameScene();
        break;
      case 1:
        strategy = new StageThreeScene();
        break;
      case 2:
        strategy = new StageTwoScene();
        break;
      case 3:
        strategy = new StageOneScene();
        break;
    }

    strategy.onLoad();
  }

  public void releaseStrategy() {
    if (strategy != null) {
      strategy.onUnload();
    }
  }
  
  /**
   * Only a BubbleGameScene strategy receives the pause; any other kind ignores the call.
   */
  public void pause(){
	  if(strategy instanceof BubbleGameScene){
		  ((BubbleGameScene)strategy).pause();
	  }
  }
}
