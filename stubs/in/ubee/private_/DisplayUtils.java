// Stands in for the ad SDK's internal display helper, which is not in the tree: density and
// screen size (px, or dp truncated) from the context's display metrics.
package in.ubee.private_;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	public static float getDensity(final Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static ScreenSize getScreenSizePx(final Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new ScreenSize(metrics.widthPixels, metrics.heightPixels);
	}

	public static ScreenSize getScreenSizeDp(final Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new ScreenSize((int) (metrics.widthPixels / metrics.density),
				(int) (metrics.heightPixels / metrics.density));
	}
}
