// Stands in for the ad SDK's internal description of a location-service client, which is not in
// the tree.
package in.ubee.api.models;

public class ClientInfo {

	public enum ClientSourceType {
		UBEE_SERVICE
	}

	private final ClientSourceType mSourceType;
	private boolean mActive;

	public ClientInfo(final ClientSourceType sourceType) {
		mSourceType = sourceType;
	}

	public void setActive(final boolean active) {
		mActive = active;
	}

	@Override
	public String toString() {
		return mSourceType + (mActive ? " active" : " inactive");
	}
}
