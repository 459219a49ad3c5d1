// Stands in for the ad SDK's NetworkUnavailableException, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

public class NetworkUnavailableException extends UbeeAPIException {

	private static final long serialVersionUID = 1L;

	public NetworkUnavailableException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
