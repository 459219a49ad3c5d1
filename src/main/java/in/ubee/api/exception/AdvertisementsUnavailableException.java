package in.ubee.api.exception;

/**
 * Represents error when an advertisement is not available.
 */
public class AdvertisementsUnavailableException extends AdvertisementException {

	/**
	 * Being a subclass of AdvertisementException, this is also caught by handlers for the broader
	 * advertisement type.
	 */
	private static final long serialVersionUID = -172319981517100698L;

	/**
	 * Build an exception with the given message
	 * 
	 * @param msg Message of the error
	 */
	public AdvertisementsUnavailableException(final String msg) {
		super(msg);
	}
}
