/*
 * Base for full-screen scenes: reset copies the screen size from Screen, and readTouch copies the
 * first touch point into touchX and touchY. Subclasses supply drawing, updating and the load,
 * unload and exit hooks.
 */
package com.welviro.scene2;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.erTool.engine.Screen;
import com.welviro.core.MenuRenderer;

import java.util.TreeMap;

public abstract class SceneBase {
    public int screenWidth, screenHeight;

    // User Input (touch)
    public int touchX;
    public int touchY;
    public TreeMap touchPoints;

    public void reset () {
        touchY = 0;
        touchX = 0;
        screenWidth = Screen.width;
        screenHeight = Screen.height;
    }

    public abstract void draw(Canvas c, Paint p);

    public void readTouch() {
        touchPoints = Screen.touchPoints;
        // playSound is true only while key 0 holds a point; with none, touchX and touchY keep
        // their last values.
        if (touchPoints.get(0) != null) { 
            MenuRenderer.instance.playSound = true;
        } else {
            MenuRenderer.instance.playSound = false;
        }
        if (touchPoints.get(0) != null) { 
            Point point = (Point) touchPoints.get(0);
            touchX = point.x;
            touchY = point.y;
        }
    }

    public abstract void update();
    public abstract void onExit();
    public abstract void onLoad();
    public abstract void onUnload();
}
