// Stands in for the ad SDK's internal notification-ad screen, which is not in the tree: a web view
// holding the notification ad. The ad server is out of reach, so no notification ad arrives and
// none has content to load.
package in.ubee.api.ads.notification;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import in.ubee.api.ads.AdType;
import in.ubee.api.ads.interstitial.InterstitialAdHandler;
import in.ubee.api.models.NotificationAd;
import in.ubee.api.ui.views.AdWebView;

public class NotificationAdHandler implements InterstitialAdHandler {

	private final AdWebView mWebView;

	public NotificationAdHandler(final Activity activity, final NotificationAd ad) {
		mWebView = new AdWebView(activity);
		mWebView.setAd(ad, AdType.NOTIFICATION);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
	}

	@Override
	public View getView() {
		return mWebView;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
	}

	@Override
	public void onDestroy() {
		mWebView.destroy();
	}
}
