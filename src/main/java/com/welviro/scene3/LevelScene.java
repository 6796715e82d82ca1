/*
 * Menu screen whose mode picks between a board with two panels, a paged help view and an about
 * panel. load queues image ids in ImageStore, then setup returns mode to stateNone, takes subState
 * from ItemStore and copies the button rectangles from BubbleConfig. readTouch routes a tap by
 * mode and subState, update steps the animation index of the active view, and draw renders layers,
 * then controls, then overlay. unload hands the same id lists back to ImageStore.
 */
package com.welviro.scene3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.graphics.Collision;
import com.erTool.engine.graphics.Painter;
import com.erTool.res.ImageStore;
import com.welviro.core.AudioHub;
import com.welviro.core.Decorations;
import com.welviro.core.ItemStore;
import com.welviro.core.MusicConfig;
import com.welviro.core.InputManager;
import com.welviro.core.MenuRenderer;
import com.welviro.render.BubbleConfig;
import com.welviro.render.ResourceIds;
import com.welviro.render.ScreenBuffer;
import com.welviro.render.ScreenOverlay;
import com.welviro.scene.StyleScene;
import com.welviro.tgss.ERActivity;

import java.util.ArrayList;

public class LevelScene extends BaseScene {

    // State codes for menu/game navigation
    private final int stateNone     = -1;
    private final int stateMain     = 0;
    private final int stateSelect   = 1;
    private final int stateGame     = 2;
    private final int stateBonus    = 3;
    private final int stateHelp     = 4;
    private final int stateAbout    = 5;
    private final int stateExit     = 6;

    /**
     * mode holds one of the state codes above and picks the branch in readTouch, update,
     * drawContent and drawControls; anim indexes Decorations.offsets for the help arrows, and page
     * picks the help image.
     */
    private int   mode, anim, page;
    /**
     * Ids in baseIds and ResourceIds.modeIds go into ids, and ids in extraIds and
     * ResourceIds.helpPageIds go into extraList. unload passes the same two lists back to
     * ImageStore.
     */
    private int[] baseIds  = { 6, 7, 8, 9, 10, 11, 12, 15, 106, 200, 201, 202, 203, 204 };
    private int[] extraIds = { 5 };
    private ArrayList ids = new ArrayList<>(), extraList = new ArrayList<>();
    /**
     * Four rows copied from BubbleConfig.bubbleBounds by loadGrid; the row index decides both the
     * action in handleClick and the frame drawn in drawBoard.
     */
    private int[][]   buttonRects = new int[4][4];
    /**
     * Steps through Decorations.offsets while mode is stateNone, moving image 6 up and down in
     * drawBoard.
     */
    private int       gridIndex;
    /**
     * Chooses the stateNone panel: 0 draws the gift pack with mainButton and panelButton, 1 draws
     * mainButton and closeButton. It is set from ItemStore's layer, by a panel tap, or by
     * addGiftPack.
     */
    private int       subState = 0;

    /**
     * Keeps page within 0..2 because it indexes ResourceIds.helpPageIds in drawHelp; 2 plus 1
     * stays 2, and 0 minus 1 stays 0.
     */
    private void changePage(int direction) {
        page += direction;
        if (page < 0) page = 0;
        if (page > 2) page = 2;
    }

    private void drawHelp(Canvas g, Paint p) {
        Painter.drawImage(g, p, ImageStore.get(ResourceIds.helpPageIds[page]), width / 2, height / 2, 0);
        // Image 15 is drawn twice, with the offset subtracted on the left and added on the right,
        // so the copies move apart and together in step; an offset of 5 puts them at x 45 and
        // width - 45. The left copy goes through drawImageTransformed with argument 4.
        Painter.drawImageTransformed(g, p, ImageStore.get(15), 50 - Decorations.offsets[anim], 393, 0, 4);
        Painter.drawImage(g, p, ImageStore.get(15), width - 50 + Decorations.offsets[anim], 393, 0);
        Painter.drawImage(g, p, ImageStore.get(12), 438, 760, 0);
    }

    private void drawBoard(Canvas g, Paint p) {
        Painter.drawImage(g, p, ImageStore.get(5), width / 2, height / 2, 0);
        // The y of image 6 follows gridIndex; an offset of 3 gives y 176.
        Painter.drawImage(g, p, ImageStore.get(6), width / 2, 173 + Decorations.offsets[gridIndex], 0);
        Painter.drawImage(g, p, ImageStore.get(7), width / 2, 488, 0);

        for (int i = 0; i < buttonRects.length; i++) {
            // Frames of image 8 are drawn only for rows 0 to 2, with the row as the frame
            // argument; row 3 gets no image here.
            if (i < buttonRects.length - 1)
                Painter.drawFrame(g, p, ImageStore.get(8), buttonRects[i][0], buttonRects[i][1], i, 3, 0);
        }

        // Image 9 is laid over row 0 only while music is off.
        if (!MusicConfig.musicEnabled)
            Painter.drawImage(g, p, ImageStore.get(9), buttonRects[0][0], buttonRects[0][1], 0);
    }

    private void resetLevel() {
        super.resetState();
        setMode(stateNone);
        page = 0;
        anim = 0;
        // subState is read from ItemStore.getLayer, so the panel shown after setup depends on that
        // stored value rather than always starting at 0.
        subState = ItemStore.instance.getLayer();
    }

    private void loadGrid() {
        // Each int is copied, so later writes to buttonRects leave BubbleConfig.bubbleBounds
        // unchanged; bubbleBounds needs at least four rows of four.
        for (int r = 0; r < buttonRects.length; r++)
            for (int c = 0; c < buttonRects[r].length; c++)
                buttonRects[r][c] = BubbleConfig.bubbleBounds[r][c];
        gridIndex = 0;
    }

    private void handleClick() {
        for (int i = 0; i < buttonRects.length; i++) {
            // Rects are stored as center x, center y, width, height
            if (Collision.intersects(touchX, touchY, 1, 1,
                    buttonRects[i][0] - buttonRects[i][2] / 2,
                    buttonRects[i][1] - buttonRects[i][3] / 2,
                    buttonRects[i][2], buttonRects[i][3])) {
                switch (i) {
                case 0: // Music toggle
                    // Turning off clears both flags, stops music and sounds, then releases
                    // AudioHub; turning on sets both flags and calls init before playMusic,
                    // pairing that release.
                    if (MusicConfig.musicEnabled) {
                        MusicConfig.musicEnabled = false;
                        MusicConfig.soundEnabled = false;
                        AudioHub.instance.stopMusic();
                        AudioHub.instance.stopSounds();
                        AudioHub.instance.release();
                    } else {
                        MusicConfig.musicEnabled = true;
                        MusicConfig.soundEnabled = true;
                        AudioHub.instance.init();
                        AudioHub.instance.playMusic();
                    }
                    break;
                case 1:
                case 2:
                    // Row 1 gives mode 4 (stateHelp) and row 2 gives mode 5 (stateAbout). The
                    // snapshot is taken after the mode changes.
                    setMode(i - 1 + stateHelp);
                    ScreenBuffer.instance.takeSnapshot();
                    break;
                case 3: // More games
                    ERActivity.instance.showMoreGames();
                    break;
                }
                // Leaving after the first hit means overlapping rects trigger only the
                // lowest-numbered row.
                break;
            }
        }
    }

    private void advanceAnim() {
        anim++;
        // Wrapping at the array length keeps anim a valid index into Decorations.offsets.
        if (anim >= Decorations.offsets.length) anim = 0;
    }

    private void buildLists() {
        int i;
        // Clearing first keeps repeated load calls from adding the same ids twice.
        ids.clear();
        extraList.clear();

        for (i = 0; i < baseIds.length; i++)
            ids.add(new Integer(baseIds[i]));
        for (i = 0; i < extraIds.length; i++)
            extraList.add(new Integer(extraIds[i]));
        for (i = 0; i < ResourceIds.modeIds.length; i++)
            ids.add(new Integer(ResourceIds.modeIds[i]));
        for (i = 0; i < ResourceIds.helpPageIds.length; i++)
            extraList.add(new Integer(ResourceIds.helpPageIds[i]));

        // ids holds the fourteen base ids followed by ResourceIds.modeIds; extraList holds id 5
        // followed by ResourceIds.helpPageIds.
        ImageStore.load(ids, extraList, 2);
    }

    public void setMode(int modeId) {
        // The new mode takes effect on the next readTouch, update or draw, since each of them
        // branches on mode.
        this.mode = modeId;
        switch (modeId) {
        default:
            break;
        }
    }

    @Override
    public void draw(Canvas g, Paint p) {
        // Controls are drawn after the layers so the buttons sit on top of the board or help page.
        drawLayers(g, p);
        drawControls(g, p);
        drawOverlay(g, p);
    }

    @Override
    public void readTouch() {
        // super.readTouch runs first so touches, touchX and touchY are current before any button
        // or handleClick uses them.
        super.readTouch();
        switch (mode) {
        case stateMain:
        case stateSelect:
        case stateGame:
        case stateBonus:
            break;

        case stateHelp:
            // The left and right buttons sit at x 50 and width - 50, y 393, matching the arrows
            // drawn in drawHelp.
            InputManager.leftButton.setBounds(50, 393, 100, 100);
            InputManager.leftButton.update(touches);
            // Left, right and back are tested in an else chain, so one tap triggers at most one of
            // them.
            if (InputManager.leftButton.isClicked()) {
                changePage(-1);
            } else {
                InputManager.rightButton.setBounds(width - 50, 393, 100, 100);
                InputManager.rightButton.update(touches);
                if (InputManager.rightButton.isClicked())
                    changePage(1);
                else {
                    // Placed on the point where drawHelp draws image 12.
                    InputManager.backButton.setBounds(438, 760, 100, 100);
                    InputManager.backButton.update(touches);
                    if (InputManager.backButton.isClicked())
                        setMode(stateNone);
                }
            }
            break;

        case stateAbout:
            InputManager.backButton.setBounds(430, 753, 160, 90);
            InputManager.backButton.update(touches);
            if (InputManager.backButton.isClicked())
                setMode(stateNone);
            break;

        case stateExit:
            break;

        default: // stateNone
            // Each panel tests mainButton first and only then its wide area; on panel 0 that area
            // is panelButton, full width and 472 tall at y 390, which opens panel 1.
            switch (subState) {
            case 0:
                InputManager.mainButton.setBounds(width / 2, 675, 220, 100);
                InputManager.mainButton.update(touches);
                if (InputManager.mainButton.isClicked()) {
                    ERActivity.instance.postMessage(0, 6);
                } else {
                    InputManager.panelButton.setBounds(width / 2, 390, width, 472);
                    InputManager.panelButton.update(touches);
                    if (InputManager.panelButton.isClicked())
                        subState = 1;
                }
                break;

            case 1:
                InputManager.mainButton.setBounds(width / 2, 488, 240, 90);
                InputManager.mainButton.update(touches);
                if (InputManager.mainButton.isClicked()) {
                    StyleScene.selectLevel(1);
                } else {
                    // closeButton covers a full-width strip 124 tall at y 738 and only gates
                    // handleClick, which then runs the action of whichever buttonRects row holds
                    // touchX, touchY.
                    InputManager.closeButton.setBounds(width / 2, 738, width, 124);
                    InputManager.closeButton.update(touches);
                    if (InputManager.closeButton.isClicked())
                        handleClick();
                }
                break;
            }
            break;
        }
    }

    public void drawLayers(Canvas g, Paint p) {
        drawBackground(g, p);
        drawContent(g, p);
    }

    @Override
    public void update() {
        // Only stateHelp and stateNone animate: the help arrows use anim and the board uses
        // gridIndex, each wrapped to Decorations.offsets.
        switch (mode) {
        case stateMain:
        case stateSelect:
        case stateGame:
        case stateBonus:
        case stateAbout:
        case stateExit:
            break;
        case stateHelp:
            advanceAnim();
            break;
        default: // stateNone
            gridIndex++;
            if (gridIndex >= Decorations.offsets.length)
                gridIndex = 0;
            break;
        }
    }

    public void drawBackground(Canvas g, Paint p) {
        switch (mode) {
        default:
            break;
        }
    }

    @Override
    public void onExit() {
    }

    public void drawContent(Canvas g, Paint p) {
        switch (mode) {
        case stateMain:
        case stateSelect:
        case stateGame:
        case stateBonus:
            break;
        case stateHelp:
            drawHelp(g, p);
            break;
        case stateAbout:
            // mode - 4 is 1 for stateAbout.
            ScreenOverlay.instance.drawPanel(g, p, mode - 4);
            break;
        case stateExit:
            ScreenOverlay.instance.drawMenu(g, p, 1);
            break;
        default: // stateNone
            drawBoard(g, p);
            // The gift pack is drawn over the board only on panel 0.
            if (subState == 0)
                MenuRenderer.instance.drawGiftPack(g, p, 0);
            break;
        }
    }

    @Override
    public void load() {
        // Images are requested before setup, and InputManager.reset runs last, after setup has
        // reset mode and subState.
        buildLists();
        setup();
        InputManager.reset();
    }

    public void drawControls(Canvas g, Paint p) {
        switch (mode) {
        case stateMain:
        case stateSelect:
        case stateGame:
        case stateBonus:
        case stateExit:
            break;
        case stateHelp:
            InputManager.leftButton.draw(g, p);
            InputManager.rightButton.draw(g, p);
            InputManager.backButton.draw(g, p);
            break;
        case stateAbout:
            InputManager.backButton.draw(g, p);
            break;
        default:
            switch (subState) {
            case 0:
                InputManager.mainButton.draw(g, p);
                InputManager.panelButton.draw(g, p);
                break;
            case 1:
                InputManager.mainButton.draw(g, p);
                InputManager.closeButton.draw(g, p);
                break;
            }
            break;
        }
    }

    @Override
    public void unload() {
        ImageStore.unload(ids, extraList);
    }

    public void drawOverlay(Canvas g, Paint p) {
    }

    public void setup() {
        resetLevel();
        loadGrid();
    }

    /**
     * Adds BubbleConfig.giftPackSizes[i] to item count i for i from 0 to 3, so a count of 10 plus a
     * value of 3 becomes 13. giftPackSizes needs at least four entries. Afterwards the second panel
     * is shown.
     */
    public void addGiftPack() {
        for (int i = 0; i < 4; i++) {
            ItemStore.instance.setItemCount(i,
                ItemStore.instance.getItemCount(i) + BubbleConfig.giftPackSizes[i]);
        }
        // With subState 1, drawContent stops drawing the gift pack and readTouch tests mainButton
        // and closeButton.
        subState = 1;
    }
}
