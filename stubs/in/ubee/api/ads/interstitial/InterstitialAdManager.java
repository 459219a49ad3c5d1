// Stands in for the ad SDK's internal interstitial screen, which is not in the tree: shows the
// loaded interstitial's web view and tells its listener when it opens and closes.
package in.ubee.api.ads.interstitial;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class InterstitialAdManager implements InterstitialAdHandler {

	private final InterstitialAd mAd;
	private View mView;

	public InterstitialAdManager(final Activity activity, final InterstitialAd ad) {
		mAd = ad;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		mView = (View) mAd.getContent();
		mAd.notifyOnAdOpened();
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
	}

	@Override
	public void onDestroy() {
		mAd.clearContent();
		mAd.notifyOnAdClosed();
	}
}
