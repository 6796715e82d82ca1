/*
 * Shows a result panel over a dimmed snapshot of the last frame, with the current score, the
 * endless best score and two buttons. onLoad loads the images, then resets the base fields so
 * screenWidth and screenHeight are set before anything is drawn, then resets the shared
 * InputManager buttons. Each readTouch call places the buttons at the positions of images 78 and
 * 12 again and sends at most one press to GameScene.
 */
package com.welviro.scene2;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.graphics.ImageDrawer;
import com.erTool.res.ImageManager;
import com.welviro.core.ItemStore;
import com.welviro.core.InputManager;
import com.welviro.render.ScreenBuffer;
import com.welviro.render.ScreenOverlay;
import com.welviro.scene.GameScene;

import java.util.ArrayList;

/**
 * Scene drawn over the ScreenBuffer snapshot, with two buttons. The images in baseIds are loaded
 * in onLoad and released in onUnload, so any image id drawn here must also be listed there.
 */
public class StageOneScene extends SceneBase {
    private int[] baseIds = { 12, 72, 78, 85, 87, 88, 91 };
    private int[] extraIds = { };

    private ArrayList idList = new ArrayList();
    private ArrayList extraIdList = new ArrayList();

    private void drawLevelInfo(Canvas canvas, Paint paint) {
        // The snapshot is centred on the screen and skipped when absent, but the dimmer is drawn
        // either way, so the panel below always sits on a darkened background.
        if (ScreenBuffer.instance.getSnapshot() != null) ImageDrawer.drawImage(canvas, paint, ScreenBuffer.instance.getSnapshot(), screenWidth / 2, screenHeight / 2, 0);
        ScreenOverlay.instance.drawDimmer(canvas, paint);

        // Panel images come after the dimmer so they are not darkened, and the two numbers are
        // drawn after image 72 so they appear on top of it.
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(91), screenWidth / 2, 196, 0);
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(72), screenWidth / 2, 434, 0);
        ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(85), ScreenBuffer.instance.getScore(), screenWidth / 2, 446, -5, 0);
        ImageDrawer.drawNumber(canvas, paint, ImageManager.getImage(87), ItemStore.instance.getEndlessBest(), screenWidth / 2, 530, -5, 0);
        ImageDrawer.drawImage(canvas, paint, ImageManager.getImage(88), 360, 322, 0);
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
        // The lists are cleared first so that loading the scene again does not add duplicate ids,
        // and onUnload passes these same lists to release.
        for(int baseId : baseIds) idList.add(new Integer(baseId));
        for(int extraId : extraIds) extraIdList.add(new Integer(extraId));
        ImageManager.load(idList, extraIdList, 9);
    }

    // [[ Lifecycle
    @Override
    public void draw(Canvas canvas, Paint paint) {
        // Buttons are drawn after the panel so they sit on top of it.
        drawScene(canvas, paint);
        drawButtons(canvas, paint);
        drawFrontLayer(canvas, paint);
    }
    @Override
    public void readTouch() {
        super.readTouch();
        // Bounds are set on every call because primary and secondary are shared with the other
        // scenes, which give them other positions. Secondary is only updated when primary is not
        // pressed, so one touch triggers at most one action.
        InputManager.primary.setBounds(98, 661, 80, 80);
        InputManager.primary.update(touchPoints);
        if (InputManager.primary.isPressed()) {
            GameScene.selectStyle(0);
        } else {
            InputManager.secondary.setBounds(376, 661, 80, 80);
            InputManager.secondary.update(touchPoints);
            if (InputManager.secondary.isPressed()) {
                GameScene.selectLevel(0);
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
    }
}
