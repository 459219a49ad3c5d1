// Stands in for the ad SDK's RetailMapImageInvalidException, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

public class RetailMapImageInvalidException extends UbeeAPIException {

	private static final long serialVersionUID = 1L;

	public RetailMapImageInvalidException(final String message) {
		super(message);
	}

	public RetailMapImageInvalidException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
