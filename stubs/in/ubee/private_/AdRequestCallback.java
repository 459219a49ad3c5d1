// Stands in for the ad SDK's internal callback of a banner ad request, which is not in the tree.
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdRequestData;
import in.ubee.api.models.AdContent;

public abstract class AdRequestCallback {

	protected final String logTag = ClassTags.getTag("AdRequest");

	private final AdRequestData mRequestData;

	public AdRequestCallback(final Context context, final AdRequestData requestData) {
		mRequestData = requestData;
	}

	public AdRequestData getRequestData() {
		return mRequestData;
	}

	public abstract void onSuccess(AdContent ad);

	public abstract void onError(AdError error);
}
