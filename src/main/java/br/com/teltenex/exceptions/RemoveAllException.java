/*
 * A checked exception with no message or extra state.
 */
package br.com.teltenex.exceptions;

public class RemoveAllException extends Exception {
	public RemoveAllException() {
	}
}
