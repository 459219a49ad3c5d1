/*
 * Callback interface with four no-argument hooks: double touch, touch up, touch down and touch
 * moved.
 */
package br.com.teltenex.listeners;

public interface CustomTouchListener {
	public void onDoubleTouch();
	public void onTouchUp();	
	public void onTouchDown();
	public void onTouchMoved();
}
