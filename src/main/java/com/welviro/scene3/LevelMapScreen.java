/*
 * Shows the level list for the current mode as a vertically scrolling column of 40 rows, each with
 * its number, best score, coins and stars, with totals and two buttons along the bottom. Each
 * frame readTouch passes a held press to updateDrag or, once it ends, to handleRelease, while
 * update calls animateScroll to move the rows. These three methods share state, scrollMode,
 * dragOffset, dragFrames, scrolling and flingSpeed: scrollMode is -1 before a press is classified,
 * 0 for a tap, 1 for a drag and 2 for a fling. load must run before drawing, since it loads the
 * images and lays out rowRects.
 */
package com.welviro.scene3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.util.Collision;
import com.erTool.engine.util.Painter;
import com.erTool.resource.ImageCache;
import com.welviro.core.ItemStore;
import com.welviro.core.InputManager;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene.StyleScene;
import com.welviro.tgss.ERActivity;

import java.util.ArrayList;

public class LevelMapScreen extends BaseScene {
	/**
	 * 0 until a press is seen, then 1 while it lasts; animateScroll and stopScroll put it back to
	 * 0.
	 */
	private int state;
	private int flingSpeed;
	private int scrollMode;
	private int[] itemIds=new int[]
	{
		12, 17, 18, 19, 20, 21, 22, 24, 25, 26, 27, 28, 29, 30, 31};
	private ArrayList itemList;
	private int[] extraIds=new int[0];
	private ArrayList extraList;
	/**
	 * One row per level holding center x, center y, width and height; only the y value changes
	 * while scrolling.
	 */
	private int[][] rowRects=new int[40][4];
	private int dragStartY;
	private int dragOffset;
	private int topY;
	private int rowSpacing;
	private int dragFrames;
	private boolean scrolling;
	private int coinTotal;
	private int starTotal;
	// Fling speed indexed by the number of frames the drag lasted
	private int[] flingSteps=new int[]
	{
		100, 100, 90, 90, 80, 80, 70, 70, 60, 60, 50, 50, 40, 40, 30, 30, 20, 20, 10, 10	};

	
	public LevelMapScreen()
	{
		itemList=new ArrayList();
		extraList=new ArrayList();
	}

	/**
	 * Counts decimal digits by dividing by 10 until the value reaches zero, so 0 gives 1, 120
	 * gives 3 and -45 gives 2, since Java division truncates toward zero.
	 */
	private int getDigitCount(int number)
	{
		int count=1;
		while((number/=10)!=0) count++;
		return count;
	}

	private void drawMap(Canvas canvas, Paint paint)
	{
		Painter.drawImage(canvas, paint, ImageCache.getImage(1), width/2, height/2, 0);
		// Rows are clipped to the band from y 138 to 656 so rows scrolled outside it stay hidden;
		// restore ends the clip before the header and footer are drawn over its edges.
		canvas.save();
		canvas.clipRect(0, 138, width, 656);
		for(int i=0; i<rowRects.length; i++)
		{
			// 0: cleared, 1: current, 2: locked
			int status;
			// With an unlocked level of 5, rows 0 to 4 get status 0, row 5 gets 1 and rows 6
			// onward get 2.
			if(i<ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode())) status=0;
			else if(i==ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode())) status=1;
			else status=2;
			// status/2 picks frame 0 for cleared and current rows and frame 1 for locked rows.
			Painter
			.drawFrame(canvas, paint, ImageCache.getImage(19), rowRects[i][0], rowRects[i][1], status/2, 2, 0);
			// The level number, index plus one, is shown only for rows that are not locked.
			if(status<2) Painter.drawNumber(canvas, paint, ImageCache.getImage(24), i+1, rowRects[i][0]-168, rowRects[i][1], -10, 0);
			Painter.drawImage(canvas, paint, ImageCache.getImage(20), rowRects[i][0]-72, rowRects[i][1]-14, 0);
			Painter.drawNumber(canvas, paint, ImageCache.getImage(17), ItemStore.instance.getBestScore(ScreenBuffer.instance.getMode(), i), rowRects[i][0]-72, rowRects[i][1]+15, -5, 0);
			Painter.drawImage(canvas, paint, ImageCache.getImage(21), rowRects[i][0]+39, rowRects[i][1]-14, 0);
			Painter.drawNumber(canvas, paint, ImageCache.getImage(17), ItemStore.instance.getLevelCoins(ScreenBuffer.instance.getMode(), i), rowRects[i][0]+39, rowRects[i][1]+14, -5, 0);
			int j;
			// Cleared rows show as many stars as were earned and locked rows show three stars in
			// the second frame; the current row shows none, as the switch has no case 1.
			switch(status)
			{
				case 0: 
				for(j=0; j<ItemStore.instance.getStars(ScreenBuffer.instance.getMode(), i); j++)
					Painter.drawFrame(canvas, paint, ImageCache.getImage(22), rowRects[i][0]+118+j*31, rowRects[i][1], 0, 2, 0);
				break;
				case 2: 
				for(j=0; j<3; j++) Painter.drawFrame(canvas, paint, ImageCache.getImage(22), rowRects[i][0]+118+j*31, rowRects[i][1], 1, 2, 0);
			}
		}
		canvas.restore();
		Painter.drawImage(canvas, paint, ImageCache.getImage(30), width/2, 138, 0);
		Painter.drawImage(canvas, paint, ImageCache.getImage(31), width/2, 643, 0);
		Painter.drawImage(canvas, paint, ImageCache.getImage(18), width/2, 81, 0);
		Painter.drawImage(canvas, paint, ImageCache.getImage(26), 86, 692, 0);
		Painter.drawNumber(canvas, paint, ImageCache.getImage(25), starTotal, 78, 692, -5, 4);
		Painter.drawNumber(canvas, paint, ImageCache.getImage(25), 120, 95, 692, -5, 3);
		// Places a star frame after the fixed number 120, offset by its digit count times one
		// tenth of the digit image's width: three digits of a 200-pixel-wide image give 3*20+95 =
		// 155.
		Painter.drawFrame(canvas, paint, ImageCache.getImage(22), getDigitCount(120)*ImageCache.getImage(25).getWidth()/10+95, 692, 0, 2, 3);
		Painter.drawImage(canvas, paint, ImageCache.getImage(27), 326, 692, 0);
		// The value shown is coinTotal minus the current money, clamped so it never goes below
		// zero.
		int count=coinTotal-ItemStore.instance.getMoney();
		if(count<0) count=0;
		Painter.drawNumber(canvas, paint, ImageCache.getImage(28), count, 401, 694, -5, 3);
		Painter.drawImage(canvas, paint, ImageCache.getImage(29), width-430, 756, 0);
		Painter.drawImage(canvas, paint, ImageCache.getImage(12), 430, 756, 0);
	}

	private void initBase()
	{
		super.resetState();
	}

	/**
	 * Clears every drag and fling field, so no scroll carries over into a freshly reset screen.
	 */
	private void resetDrag()
	{
		state=0;
		dragStartY=0;
		dragOffset=0;
		dragFrames=0;
		scrollMode=-1;
		scrolling=false;
		flingSpeed=0;
	}

	/**
	 * Totals stars and coins over the 40 levels of the current mode, then lays the rows out from
	 * the top: row i sits at y 178+88i, so row 3 is at 442.
	 */
	private void initLayout()
	{
		starTotal=0;
		coinTotal=0;
		for(int i=0; i<40; i++)
			starTotal+=ItemStore.instance.getStars(ScreenBuffer.instance.getMode(), i);
		for(int i=0; i<40; i++)
			coinTotal+=ItemStore.instance.getLevelCoins(ScreenBuffer.instance.getMode(), i);
		topY=178;
		rowSpacing=88;
		for(int i=0; i<rowRects.length; i++)
		{
			rowRects[i][0]=width/2;
			rowRects[i][1]=topY+rowSpacing*i;
			rowRects[i][2]=420;
			rowRects[i][3]=90;
		}
	}

	/**
	 * On the first pressed frame it records the start y; on later frames dragOffset is the
	 * distance from that start and dragFrames counts the frames. Because animateScroll case 1 sets
	 * state back to 0 after applying dragOffset, the next frame measures from the new touch y, so
	 * each frame's movement is applied once.
	 */
	private void updateDrag()
	{
		switch(state)
		{
			case 0: 
			dragStartY=touchY;
			state=1;
			break;
			case 1: 
			dragOffset=touchY-dragStartY;
			dragFrames++;
			// A move of 10 pixels or more makes it a drag; a smaller move marks a tap only if
			// scrollMode is still -1, so a value of 1 is left as it is.
			if(Math.abs(dragOffset)>=10)
			{
				scrollMode=1;
				scrolling=true;
			}
			else
			{
				if(scrollMode==-1) scrollMode=0;
			}
		}
	}

	/**
	 * Runs on every frame the touch area is not pressed; only a press that reached state 1 does
	 * anything beyond resetting the fields.
	 */
	private void handleRelease()
	{
		switch(state)
		{
			case 1: 
			// A tap on a row at or below the unlocked index opens that level; a tap on the row
			// right after it moves the touch point off-screen and posts message 6. Both return
			// before the fields are reset.
			if(scrollMode==0) for(int i=0; i<rowRects.length; i++)
			{
				// Rows are stored by center, so half the width and height are subtracted to get
				// the top-left corner.
				if(Collision.rectsIntersect(touchX, touchY, 1, 1, rowRects[i][0]-rowRects[i][2]/2, rowRects[i][1]-rowRects[i][3]/2,
						 rowRects[i][2], rowRects[i][3]))
				{
					if(i<=ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode()))
					{
						ScreenBuffer.instance.setLevel(i);
						StyleScene.selectStyle(0);
						return;
					}
					else
					{
						if(i==ItemStore.instance.getUnlockedLevel(ScreenBuffer.instance.getMode())+1)
						{
							touchY=-100;
							touchX=-100;
							ERActivity.instance.postMessage(1, 6);
							return;
						}
					}
				}
			}
			// A drag of 10 or more pixels released within 20 frames becomes a fling whose starting
			// speed falls with the drag's length: 4 frames gives 80 pixels per frame and 19 gives
			// 10.
			if(Math.abs(dragOffset)>=10) if(dragFrames<flingSteps.length)
			{
				scrollMode=2;
				scrolling=true;
				flingSpeed=flingSteps[dragFrames];
			}
			// falls through
			default: 
			state=0;
			dragFrames=0;
			// scrollMode 2 is kept so a fling that was just started keeps running in
			// animateScroll.
			if(scrollMode != 2) scrollMode=-1;
		}
	}

	/**
	 * Called from update on every frame; it does nothing unless scrolling is set.
	 */
	private void animateScroll()
	{
		if(!scrolling) return;
		int i;
		switch(scrollMode)
		{
			case 1:
			// Shifts every row by the drag offset, then clamps it. The first row may not pass
			// below topY, and the last row may not rise above topY+5*rowSpacing (618), which keeps
			// the first row no higher than 178-34*88 = -2814.
			for(i=0; i<rowRects.length; i++) rowRects[i][1]+=dragOffset;
				if(rowRects[0][1]>topY) for(i=0; i<rowRects.length; i++) rowRects[i][1]=topY+rowSpacing*i;
				if(rowRects[rowRects.length-1][1]<topY+rowSpacing*5) for(i=0; i<rowRects.length; i++)
				rowRects[i][1]=topY+rowSpacing*i-(rowRects.length-1-5)*rowSpacing;
				scrolling=false;
				state=0;
			break;
			// A fling moves the rows in the direction of the last drag offset, downward when that
			// offset is zero or positive.
			case 2: for(i=0; i<rowRects.length; i++)
			{
				if(dragOffset>=0) rowRects[i][1]+=flingSpeed;
				else
				{
					rowRects[i][1]-=flingSpeed;
				}
			}
			// Reaching either end snaps the rows to that limit and ends the fling at once.
			if(rowRects[0][1]>topY)
			{
				for(i=0; i<rowRects.length; i++) rowRects[i][1]=topY+rowSpacing*i;
				stopScroll();
			}
			else if(rowRects[rowRects.length-1][1]<topY+rowSpacing*5)
			{
				for(i=0; i<rowRects.length; i++)
				rowRects[i][1]=topY+rowSpacing*i-(rowRects.length-1-5)*rowSpacing;
				stopScroll();
			}
			else
			{
				// Otherwise the speed drops by 2 each frame, so a fling that starts at 80 moves
				// the rows for 40 frames.
				flingSpeed-=2;
				if(flingSpeed<=0)
				{
					flingSpeed=0;
					stopScroll();
				}
			}
		}
	}

	/**
	 * Ends any drag or fling and returns to the idle state so the next press starts fresh.
	 */
	private void stopScroll()
	{
		scrolling=false;
		state=0;
		dragFrames=0;
		scrollMode=-1;
	}

	/**
	 * Boxes the image ids into the lists passed to ImageCache; unload releases these same lists.
	 */
	private void loadLists()
	{
		itemList.clear();
		extraList.clear();
		for(int i=0; i<itemIds.length; i++) itemList.add(new Integer(itemIds[i]));
		for(int i=0; i<extraIds.length; i++) extraList.add(new Integer(extraIds[i]));
		ImageCache.loadImages(itemList, extraList, 4);
	}

	@Override
	public void draw(Canvas canvas, Paint paint)
	{
		drawLayers(canvas, paint);
		drawButtons(canvas, paint);
		drawTop(canvas, paint);
	}

	@Override
	public void readTouch()
	{
		super.readTouch();
		// While the touch area is pressed only the drag is updated; the bottom buttons are checked
		// only after release, with the action button taking priority over the back button.
		InputManager.touchArea.setBounds(width/2, 397, width, 528);
		InputManager.touchArea.processTouch(touches);
		if(InputManager.touchArea.isPressed()) updateDrag();
		else
		{
			handleRelease();
			InputManager.actionButton.setBounds(width-430, 756, 150, 90);
			InputManager.actionButton.processTouch(touches);
			if(InputManager.actionButton.isClicked()) StyleScene.selectLevel(3);
			else
			{
				InputManager.backButton.setBounds(430, 756, 150, 90);
				InputManager.backButton.processTouch(touches);
				if(InputManager.backButton.isClicked()) StyleScene.selectLevel(1);
			}
		}
	}

	public void drawLayers(Canvas canvas, Paint paint)
	{
		drawBase(canvas, paint);
		drawMain(canvas, paint);
	}

	@Override
	public void update()
	{
		animateScroll();
	}

	public void drawBase(Canvas canvas, Paint paint)
	{
	}

	@Override
	public void onExit()
	{
	}

	public void drawMain(Canvas canvas, Paint paint)
	{
		drawMap(canvas, paint);
	}

	@Override
	public void load()
	{
		// Images are loaded before reset lays out the rows, and the input state is cleared last.
		loadLists();
		reset();
		InputManager.reset();
	}

	public void drawButtons(Canvas canvas, Paint paint)
	{
		InputManager.touchArea.draw(canvas, paint);
		InputManager.actionButton.draw(canvas, paint);
		InputManager.backButton.draw(canvas, paint);
	}

	@Override
	public void unload()
	{
		ImageCache.releaseImages(itemList, extraList);
	}

	public void drawTop(Canvas canvas, Paint paint)
	{
	}

	/**
	 * Puts the rows back at the top and clears any drag, after the base state is reset.
	 */
	public void reset()
	{
		initBase();
		resetDrag();
		initLayout();
	}
}
