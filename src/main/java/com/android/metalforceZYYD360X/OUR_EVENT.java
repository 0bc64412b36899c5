/*
 * Plain mutable holder for one input event: a key code, x and y coordinates, and a time value.
 */
package com.android.metalforceZYYD360X;

class OUR_EVENT {
	public int key;
	public int x;
	public int y;
	public int time;
}
