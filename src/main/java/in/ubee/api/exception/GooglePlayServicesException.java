package in.ubee.api.exception;

/**
 * Representation of a google play services exception.
 */
public class GooglePlayServicesException extends UbeeAPIException {

	private static final long serialVersionUID = -1047826188752004316L;

	/**
	 * Create a Google Play Services exception with a customized error message
	 * 
	 * @param errorMessage
	 */
	public GooglePlayServicesException(final String errorMessage) {
		// Takes a caller-supplied message. The no-argument constructor uses the default "not
		// found" text.
		super(errorMessage);
	}

	/**
	 * Create a Google Play Services exception with the default "not found" error message.
	 */
	public GooglePlayServicesException() {
		// Fixed message used when no more detail is available.
		super("GooglePlayServices not found.");
	}
}
