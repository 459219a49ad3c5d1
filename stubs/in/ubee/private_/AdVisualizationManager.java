// Stands in for the ad SDK's internal view tracker of a shown ad, which is not in the tree. The
// tracking server is out of reach: a visualization is only logged.
package in.ubee.private_;

import android.content.Context;

import in.ubee.api.models.AdContent;

public final class AdVisualizationManager {

	public AdVisualizationManager(final AdContent ad) {
	}

	public void register(final Context context) {
		Logger.debug("Ad visualization not sent: the server is out of reach");
	}
}
