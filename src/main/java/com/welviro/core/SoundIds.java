package com.welviro.core;

/**
 * Sound keys for AudioHub. AudioHub loads exactly SOUND_0..SOUND_9, so every effect is one of
 * them; SOUND_0 is the menu click.
 */
public class SoundIds {
	public static final int STATE_OFF = 0;
	public static final int STATE_ON = 1;

	public static final int SOUND_0 = 0;
	public static final int SOUND_1 = 1;
	public static final int SOUND_2 = 2;
	public static final int SOUND_3 = 3;
	public static final int SOUND_4 = 4;
	public static final int SOUND_5 = 5;
	public static final int SOUND_6 = 6;
	public static final int SOUND_7 = 7;
	public static final int SOUND_8 = 8;
	public static final int SOUND_9 = 9;

	public static final int hit = SOUND_1;
	public static final int pop = SOUND_2;
	public static final int swap = SOUND_3;
	public static final int bomb = SOUND_4;
	/**
	 * FloatingTip types 1 to 3 play tipBase + type, SOUND_5 to SOUND_7.
	 */
	public static final int tipBase = SOUND_4;
	public static final int GAME_OVER = SOUND_8;
	public static final int LEVEL_CLEAR = SOUND_9;
}
