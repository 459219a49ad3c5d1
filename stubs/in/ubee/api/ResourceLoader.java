// Stands in for the ad SDK's internal ResourceLoader, which is not in the tree. init makes the
// loader (on a supported Android version), after which get/getInstance return it and isReady and
// isLoaded are true. The ad, retail and location servers are out of reach: every request ends in
// its callback's onError with a NetworkUnavailableFault (the location calls throw one), as does
// loadHtml, and no location callback is ever called. Notification-ad settings are kept by
// NotificationAdManager.
package in.ubee.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import in.ubee.api.ads.notification.NotificationAdManager;
import in.ubee.api.ads.notification.NotificationAdRequest;
import in.ubee.api.communication.Request;
import in.ubee.api.exception.InvalidAndroidSDKVersion;
import in.ubee.api.location.OnLocationListener;
import in.ubee.api.models.Ad;
import in.ubee.models.Category;
import in.ubee.models.MapSvgObjectManager;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.private_.HttpRequest;
import in.ubee.private_.NetworkUnavailableFault;
import in.ubee.private_.Preconditions;
import in.ubee.private_.ResponseCallback;
import in.ubee.private_.ResultCallback;
import in.ubee.private_.SdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class ResourceLoader {

	private static ResourceLoader sInstance;

	private final Context mContext;
	private final List<OnLocationListener> mLocationListeners = new ArrayList<OnLocationListener>();

	private ResourceLoader(final Context context) {
		mContext = context;
	}

	public static synchronized void init(final Context context, final UbeeOptions options) throws InvalidAndroidSDKVersion {
		Preconditions.checkNotNull(context, "Context");
		Preconditions.checkNotNull(options, "UbeeOptions");
		if (!SdkUtils.isSupportedSdk())
			throw new InvalidAndroidSDKVersion("Android API " + Build.VERSION.SDK_INT + " is not supported");
		final Context appContext = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != appContext)
			sInstance = new ResourceLoader(appContext);
	}

	public static synchronized ResourceLoader get(final Context context) {
		return sInstance;
	}

	public static ResourceLoader getInstance(final Context context) {
		return get(context);
	}

	public static synchronized boolean isReady() {
		return sInstance != null;
	}

	public static boolean isLoaded() {
		return isReady();
	}

	private static NetworkUnavailableFault outOfReach(final String what) {
		return new NetworkUnavailableFault(what + " failed: the server is out of reach");
	}

	private static <T> Request fail(final String what, final ResponseCallback<T> callback) {
		final HttpRequest httpRequest = new HttpRequest();
		httpRequest.finish();
		callback.onError(outOfReach(what));
		return Request.get(httpRequest);
	}

	/* Notification ads */

	public void setNotificationAdEnabled(final Context context, final boolean enabled) {
		NotificationAdManager.getInstance(context).setEnabled(enabled);
	}

	public void setNotificationAdRequest(final Context context, final NotificationAdRequest request) {
		NotificationAdManager.getInstance(context).setRequest(request);
	}

	public boolean isNotificationAdEnabled(final Context context) {
		return NotificationAdManager.getInstance(context).isEnabled();
	}

	/* Server requests */

	public void requestAdsCategories(final Context context, final Locale locale, final ResponseCallback<List<Category>> callback) {
		fail("Ads categories request", callback);
	}

	public void requestRetails(final ResponseCallback<List<Retail>> callback) {
		fail("Retails request", callback);
	}

	public void requestNearestRetailsByOffer(final Ad ad, final double latitude, final double longitude, final int limit,
			final ResponseCallback<List<Retail>> callback) {
		fail("Nearest retails request", callback);
	}

	public Request requestRetailImage(final String retailId, final boolean useCache, final ResponseCallback<Bitmap> callback) {
		return fail("Retail image request", callback);
	}

	public Request requestRetailImageThumbnail(final String retailId, final boolean useCache, final ResponseCallback<Bitmap> callback) {
		return fail("Retail thumbnail request", callback);
	}

	public Request requestMaps(final String retailId, final ResponseCallback<List<RetailMap>> callback) {
		return fail("Retail maps request", callback);
	}

	public Request requestMapImage(final String retailId, final String mapId, final boolean useCache,
			final ResponseCallback<MapSvgObjectManager> callback) {
		return fail("Retail map image request", callback);
	}

	public Request requestStores(final String retailId, final Locale locale, final ResponseCallback<List<Store>> callback) {
		return fail("Stores request", callback);
	}

	public void loadHtml(final String url, final ResultCallback<String> callback) {
		callback.onError(new NetworkUnavailableFault("Loading " + url + " failed: the network is out of reach"));
	}

	/* Location */

	public void requestLocation(final Context context, final OnLocationListener listener) throws NetworkUnavailableFault {
		throw outOfReach("Location request");
	}

	public void requestLocationOnMaps(final Context context, final OnLocationListener listener) throws NetworkUnavailableFault {
		throw outOfReach("Location on maps request");
	}

	public synchronized void registerLocationCallback(final Context context, final OnLocationListener listener) {
		if (!mLocationListeners.contains(listener))
			mLocationListeners.add(listener);
	}

	public synchronized void unregisterLocationCallback(final Context context, final OnLocationListener listener) {
		mLocationListeners.remove(listener);
	}
}
