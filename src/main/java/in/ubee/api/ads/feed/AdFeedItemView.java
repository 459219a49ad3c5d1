/*
 * Shows one ad inside a feed row and turns a tap on the whole view into ad click handling. Outside
 * the layout editor, init starts the SDK and registers the view as its own click listener, so
 * every tap calls performAdClick on the base class. The onAdClick override first calls the app's
 * click listener, then asks the AdFeedItemListener whether it handles the click; if not,
 * AdActivity is started for the ad. Ready and error events from the base class go only to that
 * listener.
 */
package in.ubee.api.ads.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.AdActivity;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.core.AdClick;
import in.ubee.api.ads.core.AdContentView;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdData;
import in.ubee.private_.ClassTags;
import in.ubee.private_.Logger;

public class AdFeedItemView extends AdContentView implements View.OnClickListener {

    private final static String TAG = ClassTags.getTag(AdFeedItemView.class);

    private View.OnClickListener mClickListener;

    private AdFeedItemListener mListener;

    public AdFeedItemView(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public AdFeedItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public AdFeedItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle, -1);
    }

    /**
     * Lint's NewApi warning is silenced here because the four-argument view constructor form
     * exists only on newer API levels, so this constructor should only be called there.
     */
    @SuppressLint("NewApi")
    public AdFeedItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(Context context, AttributeSet attrs, int defAttrs, int defAttrsRes) {
        // In edit mode the SDK is not started and no click wiring is done, so the view can render
        // as a layout preview.
        if (!isInEditMode()) {
            Ubee.init(context, UbeeOptions.getInstance(context));
            // This goes through super because setOnClickListener is overridden below to only store
            // the app's listener; calling the override would never register this view.
            super.setOnClickListener(this);
            setChildClickEnabled(false);
        }
    }

    @Override
    protected void onAdClick(AdData ad, AdClick adClickInfo) {
        Logger.d(TAG + " was clicked");
        // This stays false when no AdFeedItemListener is set, so by default AdActivity handles the
        // click.
        boolean isExternalRedirectionInProgress = false;
        if (mClickListener != null) {
            // The app's click listener runs first and cannot stop the redirection, because its
            // return value is void.
            mClickListener.onClick(this);
        }
        // The listener returns true when it handles the click itself
        if (mListener != null) {
            isExternalRedirectionInProgress = mListener.onAdClicked(this);
        }
        if (!isExternalRedirectionInProgress) {
            AdActivity.startActivityToManageAdClick(getContext(), ad, adClickInfo);
        }
    }

    @Override
    protected final void onAdReadyToBeShown(AdData ad) {
        if (mListener != null) {
            mListener.onAdViewReady(this);
        }
    }

    @Override
    protected final void onAdErrorReceived(AdError error) {
        Logger.w(TAG + " error: (" + error + ")");
        if (mListener != null) {
            mListener.onAdError(this, error);
        }
    }

    @Override
    public void loadFrom(AdData ad) {
        super.loadFrom(ad);
    }

    @Override
    public void loadFrom(Ad ad) {
        super.loadFrom(ad);
    }

    /**
     * The listener is only stored, and the real listener stays this view, so it fires just from
     * onAdClick after the ad click has gone through performAdClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    public final void setAdListener(AdFeedItemListener listener) {
        this.mListener = listener;
    }

    /**
     * Each tap on the view goes through performAdClick instead of reaching the app's listener
     * directly.
     */
    @Override
    public void onClick(View view) {
        performAdClick();
    }
}
