// Stands in for the ad SDK's internal crash reporter, which is not in the tree. Its server is out
// of reach: a report is only written to android.util.Log.
package in.ubee.private_;

import android.content.Context;
import android.util.Log;

public final class CrashReporter {

	private CrashReporter() {
	}

	public static void report(final Context context, final String tag, final Throwable throwable) {
		Log.e(tag, "Ad SDK error", throwable);
	}
}
