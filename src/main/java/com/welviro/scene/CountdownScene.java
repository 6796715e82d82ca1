/*
 * Loading screen that fills a progress bar and then starts the scene chosen by the static state.
 * update drives progress: while ERActivity.instance.busy holds, it adds 9 plus Tools.random(2)
 * every 1500 ms; once the activity is not busy, progress jumps to 100. draw moves displayed toward
 * progress on each frame, prints it in green and paints either a spinner with cycling bubbles
 * (variant 0) or a fading snapshot (variants 1 and 2). When displayed reaches 100 and the activity
 * is not busy, state 1, 2 or 3 calls the matching ERActivity update method.
 */
package com.welviro.scene;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.erTool.base.Scene;
import com.erTool.base.Tools;
import com.erTool.base.draw.ImageDrawer;
import com.erTool.res.ResourceManager;
import com.welviro.render.ScreenBuffer;
import com.welviro.tgss.ERActivity;

import java.util.ArrayList;

public class CountdownScene extends Scene {

	/**
	 * Static and shared. The value selects the scene started once the bar is full: 1 play, 2
	 * option, 3 main.
	 */
	public static int state;
	
	/**
	 * Static and shared; it picks the draw style: 0 draws the spinner, 1 and 2 fade the snapshot,
	 * and any other value draws only the counter.
	 */
	public static int variant;
	
	private int angle;
	int bubbleCount;
	int frameCounter, frameDelay;
	
	//进度条属性
	private int progress = 0;
	private int displayed = 0;
	private int maxProgress = 100;
	
	private int[] levelIdsA = {2, 3, 4}, levelIdsB = {1};
	private ArrayList listA = new ArrayList(), listB = new ArrayList();
	
	private long lastTime, now;
	//进度条前进间隔
	private int intervalMs = 1500;

	public CountdownScene() {
		loadLists();
		resetCounters();
		// Starts with no target scene, so a full bar does nothing until state is set to 1, 2 or 3.
		state = 0;
	}

	private void resetCounters() {
		angle = 0;
		bubbleCount = 0;
		frameCounter = 0;
		frameDelay = 4;
	}

	/**
	 * Clears both counters so the bar restarts from 0 each time the scene is reset.
	 */
	@Override
	public void reset() {
	  resetProgress();
		super.reset();
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
	  paint.setColor(Color.rgb(0, 255, 0));
	  canvas.drawText("" + displayed, 20, 20, paint);
	  if(displayed < progress){
	    // The counter catches up 5 per frame only once progress is full. For example, at progress
	    // 100 and displayed 60 it goes 65, 70 … 100 in 8 frames; while loading it creeps up by 1.
	    if(progress - displayed >= 5 && progress == maxProgress){
	      displayed += 5;
	    }else{
	      displayed++;
	    }
	  }
	  
		switch (variant) {
			case 0:
			  ImageDrawer.draw(canvas, paint, ResourceManager.getImage(1), screenWidth / 2, screenHeight / 2, 0);
				ImageDrawer.drawRotated(canvas, paint, ResourceManager.getImage(2), ResourceManager.getImage(2).getWidth() / 2, ResourceManager.getImage(2).getHeight() / 2, angle, screenWidth / 2, 375);
		    ImageDrawer.draw(canvas, paint, ResourceManager.getImage(4), 378, 778, 0);
				for(int i = 0; i < bubbleCount; i++){
				  ImageDrawer.draw(canvas, paint, ResourceManager.getImage(3), i * 10 + 440, 785, 0);
				}
				// angle steps 10 degrees per frame and wraps into 0 to 359; bubbleCount advances
				// every frameDelay (4) frames and cycles through 0 to 3.
				angle += 10;
				if(angle >=360 ) angle -= 360;
				frameCounter++;
				if(frameCounter >= frameDelay){
					frameCounter = 0;
					bubbleCount++;
					if(bubbleCount >= 4){
						bubbleCount = 0;
					}
				}
				break;
			case 2:
			case 1:
			  paint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, screenWidth, screenHeight, paint);
			  // displayed runs from 0 to 100, so alpha falls from 255 to 55 and the snapshot never
			  // fully disappears.
			  paint.setAlpha(255 - displayed * 2);
				ImageDrawer.draw(canvas, paint, ScreenBuffer.instance.getSnapshot(), screenWidth / 2, screenHeight / 2, 0);
				paint.setAlpha(255);
				break;
			
				
		}
		paint.setColor(Color.rgb(0, 255, 0));
		switch(state){
			case 1:
						break;
			case 2:
						break;
		}
	}
	
	@Override
	public void readTouch() {
	}

	@Override
	public void update() {
	  updateProgress();
	}

	@Override
	public void onExit() {
	}
	
	private void resetProgress(){
	  progress = displayed = 0;
	}
	
	private void updateProgress(){
	  if(!ERActivity.instance.busy){
	    // displayed equals maxProgress only after draw has caught up, and the start call runs on
	    // each not-busy tick while that holds.
	    if(displayed == maxProgress){
	      switch(state){
	        case 1:
	          ERActivity.instance.updatePlayScene();
	          break;
	        case 2:
	          ERActivity.instance.updateOptionScene();
	          break;
	        case 3:
	          ERActivity.instance.updateMainScene();
	          break;
	      }
	    }
	  }
	  if(!ERActivity.instance.busy){
	    progress = maxProgress;
	  }else{
	    // The test uses the value before the step is added, so one more step can still run at
	    // progress 90.
	    if(progress <= maxProgress - 10){
	      now = System.currentTimeMillis();
	      // lastTime starts at 0, so the first busy tick adds a step at once.
	      if(now - lastTime >= intervalMs){
	        lastTime = now;
	        progress += 9 + Tools.random(2);
	      }
	    }
	  }
	}
	
  private void loadLists() {
    listA.clear();
    listB.clear();
    for (int i : levelIdsA) {
      listA.add(new Integer(i));
    }
    for (int i : levelIdsB) {
      listB.add(new Integer(i));
    }
    ResourceManager.load(listA, listB, 0);
  }
}
