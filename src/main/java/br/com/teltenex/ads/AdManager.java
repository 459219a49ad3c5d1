/*
 * Drives a banner ad slot through a chain of fallbacks. initAds wires up the house-ad button and
 * the layout. loadInLocoAd shows an In Loco banner, and its error callback switches to an AdMob
 * banner. If AdMob then fails to load, the local image button is shown instead. The activity
 * forwards onPause, onResume and onDestroy so that whichever ad views exist are paused, resumed or
 * released. initAds must run before loadInLocoAd, because both ad paths and every fallback use
 * b_ad and adLayout.
 */
package br.com.teltenex.ads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import br.com.teltenex.utils.AppUtils;
import br.com.teltenex.utils.ModImageUtils;
import br.quarinex.modf.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.AdViewListener;

public class AdManager {

	private final static String LOG_TAG = "AMAZON_ADS";
	boolean update_display_ad = false;
	/**
	 * Set to true when the AdMob banner loads and to false when the local button takes over; read
	 * through has_Ads().
	 */
	private boolean has_Ads = false;
	private Context mContext;
	private ImageButton b_ad;
	LinearLayout adLayout;
    private AdView adView;
	private in.ubee.api.ads.AdView  mLocoAdView;

	public AdManager(Context mContext) {
		this.mContext = mContext;
	}


	public void initAds(ImageButton b_ad, LinearLayout adLayout) {
		this.b_ad = b_ad;
		this.adLayout = adLayout;

		// Both fields are assigned above, so removeAds can hide them at once when ads are not
		// allowed; in that case the click handler is never set.
		if (!AppUtils.canShowAds()) {
			removeAds();
		} else {
			b_ad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent marketIntent = new Intent(
							Intent.ACTION_VIEW);

					marketIntent.setData(Uri
							.parse(AppUtils.getPainterMarket()));

					mContext.startActivity(marketIntent);

					// Once the store page is opened, the button and the ad slot are hidden and any
					// ad views are destroyed.
					removeAds();

				}

			});

		}
	}

	public void loadInLocoAd() {
		
		UbeeOptions options = UbeeOptions.getInstance(mContext);
		options.setAdsKey("YOUR_INLOCO_ADS_KEY", "YOUR_INLOCO_ADS_SECRET");
		options.setLogEnabled(true);
		options.setDevelopmentEnvironment(false);
		
		Ubee.init(mContext, options);
		
		mLocoAdView = new in.ubee.api.ads.AdView(mContext);
		mLocoAdView.setType(AdType.DISPLAY_BANNER_SMALL);
		mLocoAdView.loadAd();
		mLocoAdView.setAdListener(new AdViewListener() {
			@Override
			public void onAdError(in.ubee.api.ads.AdView adView,
					AdError error) {
				super.onAdError(adView, error);
				// Fall back to AdMob when the In Loco ad fails
				loadAdmobAds();
			}
			
			@Override
			public void onAdViewReady(in.ubee.api.ads.AdView adView) {
				super.onAdViewReady(adView);

			}
		});

		// loadAdmobAds later clears adLayout, so this view is replaced if the AdMob fallback runs.
		adLayout.addView(mLocoAdView);
	}
	
	private void loadAdmobAds() {
		String ADMOB_ID = "YOUR_ADMOB_AD_UNIT_ID";
		
		adView = new AdView(mContext);
		adView.setAdUnitId(ADMOB_ID);
		// Orientations 90 and 270 get SMART_BANNER; any other value, such as 0 or 180, gets the
		// fixed BANNER size.
		if (ModImageUtils.orientation == 90
				|| ModImageUtils.orientation == 270) {
			adView.setAdSize(AdSize.SMART_BANNER);
		} else {
			adView.setAdSize(AdSize.BANNER);
		}

		adView.setAdListener(new AdListener() {

			@Override
			public void onAdFailedToLoad(int errorCode) {

				// Final fallback: the local image button replaces the AdMob slot.
				setLocalAd();
			}

			@Override
			public void onAdLoaded() {

				Animation slideUp = AnimationUtils.loadAnimation(
						mContext, R.anim.slide_up);
				adView.startAnimation(slideUp);
				setHas_Ads(true);
				// The house-ad button is hidden once a network banner is showing.
				b_ad.setVisibility(View.GONE);
			}
			

			@Override
			public void onAdClosed() {
				removeAds();
				
			}

		});

		// Removes any In Loco view so that only the AdMob banner stays in the slot.
		adLayout.removeAllViews();
		adLayout.addView(adView);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}
	


	private void setLocalAd() {
		// removeAds hides b_ad, so it must run before the button is made visible again below.
		removeAds();
		setHas_Ads(false);

		Animation slideUp = AnimationUtils.loadAnimation(mContext, R.anim.slide_up);
		b_ad.setImageResource(R.drawable.ad);
		b_ad.startAnimation(slideUp);

		b_ad.setVisibility(View.VISIBLE);
	}
	
	
    private void removeAds() {
        b_ad.destroyDrawingCache();
        b_ad.setVisibility(View.GONE);

        adLayout.removeAllViews();
        adLayout.setVisibility(View.GONE);
        // Also destroys whichever ad views were created.
        onDestroy();
    }

	public void onDestroy() {
		// Each view stays null until its load method runs, so either one may be missing here.
		if(adView != null) adView.destroy();
		if(mLocoAdView != null) mLocoAdView.onDestroy();	
	}


	public void onPause() {
		
		if(adView != null) adView.pause();
		if(mLocoAdView != null) mLocoAdView.onPause();
		
	}


	public void onResume() {
		if(adView != null) adView.resume();
		if(mLocoAdView != null) mLocoAdView.onResume();
		
	}
	
	public boolean has_Ads() {
		return has_Ads;
	}


	public void setHas_Ads(boolean has_Ads) {
		this.has_Ads = has_Ads;
	}
	


}
