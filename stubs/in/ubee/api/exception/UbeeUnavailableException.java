// Stands in for the ad SDK's UbeeUnavailableException, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

public class UbeeUnavailableException extends UbeeAPIException {

	private static final long serialVersionUID = 1L;

	public UbeeUnavailableException(final String message) {
		super(message);
	}
}
