/*
 * The four kinds of touch event a handler can tell apart.
 */
package br.com.teltenex.enums;

public enum TouchType {
	TOUCH_UP, TOUCH_DOWN, TOUCH_MOVE, DOUBLE_TOUCH
}
