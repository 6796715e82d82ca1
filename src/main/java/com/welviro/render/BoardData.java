package com.welviro.render;

/**
 * Level data. Rows alternate 10 cells (even rows) and 9 cells (odd rows); row r sits at
 * ceilingY + 40 * r.
 */
public class BoardData {

	/**
	 * y of row 0; it grows as the ceiling descends.
	 */
	public static int ceilingY = 96;

	/**
	 * Board background per level, an index into ResourceIds.bubbleIds.
	 */
	public static int[] boardStyles = new int[40];

	public static int[][] boardTemplate = new int[6][4];

	/**
	 * Mode 0: -1 is empty, 0..6 a colour, 11, 12, 14 and 15 special bubbles.
	 */
	public static int[][][] stageLayouts = new int[40][][];

	/**
	 * Modes 1 and 2: 0 is a random colour, 1 a special bubble, anything else empty.
	 */
	public static int[][][] randomLayouts = {
		{ { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 1, 0, 0, 0, 0, 0 } },
		{ { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 2, 0, 0, 1, 0, 0, 2, 2 } },
		{ { 0, 0, 2, 0, 0, 0, 0, 2, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 2, 2, 2, 0, 1, 0, 2, 2, 2, 2 } } };

	public static int[][][] bonusLayouts = {
		{ { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 1, 0, 0, 0, 0, 1, 0, 0 } },
		{ { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 2, 0, 0, 1, 0, 0, 2, 2 } },
		{ { 0, 0, 0, 0, 2, 2, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 1, 0, 0, 0, 0, 0, 1, 0 } } };

	/**
	 * Level L has 3 + L / 10 rows in 3 + L / 8 colours, laid out in blocks of three cells by two
	 * rows. One bubble in the bottom row is special in four levels of every five, so it hangs
	 * below coloured bubbles and the level stays clearable.
	 */
	static {
		int[] specials = { -1, 11, 12, 14, 15 };
		for (int l = 0; l < stageLayouts.length; l++) {
			boardStyles[l] = l % 8;
			int colors = 3 + l / 8;
			stageLayouts[l] = new int[3 + l / 10][];
			for (int r = 0; r < stageLayouts[l].length; r++) {
				stageLayouts[l][r] = new int[r % 2 == 0 ? 10 : 9];
				for (int c = 0; c < stageLayouts[l][r].length; c++) {
					stageLayouts[l][r][c] = (r / 2 * 3 + c / 3 + l) % colors;
				}
			}
			if (specials[l % 5] != -1) {
				stageLayouts[l][stageLayouts[l].length - 1][4] = specials[l % 5];
			}
		}
	}
}
