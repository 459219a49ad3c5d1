/*
 * Receives a retail map image request's outcome: a map object on success, or an API exception on
 * failure.
 */
package in.ubee.api.communication.listeners;

import in.ubee.api.exception.UbeeAPIException;
import in.ubee.models.MapSvgObjectManager;

/**
 * Callback for retail map image requests.
 */
public interface RetailMapImageRequestListener {

	public void onRequestFinished(MapSvgObjectManager result);

	public void onRequestFailed(UbeeAPIException ubeeException);

}
