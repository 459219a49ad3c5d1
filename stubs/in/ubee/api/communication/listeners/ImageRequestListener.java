// Stands in for the ad SDK's ImageRequestListener, which is not in the
// tree: the outcomes of its request. The server is out of reach, so only onRequestFailed is
// ever called.
package in.ubee.api.communication.listeners;

import android.graphics.Bitmap;

import in.ubee.api.exception.UbeeAPIException;

public interface ImageRequestListener {

	void onRequestFinished(Bitmap result);

	void onRequestFailed(UbeeAPIException ubeeException);
}
