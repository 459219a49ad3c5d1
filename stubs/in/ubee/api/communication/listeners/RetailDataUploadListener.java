// Stands in for the ad SDK's RetailDataUploadListener, which is not in the tree: the failure of
// an upload, the only outcome here, since the server is out of reach.
package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeAPIException;

public interface RetailDataUploadListener {

	void onRequestFailed(UbeeAPIException ubeeException);
}
