/*
 * Static global settings: music and sound flags that start enabled, a list of level indices, and
 * two modes starting at 0.
 */
package com.welviro.core;

public class MusicConfig
{
    public static boolean musicEnabled=true;
    
	public static boolean soundEnabled=true;
	
	public static int[] levelIndices = {1,2,3,4};
	
	public static final String[] emptyNames = new String[0];

	public static int imageMode = 0;

	public static int drawMode = 0;
	
	public static void reset(){
		
	}
}
