// Stands in for the ad SDK's internal fault of a remote service call, which is not in the tree.
package in.ubee.private_;

public class RemoteServiceException extends BaseApiException {

	private static final long serialVersionUID = 1L;

	public RemoteServiceException(final String message) {
		super(message);
	}
}
