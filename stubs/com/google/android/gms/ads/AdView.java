// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdView, which no registry here
// serves. Ad services are not rebuilt: the view stays empty and every loadAd is answered, on the
// main looper, as by an ad network with no ad for this app (onAdFailedToLoad, no fill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	private AdListener mListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	/**
	 * Google's AdView throws without size and unit id; this never checks.
	 */
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	/** Ads are never shown, so there is no refresh to pause or resume. */
	public void pause() {
	}

	public void resume() {
	}

	/** Releases the view: no answer reaches the listener afterwards. */
	public void destroy() {
		mListener = null;
	}
}
