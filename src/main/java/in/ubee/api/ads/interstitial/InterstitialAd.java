package in.ubee.api.ads.interstitial;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;

import in.ubee.api.ResourceLoader;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdRequest;
import in.ubee.api.ads.AdType;
import in.ubee.api.ads.core.AdRequestData;
import in.ubee.api.ads.core.AdRequestExecutor;
import in.ubee.api.models.AdData;
import in.ubee.api.models.AdResponse;
import in.ubee.api.ui.views.AdWebView;
import in.ubee.private_.ClassTags;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.Logger;
import in.ubee.private_.Preconditions;
import in.ubee.private_.SdkUtils;
import in.ubee.private_.TaskScheduler;

/**
 * Fullscreen ad loaded with loadAd and then shown once with show. After showing, or after any
 * setup failure, the state becomes FINISHED and a new object is needed.
 */
public class InterstitialAd {

    public static final String TAG = ClassTags.getTag("InterstitialAd");

    /**
     * Lower bound, in seconds, for setRequestTimeout; the default set in the constructor is 7.
     */
    public static final int TIMEOUT_MIN = 5;

    private final Context mContext;
    private InterstitialAdListener mListener;
    private int mScreenOrientation;
    private int mRequestTimeout;
    private AdState mState;

    // The loaded ad
    private AdData mAd;
    // The webView that renders the Ad
    private AdWebView mAdWebView;

    public InterstitialAd(Context context) {
        Preconditions.checkNotNull(context, "Context");
        Ubee.init(context, UbeeOptions.getInstance(context));
        mContext = context.getApplicationContext();
        mRequestTimeout = 7;
        mScreenOrientation = -1;
        // If resources are not ready at construction, the object starts FINISHED and every later
        // load or show fails.
        mState = ResourceLoader.isReady() ? AdState.UNLOADED : AdState.FINISHED;
    }

    /**
     * Starts loading a new ad.
     */
    public void loadAd() {
        loadAd(AdRequest.defaultRequest(mContext));
    }

    /**
     * Requests a new ad. <br>
     * You can use AdRequest to add additional information to your ad request.
     * 
     * @param adRequest The request object containing information the SDK needs
     */
    public void loadAd(final AdRequest adRequest) {
        // Load and show both run on TaskScheduler, so listener callbacks arrive from there and not
        // from the caller's thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {

                if (!SdkUtils.isValidSdkVersion()) {
                    Logger.w("AdView.loadAd() failed. Invalid SDK Version");
                    mState = AdState.FINISHED;
                    notifyOnAdError(AdError.INVALID_SDK_VERSION);
                } else if (mState == AdState.LOADING || ResourceLoader.isReady()) {
                    if (mState == AdState.UNLOADED) {
                        Logger.d("InterstitialAd load called");
                        // -1 means unset; the device orientation at load time is then used and
                        // kept for later loads.
                        if (mScreenOrientation == -1) {
                            mScreenOrientation = mContext.getResources().getConfiguration().orientation;
                        }

                        AdType adType = AdType.getFullscreenType(mContext, mScreenOrientation);
                        AdRequestData requestData = new AdRequestData(mContext, adType,
                                adRequest, mRequestTimeout);

                        // Start the request process
                        mState = AdState.LOADING;
                        AdRequestExecutor.execute(new InterstitialAdRequestTask(mContext, requestData) {
                            @Override
                            public void onAdError(AdError error) {
                                // A failed load may be retried.
                                mState = AdState.UNLOADED;
                                notifyOnAdError(error);
                            }

                            @Override
                            public void onAdLoaded(AdResponse adResponse, AdWebView webView) {
                                // The state becomes LOADED even when no web view came back. In
                                // that case show can still go ahead, but isLoaded cannot tell the
                                // two cases apart.
                                mAd = adResponse;
                                mAdWebView = webView;
                                mState = AdState.LOADED;
                                if (mAdWebView != null) {
                                    notifyAdReady();
                                } else {
                                    if (DebugFlags.logEnabled) {
                                        Log.d(InterstitialAd.TAG,
                                                "Unsupported InterstitialAd content received");
                                    }
                                    notifyOnAdError(AdError.INTERNAL_ERROR);
                                }
                            }
                        });
                    } else if (mState == AdState.LOADING) {
                        Logger.w("The InterstitialAd is already loading");
                    } else if (mState == AdState.LOADED) {
                        Logger.w("The InterstitialAd is already loaded. "
                                + "Call the show method if you want to open it.");
                        notifyAdReady();
                    } else if (mState == AdState.FINISHED) {
                        Logger.w("The InterstitialAd is finished. Create another InterstitialAd"
                                + " object if you wish to show interstitials.");
                        notifyOnAdError(AdError.REQUEST_INVALID);
                    }
                } else {
                    // Resources are not ready and nothing is loading, so the object is finished
                    // for good.
                    mState = AdState.FINISHED;
                    notifyOnAdError(AdError.INTERNAL_ERROR);
                }
            }
        });
    }

    /**
     * This method can be called when the developer want to display the interstitial. Only call this
     * method after receiving the {@link InterstitialAdListener#onAdReady} event
     */
    public void show() {
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                if (mState == AdState.LOADED) {
                    if (DebugFlags.logEnabled) {
                        Logger.d("The InterstitialAd will be presented on the screen");
                    }

                    // Launch the activity that shows the fullscreen ad
                    try {
                        // Registered before the activity starts so that it can find this
                        // interstitial.
                        AdRequestExecutor.getInstance(mContext).register(InterstitialAd.this);
                        AdActivity.startActivityToShowInterstitialAd(mContext);
                        // Set to FINISHED as soon as the activity starts, so a second show call
                        // gets REQUEST_INVALID.
                        mState = AdState.FINISHED;
                    } catch (ActivityNotFoundException e) {
                        Logger.e("InterstitalAd show error: Missing "
                                + AdActivity.class.getName());
                        notifyOnAdError(AdError.REQUEST_INVALID);
                    }
                } else if (mState == AdState.FINISHED) {
                    Logger.w("The InterstitialAd is finished. Create another InterstitialAd"
                            + " object if you wish to show interstitials.");
                    notifyOnAdError(AdError.REQUEST_INVALID);
                } else {
                    Logger.w("The InterstitialAd need to be loaded before trying to show it");
                    notifyOnAdError(AdError.REQUEST_INVALID);
                }
            }
        });
    }

    /*
     * MANAGE THE AD CYCLE
     ***************************************************************************************/

    private void notifyAdReady() {
        Logger.d("The InterstitialAd is ready to be shown");
        // Unlike notifyOnAdReady, this stays silent when there is no web view.
        if (mAdWebView != null && mListener != null) {
            mListener.onAdReady(this);
        }
    }

    /**
     * Sets the {@link InterstitialAdListener} for the InterstitialAd object
     * 
     * @param listener The listener to assign to the InterstitialAd
     */
    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    /**
     * Sets the request timeout as seconds required by the InterstitialAd. This method should only
     * be used before calling {@link #loadAd()} or {@link #loadAd(AdRequest)}. Values below
     * {@link InterstitialAd#TIMEOUT_MIN} are raised to it.
     * 
     * @param seconds The number of seconds that should be considered as timeout limit
     */
    public void setRequestTimeout(int seconds) {
        // Parameter range checking
        if (seconds < TIMEOUT_MIN)
            seconds = TIMEOUT_MIN;
        mRequestTimeout = seconds;
    }

    /*
     * INFORMATION ABOUT THE CURRENT STATUS OF THE OBJECT
     ***************************************************************************************/

    /**
     * Specifies whether the InterstitialAd is in a state of readiness to be shown
     * 
     * @return Whether the instance of the interstitial is ready to display the ad
     */
    public boolean isLoaded() {
        return mState == AdState.LOADED;
    }

    /**
     * Gets the current ad from the InterstitialAd, or null if it wasn't loaded yet
     * 
     * @return The current ad held by this interstitial, or null
     */
    AdData getAd() {
        return mAd;
    }

    /**
     * Gets the associated {@link InterstitialAdListener} to the InterstitialAd object.
     * 
     * @return The current listener, or null
     */
    public InterstitialAdListener getInterstitalAdListener() {
        return mListener;
    }

    /*
     * Manage the screen orientation
     ***************************************************************************************/

    public int getScreenOrientation() {
        return mScreenOrientation;
    }

    /**
     * Orientation used to pick the fullscreen ad type. Set it before loadAd to override the device
     * orientation.
     */
    public void setScreenOrientation(int screenOrientation) {
        mScreenOrientation = screenOrientation;
    }

    /*
     * Notify the listener
     ***************************************************************************************/

    protected void notifyOnAdOpened() {
        if (mListener != null) {
            mListener.onAdOpened(this);
        }
    }

    protected void notifyOnAdReady() {
        if (mListener != null) {
            mListener.onAdReady(this);
        }
    }

    protected void notifyOnAdError(AdError error) {
        Logger.w("InterstitialAd error: (" + error + ")");
        if (mListener != null) {
            mListener.onAdError(this, error);
        }
    }

    protected void notifyOnAdLeftApplication() {
        if (mListener != null) {
            mListener.onAdLeftApplication(this);
        }
    }

    protected void notifyOnAdClosed() {
        if (mListener != null) {
            mListener.onAdClosed(this);
        }
    }

    Object getContent() {
        return mAdWebView;
    }

    /**
     * Drops the web view, after which notifyAdReady no longer calls the listener.
     */
    void clearContent() {
        mAdWebView = null;
    }

    private enum AdState {
        UNLOADED, LOADING, LOADED, FINISHED
    }
}
