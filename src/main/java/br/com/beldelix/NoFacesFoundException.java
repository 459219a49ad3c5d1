/*
 * Checked exception that callers must catch or declare, built with or without a message.
 */
package br.com.beldelix;

public class NoFacesFoundException extends Exception {
	public NoFacesFoundException() {
		super();
	}

	public NoFacesFoundException(String message) {
		super(message);
	}
}
