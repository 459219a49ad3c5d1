// Stands in for the ad SDK's internal logger, which is not in the tree: writes to android.util.Log
// while logging is enabled (DebugFlags).
package in.ubee.private_;

import android.util.Log;

public final class Logger {

	private static final String TAG = "AdSdk";

	private Logger() {
	}

	public static void debug(final String message) {
		if (DebugFlags.enabled)
			Log.d(TAG, message);
	}

	public static void d(final String message) {
		debug(message);
	}

	public static void w(final String message) {
		if (DebugFlags.enabled)
			Log.w(TAG, message);
	}

	public static void error(final String message) {
		if (DebugFlags.enabled)
			Log.e(TAG, message);
	}

	public static void error(final String message, final Throwable throwable) {
		if (DebugFlags.enabled)
			Log.e(TAG, message, throwable);
	}

	public static void e(final String message) {
		error(message);
	}
}
