/*
 * Stage picker that keeps the current stage, 0 to 2, in ScreenBuffer's mode. setup zeroes the
 * touch point, refreshes the size and sums star totals from ItemStore; readTouch then tests
 * mainButton, leftButton, rightButton and backButton in an else chain, so one tap either enters a
 * stage, changes it, or leaves through StyleScene. drawStage shows the stage art, a count or
 * threshold and a lock image, while update cycles frame for the arrow motion. load and unload pass
 * the same id lists to ImageStore.
 */
package com.welviro.scene3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.graphics.Painter;
import com.erTool.res.ImageStore;
import com.welviro.core.Decorations;
import com.welviro.core.ItemStore;
import com.welviro.core.InputManager;
import com.welviro.render.BubbleConfig;
import com.welviro.render.ResourceIds;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene.StyleScene;
import com.welviro.sprite.TextPopup;

import java.util.ArrayList;

public class StageScene extends BaseScene {

    /**
     * Index into Decorations.offsets, wrapped in update, that moves the two arrow images.
     */
    private int frame;

    private int[] itemIds    = { 12, 14, 15, 16, 17 };
    private int[] excludeIds = {};
    /**
     * Star totals for two groups, filled by resetCounts; only counts[0] is read elsewhere in this
     * class.
     */
    private int[] counts     = new int[2];

    /**
     * sprites holds TextPopup objects drawn by drawSprites; itemList and excludeList are rebuilt
     * by buildLists and passed to ImageStore on load and unload.
     */
    private ArrayList sprites = new ArrayList<>(), itemList = new ArrayList<>(), excludeList = new ArrayList<>();

    /**
     * ScreenBuffer's mode serves as the current stage and is kept within 0..2. It indexes
     * ResourceIds.digitIds, and BubbleConfig.levelThresholds at stage - 1.
     */
    private void changeStage(int direction) {
        ScreenBuffer.instance.setMode(ScreenBuffer.instance.getMode() + direction);
        if (ScreenBuffer.instance.getMode() < 0)
            ScreenBuffer.instance.setMode(0);
        if (ScreenBuffer.instance.getMode() > 2)
            ScreenBuffer.instance.setMode(2);
    }

    private void drawStage(Canvas g, Paint p) {
        Painter.drawImage(g, p, ImageStore.get(1), width / 2, height / 2, 0);
        Painter.drawImage(g, p, ImageStore.get(14), width / 2, 120, 0);
        Painter.drawImage(g, p, ImageStore.get(12), 430, 754, 0);
        // The digit image follows the stage, relying on changeStage to keep mode at 0 to 2.
        Painter.drawImage(g, p, ImageStore.get(ResourceIds.digitIds[ScreenBuffer.instance.getMode()]),
            width / 2, height / 2, 0);

        // The offset is added on one arrow and subtracted on the other; an offset of 6 puts them
        // at x 444 and width - 444.
        Painter.drawImage(g, p, ImageStore.get(15), 438 + Decorations.offsets[frame], 480, 0);
        Painter.drawImageTransformed(g, p, ImageStore.get(15), width - 438 - Decorations.offsets[frame], 480, 0, 4);

        switch (ScreenBuffer.instance.getMode()) {
        case 0:
            // Stage 0 shows counts[0] and the fixed number 120 side by side; stages 1 and 2 show
            // the threshold at index stage - 1.
            Painter.drawNumber(g, p, ImageStore.get(17), counts[0], 208, 573, -4, 4);
            Painter.drawNumber(g, p, ImageStore.get(17), 120, 235, 573, -4, 3);
            break;
        case 1:
            Painter.drawNumber(g, p, ImageStore.get(17), BubbleConfig.levelThresholds[0], width / 2, 583, -4, 0);
            break;
        case 2:
            Painter.drawNumber(g, p, ImageStore.get(17), BubbleConfig.levelThresholds[1], width / 2, 583, -4, 0);
            break;
        }

        if (ScreenBuffer.instance.getMode() > 0) {
            int idx = ScreenBuffer.instance.getMode();
            // The lock image shows when counts[0] is below the stage's threshold and the stage is
            // not unlocked. With a threshold of 50 and counts[0] of 30, stage 1 stays locked
            // unless getLevelFlag(1) returns 1.
            if (counts[0] < BubbleConfig.levelThresholds[idx - 1] &&
                ItemStore.instance.getLevelFlag(idx) == 0) {
                Painter.drawImage(g, p, ImageStore.get(16), 430 - 107, 503, 0);
            }
        }
    }

    private void resetBase() {
        super.resetState();
    }

    private void drawSprites(Canvas g, Paint p) {
        // Finished popups are removed during this pass instead of being drawn.
        for (int i = 0; i < sprites.size(); i++) {
            if (((TextPopup) sprites.get(i)).isFinished())
                sprites.remove(i);
            else
                ((TextPopup) sprites.get(i)).draw(g, p);
        }
    }

    /**
     * Sums 40 entries of getStars for each of the two groups. counts[0] drives both the lock check
     * and the number shown for stage 0.
     */
    private void resetCounts() {
        frame = 0;
        counts[0] = counts[1] = 0;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 40; j++)
                counts[i] += ItemStore.instance.getStars(i, j);
        // Clearing sprites here drops popups left from an earlier visit.
        sprites.clear();
    }

    private void enterStage() {
        // Reads the stage from ScreenBuffer, the same value drawStage shows.
        int stage = ScreenBuffer.instance.getMode();
        switch (stage) {
        case 0:
            StyleScene.selectLevel(2);
            break;
        case 1:
        case 2:
            // Stages 1 and 2 open only when getLevelFlag returns 1 or counts[0] reaches the
            // threshold. Otherwise the tap does nothing. Stage 1 opens the same level as stage 0.
            if (ItemStore.instance.getLevelFlag(stage) == 1 ||
                counts[0] >= BubbleConfig.levelThresholds[stage - 1]) {
                if (stage == 1)
                    StyleScene.selectLevel(2);
                else
                    StyleScene.selectStyle(0);
            }
            break;
        }
    }

    private void buildLists() {
        itemList.clear();
        excludeList.clear();

        // Ids from itemIds come first, then ResourceIds.digitIds; excludeIds is empty, so
        // excludeList ends up empty.
        for (int i = 0; i < itemIds.length; i++)
            itemList.add(new Integer(itemIds[i]));
        for (int i = 0; i < excludeIds.length; i++)
            excludeList.add(new Integer(excludeIds[i]));
        for (int i = 0; i < ResourceIds.digitIds.length; i++)
            itemList.add(Integer.valueOf(ResourceIds.digitIds[i]));

        ImageStore.load(itemList, excludeList, 3);
    }

    @Override
    public void draw(Canvas g, Paint p) {
        drawLayers(g, p);
        drawControls(g, p);
        drawOverlay(g, p);
    }

    @Override
    public void readTouch() {
        super.readTouch();
        // mainButton covers the stage art centered at 240, 440 and is tested first, so a tap there
        // enters the stage even if it also falls inside another button.
        InputManager.mainButton.setBounds(240, 440, 256, 334);
        InputManager.mainButton.update(touches);
        if (InputManager.mainButton.isClicked()) {
            enterStage();
        } else {
            // leftButton sits on the arrow at x 438 and raises the stage by 1; rightButton at
            // width - 438 lowers it, matching the arrows drawStage draws.
            InputManager.leftButton.setBounds(438, 480, 80, 100);
            InputManager.leftButton.update(touches);
            if (InputManager.leftButton.isClicked())
                changeStage(1);
            else {
                InputManager.rightButton.setBounds(width - 438, 480, 80, 100);
                InputManager.rightButton.update(touches);
                if (InputManager.rightButton.isClicked())
                    changeStage(-1);
                else {
                    // backButton matches where drawStage draws image 12, at 430, 754.
                    InputManager.backButton.setBounds(430, 754, 160, 90);
                    InputManager.backButton.update(touches);
                    if (InputManager.backButton.isClicked())
                        StyleScene.selectLevel(0);
                }
            }
        }
    }

    public void drawLayers(Canvas g, Paint p) {
        drawBackground(g, p);
        drawContent(g, p);
    }

    @Override
    public void update() {
        // Wrapping at the offsets length keeps frame a valid index for drawStage.
        frame++;
        if (frame >= Decorations.offsets.length)
            frame = 0;
    }

    public void drawBackground(Canvas g, Paint p) {
    }

    @Override
    public void onExit() {
    }

    public void drawContent(Canvas g, Paint p) {
        // Popups are drawn after the stage so they appear over it.
        drawStage(g, p);
        drawSprites(g, p);
    }

    @Override
    public void load() {
        // Images are requested first; setup then recounts stars, and InputManager.reset runs last.
        buildLists();
        setup();
        InputManager.reset();
    }

    public void drawControls(Canvas g, Paint p) {
        InputManager.mainButton.draw(g, p);
        InputManager.leftButton.draw(g, p);
        InputManager.rightButton.draw(g, p);
        InputManager.backButton.draw(g, p);
    }

    @Override
    public void unload() {
        // Releases the ids built in buildLists and drops any remaining popups.
        ImageStore.unload(itemList, excludeList);
        sprites.clear();
    }

    public void drawOverlay(Canvas g, Paint p) {
    }

    public void setup() {
        // resetBase refreshes size and touch state before resetCounts recomputes the totals.
        resetBase();
        resetCounts();
    }
}
