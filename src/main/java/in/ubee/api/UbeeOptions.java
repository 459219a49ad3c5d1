/*
 * Process-wide In Loco SDK settings, backed by a private SharedPreferences file. The setters write
 * the ads and maps key pairs, the cache size and the development flag, and the getters read them
 * back. The log flag goes straight to DebugFlags and is not stored. getInstance creates the single
 * instance lazily and then shares it.
 */
package in.ubee.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import in.ubee.private_.DebugFlags;
import in.ubee.private_.SharedPrefsUtils;

/**
 * This is an utility class used to store many of the UBee API configuration
 * data.
 */
@SuppressLint("CommitPrefEdits")
public final class UbeeOptions {

	private static final String PREFS_NAME = "in.ubee.api.UbeeOptions";

	private static final String PREFS_MAPS_SECRET = "in.ubee.api.UbeeOptios#MAPS_SECRET";
	private static final String PREFS_ADS_SECRET = "in.ubee.api.UbeeOptios#ADS_SECRET";
	private static final String PREFS_MAPS_KEY = "in.ubee.api.UbeeOptios#MAPS_KEY";
	private static final String PREFS_ADS_KEY = "in.ubee.api.UbeeOptios#ADS_KEY";
	private static final String PREFS_CACHE_SIZE = "in.ubee.api.UbeeOptios#CACHE_SIZE";
	private static final String PREFS_DEVELOPMENT_ENABLED = "in.ubee.api.UbeeOptios#DEVELOPMENT";
	/**
	 * 10 × 1024 × 1024 = 10485760 bytes, the default getCacheSize returns when nothing was set.
	 */
	private static final long CACHE_SIZE_DEFAULT = 1024 * 1024 * 10;

	private static UbeeOptions mInstance;
	private final SharedPreferences mPrefs;

	
	/**
	 * Synchronized so that concurrent first calls create only one instance. The context passed on
	 * the first call fixes the preferences file, and later contexts are ignored.
	 */
	public synchronized static UbeeOptions getInstance(final Context context) {
		if (mInstance == null) {
			mInstance = new UbeeOptions(context);
		}
		return mInstance;
	}

	private UbeeOptions(Context context) {
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}


	public String getMapsKey() {
		// Returns null until setMapsKey has stored a value; the same holds for the secret and for
		// the ads key pair.
		return mPrefs.getString(PREFS_MAPS_KEY, null);
	}

	public String getMapsSecret() {
		return mPrefs.getString(PREFS_MAPS_SECRET, null);
	}

	public void setMapsKey(final String mapsProductionKey,
					final String mapsProductionSecret) {
		// Key and secret are put into one editor, so both are handed to SharedPrefsUtils.apply
		// together.
		SharedPreferences.Editor edit = mPrefs.edit()
				.putString(PREFS_MAPS_KEY, mapsProductionKey)
				.putString(PREFS_MAPS_SECRET, mapsProductionSecret);
		SharedPrefsUtils.apply(edit);
	}

	
	public String getAdsKey() {
		return mPrefs.getString(PREFS_ADS_KEY, null);
	}

	public String getAdsSecret() {
		return mPrefs.getString(PREFS_ADS_SECRET, null);
	}

	public void setAdsKey(String adsProductionKey, String adsProductionSecret) {
		SharedPreferences.Editor edit = mPrefs.edit()
				.putString(PREFS_ADS_KEY, adsProductionKey)
				.putString(PREFS_ADS_SECRET, adsProductionSecret);
		SharedPrefsUtils.apply(edit);
	}

	public void setCacheSize(final long cacheSize) {
		SharedPreferences.Editor edit = mPrefs.edit().putLong(PREFS_CACHE_SIZE, cacheSize);
		SharedPrefsUtils.apply(edit);
	}

	/**
	 * This method retrieves the cache size set for the UBee API. If nothing
	 * was set before, a default value of 10MB will be used.
	 */
	public long getCacheSize() {
		return mPrefs.getLong(PREFS_CACHE_SIZE, CACHE_SIZE_DEFAULT);
	}

	/**
	 * Enables or disables the logging of the UBee API library.
	 */
	public void setLogEnabled(final boolean enabled) {
		// Not saved in the preferences, so no getter here reads it back.
		DebugFlags.setLogEnabled(enabled);
	}

	public void setDevelopmentEnvironment(final boolean enabled) {
		SharedPreferences.Editor edit = mPrefs.edit().putBoolean(PREFS_DEVELOPMENT_ENABLED,
				enabled);
		SharedPrefsUtils.apply(edit);
	}

	public boolean isDevelopmentEnvironment() {
		// Defaults to false if setDevelopmentEnvironment was never called.
		return mPrefs.getBoolean(PREFS_DEVELOPMENT_ENABLED, false);
	}
}
