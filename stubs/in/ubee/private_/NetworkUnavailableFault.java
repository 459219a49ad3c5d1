// Stands in for the ad SDK's internal fault of a server that cannot be reached, which is not in
// the tree. The stand-ins answer every server call with it: the ad and location servers are out
// of reach here.
package in.ubee.private_;

public class NetworkUnavailableFault extends RemoteServiceException {

	private static final long serialVersionUID = 1L;

	public NetworkUnavailableFault(final String message) {
		super(message);
	}
}
