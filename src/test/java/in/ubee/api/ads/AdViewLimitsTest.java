/*
 * One Robolectric test sets AdView's limits below, inside and above their ranges, then reads the
 * stored values back.
 */
package in.ubee.api.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AdView keeps its timeout at 5 s or more and its refresh interval within 30..120 s, 0 turning it off. */
@RunWith(RobolectricTestRunner.class)
public class AdViewLimitsTest {

	@Test
	public void clampsTimeoutAndRefreshInterval() {
		AdView adView = new AdView(Robolectric.buildActivity(Activity.class).setup().get());

		// A value under the minimum is raised to 5, while 600 is kept, which shows the timeout has
		// no upper limit.
		adView.setTimeout(2);
		assertEquals(5, adView.getTimeout());
		adView.setTimeout(600);
		assertEquals(600, adView.getTimeout());

		// Traced: -10 becomes 30, 45 is kept and 500 becomes 120.
		adView.setAutoRefreshInterval(-10);
		assertEquals(30, adView.getAutoRefreshInterval());
		adView.setAutoRefreshInterval(45);
		assertEquals(45, adView.getAutoRefreshInterval());
		adView.setAutoRefreshInterval(500);
		assertEquals(120, adView.getAutoRefreshInterval());
		// Zero is not clamped up to 30; it turns the refresh off.
		adView.setAutoRefreshInterval(0);
		assertFalse(adView.isAutoRefreshEnabled());
	}
}
