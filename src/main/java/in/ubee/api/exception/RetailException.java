package in.ubee.api.exception;

import in.ubee.private_.BaseApiException;
import in.ubee.private_.ErrorHandler;

/**
 * Exception related with retail errors
 */
public class RetailException extends UbeeAPIException {

	private static final long serialVersionUID = 7831428233871175099L;

	protected static final String RETAIL = "retail";
	protected static final String RETAIL_NOT_FOUND_ERROR = "retail.not_found";

	/**
	 * Build an exception with the given message.
	 * 
	 * @param msg message of the error
	 */
	public RetailException(final String msg) {
		super(msg);
	}

	/**
	 * Build an exception with the given message and with the wrapped exception
	 * 
	 * @param msg message of the error
	 * @param e wrapper throwable
	 */
	public RetailException(final String msg, final Exception e) {
		super(msg, e);
	}

	/**
	 * A static constant representing the exception handler
	 */
	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler() {

		@Override
		public boolean shouldHandler(final String errorType) {
			// Claims only the exact "retail" category. The detailed code is examined in handle().
			return errorType.equals(RETAIL);
		}

		@Override
		public void handle(final String error) throws BaseApiException {
			// The thrown exceptions carry an empty message, so the type alone tells callers what
			// happened.
			if (error.equals(RETAIL_NOT_FOUND_ERROR))
				throw new RetailNotFoundException("");
			// Any other code in the retail category becomes the generic RetailException.
			throw new RetailException("");
		}
	};
}
