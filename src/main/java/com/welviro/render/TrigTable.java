package com.welviro.render;

public class TrigTable {

	/**
	 * Tangent of each whole degree 0..359; GeometryUtil handles 90 and 270 itself.
	 */
	public static double[] tan = new double[360];

	static {
		for (int i = 0; i < tan.length; i++) {
			tan[i] = Math.tan(Math.toRadians(i));
		}
	}
}
