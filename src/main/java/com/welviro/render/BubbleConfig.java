/*
 * Static, public and mutable lookup tables: six arrays of four entries each, counting the four
 * rows of bubbleBounds, plus two bonus labels and two level thresholds.
 */
package com.welviro.render;

public class BubbleConfig{
	
	
	public static int[] shopPackSizes = {2, 2, 1, 1};
	public static int[] bubbleDelays = {3000, 1000, 1000, 3000};
	public static int[] luckyPackSizes = {8, 8, 8, 8};
	public static String[] bubbleNames = {"爆弹泡泡", "冻结泡泡", "双倍泡泡", "魔术泡泡"};
	public static String[] bonusNames = {"0.1元大礼包:", "幸运礼包:"};
	public static int[] giftPackSizes = {3, 3, 3, 3};
	
	/**
	 * Each row holds four ints; every row shares the second value 757 and ends with 80, 80.
	 */
	public static int[][] bubbleBounds = {
		{62, 757, 80, 80},
		{345, 757, 80, 80},
		{429, 757, 80, 80},
		{146, 757, 80, 80}
	};
	
	public static int[] levelThresholds = {100, 180};
}
