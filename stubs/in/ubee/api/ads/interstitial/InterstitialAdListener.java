// Stands in for the ad SDK's InterstitialAdListener, which is not in the tree.
package in.ubee.api.ads.interstitial;

import in.ubee.api.ads.AdError;

public interface InterstitialAdListener {

	void onAdReady(InterstitialAd interstitialAd);

	void onAdError(InterstitialAd interstitialAd, AdError error);

	void onAdOpened(InterstitialAd interstitialAd);

	void onAdLeftApplication(InterstitialAd interstitialAd);

	void onAdClosed(InterstitialAd interstitialAd);
}
