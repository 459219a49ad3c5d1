package in.ubee.api.exception;

import in.ubee.private_.BaseApiException;
import in.ubee.private_.ErrorHandler;

/**
 * Exception related with retail map errors
 */
public class RetailMapException extends UbeeAPIException {

	private static final long serialVersionUID = 7831428233871175099L;

	protected static final String RETAIL_MAP = "retail_map";
	protected static final String RETAIL_MAP_NOT_FOUND_ERROR = "retail_map.not_found";

	/**
	 * Resolves to "retail_map.vectorial_image_not_found".
	 */
	protected static final String RETAIL_MAP_VETORIAL_IMAGE_FOUND_ERROR = "retail_map." + "vectorial_image_not_found";

	/**
	 * Build an exception with the given message.
	 * 
	 * @param msg message of the error
	 */
	public RetailMapException(final String msg) {
		super(msg);
	}

	/**
	 * Build an exception with the given message and with the wrapped exception
	 * 
	 * @param msg message of the error
	 * @param e wrapper throwable
	 */
	public RetailMapException(final String msg, final Exception e) {
		super(msg, e);
	}

	/**
	 * A static constant representing the exception handler
	 */
	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler() {

		@Override
		public boolean shouldHandler(final String errorType) {
			// Claims only the exact "retail_map" category.
			return errorType.equals(RETAIL_MAP);
		}

		@Override
		public void handle(final String error) throws BaseApiException {
			if (error.equals(RETAIL_MAP_NOT_FOUND_ERROR))
				throw new RetailMapNotFoundException("Retail map not found");
			else if (error.equals(RETAIL_MAP_VETORIAL_IMAGE_FOUND_ERROR))
				throw new RetailMapImageNotFoundException("RetailMap image not found");
			// Codes not matched above fall through to a generic RetailMapException with an empty
			// message.
			throw new RetailMapException("");
		}
	};
}
