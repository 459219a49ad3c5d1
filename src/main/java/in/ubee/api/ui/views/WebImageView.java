package in.ubee.api.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.ubee.android.R;
import in.ubee.api.ResourceLoader;
import in.ubee.api.communication.Request;
import in.ubee.private_.BaseApiException;
import in.ubee.private_.BitmapProcessor;
import in.ubee.private_.CancelableTask;
import in.ubee.private_.ClassTags;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.CriticalException;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.MemoryCache;
import in.ubee.private_.ResultCallback;
import in.ubee.private_.ScreenSize;
import in.ubee.private_.TaskScheduler;

/**
 * WebImageView is an ImageView based view that sets his image asynchronously by:
 * <ol>
 * <li>Checking <i>MemoryCache</i> for a cached Bitmap, and if present sets it</li>
 * <li>Otherwise delegates the task to ResourceLoader, it downloads the Image asynchronously,
 * caches it, and finally sets it in the ImageView</li>
 * </ol>
 * Note that the caller must call the <i>setImageUrl</i> method which is the
 * ImageView counter part of the usual <i>setImageBitmap, setImageResource</i>
 * methods.
 */
public class WebImageView extends ImageView {

	private static final String TAG = ClassTags.tagFor(WebImageView.class);

	/**
	 * Values of the ubScaleType attribute; -1 means no custom measuring.
	 */
	private static final int SCALE_TYPE_FULL_WIDTH = 0;
	private static final int SCALE_TYPE_FULL_HEIGHT = 1;

	private ScreenSize mImageSize;
	private String mImageUrl;
	private Request mBitmapRequest;
	private Drawable mPlaceHolder;
	private MemoryCache mMemoryCache;

	private int mScaleType;

	private CancelableTask mRunnableOnUiThread;

	private boolean mAttachedToWindow;

	/** @see android.widget.ImageView#ImageView(Context, AttributeSet, int) */
	public WebImageView(final Context context, final AttributeSet attrSet, final int style) {
		super(context, attrSet, style);
		init(context, attrSet);
	}

	/** @see android.widget.ImageView#ImageView(Context, AttributeSet) */
	public WebImageView(final Context context, final AttributeSet attrSet) {
		super(context, attrSet);
		init(context, attrSet);
	}

	/** @see android.widget.ImageView#ImageView(Context) */
	public WebImageView(final Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Sets the properties from the Attribute set.
	 *
	 * @param context {@link Context}
	 * @param attrs {@link AttributeSet}
	 */
	private void init(final Context context, final AttributeSet attrs) {
		if (!isInEditMode()) {
			mScaleType = -1;
			if (attrs != null) {
				TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.WebImageView);
				mScaleType = array.getInt(R.styleable.WebImageView_ubScaleType, -1);
				array.recycle();
			}
			mMemoryCache = MemoryCache.getInstance();
			mPlaceHolder = getDrawable();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		int height = 0;

		final Drawable drawable = getDrawable();

		if ((mScaleType != -1) && (drawable != null)) {
			float imageHeight = drawable.getIntrinsicHeight();
			float imageWidth = drawable.getIntrinsicWidth();

			if (mScaleType == SCALE_TYPE_FULL_WIDTH) {
				width = MeasureSpec.getSize(widthMeasureSpec);
				// Height keeps the drawable's aspect. Example: width 300, image 200x100 gives
				// floor(300*100/200) = 150. A non-positive width falls back to the raw height.
				height = (int)((imageWidth > 0) ? Math.floor((width * imageHeight) / imageWidth) : imageHeight);
			} else if (mScaleType == SCALE_TYPE_FULL_HEIGHT) {
				height = MeasureSpec.getSize(heightMeasureSpec);
				width = (int)((imageHeight > 0) ? Math.floor((height * imageWidth) / imageHeight) : imageWidth);
			}

			final ViewGroup.LayoutParams layoutParams = getLayoutParams();
			// Layout params are overwritten to the computed size; getLayoutParams must not be null
			// here.
			layoutParams.width = width;
			layoutParams.height = height;

			setScaleType(ScaleType.CENTER_CROP);
			setMeasuredDimension(width, height);

		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Downloads an image asynchronously and sets when it has been downloaded
	 *
	 * @param url Http or Https URL of the Image to download
	 * @param setPlaceHolder Sets the original drawable as a place holder
	 */
	public void setImageUrl(final String url, final boolean setPlaceHolder) {
		setImageUrl(url, url, setPlaceHolder);
	}

	/**
	 * Downloads an image asynchronously and sets when it has been downloaded. It sets the
	 * image as placeholder if ImageView present a drawable at that moment
	 *
	 * @param url Http or Https URL of the Image to download
	 */
	public void setImageUrl(final String url) {
		setImageUrl(url, url, true);
	}

	/**
	 * Downloads an image asynchronously and sets when it has been downloaded.
	 *
	 * <p/>
	 * The difference with this method and setImageUrl(url) or setImageUrl(url, setPlaceHolder) is that the usual method cache only by the URL key. This could cause inconsistencies if the developer want to use the same URL but with different parameters.
	 *
	 * <p/>
	 * Ex: You get the image xxxx.jpg with some specific width, you modify the url to take other sizes, so there would be different images with the same url but with different sizes or resolution
	 *
	 * @param url Http or Https URL of the Image to download
	 * @param cacheKey Key used in the memory cache
	 * @param setPlaceHolder Sets scaled drawable as a place holder
	 */
	public void setImageUrl(final String url, final String cacheKey, final boolean setPlaceHolder) {
		// Cancels the previous request and any pending UI update so an older image cannot land
		// later.
		invalidateRunnables();

		mImageUrl = url;

		// Lookup uses the key derived from cacheKey, the same one the loaded bitmap is cached under.
		final Bitmap memoryCacheBitmap = mMemoryCache.get(getCacheKey(cacheKey));
		if (memoryCacheBitmap != null) {

			setImageBitmap(memoryCacheBitmap);
			// An earlier call without placeholder may have hidden the view.
			setVisibility(VISIBLE);
		} else {

			if (setPlaceHolder && (mPlaceHolder != null)) {
				setImageDrawable(mPlaceHolder);
				setVisibility(VISIBLE);
			} else {
				// Without a placeholder the view is hidden until the bitmap arrives, then made
				// VISIBLE.
				this.setVisibility(INVISIBLE);
			}

			mBitmapRequest = ResourceLoader.getInstance(getContext()).loadImage(url, cacheKey, new ResultCallback<Bitmap>() {
				@Override
				public void onSuccess(final Bitmap bitmap) {
					Bitmap newBitmap = BitmapProcessor.process(bitmap, WebImageView.this);
					// Sets mImageSize before building the key, so this and later lookups include
					// the processed size.
					mImageSize = new ScreenSize(newBitmap.getWidth(), newBitmap.getHeight());
					mMemoryCache.put(getCacheKey(cacheKey), newBitmap);
					postImageUpdate(new CancelableTask() {
						@Override
						public void runTask() {
							try {
								// Drops results for a url that was replaced while loading.
								if (url.equals(mImageUrl)) {
									setImageBitmap(newBitmap);
									setVisibility(VISIBLE);
								}
							} catch (Throwable t) {
								CrashReporter.report(getContext(), TAG, t);
							}
						}
					});
				}

				@Override
				public void onError(BaseApiException exception) {
					if (exception instanceof CriticalException) {
						CrashReporter.report(getContext(), TAG, exception);
					} else if (DebugFlags.VERBOSE || DebugFlags.DEBUG) {
						Log.w(TAG, BaseApiException.getFormattedMessage(exception), exception);
					}
				}
			});
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			mAttachedToWindow = true;
			if (mRunnableOnUiThread != null) {
				// Runs an update that arrived while detached.
				postImageUpdate(mRunnableOnUiThread);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		mAttachedToWindow = false;
		super.onDetachedFromWindow();
	}

	/**
	 * Posts the task when window attached. If the view not attached it holds the image update action until view attach.
	 * @param action Cancelable task for posting
	 * @return true if an action is posted, false otherwise.
	 */
	public boolean postImageUpdate(CancelableTask action) {
		if (mAttachedToWindow) {
			return super.post(action);
		} else {
			// Only the latest pending update is kept; earlier ones are dropped.
			mRunnableOnUiThread = action;
			// Simulating post. Running on attached.
			return true;
		}
	}

	private String getCacheKey(final String url) {
		// Example: "a.jpg" with size 200x100 becomes "a.jpg-200,100"; before any image loads the
		// key is the bare url.
		return (mImageSize != null) ? new StringBuilder(url).append("-").append(mImageSize.getWidth())
				.append(",").append(mImageSize.getHeight()).toString() : url;
	}

	private void invalidateRunnables() {
		// Captured in a local so the scheduled cancel targets this request even after the field is
		// reassigned.
		final Request request = mBitmapRequest;
		TaskScheduler.schedule(new Runnable() {
			@Override
			public void run() {
				if (request != null) {
					request.cancel();
				}
			}
		});
		if (mRunnableOnUiThread != null) {
			mRunnableOnUiThread.cancel();
			mRunnableOnUiThread = null;
		}
	}
}
