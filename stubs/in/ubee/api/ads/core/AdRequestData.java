// Stands in for the ad SDK's internal data of one ad request, which is not in the tree.
package in.ubee.api.ads.core;

import android.content.Context;

import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;

public class AdRequestData {

	private final AdType mType;
	private final AdRequest mRequest;
	private final int mTimeoutSeconds;

	public AdRequestData(final Context context, final AdType type, final AdRequest request, final int timeoutSeconds) {
		mType = type;
		mRequest = request;
		mTimeoutSeconds = timeoutSeconds;
	}

	@Override
	public String toString() {
		return mType + " (timeout " + mTimeoutSeconds + " s, " + (mRequest == null ? "no request" : "request") + ")";
	}
}
