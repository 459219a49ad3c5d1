// Stands in for the ad SDK's StoresRequestListener, which is not in the
// tree: the outcomes of its request. The server is out of reach, so only onRequestFailed is
// ever called.
package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.models.Store;

import java.util.List;

public interface StoresRequestListener {

	void onRequestFinished(List<Store> result);

	void onRequestFailed(UbeeAPIException ubeeException);
}
