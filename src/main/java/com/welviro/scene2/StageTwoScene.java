/*
 * Shows an end-of-game panel over a dimmed snapshot of the last frame, with two buttons and, for
 * modes below 2, the level number, the score and the best score. onLoad loads the images, then
 * resets the base fields and plays the game-over sound, then resets the shared InputManager
 * buttons. readTouch tests the left button first and only tests the right one when the left is not
 * pressed, so one touch leads to at most one GameScene call.
 */
package com.welviro.scene2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.graphics.ImageDrawer;
import com.erTool.res.ImageManager;
import com.welviro.core.AudioHub;
import com.welviro.core.ItemStore;
import com.welviro.core.SoundIds;
import com.welviro.core.InputManager;
import com.welviro.render.ScreenBuffer;
import com.welviro.render.ScreenOverlay;
import com.welviro.scene.GameScene;

import java.util.ArrayList;

public class StageTwoScene extends SceneBase {
    /**
     * Every image drawLevelInfo uses is listed here, so onLoad loads it and onUnload releases it.
     */
    private int[] baseIds = { 71, 72, 73, 12, 78, 85, 87 };
    private int[] extraIds = { };

    private ArrayList idList = new ArrayList();
    private ArrayList extraIdList = new ArrayList();

    private void drawLevelInfo(Canvas canvas, Paint paint) {
        // The snapshot is skipped when absent, but the dimmer is always drawn, so the panel has a
        // darkened backdrop.
        if (ScreenBuffer.instance.getSnapshot() != null) ImageDrawer.drawImage(canvas, paint, ScreenBuffer.instance.getSnapshot(), screenWidth / 2, screenHeight / 2, 0);
        ScreenOverlay.instance.drawDimmer(canvas, paint);

        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(71), screenWidth / 2, 226, 0);
        // Title and buttons are always drawn. Level number, score and best score are drawn
        // only while getMode() is below 2.
        if(ScreenBuffer.instance.getMode() < 2) {
            ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(72), screenWidth / 2, 440, 0);
            // getLevel() counts from 0 and is shown counting from 1, so level 0 draws as 1.
            ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(73), ScreenBuffer.instance.getLevel() + 1, 235, 354, -5, 3);
            ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(85), ScreenBuffer.instance.getScore(), screenWidth / 2, 452, -5, 0);
            // Best score is looked up per (mode, level) pair, not as the single value
            // StageOneScene shows.
            ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(87), ItemStore.instance.getBestScore(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel()), screenWidth / 2, 537, -5, 0);
        }
        // The button images are drawn outside the mode check, so both actions stay visible in
        // every mode.
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(78), 98, 661, 0);
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(12), 376, 661, 0);
    }

    private void callSuperReset() {
        super.reset();
    }

    // Loads the images this scene draws.
    private void fillIdLists() {
        idList.clear();
        extraIdList.clear();
        // Clearing first keeps repeated loads from adding the same ids twice, and onUnload
        // releases these same lists.
        for(int baseId : baseIds) idList.add(new Integer(baseId));
        for(int extraId : extraIds) extraIdList.add(new Integer(extraId));
        ImageManager.load(idList, extraIdList, 8);
    }

    // [[ Lifecycle
    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawScene(canvas, paint);
        // Button graphics from InputManager go over the panel, and drawFrontLayer is empty here.
        drawButtons(canvas, paint);
        drawFrontLayer(canvas, paint);
    }
    @Override
    public void readTouch() {
        super.readTouch();
        // Bounds match images 78 (98, 661) and 12 (376, 661). Here the left button selects
        // level and the right one selects style, the reverse of StageOneScene.
        InputManager.primary.setBounds(98, 661, 80, 80);
        InputManager.primary.update(touchPoints);
        if (InputManager.primary.isPressed()) {
            GameScene.selectLevel(0);
        } else {
            InputManager.secondary.setBounds(376, 661, 80, 80);
            InputManager.secondary.update(touchPoints);
            if (InputManager.secondary.isPressed()) {
                GameScene.selectStyle(0);
            }
        }
    }
    // ]]

    public void drawScene(Canvas canvas, Paint paint) {
        drawBackLayer(canvas, paint);
        drawMainLayer(canvas, paint);
    }

    @Override
    public void update() { }
    public void drawBackLayer(Canvas canvas, Paint paint) { }
    @Override
    public void onExit() { }
    public void drawMainLayer(Canvas canvas, Paint paint) {
        drawLevelInfo(canvas, paint);
    }
    @Override
    public void onLoad() {
        fillIdLists();
        resetState();
        // The order is images first, then the screen size and sound through resetState, then the
        // shared button state.
        InputManager.reset();
    }

    public void drawButtons(Canvas canvas, Paint paint) {
        InputManager.primary.draw(canvas, paint);
        InputManager.secondary.draw(canvas, paint);
    }
    @Override
    public void onUnload() {
        ImageManager.release(idList, extraIdList);
    }

    public void drawFrontLayer(Canvas canvas, Paint paint) { }
    public void resetState() {
        callSuperReset();
        // The game-over sound plays on each load, since onLoad calls resetState.
        AudioHub.instance.playSound(SoundIds.GAME_OVER);
    }
}
