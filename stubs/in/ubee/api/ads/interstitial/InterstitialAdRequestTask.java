// Stands in for the ad SDK's internal interstitial request task, which is not in the tree: the
// callbacks AdRequestExecutor answers.
package in.ubee.api.ads.interstitial;

import android.content.Context;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdRequestData;
import in.ubee.api.models.AdResponse;
import in.ubee.api.ui.views.AdWebView;

public abstract class InterstitialAdRequestTask {

	private final AdRequestData mRequestData;

	public InterstitialAdRequestTask(final Context context, final AdRequestData requestData) {
		mRequestData = requestData;
	}

	public AdRequestData getRequestData() {
		return mRequestData;
	}

	public abstract void onAdError(AdError error);

	public abstract void onAdLoaded(AdResponse adResponse, AdWebView webView);
}
