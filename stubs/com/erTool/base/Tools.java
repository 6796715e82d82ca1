/* Stand-in for the erTool engine's random helper, written from the game's calls. */
package com.erTool.base;

import java.util.Random;

public class Tools {
	private static final Random RANDOM = new Random();

	/** 0..n-1 (0 when n <= 0). */
	public static int random(int n) {
		return n <= 0 ? 0 : RANDOM.nextInt(n);
	}
}
