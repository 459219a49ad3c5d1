// Stands in for the ad SDK's internal messenger from LocationService to its clients, which is not
// in the tree. No client listens through this stand-in: a message is only logged.
package in.ubee.api.location;

import android.content.Context;

import in.ubee.api.models.ServiceRequestParams;
import in.ubee.models.ServiceCallback;
import in.ubee.private_.Logger;

final class ServiceMessenger {

	void send(final Context context, final ServiceCallback callback, final ServiceRequestParams params) {
		Logger.debug("LocationService message for " + params);
	}
}
