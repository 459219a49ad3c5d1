// Stands in for the ad SDK's internal log-tag helper, which is not in the tree: tags are
// "AdSdk." plus a class's simple name.
package in.ubee.private_;

import android.util.Log;

public final class ClassTags {

	private ClassTags() {
	}

	public static String getTag(final String name) {
		return "AdSdk." + name;
	}

	public static String getTag(final Class<?> type) {
		return getTag(type.getSimpleName());
	}

	public static String tagOf(final Class<?> type) {
		return getTag(type);
	}

	public static String tagFor(final Class<?> type) {
		return getTag(type);
	}

	public static void log(final String tag, final String message) {
		if (DebugFlags.enabled)
			Log.d(tag, message);
	}
}
