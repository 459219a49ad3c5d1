// Stands in for the old AdMob SDK's com.google.ads.AdRequest, which no registry here serves: a
// request for one banner, and the error codes a failed request reports.
package com.google.ads;

public class AdRequest {

	/**
	 * Only NO_FILL here. The SDK also has INVALID_REQUEST, NETWORK_ERROR and INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		/** The ad network has no ad to serve this app. */
		NO_FILL
	}
}
