// Stands in for the ad SDK's AdvertisementRequestException, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

public class AdvertisementRequestException extends AdvertisementException {

	private static final long serialVersionUID = 1L;

	public AdvertisementRequestException(final String message) {
		super(message);
	}
}
