// Stands in for the ad SDK's internal shared-preference helper PreferenceUtils, which is not in the tree:
// applies an edit asynchronously.
package in.ubee.private_;

import android.content.SharedPreferences;

public final class PreferenceUtils {

	private PreferenceUtils() {
	}

	public static void apply(final SharedPreferences.Editor editor) {
		editor.apply();
	}
}
