// Stands in for the ad SDK's internal fault of a refused authorization, which is not in the tree.
package in.ubee.private_;

public class UnauthorizedFault extends RemoteServiceException {

	private static final long serialVersionUID = 1L;

	public UnauthorizedFault(final String message) {
		super(message);
	}
}
