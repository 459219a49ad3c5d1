/*
 * The three editing modes: placing images, placing text, or painting.
 */
package br.com.teltenex.enums;

public enum ViewMode {
	MEME_MODE, TEXT_MODE, PAINT_MODE
}
