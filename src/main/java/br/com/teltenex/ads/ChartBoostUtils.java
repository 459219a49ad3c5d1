package br.com.teltenex.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import br.com.teltenex.activities.MainMenuActivity;
import br.com.teltenex.utils.ModUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;

public class ChartBoostUtils {

	private static final String TAG = "Chartboost";
	
	/**
	 * Builds a delegate that logs each interstitial event, caches a new interstitial after a
	 * dismissal, and rewards the user when a rewarded video completes.
	 */
	public static ChartboostDelegate getChartBoostDelegate(final Context context){
		
		return new ChartboostDelegate() {

			/**
			 * Logs the request and always allows it.
			 * @param location The location for the Chartboost impression type.
			 * @return always true.
			 */
			@Override
			public boolean shouldRequestInterstitial(String location) {
				Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
				return true;
			}
			/**
			 * Logs the display and always allows it.
			 * @param location The location for the Chartboost impression type.
			 * @return always true.
			 */
			@Override
			public boolean shouldDisplayInterstitial(String location) {
				Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
				return true;
			}
			/**
			 * Called after an interstitial has been cached.
			 * @param location The location for the Chartboost impression type.
			 */
			@Override
			public void didCacheInterstitial(String location) {
				Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
			}
			/**
			 * Called after an interstitial has been dismissed
			 * @param location The location for the Chartboost impression type.
			 */
			@Override
			public void didDismissInterstitial(String location) {
				//Cache new Chartboost interstitial
				Chartboost.cacheInterstitial(location);
				
				Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
			}
			/**
			 * Called after an interstitial has been closed
			 * @param location The location for the Chartboost impression type.
			 */
			@Override
			public void didCloseInterstitial(String location) {
				Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
			}
			
			/**
			 * Called after an interstitial has been clicked.
			 * @param location The location for the Chartboost impression type.
			 */
			@Override
			public void didClickInterstitial(String location) {
				Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
			}
			
		
			/**
			 * Called after an interstitial failed to load; flags the failure
			 * on the main menu.
			 */

			@Override
			public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
				Log.i(TAG, "INSTERSTITIAL LOAD ERROR'" + location + error.name());
				
				// This static flag is set and never cleared here, so it stays true for the whole
				// process after the first failure.
				MainMenuActivity.chartFailed = true;
				
				super.didFailToLoadInterstitial(location, error);
			}

			@Override
			public void didCompleteRewardedVideo(String location, int reward) {

				super.didCompleteRewardedVideo(location, reward);
				
				// Mode 0 is Context.MODE_PRIVATE.
				final SharedPreferences credit = context.getSharedPreferences("credit", 0);
				
				// The reward dialog is shown before the Tapjoy award has been confirmed.
				ModUtils.showRewardDialog(context);
				
				// Award 5 Tapjoy points; if that fails, store the 5 credits locally
		    	TapjoyConnect.getTapjoyConnectInstance().awardTapPoints(5, new TapjoyAwardPointsNotifier(){
		    		@Override
		    		public void getAwardPointsResponse(String currencyName, int pointTotal) {
		    		}

		    		@Override
		    		public void getAwardPointsResponseFailed(String error) {
		    		
		    				SharedPreferences.Editor editor = credit.edit();
		    				// Read and write are not atomic: two failures handled at once could
		    				// both read the same value and lose one award. For example, with 3
		    				// stored, both write 8 instead of 13.
		    				int c = credit.getInt("credit", 0);
		    				c += 5;
		    				editor.putInt("credit", c);
		    				// commit writes synchronously on the thread that runs the callback.
		    				editor.commit();
		    							
		    		}
		    	});					
				
				
			}

			
		};
		
			
		

	}
	

}
