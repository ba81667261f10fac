/*
 * Shared static tuning values for the fruit game: refresh and jump timings, ice, frenzy and double
 * durations, appearance counts and lookup tables. Most fields are final constants, but target1 to
 * target3, TIME_REFRESH_CLASSIC_STATIC, typeTarget and bom are plain statics that any class can
 * reassign.
 */
package com.rennevex.fruit;

public class ConstFruit {
	
	// TIME BASE
	public static final long TIME_REFRESH_FRUIT_ICE = 3500;
	public static final long TIME_REFRESH_CLASSIC = 3500;
	/**
	 * Holds the same value as the int TIME_REFRESH_BOM_CLASSIC below, but it is a separate field,
	 * so changing one does not change the other.
	 */
	public static final long TIME_REFRESH_CLASSIC_BOM = 3000;
	public static final long TIME_REFRESH_TIMELIMIT = 2500;
	public static final long TIME_REFRESH_TIMELIMIT_FRENZY = 500;
	public static final long TIME_REFEST_FRUITSPECIAL = 20000;
	public static final float TIME_JUMP_NORMAL = 2.2f;
	public static final float TIME_JUMP_CLASSIC = 1.9f;
	public static final float TIME_JUMP_FRENZY = 1.7f;
	public static final float TIME_JUMP_ICE = 5.5f;
	public static final float TIME_JUMP_FRENZY_ICE = 5f;
	public static final float TIME_JUMP_BEGIN = 2.5f;
	// TIME ICE
	public static final float TIME_ICE = 10000f;
	// TIME FRENZY
	public static final float TIME_FRENZY = 7000f;
	public static final float TIME_DOUBLE = 10000f;

	public static final byte way[] = { 0, 4, 3, 1, 2 };

	public static final float R = 140;

	public static final int ALL_TYPE = 10;

	public static final int TIME_REFRESH_BOM_CLASSIC = 3000;

	public static final int COUNT_FRUIT_APPEAR_1 = 6;
	public static final int COUNT_FRUIT_APPEAR_2 = 7;

	public static final int COUNT_BOM_TARGET = 8;

	public static final int COUNT_FRUIT_APPEAR_FRENZY = 7;

	public static final long LIMIT_TIME = 1500;
	public static final long DELTA_TIME = 500;
	public static final int COUNT_EACH_TYPE = 5;

	public static int target1[] = { 9, 10, 11 };
	public static int target2[] = { 12, 13, 13 };
	public static int target3[] = { 14, 15, 16 };

	public static final int COUNT_STAR = 10;
	public static final float DELTA_TIME_SUB = 0.025f;
	/**
	 * Non-final field that starts at TIME_REFRESH_CLASSIC's value; reassigning it leaves that
	 * constant unchanged.
	 */
	public static long TIME_REFRESH_CLASSIC_STATIC = 3500;

	public static final float DELTA_TIME_DELAY_TIME_LIMIT = 0.35f;

	/**
	 * Thirty entries that cycle 0 to 9 three times, giving ten distinct values, the same count as
	 * ALL_TYPE.
	 */
	public static byte[] typeTarget = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 1, 2,
			3, 4, 5, 6, 7, 8, 9, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	public static byte[] bom = { 3, 0, 1, 2, 2, 3, 3, 4, 2, 3 };

}
