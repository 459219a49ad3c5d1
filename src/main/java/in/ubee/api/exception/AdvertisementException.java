package in.ubee.api.exception;

import in.ubee.models.exceptions.ModelException;
import in.ubee.private_.BaseApiException;
import in.ubee.private_.ErrorHandler;

/**
 * Represents an advertisement exception.
 */
public class AdvertisementException extends ModelException {

	private static final long serialVersionUID = 841726579282987656L;

	// Advertisement Errors
	protected static final String ADVERTISEMENT = "advertisement";
	/**
	 * Error codes are the category plus a detail, e.g. "advertisement" + ".no_ad_available" gives
	 * "advertisement.no_ad_available".
	 */
	protected static final String ADVERTISEMENT_UNAVAILABLE = ADVERTISEMENT + ".no_ad_available";
	protected static final String AVERTISEMENT_INVALID_APP = ADVERTISEMENT + ".invalid_app";
	protected static final String AVERTISEMENT_INVALID_AD_TYPE = ADVERTISEMENT + ".invalid_style_type";
	// Advertisement trackers
	protected static final String ADVERTISEMENT_CLICK_TOKEN = "adv_clk_token";
	protected static final String ADVERTISEMENT_IMAGE_TOKEN = "adv_img_view_token";

	/**
	 * Build an advertisement exception with the given message
	 * 
	 * @param message description of the error
	 */
	public AdvertisementException(final String message) {
		super(message);
	}

	/**
	 * Build an advertisement exception with the given message and with the wrapped exception
	 * 
	 * @param msg description of the error
	 * @param e wrapper exception
	 */
	public AdvertisementException(final String msg, final Exception e) {
		super(msg, e);
	}

	public static final ErrorHandler ERROR_HANDLER = new ErrorHandler() {

		@Override
		public boolean shouldHandler(final String errorType) {
			// This handler claims the "advertisement" category and the two tracker tokens.
			// handle() then receives the full error code.
			return errorType.equals(ADVERTISEMENT) || errorType.equals(ADVERTISEMENT_IMAGE_TOKEN) || errorType.equals(ADVERTISEMENT_CLICK_TOKEN);
		}

		@Override
		public void handle(final String error) throws BaseApiException {
			// Known codes map to more specific subclasses, so callers catching
			// AdvertisementException still catch every case.
			if (error.equals(ADVERTISEMENT_UNAVAILABLE)) {
				throw new AdvertisementsUnavailableException(
						"No advertisement available for the current position");
			} else if (error.equals(AVERTISEMENT_INVALID_AD_TYPE)) {
				throw new AdvertisementRequestException(
						"Invalid AdType requested");
			} else if (error.equals(AVERTISEMENT_INVALID_APP)) {
				throw new AdvertisementException("Invalid application");
			}
			// Any code not matched above, including tracker errors, ends in the generic exception
			// carrying the raw code.
			throw new AdvertisementException("Advertisement request error: " + error);
		}
	};
}
