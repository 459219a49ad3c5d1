// Stands in for the ad SDK's RetailMapsRequestListener, which is not in the
// tree: the outcomes of its request. The server is out of reach, so only onRequestFailed is
// ever called.
package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.models.RetailMap;

import java.util.List;

public interface RetailMapsRequestListener {

	void onRequestFinished(List<RetailMap> result);

	void onRequestFailed(UbeeAPIException ubeeException);
}
