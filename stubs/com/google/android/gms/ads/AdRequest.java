// Stands in for Google Mobile Ads' com.google.android.gms.ads.AdRequest and its Builder, which no
// registry here serves: a request for one banner, and the no-fill error code.
package com.google.android.gms.ads;

public class AdRequest {

	/** The ad network has no ad to serve this app. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/**
	 * Only build() here. The library's Builder also takes keywords and test devices.
	 */
	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
