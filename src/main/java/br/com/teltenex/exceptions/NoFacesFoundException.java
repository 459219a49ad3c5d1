/*
 * A checked exception carrying an optional message, for when no faces are found.
 */
package br.com.teltenex.exceptions;

public class NoFacesFoundException extends Exception {
	
	public NoFacesFoundException() {
	}
	
	public NoFacesFoundException(String detailMessage) {
		super(detailMessage);
	}
}
