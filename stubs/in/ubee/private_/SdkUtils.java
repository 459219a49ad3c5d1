// Stands in for the ad SDK's internal helpers, which are not in the tree: Android-level checks
// (Ice Cream Sandwich, API 14, or newer is supported), null/empty checks, URL check, debug logs.
package in.ubee.private_;

import android.os.Build;
import android.util.Log;
import android.webkit.URLUtil;

import java.util.Collection;

public final class SdkUtils {

	private static final int MIN_SDK = Build.VERSION_CODES.ICE_CREAM_SANDWICH;

	private SdkUtils() {
	}

	public static boolean isSupportedSdk() {
		return Build.VERSION.SDK_INT >= MIN_SDK;
	}

	public static boolean isValidSdkVersion() {
		return isSupportedSdk();
	}

	/** True, and logged under the tag, when this Android version is not supported. */
	public static boolean hasSdkProblem(final String tag) {
		if (isSupportedSdk())
			return false;
		if (DebugFlags.ERROR_ENABLED)
			Log.e(tag, "Unsupported Android version " + Build.VERSION.SDK_INT);
		return true;
	}

	public static void logEvent(final String event) {
		Logger.debug(event);
	}

	public static void logDebug(final String message) {
		Logger.debug(message);
	}

	public static boolean isUrl(final String value) {
		return URLUtil.isNetworkUrl(value);
	}

	public static boolean isNullOrEmpty(final String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNullOrEmpty(final Collection<?> values) {
		return values == null || values.isEmpty();
	}

	public static void checkNotNull(final Object value, final String name) {
		Preconditions.checkNotNull(value, name);
	}
}
