/*
 * Integer codes for key presses, key releases and pointer events, kept as plain constants. Each
 * release code is its press code plus OUR_KEY_UP_BASE, so subtracting that base from a release
 * code gives back the press code.
 */
package com.android.metalforceZYYD360X;

class OurKey {
	public static final int OUR_KEY_emty = 1;

	public static final int OUR_OUT_POP = 11;	
	
	public static final int OUR_KEY_POWER = 13;

	public static final int OUR_KEY_L_soft = 50;
	public static final int OUR_KEY_R_soft = 51;

	public static final int OUR_KEY_OK = 35;
	public static final int OUR_KEY_LEFT = 65;
	public static final int OUR_KEY_UP = 87;	
    public static final int OUR_KEY_RIGHT = 68;
	public static final int OUR_KEY_DOWN = 83;
	public static final int OUR_KEY_BACK = 134;
    public static final int OUR_KEY_OUT = 135;

	public static final int OUR_KEY_0 = 96;	
	
    public static final int OUR_KEY_LAST = 113;
    public static final int OUR_KEY_FIRST = 13;
    
	/**
	 * Every press code here is at most 135 (OUR_KEY_OUT), so adding 1000 keeps release codes apart
	 * from press codes; e.g. OUR_KEY_POWER_UP = 13 + 1000 = 1013.
	 */
	public static final int OUR_KEY_UP_BASE = 1000;
	public static final int OUR_KEY_POWER_UP = OUR_KEY_POWER + OUR_KEY_UP_BASE;

	public static final int OUR_KEY_L_soft_UP = OUR_KEY_L_soft + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_R_soft_UP = OUR_KEY_R_soft + OUR_KEY_UP_BASE;
	
	public static final int OUR_KEY_OK_UP = OUR_KEY_OK + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_LEFT_UP = OUR_KEY_LEFT + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_UP_UP = OUR_KEY_UP + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_RIGHT_UP = OUR_KEY_RIGHT + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_DOWN_UP = OUR_KEY_DOWN + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_BACK_UP = OUR_KEY_BACK + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_OUT_UP = OUR_KEY_OUT+ OUR_KEY_UP_BASE;

	public static final int OUR_KEY_0_UP = OUR_KEY_0 + OUR_KEY_UP_BASE;	
	
   public static final int OUR_KEY_LAST_UP = OUR_KEY_LAST + OUR_KEY_UP_BASE;
	public static final int OUR_KEY_FIRST_UP = OUR_KEY_FIRST + OUR_KEY_UP_BASE;
	
	/**
	 * Pointer codes reuse small values, and OUR_MOUSE_BASE equals OUR_KEY_emty (1), so a value
	 * alone does not tell which set it belongs to.
	 */
	public static final int OUR_MOUSE_BASE = 1;
	public static final int OUR_MOUSE_UP = 2;
	public static final int OUR_MOUSE_DOWN = 3;
	public static final int OUR_MOUSE_MOVE = 4;
}
