// Stands in for the ad SDK's AdViewListener, which is not in the tree: the callbacks AdView makes,
// each doing nothing unless overridden.
package in.ubee.api.ads;

public abstract class AdViewListener {

	public void onAdViewReady(final AdView adView) {
	}

	public void onAdError(final AdView adView, final AdError error) {
	}

	public void onAdLeftApplication(final AdView adView) {
	}
}
