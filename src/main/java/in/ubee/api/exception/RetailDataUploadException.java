package in.ubee.api.exception;

import in.ubee.private_.BaseApiException;
import in.ubee.private_.ErrorHandler;

/**
 * Exception related to the Retail data upload.
 */
public class RetailDataUploadException extends UbeeAPIException {

	private static final long serialVersionUID = -1710324745435941671L;

	// Errors related with retail data uploads
	protected static final String CROWD_FINGERPRINT = "crowd_fingerprint";
	protected static final String CROWD_FINGERPRINT_INVALILD = CROWD_FINGERPRINT + ".invalid";
	protected static final String RETAIL_NOT_FOUND_ERROR = "missing_params.retail";

	/**
	 * Build an exception with the given message.
	 * 
	 * @param msg message of the error
	 */
	public RetailDataUploadException(final String msg) {
		super(msg);
	}

	/**
	 * Build an exception with the given message and with the wrapped exception
	 * 
	 * @param msg message of the error
	 * @param e wrapper throwable
	 */
	public RetailDataUploadException(final String msg, final Exception e) {
		super(msg, e);
	}

	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler() {

		@Override
		public boolean shouldHandler(final String errorType) {
			// Only the exact "crowd_fingerprint" category is claimed.
			return errorType.equals(CROWD_FINGERPRINT);
		}

		@Override
		public void handle(final String error) throws BaseApiException {
			// Every code in this category ends in a RetailDataUploadException with the same
			// message, whether or not it is "crowd_fingerprint.invalid".
			if (error.equals(CROWD_FINGERPRINT_INVALILD)) {
				throw new RetailDataUploadException("Invalid data sent");
			}
			throw new RetailDataUploadException("Invalid data sent");
		}
	};
}
