// Stands in for the old AdMob SDK's com.google.ads.AdListener, which no registry here serves:
// the banner's callbacks. The stand-in AdView only ever calls onFailedToReceiveAd.
package com.google.ads;

public interface AdListener {

	void onReceiveAd(Ad ad);

	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	void onPresentScreen(Ad ad);

	void onDismissScreen(Ad ad);

	void onLeaveApplication(Ad ad);
}
