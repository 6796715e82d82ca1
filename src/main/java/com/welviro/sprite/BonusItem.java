package com.welviro.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.erTool.engine.Engine;
import com.erTool.res.ImageStore;
import com.welviro.render.BoardData;
import com.welviro.render.ResourceIds;
import com.welviro.render.ScreenBuffer;

/**
 * An item placed on the board grid at a row and a column.
 */

public class BonusItem {
	/**
	 * Indices 0 and 1 are the drawing point; indices 2 and 3 both start at 42.
	 */
	private int[] positions = new int[4];
	private int[] params = new int[3]; // tRow, tCol, colorId;
	public int finishedState;
	public int phase;

	/**
	 * Columns are 45 apart and rows 40 apart. Odd rows start 22 further right, so row 1, column 2
	 * gives x = 37 + 22 + 90 = 149.
	 */
	public BonusItem(int tRow, int tCol, int colorId) {
		params[0] = tRow;
		params[1] = tCol;
		params[2] = colorId;
		// odd rows are shifted half a cell to the right
		positions[0] = 37 + (params[0] % 2 == 0 ? 0 : 22) + params[1] * 45;
		positions[1] = BoardData.ceilingY + params[0] * 40;
		positions[2] = positions[3] = 42;
		finishedState = 0;
		phase = 0;
	}

	private void drawIcon(Canvas canvas, Paint paint) {
		int colorId = params[2];
		// screen mode 2 draws the alternate set of images
		if (ScreenBuffer.instance.getMode() == 2 && colorId <= 6) {
			// In that mode, color ids 0 to 6 map to entries 20 to 26 of textIds.
			colorId += 20;
		}
		Engine.Draw.drawImage(canvas, paint, ImageStore.get(ResourceIds.textIds[colorId]),
				positions[0], positions[1], 0);
	}

	private void drawOverlay(Canvas canvas, Paint paint) {
		
	}

	public int getRect(int id) {
		return positions[id];
	}

	public void shiftRect(int id, int vel) {
		positions[id] += vel;
	}

	public void draw(Canvas canvas, Paint paint) {
		drawIcon(canvas, paint);
		drawOverlay(canvas, paint);
	}

	public boolean isFinished() {
		// Only finishedState 1 counts as done; any other value keeps the item active.
		return finishedState == 1;
	}
	
	public int getCell(int id){
		return params[id];
	}
	
	public void setCell(int id, int value){
		params[id] = value;
	}
}
