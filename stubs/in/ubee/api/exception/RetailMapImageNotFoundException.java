// Stands in for the ad SDK's RetailMapImageNotFoundException, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

public class RetailMapImageNotFoundException extends RetailMapException {

	private static final long serialVersionUID = 1L;

	public RetailMapImageNotFoundException(final String message) {
		super(message);
	}
}
