/*
 * Shows a level-clear panel over a dimmed snapshot of the last frame: three star markers, the
 * level number, the score, the best score for the current mode and level, and three buttons.
 * onLoad loads the images, then resets the base fields and plays the clear sound, then resets the
 * shared InputManager buttons. readTouch checks the right, middle and left buttons in that order
 * and acts only on the first one pressed. The right button can also move ScreenBuffer's level
 * forward before the scene is left.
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

public class StageThreeScene extends SceneBase {
    /**
     * onLoad loads these ids and onUnload releases them, so every image drawLevelInfo draws must
     * be in this list.
     */
    private int[] baseIds = { 12, 72, 73, 78, 79, 82, 83, 84, 85, 86, 87, 88, 89, 200, 201, 202, 203, 204 };
    private int[] extraIds = { };

    private ArrayList idList = new ArrayList();
    private ArrayList extraIdList = new ArrayList();

    private void drawLevelInfo(Canvas canvas, Paint paint) {
        // The snapshot is optional, but the dimmer is drawn regardless, and everything after it is
        // drawn over the darkened background.
        if (ScreenBuffer.instance.getSnapshot() != null) ImageDrawer.drawImage(canvas, paint, ScreenBuffer.instance.getSnapshot(), screenWidth / 2, screenHeight / 2, 0);
        ScreenOverlay.instance.drawDimmer(canvas, paint);

        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(79), screenWidth / 2, 192, 0);
        // Three markers at x = 162, 240, 318. The first getStars() of them use image 82 and the
        // rest use 83. For example, 2 stars give 82, 82, 83; 3 or more give all 82; 0 or less give
        // all 83.
        for(int i = 0; i < 3; i++) {
            int starId = 83;
            if(i < ScreenBuffer.instance.getStars()) starId = 82;
            ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(starId), i * 78 + 162, 273, 0);
        }
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(72), screenWidth / 2, 460, 0);
        // getLevel() counts from 0 and is shown counting from 1.
        ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(73), ScreenBuffer.instance.getLevel() + 1, 237, 374, -5, 3);
        ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(85), ScreenBuffer.instance.getScore(), screenWidth / 2, 471, -5, 0);
        // The best score is looked up by the current mode and level, the same level the number
        // above is built from.
        ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(87), ItemStore.instance.getBestScore(ScreenBuffer.instance.getMode(), ScreenBuffer.instance.getLevel()), screenWidth / 2, 554, -5, 0);
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(88), 371, 522, 0);
        // The three button images sit at x 146, the screen centre and 333, matching the bounds
        // readTouch sets for secondary, primary and tertiary.
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(78), 146, 650, 0);
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(89), screenWidth / 2, 650, 0);
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(12), 333, 650, 0);
    }

    private void callSuperReset() {
        super.reset();
    }

    // Loads the images this scene draws.
    private void fillIdLists() {
        idList.clear();
        extraIdList.clear();
        for(int baseId : baseIds) idList.add(new Integer(baseId));
        for(int extraId : extraIds) extraIdList.add(new Integer(extraId));
        // The lists are cleared first so that a second onLoad does not duplicate ids before they
        // are passed to ImageManager.
        ImageManager.load(idList, extraIdList, 7);
    }

    // [[ Lifecycle
    @Override
    public void draw(Canvas canvas, Paint paint) {
        drawScene(canvas, paint);
        drawButtons(canvas, paint);
        drawFrontLayer(canvas, paint);
    }
    @Override
    public void readTouch() {
        super.readTouch();
        // Bounds are set again on each call because the InputManager buttons are shared across
        // scenes. Each button is only updated if the ones checked before it were not pressed.
        InputManager.tertiary.setBounds(333, 650, 80, 80);
        InputManager.tertiary.update(touchPoints);
        if (InputManager.tertiary.isPressed()) {
            // Advance unless this is already the last entry (index 39)
            if(ScreenBuffer.instance.getLevel() < 39) ScreenBuffer.instance.setLevel(ScreenBuffer.instance.getLevel() + 1);
            // Runs whether or not the level advanced, so at 39 this button acts like the middle one.
            GameScene.selectStyle(0);
        } else {
            // The middle button is centred using screenWidth, which reset fills in during onLoad.
            InputManager.primary.setBounds(screenWidth / 2, 650, 80, 80);
            InputManager.primary.update(touchPoints);
            if (InputManager.primary.isPressed()) {
                GameScene.selectStyle(0);
            } else {
                InputManager.secondary.setBounds(146, 650, 80, 80);
                InputManager.secondary.update(touchPoints);
                if (InputManager.secondary.isPressed()) {
                    // Opens menu screen 2 (level list); the other stages open 0 (main menu).
                    GameScene.selectLevel(2);
                }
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
        InputManager.reset();
    }

    public void drawButtons(Canvas canvas, Paint paint) {
        InputManager.tertiary.draw(canvas, paint);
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
        // resetState runs from onLoad, so the clear sound plays once each time the scene is
        // loaded.
        AudioHub.instance.playSound(SoundIds.LEVEL_CLEAR);
    }
}
