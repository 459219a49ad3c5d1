// Stands in for the ad SDK's internal base of ad views, which is not in the tree: a FrameLayout
// holding the AdType and the callbacks its subclasses answer. Ad content cannot be rendered by
// this stand-in (the ad server is out of reach, so none arrives): an ad given to loadFrom ends as
// AdError.INTERNAL_ERROR.
package in.ubee.api.ads.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.models.Ad;
import in.ubee.api.models.AdContent;

public abstract class AdContentView extends FrameLayout {

	private AdType mType;

	public AdContentView(final Context context) {
		super(context);
	}

	public AdContentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public AdContentView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public AdContentView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public AdType getType() {
		return mType;
	}

	public void setType(final AdType type) {
		mType = type;
	}

	public void loadFrom(final Ad ad) {
		onAdErrorReceived(AdError.INTERNAL_ERROR);
	}

	protected boolean isAttachedToTheWindow() {
		return isAttachedToWindow();
	}

	protected abstract void onAdReadyToBeShown(AdContent ad);

	protected abstract void onAdClick(AdContent ad, AdClick adClick);

	protected abstract void onAdErrorReceived(AdError adError);
}
