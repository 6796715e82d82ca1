/*
 * Two global counters, level and style, both starting at 0.
 */
package com.welviro.core;

public class GameFlags {
	public static int level=0; 
	public static int style=0; 
}
