// Stands in for the ad SDK's internal request check, which is not in the tree: a banner must have
// a display AdType set before it loads.
package in.ubee.private_;

import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdView;
import in.ubee.api.exception.AdvertisementRequestException;

public final class AdRequestValidator {

	private AdRequestValidator() {
	}

	public static void validate(final AdView adView) throws AdvertisementRequestException {
		final AdType type = adView.getType();
		if (type == null)
			throw new AdvertisementRequestException("AdView has no AdType set");
		if (!type.isDisplay())
			throw new AdvertisementRequestException("AdView cannot show the AdType " + type);
	}
}
