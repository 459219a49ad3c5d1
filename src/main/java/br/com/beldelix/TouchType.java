/*
 * Four touch event kinds: press, release, move and double touch.
 */
package br.com.beldelix;

public enum TouchType {
	TOUCH_UP, TOUCH_DOWN, TOUCH_MOVE, DOUBLE_TOUCH;        
}
