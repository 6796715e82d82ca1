/*
 * Draws two reward overlays and plays a one-shot menu sound. Each draw call dims the screen,
 * places five images around the horizontal centre and advances two animation counters, the badge
 * rotation and the arrow bob index, so calling it once per frame animates them. drawLuckyPack and
 * drawGiftPack share these counters, so switching overlays continues the motion instead of
 * restarting it. update() plays SOUND_0 once each time playSound becomes true.
 */
package com.welviro.core;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.erTool.graphics.Screen;
import com.erTool.graphics.draw.ImageDraw;
import com.erTool.graphics.draw.TextUtil;
import com.erTool.res.Images;
import com.welviro.render.BubbleConfig;

public class MenuRenderer 
{
    public static MenuRenderer instance = new MenuRenderer();
	private int counterA = 0;
    private boolean ready=false;

    private int spacing = 40;

    private final int cellSize=40;
    private int iconWidth = 32;
    private int iconHeight = 32;
    
    private int[] positions=new int[2];
    
    private int counterB = 0;

    private int[] offsets=new int[2];
    
    private int fontSize = 25;
    
    private int selectedRow = 1;
    
    private int selectedCol = 1;

    private int scrollX = 0;
    
    private int scrollY = 0;
    
    private int timeoutMs = 1500;
    
    private String lastText="";
    
    private int[][] gridTypes = {{50, 6}, {30, 4},{10,2}, {0,0}};

    private int soundStep=0;

    /**
     * Read by update(); set it true to request the sound and false to re-arm it.
     */
    public boolean playSound=false;
    
    private boolean visible=true;
    
    public MenuRenderer()
    {
    	instance = this;
    }
    
    /**
     * soundStep latches at 1 while playSound stays true, so the sound plays once per true period.
     * Setting playSound false resets the latch, so it must be called each frame to notice the
     * change.
     */
    public void update()
    {
    	if(playSound){
    		if(soundStep==0){
    			AudioHub.instance.playSound(SoundIds.SOUND_0);
    			soundStep++;
    		}
    	}else{
    		soundStep=0;
    	}
    }
    
    private int arrowIndex=0;
    
    private int rotation=0;
    
    private Matrix matrix=new Matrix();
    
	// Dimmed overlay with a spinning badge, a bobbing arrow and a summary line built from
	// luckyPackSizes.
	public void drawLuckyPack(Canvas canvas, Paint paint,int gameIndex)
	{
		instance.fillRect(canvas,paint,0,0,Screen.width,Screen.height);
		ImageDraw.draw(canvas, paint, Images.get(200), Screen.width/2, 390, 0);
		// save and restore bracket setMatrix, so only image 201 turns around (Screen.width/2,
		// 390); setMatrix replaces the canvas matrix rather than adding to it.
		canvas.save();
		matrix.setRotate(rotation, Screen.width/2, 390);
		canvas.setMatrix(matrix);
		ImageDraw.draw(canvas, paint, Images.get(201), Screen.width/2, 390, 0);
		canvas.restore();
		// The angle grows by 5 per call and wraps only after passing 360: 360 is still drawn, then
		// 365 becomes 0, so one cycle takes 73 calls.
		rotation+=5;
		if(rotation>360){
			rotation=0;
		}
		// The arrow's y is 390 plus the current offset; the index wraps after 24 entries, so one
		// bob takes 24 calls.
		ImageDraw.draw(canvas, paint, Images.get(202), Screen.width/2, 390+Decorations.offsets[arrowIndex], 0);
		arrowIndex++;
		if(arrowIndex>=Decorations.offsets.length){
			arrowIndex=0;
		}
		ImageDraw.draw(canvas, paint, Images.get(204), 229, 399, 0);
		ImageDraw.draw(canvas, paint, Images.get(203), Screen.width/2, 675, 0);
		
		// gameIndex must be a valid bonusNames index, and bubbleNames and luckyPackSizes need at
		// least four entries.
		TextUtil.drawText(canvas, paint, BubbleConfig.bonusNames[gameIndex]+BubbleConfig.bubbleNames[0]+BubbleConfig.luckyPackSizes[0]+", "+
				BubbleConfig.bubbleNames[1]+BubbleConfig.luckyPackSizes[1]+", "+
				BubbleConfig.bubbleNames[2]+BubbleConfig.luckyPackSizes[2]+", "+
				BubbleConfig.bubbleNames[3]+BubbleConfig.luckyPackSizes[3], 62,582, 356, 40, Colors.white, Colors.black, 1, 4);
	}
	

	/**
	 * Rect takes left, top, right and bottom, so wd and ht act as the right and bottom edges,
	 * which equal width and height only when x and y are 0, as in both callers. Alpha 150 of 255
	 * leaves the scene dimly visible, and paint.reset() keeps the fill and alpha from leaking into
	 * later draws.
	 */
	public void fillRect(Canvas canvas, Paint paint, int x, int y, int wd, int ht) {
   		paint.setColor(Color.rgb(0, 0, 0));
		paint.setAlpha(150);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(new Rect(x,y,wd,ht), paint);
		paint.reset();
	}
	

	// Same overlay as drawLuckyPack, with the summary line built from giftPackSizes.
	public void drawGiftPack(Canvas canvas, Paint paint,int gameIndex){
		instance.fillRect(canvas,paint,0,0,Screen.width,Screen.height);
		ImageDraw.draw(canvas, paint, Images.get(200), Screen.width/2, 390, 0);
		canvas.save();
		matrix.setRotate(rotation, Screen.width/2, 390);
		canvas.setMatrix(matrix);
		ImageDraw.draw(canvas, paint, Images.get(201), Screen.width/2, 390, 0);
		canvas.restore();
		rotation+=5;
		if(rotation>360){
			rotation=0;
		}
		ImageDraw.draw(canvas, paint, Images.get(202), Screen.width/2, 390+Decorations.offsets[arrowIndex], 0);
		arrowIndex++;
		if(arrowIndex>=Decorations.offsets.length){
			arrowIndex=0;
		}
		ImageDraw.draw(canvas, paint, Images.get(204), 229, 399, 0);
		ImageDraw.draw(canvas, paint, Images.get(203), Screen.width/2, 675, 0);
		
		// Needs the same array sizes as drawLuckyPack's text, with giftPackSizes in place of
		// luckyPackSizes.
		TextUtil.drawText(canvas, paint, BubbleConfig.bonusNames[gameIndex]+BubbleConfig.bubbleNames[0]+BubbleConfig.giftPackSizes[0]+", "+
				BubbleConfig.bubbleNames[1]+BubbleConfig.giftPackSizes[1]+", "+
				BubbleConfig.bubbleNames[2]+BubbleConfig.giftPackSizes[2]+", "+
				BubbleConfig.bubbleNames[3]+BubbleConfig.giftPackSizes[3], 62,582, 356, 40, Colors.white, Colors.black, 1, 4);
	}
	

	
	
}
