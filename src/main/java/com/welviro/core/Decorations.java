/*
 * Offset tables for decorative motion. MenuRenderer steps through offsets one entry per draw call
 * to bob an arrow up and down by up to 2.
 */
package com.welviro.core;

public class Decorations {
	
    /**
     * There are 24 entries, each value held for three steps, going from 0 up to 2, back through 0
     * down to -2, and back.
     */
    public static int[] offsets = new int[] { 
    					0,
    					0,
    					0,
    					1, 1, 1, 2, 2, 2, 1, 1, 1, 0, 0, 0, -1, -1, -1, -2, -2, -2, -1, -1, -1 };
    
    public static int[][] offsetPairs = { 
    			{ 0, 0 }, 
    			{ -2, -2 }, { 2, 2 }, { -2, 2 }, 
    			{ 2, -2 }, { -2, -2 }, { 2, 2 }, 
    			{ -2, 2 }, { 2, -2 } 
    };
}
