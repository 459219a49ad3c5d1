// Stands in for the ad SDK's internal page-load logger, which is not in the tree: logs a message
// with the milliseconds since the logger was made.
package in.ubee.private_;

import android.os.SystemClock;
import android.util.Log;

public final class PageLogger {

	private final long mStart = SystemClock.elapsedRealtime();

	public void log(final String message, final boolean enabled) {
		if (enabled)
			Log.d("AdSdk", message + " (" + (SystemClock.elapsedRealtime() - mStart) + " ms)");
	}
}
