// Stands in for the ad SDK's internal handler of a fullscreen ad screen, which is not in the tree:
// what AdActivity asks of it.
package in.ubee.api.ads.interstitial;

import android.os.Bundle;
import android.view.View;

public interface InterstitialAdHandler {

	void onCreate(Bundle savedInstanceState);

	View getView();

	void onSaveInstanceState(Bundle outState);

	void onDestroy();
}
