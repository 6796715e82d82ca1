/*
 * Draws a shop menu with four pack sizes, four item counts and a bobbing image, and switches
 * between the menu (state 0) and a lucky-pack dialog (state 1). readTouch, drawButtons and
 * drawMain all branch on state, so the controls that are read and the controls that are drawn stay
 * in step. Tapping the bobbing image opens the dialog, and addLuckyPack or the cancel button
 * closes it. Taps on a pack row or on the confirm area post messages to the activity instead of
 * acting here.
 */
package com.welviro.scene3;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.util.Collision;
import com.erTool.engine.util.Painter;
import com.erTool.resource.ImageCache;
import com.welviro.core.Decorations;
import com.welviro.core.ItemStore;
import com.welviro.core.InputManager;
import com.welviro.core.MenuRenderer;
import com.welviro.render.BubbleConfig;
import com.welviro.render.ScreenBuffer;
import com.welviro.scene.StyleScene;
import com.welviro.tgss.ERActivity;

import java.util.ArrayList;

/**
 * Menu showing four shop pack sizes and item counts, with one dialog state.
 */
public class MenuScreen extends BaseScene {
	/**
	 * Index into Decorations.offsets; update advances it each frame and wraps it to zero at the
	 * end of the array.
	 */
	int animFrame;
	int totalCount=0;
	private int[] itemIds=new int[]
	{
		12, 32, 33, 105, 200, 201, 202, 203, 204};
	private ArrayList itemList;
	private int[] extraIds=new int[0];
	private ArrayList extraList;
	/**
	 * The four tap rows line up with the pack-size numbers, at y=i*76+320.
	 */
	private int[][] hitRects=new int[4][4];
	// 0: menu, 1: dialog shown
	private int state=0;



	public MenuScreen()
	{
		itemList=new ArrayList();
		extraList=new ArrayList();
	}

	private void drawMenu(Canvas canvas, Paint paint)
	{
		Painter.drawImage(canvas, paint, ImageCache.getImage(1), width/2, height/2, 0);
		Painter.drawImage(canvas, paint, ImageCache.getImage(32), width/2, height/2, 0);
		Painter.drawImage(canvas, paint, ImageCache.getImage(12), 430, 757, 0);
		for(int i=0; i<4; i++) Painter.drawNumber(canvas, paint, ImageCache.getImage(33), BubbleConfig.shopPackSizes[i], 323, i*76+320, -5, 3);
		for(int i=0; i<4; i++) Painter.drawNumber(canvas, paint, ImageCache.getImage(33), ItemStore.instance.getItemCount(i), i*68+165, 704, -2, 8);
		// animFrame indexes offsets to make this image bob.
		Painter.drawImage(canvas, paint, ImageCache.getImage(105), 50, 750+Decorations.offsets[animFrame], 0);
	}

	/**
	 * Each tap row is centered at x 318 and measures 80 by 40, so row 0 spans x 278 to 358 and y
	 * 300 to 340. totalCount gains the coins of all 40 levels of the current mode on each call.
	 */
	private void initLayout()
	{
		super.resetState();
		for(int i=0; i<hitRects.length; i++)
		{
			hitRects[i][0]=318;
			hitRects[i][1]=i*76+320;
			hitRects[i][2]=80;
			hitRects[i][3]=40;
		}
		animFrame=0;
		for(int i=0; i<40; i++) totalCount+= ItemStore.instance.getLevelCoins(ScreenBuffer.instance.getMode(), i);
	}

	/**
	 * Posts message i for the first row under the touch point, so at most one message is sent per
	 * tap; rows are stored by center, hence the half-size subtraction.
	 */
	private void handleTouch()
	{
		for(int i=0; i<hitRects.length; i++) if(Collision.rectsIntersect(touchX, touchY, 1, 1, hitRects[i][0]-hitRects[i][2]/2, hitRects[i][1]-hitRects[i][3]/2,
				 hitRects[i][2], hitRects[i][3]))
		{
			ERActivity.instance.postMessage(1, i);
			break;
		}
	}

	private void nextFrame()
	{
		animFrame++;
		if(animFrame>= Decorations.offsets.length) animFrame=0;
	}

	/**
	 * Boxes the image ids into the lists that unload later passes to releaseImages.
	 */
	private void loadLists()
	{
		itemList.clear();
		extraList.clear();
		for(int i=0; i<itemIds.length; i++) itemList.add(new Integer(itemIds[i]));
		for(int i=0; i<extraIds.length; i++) extraList.add(new Integer(extraIds[i]));
		ImageCache.loadImages(itemList, extraList, 5);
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
		// In the menu, back is checked first, then the bobbing image's button, then the tap-row
		// area; only one control acts per frame.
		switch(state)
		{
			case 0: 
			InputManager.backButton.setBounds(430, 757, 160, 90);
			InputManager.backButton.processTouch(touches);
			if(InputManager.backButton.isClicked()) {StyleScene.selectLevel(2);}
			else
			{
				// These bounds match the point where the bobbing image is drawn, so tapping the
				// image opens the dialog.
				InputManager.actionButton.setBounds(50, 750, 150, 150);
				InputManager.actionButton.processTouch(touches);
				if(InputManager.actionButton.isClicked()) state=1;
				else
				{
					// The row tests in handleTouch run only after a click inside this wider area.
					InputManager.touchArea.setBounds(240, 446, 266, 316);
					InputManager.touchArea.processTouch(touches);
					if(InputManager.touchArea.isClicked()) handleTouch();
				}
			}
			break;
			case 1: 
			// In the dialog the confirm area posts message 4; the cancel button is checked only
			// when confirm was not clicked, and it returns to the menu.
			InputManager.touchArea.setBounds(width/2, 675, 220, 100);
			InputManager.touchArea.processTouch(touches);
			if(InputManager.touchArea.isClicked()) ERActivity.instance.postMessage(1, 4);
			else
			{
				InputManager.cancelButton.setBounds(width/2, 390, width, 472);
				InputManager.cancelButton.processTouch(touches);
				if(InputManager.cancelButton.isClicked()) state=0;
			}break; default: 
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
		nextFrame();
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
		drawMenu(canvas, paint);
		// The dialog is drawn over the menu whenever state is 1.
		if(state==1) MenuRenderer.instance.drawLuckyPack(canvas, paint, 1);
	}

	@Override
	public void load()
	{
		loadLists();
		reset();
		InputManager.reset();
	}

	public void drawButtons(Canvas canvas, Paint paint)
	{
		// Only the controls read in the current state are drawn; the tap-row area is read in state
		// 0 but not drawn.
		switch(state)
		{
			case 0: InputManager.backButton.draw(canvas, paint);
					InputManager.actionButton.draw(canvas, paint);
			break;
			case 1: InputManager.touchArea.draw(canvas, paint);
			InputManager.cancelButton.draw(canvas, paint);
			break; default: 
		}
	}

	@Override
	public void unload()
	{
		ImageCache.releaseImages(itemList, extraList);
	}

	public void drawTop(Canvas canvas, Paint paint)
	{
		switch(state)
		{
			default: ;
		}
	}

	public void reset()
	{
		initLayout();
	}

	/**
	 * Adds luckyPackSizes[i] to each item count, so a count of 3 with a pack of 5 becomes 8. It then
	 * closes the dialog.
	 */
	public void addLuckyPack()
	{
		for(int i=0; i<4; i++) ItemStore.instance.setItemCount(i, ItemStore.instance.getItemCount(i)+BubbleConfig.luckyPackSizes[i]);
		state=0;
	}
}
