package in.ubee.api.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import in.ubee.android.R;
import in.ubee.private_.Logger;

import java.util.HashMap;

public class TypefacedTextView extends TextView {

	/**
	 * Shared across all instances and never cleared; failed loads are cached as null too.
	 */
	private static HashMap<String, Typeface> sCachedTypefaces = new HashMap<String, Typeface>();
	private static String sDefaultTypefaceName;

	private boolean mHasCustomTypeface;

	@SuppressLint("NewApi")
	public TypefacedTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

	/** @see android.widget.TextView#TextView(Context, AttributeSet, int) */
	public TypefacedTextView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/** @see android.widget.TextView#TextView(Context, AttributeSet) */
	public TypefacedTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/** @see android.widget.TextView#TextView(Context) */
	public TypefacedTextView(final Context context) {
		super(context);
		init(context, null);
	}

	/** Initialize default values */
	public void init(final Context context, final AttributeSet attrs) {
		// Skipped in the layout editor, where the asset lookup is not done.
		if (!isInEditMode()) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ubTypefacedTextView);
			final String typefaceName = array.getString(R.styleable.ubTypefacedTextView_ubTypeface);
			array.recycle();

			loadAssetFont(typefaceName);
		}
	}

	/**
	 * Extends from TextView, we need to override this setTextAppearance so we can attach the correct
	 * Typeface from style resources
	 *
	 * @param context Context used to get settings.
	 * @param resid Style resource
	 */
	@Override
	public void setTextAppearance(final Context context, final int resid) {
		super.setTextAppearance(context, resid);
		TypedArray array = context.obtainStyledAttributes(resid, R.styleable.ubTypefacedTextView);
		final String typefaceName = array.getString(R.styleable.ubTypefacedTextView_ubTypeface);
		array.recycle();

		loadAssetFont(typefaceName);
	}

	public void loadAssetFont(final String typefaceName) {
		Typeface typeface = null;

		// An explicit typeface attribute wins over the global default.
		if (typefaceName != null) {
			typeface = getTypeface(this.getContext(), typefaceName);
		} else if (sDefaultTypefaceName != null) {
			typeface = getTypeface(this.getContext(), sDefaultTypefaceName);
		}

		// If no font loads, the current typeface and flag stay unchanged.
		if (typeface != null) {
			mHasCustomTypeface = true;
			setTypeface(typeface);
		}
	}

	/**
	 * Set the default Typeface path in /assets directory.
	 *
	 * @param context Application Context
	 * @param assetPath Font asset path
	 */
	public static void setDefaultTypeface(final Context context, final String assetPath) {
		// The default is only changed when the asset actually loads.
		Typeface typeface = createTypeface(context, assetPath);
		if (typeface != null) {
			sCachedTypefaces.put(assetPath, typeface);
			sDefaultTypefaceName = assetPath;
		}
	}

	/**
	 * Returns the cached typeface or creates new one {@link Typeface#createFromAsset(android.content.res.AssetManager, String)}. Typefaces are cached using the {@link #sCachedTypefaces} map.
	 *
	 * @param context Application Context
	 * @param assetPath Font asset path
	 */
	private static Typeface getTypeface(final Context context, final String assetPath) {
		Typeface typeface;
		// containsKey rather than a null check, so a cached failure (null) is not retried.
		if (sCachedTypefaces.containsKey(assetPath)) {
			typeface = sCachedTypefaces.get(assetPath);
		} else {
			typeface = createTypeface(context, assetPath);
			sCachedTypefaces.put(assetPath, typeface);
		}
		return typeface;
	}

	/**
	 * Create new instance of cached Typeface.
	 *
	 * @param context Application Context
	 * @param assetPath Path of the Asset
	 * @return Typeface
	 */
	private static Typeface createTypeface(final Context context, final String assetPath) {
		Typeface typeface = null;
		try {
			// Any failure, such as a missing asset, is logged and yields null.
			typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
		} catch (Exception e) {
			Logger.error(assetPath + " don't exist in /assets.", e);
		}
		return typeface;
	}

	/**
	 * Check if currently associated with an custom font asset.
	 *
	 * @return whether currently using an custom font asset
	 */
	public boolean hasCustomTypeface() {
		return mHasCustomTypeface;
	}

}
