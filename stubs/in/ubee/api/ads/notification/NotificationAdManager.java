// Stands in for the ad SDK's internal notification-ad manager, which is not in the tree: keeps
// whether notification ads are on (shared preferences) and the request for them. The ad server is
// out of reach: an alarm fetches nothing, so no notification is shown, and boot or a click finds
// nothing to do.
package in.ubee.api.ads.notification;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import in.ubee.private_.Logger;
import in.ubee.private_.PrefsUtils;

public final class NotificationAdManager {

	private static final String PREFS_NAME = "in.ubee.api.notification";
	private static final String PREFS_ENABLED = "enabled";

	private static NotificationAdManager sInstance;

	private final Context mContext;
	private NotificationAdRequest mRequest;

	private NotificationAdManager(final Context context) {
		mContext = context;
	}

	public static synchronized NotificationAdManager getInstance(final Context context) {
		final Context appContext = context.getApplicationContext();
		if (sInstance == null || sInstance.mContext != appContext)
			sInstance = new NotificationAdManager(appContext);
		return sInstance;
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void setEnabled(final boolean enabled) {
		PrefsUtils.apply(getPrefs().edit().putBoolean(PREFS_ENABLED, enabled));
	}

	public boolean isEnabled() {
		return getPrefs().getBoolean(PREFS_ENABLED, false);
	}

	public void setRequest(final NotificationAdRequest request) {
		mRequest = request;
	}

	public void onBootCompleted(final Context context) {
		Logger.debug("No notification ad alarm to restore");
	}

	public void onAlarmFired(final Context context) {
		if (isEnabled())
			Logger.w("Notification ad not fetched: the ad server is out of reach");
	}

	public void onNotificationClicked(final Context context, final Intent intent) {
		Logger.debug("No notification ad was shown");
	}
}
