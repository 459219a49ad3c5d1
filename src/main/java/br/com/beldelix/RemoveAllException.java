/*
 * Checked exception with only a no-argument constructor, so it carries no message.
 */
package br.com.beldelix;

public class RemoveAllException extends Exception {
	
	public RemoveAllException() {
		super( );
	}
}
