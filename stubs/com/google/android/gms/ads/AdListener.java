// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdListener, which no registry here
// serves: the banner's callbacks, empty until overridden. The stand-in AdView only ever calls
// onAdFailedToLoad.
package com.google.android.gms.ads;

/**
 * Fewer callbacks than the library's class, which also has onAdOpened and onAdLeftApplication.
 */
public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
