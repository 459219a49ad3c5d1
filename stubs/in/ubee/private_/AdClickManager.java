// Stands in for the ad SDK's internal handling of an ad click, which is not in the tree: on the
// first resume it opens the click's URL (ACTION_VIEW); once opened it is done. The click tracking
// server is out of reach, so nothing is sent.
package in.ubee.private_;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import in.ubee.api.ads.core.AdClick;
import in.ubee.api.models.Ad2;

public final class AdClickManager {

	private static final String STATE_OPENED = "AdClickManager.opened";

	private final AdClick mAdClick;
	private boolean mOpened;

	public AdClickManager(final Ad2 ad, final AdClick adClick) {
		mAdClick = adClick;
	}

	public void onCreate(final Bundle savedInstanceState) {
		if (savedInstanceState != null)
			mOpened = savedInstanceState.getBoolean(STATE_OPENED);
	}

	public boolean isDone() {
		return mOpened;
	}

	public void resume(final Activity activity) {
		if (!mOpened) {
			mOpened = true;
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mAdClick.getUrl())));
		}
	}

	public void onSaveInstanceState(final Bundle outState) {
		outState.putBoolean(STATE_OPENED, mOpened);
	}

	public void onDestroy(final Activity activity) {
	}
}
