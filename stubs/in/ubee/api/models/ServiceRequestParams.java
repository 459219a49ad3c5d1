// Stands in for the ad SDK's internal parameters of a location-service message, which are not in
// the tree.
package in.ubee.api.models;

public class ServiceRequestParams {

	private ClientInfo mClientInfo;

	public void setClientInfo(final ClientInfo clientInfo) {
		mClientInfo = clientInfo;
	}

	@Override
	public String toString() {
		return "client " + mClientInfo;
	}
}
