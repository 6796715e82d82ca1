/*
 * Shared RGB colours, each an int array of red, green and blue from 0 to 255, plus two lists of
 * such triples. Drawing code passes them by reference; for example, white and black are the two
 * colours given to TextUtil.drawText in MenuRenderer. The arrays are public, static and mutable,
 * so writing into one changes it for every user.
 */
package com.welviro.core;

public class Colors 
{
	/**
	 * Nine triples: four colours each repeated twice in a row, then a final one.
	 */
	public static int[][] gradient = { { 228, 255, 150 }, { 228, 255, 150 }, { 220, 225, 119 }, { 220, 225, 119 }, { 213, 255, 89 }, { 213, 255, 89 }, { 209, 255, 74 }, { 209, 255, 74 }, { 203, 255, 45 } };
    
    public static int[] grey=new int[] { 79, 68, 68 };
    public static int[] gold = new int[] {255 ,201 ,38};
    public static int[] cream=new int[] { 255, 225, 146 };
    public static int[] tan=new int[] { 225, 198, 61 };
    public static int[] brown=new int[] { 126, 29, 20 };
    public static int[] pale=new int[] { 225, 225, 146 };
    public static int[] brown2=new int[] { 126, 29, 20 };
    public static int[] ivory=new int[] { 255, 238, 170 };
    public static int[] tan2=new int[] { 225, 198, 61 };
    public static int[] brown3=new int[] { 126, 29, 20 };
    public static int[] lemon=new int[] { 255, 255, 146 };
    public static int[] brown4=new int[] { 126, 29, 20 };
    public static int[] sage=new int[] { 115, 139, 113 };
    public static int[] green=new int[] { 38, 90, 13 };
    public static int[] teal=new int[] { 51, 114, 128 };
    public static int[] orange=new int[] { 255, 200, 29 };
    public static int[] violet=new int[] { 100, 0, 223 };
    /**
     * Two triples, white first and red second.
     */
    public static int[][] whiteAndRed = { { 0xFF, 0xFF, 0xFF }, { 0xFF, 0x00, 0x00 } };
    public static int[] white = { 0xFF, 0xFF, 0xFF };  
    /**
     * A new int[3] holds zeros, so black is 0, 0, 0.
     */
    public static int[] black = new int[3];
}
