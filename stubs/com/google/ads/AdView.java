// Stands in for the old AdMob SDK's com.google.ads.AdView, which no registry here serves. Ad
// services are not rebuilt: the view stays empty and every loadAd is answered, on the main
// looper, as by an ad network with no ad for this app (onFailedToReceiveAd, NO_FILL).
package com.google.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

public class AdView extends LinearLayout implements Ad {

	private AdListener mListener;

	/**
	 * Size and publisher ID are ignored here, while the SDK builds the banner from them.
	 */
	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mListener != null) {
					mListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.NO_FILL);
				}
			}
		});
	}

	/** Releases the view: no answer reaches the listener afterwards. */
	public void destroy() {
		mListener = null;
	}
}
