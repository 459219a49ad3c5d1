/*
 * Callback interface whose single method receives an image as raw bytes.
 */
package br.com.ixvenex;

public interface ImageListener {
	public void takeImage(byte[] data);
}
