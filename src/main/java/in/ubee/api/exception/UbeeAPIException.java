package in.ubee.api.exception;

import in.ubee.private_.BaseApiException;

/**
 * Represents all the exception related with the api
 */
public class UbeeAPIException extends BaseApiException {

	/**
	 * Base type for every API-facing exception. ExceptionMapping converts other throwables into
	 * this type.
	 */
	private static final long serialVersionUID = 379313514765849112L;

	/**
	 * Build an API exception without a message
	 */
	public UbeeAPIException() {
		super();
	}

	/**
	 * Build an API exception with the given message
	 * 
	 * @param msg Message of the error
	 */
	public UbeeAPIException(final String msg) {
		super(msg);
	}

	/**
	 * Build an API exception with the given message and with the wrapped exception
	 * 
	 * @param msg Message of the error
	 * @param tw Wrapped throwable
	 */
	public UbeeAPIException(final String msg, final Throwable tw) {
		// Keeps the original throwable as the cause so its stack trace survives the mapping.
		super(msg, tw);
	}
}
