/*
 * A Robolectric test that plays a page load by hand. It calls onPageStarted and onPageFinished on
 * the WebViewClient that AdWebView installed, because Robolectric's WebView loads no pages itself.
 * The anonymous callback records each event in order, so the list shows both which events came and
 * how many.
 */
package in.ubee.api.ui.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebViewClient;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A page that finishes loading within the timeout is reported loaded, and no timeout follows. */
@RunWith(RobolectricTestRunner.class)
public class AdWebViewTest {

	@Test
	public void loadFinishedInTimeIsNotTimedOutLater() {
		final List<Object> events = new ArrayList<Object>();
		AdWebView view = new AdWebView(Robolectric.buildActivity(Activity.class).setup().get());
		// The view is given no ad, only the small display-banner type.
		view.setAd(null, AdType.DISPLAY_BANNER_SMALL);
		view.setAdWebViewClient(new AdWebView.AdWebViewCallback() {
			@Override
			public void onLoaded(AdWebView adWebView) {
				events.add("loaded");
			}

			@Override
			public void onError(AdWebView adWebView, AdError error, String message, String url) {
				events.add(error);
			}
		});

		view.loadContent("<html><body>ad</body></html>");
		// Takes the client that AdWebView set on itself, so that calling it directly drives the
		// view's own load handling.
		WebViewClient client = shadowOf(view).getWebViewClient();
		client.onPageStarted(view, "about:blank", null);
		client.onPageFinished(view, "about:blank");
		// Thirty seconds of main-looper time lets any timeout posted for the load run, yet exactly
		// one event, the load, must be recorded.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(1, events.size());
		assertEquals("loaded", events.get(0));
	}
}
