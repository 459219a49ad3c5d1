// Stands in for the ad SDK's internal logging switches, which are not in the tree: every flag
// follows UbeeOptions.setLogEnabled and is off until then.
package in.ubee.private_;

public final class DebugFlags {

	public static boolean enabled;
	public static boolean logEnabled;
	public static boolean DEBUG;
	public static boolean INFO_ENABLED;
	public static boolean ERROR_ENABLED;

	private DebugFlags() {
	}

	public static void setLogEnabled(final boolean enable) {
		enabled = enable;
		logEnabled = enable;
		DEBUG = enable;
		INFO_ENABLED = enable;
		ERROR_ENABLED = enable;
	}

	public static boolean isWarningEnabled() {
		return enabled;
	}
}
