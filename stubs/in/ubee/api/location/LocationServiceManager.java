// Stands in for the ad SDK's internal location engine of LocationService, which is not in the
// tree: keeps its started state, accuracy, whether and which listener is registered and location
// goals. The location server is out of reach: a location request finds no location and nothing is
// sent to clients.
package in.ubee.api.location;

import android.content.Context;

import in.ubee.api.models.Location;
import in.ubee.private_.LocationAccuracy;
import in.ubee.private_.Logger;
import in.ubee.private_.MessageHandlerThread;

import java.util.List;

final class LocationServiceManager {

	private boolean mStarted;
	private LocationAccuracy mAccuracy;
	private boolean mLocationListener;
	private boolean mListenerRegistered;
	private List<Location> mLocationGoals;

	LocationServiceManager(final Context context, final MessageHandlerThread handlerThread) {
	}

	void start(final Context context, final ServiceMessenger messenger) {
		mStarted = true;
	}

	void stop() {
		mStarted = false;
	}

	void setAccuracy(final LocationAccuracy accuracy) {
		mAccuracy = accuracy;
	}

	void registerLocationListener() {
		mListenerRegistered = true;
		mLocationListener = true;
	}

	void registerAdvertisementListener() {
		mListenerRegistered = true;
		mLocationListener = false;
	}

	void unregisterListener() {
		mListenerRegistered = false;
	}

	void setLocationGoals(final List<Location> locationGoals) {
		mLocationGoals = locationGoals;
	}

	void requestLocation() {
		if (mStarted)
			Logger.w("No " + mAccuracy + " location: the location server is out of reach");
	}
}
