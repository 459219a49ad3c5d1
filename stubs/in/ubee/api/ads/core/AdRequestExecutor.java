// Stands in for the ad SDK's internal ad request executor, which is not in the tree. The ad
// server is out of reach: every request ends, posted on the main looper, in its callback's error
// with AdError.NETWORK_NOT_AVAILABLE. It also keeps the interstitial that AdActivity is to show.
package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdRequestTask;
import in.ubee.private_.AdRequestCallback;
import in.ubee.private_.Logger;
import in.ubee.private_.TaskScheduler;

public final class AdRequestExecutor {

	private static AdRequestExecutor sInstance;

	private InterstitialAd mInterstitialAd;

	private AdRequestExecutor() {
	}

	public static synchronized AdRequestExecutor getInstance(final Context context) {
		if (sInstance == null)
			sInstance = new AdRequestExecutor();
		return sInstance;
	}

	public static void execute(final AdRequestCallback callback) {
		Logger.w("Ad request " + callback.getRequestData() + " failed: the ad server is out of reach");
		TaskScheduler.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(AdError.NETWORK_NOT_AVAILABLE);
			}
		});
	}

	public static void execute(final InterstitialAdRequestTask task) {
		Logger.w("Ad request " + task.getRequestData() + " failed: the ad server is out of reach");
		TaskScheduler.post(new Runnable() {
			@Override
			public void run() {
				task.onAdError(AdError.NETWORK_NOT_AVAILABLE);
			}
		});
	}

	public synchronized void register(final InterstitialAd interstitialAd) {
		mInterstitialAd = interstitialAd;
	}

	public synchronized InterstitialAd getInterstitialAd() {
		return mInterstitialAd;
	}
}
