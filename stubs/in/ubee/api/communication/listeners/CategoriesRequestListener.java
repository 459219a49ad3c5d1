// Stands in for the ad SDK's CategoriesRequestListener, which is not in the
// tree: the outcomes of its request. The server is out of reach, so only onRequestFailed is
// ever called.
package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.models.Category;

import java.util.List;

public interface CategoriesRequestListener {

	void onRequestFinished(List<Category> result);

	void onRequestFailed(UbeeAPIException ubeeException);
}
