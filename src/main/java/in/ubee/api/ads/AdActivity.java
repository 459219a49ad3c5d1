/*
 * Hosts four kinds of ad screens in one activity, picked by an ExecutionMode that travels in the
 * launch Intent and, after recreation, in the saved-state Bundle. The static startActivityTo
 * helpers build that Intent. onCreate reads the mode back and hands off to an AdClickManager, a
 * WebView, or an InterstitialAdHandler (interstitial or notification). onSaveInstanceState and
 * onDestroy forward to whichever helper was created; onResume does so only in click mode, and
 * onBackPressed uses the WebView only in web mode. Any Throwable in onCreate, onResume,
 * onBackPressed, onDestroy or onSaveInstanceState is reported to CrashReporter and closes the
 * activity.
 */
package in.ubee.api.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.ubee.android.R;
import in.ubee.api.ResourceLoader;
import in.ubee.api.Ubee;
import in.ubee.api.UbeeOptions;
import in.ubee.api.ads.core.AdClick;
import in.ubee.api.ads.core.AdRequestExecutor;
import in.ubee.api.ads.interstitial.InterstitialAd;
import in.ubee.api.ads.interstitial.InterstitialAdHandler;
import in.ubee.api.ads.interstitial.InterstitialAdManager;
import in.ubee.api.ads.notification.NotificationAdHandler;
import in.ubee.api.models.Ad2;
import in.ubee.api.models.NotificationAd;
import in.ubee.private_.AdClickManager;
import in.ubee.private_.ClassTags;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.DebugFlags;

@SuppressLint("Registered")
public class AdActivity extends Activity
{
	private static final String TAG = ClassTags.getTag(AdActivity.class);

	/**
	 * Keys shared by startActivity, which writes them into the Intent, and onCreate, which reads
	 * them back; the mode key is also reused in the saved-state Bundle.
	 */
	private static final String EXTRA_PARAM_EXECUTION_MODE = "ExecutionMode";
	private static final String EXTRA_PARAM_ADVERTISEMENT = "advertisement";
	private static final String EXTRA_PARAM_AD_CLICK_URLS = "ad_click_url";

	/**
	 * Set once in onCreate; onResume, onBackPressed and onDestroy branch on it, and
	 * onSaveInstanceState writes it back so a recreated activity keeps the same mode.
	 */
	private ExecutionMode mMode;

	private AdClickManager mAdClickManager;
	/**
	 * Holds either an InterstitialAdManager or a NotificationAdHandler, since both modes drive
	 * their screen through the same handler calls.
	 */
	private InterstitialAdHandler mInterstitialAdManager;
	private WebView mWebView;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			// The SDK is initialized before any mode is handled; if ResourceLoader still reports
			// its resources as not loaded, the activity closes without building a view.
			Ubee.init(this, UbeeOptions.getInstance(this));
			if (!ResourceLoader.isLoaded())
			{
				finish();
				return;
			}

			// Both extras are read whatever the mode and are null when the launching helper left
			// them out; for example, the interstitial mode passes neither.
			mMode = getExecutionMode(savedInstanceState);
			final Ad2 ad = (Ad2) getIntent().getSerializableExtra(EXTRA_PARAM_ADVERTISEMENT);
			final AdClick adClick = (AdClick) getIntent().getSerializableExtra(EXTRA_PARAM_AD_CLICK_URLS);

			switch (mMode)
			{
			case MANAGE_AD_CLICK:
				if (DebugFlags.enabled) Log.i(TAG, "Creating AdActivity for managing ad click");
				loadAdClickManager(ad, adClick, savedInstanceState);
				break;
			case SHOW_AD_CONTENT_IN_WEBVIEW:
				if (DebugFlags.enabled) Log.i(TAG, "Creating AdActivity to show content using webview");
				// Only the click's URL is used here, since no Ad2 is passed for this mode.
				loadAdContentInWebView(adClick.getUrl());
				break;

			case SHOW_INTERSTITIAL_AD_BANNER:
				if (DebugFlags.enabled) Log.i(TAG, "Creating AdActivity to show interstitial ad");
				loadInterstitialAd(savedInstanceState);
				break;
			case SHOW_NOTIFICATION_AD_BANNER:
				if (DebugFlags.enabled) Log.i(TAG, "Creating AdActivity to show notification ad");
				loadNotificationAd(ad, savedInstanceState);
				break;
			default:
				break;
			}

		}
		catch (final Throwable ex)
		{
			onError(ex);
		}
	}

	/**
	 * Uses the saved Bundle when one exists and otherwise the Intent extras, so both must hold the
	 * mode under EXTRA_PARAM_EXECUTION_MODE.
	 */
	private ExecutionMode getExecutionMode(final Bundle savedInstanceState)
	{
		return (ExecutionMode) (savedInstanceState == null ?
			getIntent().getExtras() :
			savedInstanceState)
			.getSerializable(EXTRA_PARAM_EXECUTION_MODE);
	}

	/**
	 * The manager gets the saved state so its own onCreate can restore itself; onResume later
	 * polls isDone to decide whether to close.
	 */
	private void loadAdClickManager(final Ad2 ad, final AdClick adClick, final Bundle savedInstanceState)
	{
		mAdClickManager = new AdClickManager(ad, adClick);
		mAdClickManager.onCreate(savedInstanceState);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void loadAdContentInWebView(final String url)
	{
		// The action-bar theme is applied before any view is built, so titles passed to setTitle
		// from onReceivedTitle have a bar to appear in.
		setTheme(R.style.Theme_UBAdActivity_ActionBar);

		// The layout serves only as a loading indicator: user swipes are disabled, and the
		// WebViewClient shows the spinner from page start until page finish.
		final SwipeRefreshLayout refreshLayout = new SwipeRefreshLayout(this);
		refreshLayout.setEnabled(false);
		refreshLayout.setColorSchemeResources(android.R.color.darker_gray);

		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
			{
				refreshLayout.setRefreshing(true);
			}

			@Override
			public void onPageFinished(final WebView view, final String url)
			{
				refreshLayout.setRefreshing(false);
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onReceivedTitle(final WebView view, final String title)
			{
				setTitle(title);
			}
		});

		refreshLayout.addView(mWebView);
		mWebView.loadUrl(url);
		setContentView(refreshLayout);
	}

	private void loadInterstitialAd(final Bundle savedInstanceState)
	{
		// The interstitial is not carried in the Intent but taken from the AdRequestExecutor
		// singleton; if it holds none, the activity closes.
		final InterstitialAd ad = AdRequestExecutor.getInstance(this).getInterstitialAd();
		if (ad == null)
		{
			finish();
			return;
		}

		mInterstitialAdManager = new InterstitialAdManager(this, ad);
		mInterstitialAdManager.onCreate(savedInstanceState);

		// Landscape ads lock to sensor landscape; every other value, portrait or undefined, falls
		// through to sensor portrait.
		if (ad.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

		setContentView(mInterstitialAdManager.getView());
	}

	private void loadNotificationAd(final Ad2 ad, final Bundle savedInstanceState)
	{
		if (ad == null)
		{
			finish();
			return;
		}

		// The cast relies on startActivityToShowNotificationAd, which only accepts a
		// NotificationAd. Notification ads are always shown in sensor portrait.
		mInterstitialAdManager = new NotificationAdHandler(this, (NotificationAd) ad);
		mInterstitialAdManager.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		setContentView(mInterstitialAdManager.getView());
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		try
		{
			if (!ResourceLoader.isLoaded())
			{
				finish();
				return;
			}

			// In click mode the activity closes once the manager reports it is done; otherwise the
			// manager is resumed with this activity.
			if (mMode == ExecutionMode.MANAGE_AD_CLICK && mAdClickManager != null)
			{
				if (mAdClickManager.isDone())
				{
					finish();
				}
				else
				{
					mAdClickManager.resume(this);
				}
			}
		}
		catch (final Throwable ex)
		{
			onError(ex);
		}
	}

	@Override
	public void onBackPressed()
	{
		try
		{
			// In web mode, Back first walks the WebView history and only closes the activity when
			// no earlier page is left.
			if (mMode == ExecutionMode.SHOW_AD_CONTENT_IN_WEBVIEW && mWebView != null && mWebView.canGoBack())
			{
				mWebView.goBack();
			}
			else
			{
				super.onBackPressed();
			}
		}
		catch (final Throwable ex)
		{
			onError(ex);
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Each branch checks for null because onCreate can finish early, before the helper for
			// that mode is created.
			switch (mMode)
			{
			case MANAGE_AD_CLICK:
				if (mAdClickManager != null)
				{
					mAdClickManager.onDestroy(this);
				}
				break;

			case SHOW_AD_CONTENT_IN_WEBVIEW:
				if (mWebView != null)
				{
					// The WebView leaves the view system before it is destroyed, as WebView.destroy asks.
					((ViewGroup) mWebView.getParent()).removeView(mWebView);
					mWebView.destroy();
				}
				break;

			case SHOW_INTERSTITIAL_AD_BANNER:
			case SHOW_NOTIFICATION_AD_BANNER:
				if (mInterstitialAdManager != null)
				{
					mInterstitialAdManager.onDestroy();
				}
				break;
			default:
				break;
			}
		}
		catch (final Throwable ex)
		{
			onError(ex);
		}
		// super.onDestroy sits outside the try, so it still runs when cleanup throws.
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(final Bundle outState)
	{
		try
		{
			super.onSaveInstanceState(outState);

			// The mode is stored next to each helper's state, so getExecutionMode and the helpers'
			// onCreate restore from the same Bundle.
			outState.putSerializable(EXTRA_PARAM_EXECUTION_MODE, mMode);

			if (mAdClickManager != null)
			{
				mAdClickManager.onSaveInstanceState(outState);
			}
			if (mInterstitialAdManager != null)
			{
				mInterstitialAdManager.onSaveInstanceState(outState);
			}
		}
		catch (final Throwable ex)
		{
			onError(ex);
		}
	}

	/**
	 * The error is reported and the activity closes instead of staying on a half-built screen.
	 */
	private void onError(final Throwable ex)
	{
		CrashReporter.report(this, TAG, ex);
		finish();
	}

	public static void startActivityToManageAdClick(final Context context, final Ad2 ad, final AdClick adClickUrls)
	{
		startActivity(context, ExecutionMode.MANAGE_AD_CLICK, ad, adClickUrls);
	}

	public static void startActivityToShowAdContentInWebView(final Context context, final AdClick adClickUrls)
	{
		startActivity(context, ExecutionMode.SHOW_AD_CONTENT_IN_WEBVIEW, null, adClickUrls);
	}

	public static void startActivityToShowInterstitialAd(final Context context)
	{
		startActivity(context, ExecutionMode.SHOW_INTERSTITIAL_AD_BANNER, null, null);
	}

	public static void startActivityToShowNotificationAd(final Context context, final NotificationAd ad)
	{
		startActivity(context, ExecutionMode.SHOW_NOTIFICATION_AD_BANNER, ad, null);
	}

	/**
	 * Only non-null arguments become extras. A non-Activity context has no task to join, so
	 * FLAG_ACTIVITY_NEW_TASK is added, as Android requires for starting an activity from such a
	 * context.
	 */
	private static void startActivity(final Context context, final ExecutionMode executionMode, final Ad2 ad, final AdClick adClickUrls)
	{
		final Intent intent = new Intent(context, AdActivity.class);
		if (executionMode != null)
		{
			intent.putExtra(EXTRA_PARAM_EXECUTION_MODE, executionMode);
		}
		if (ad != null)
		{
			intent.putExtra(EXTRA_PARAM_ADVERTISEMENT, ad);
		}
		if (adClickUrls != null)
		{
			intent.putExtra(EXTRA_PARAM_AD_CLICK_URLS, adClickUrls);
		}
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Being an enum, it is Serializable, which lets it travel in both the Intent and the
	 * saved-state Bundle.
	 */
	private enum ExecutionMode
	{
		MANAGE_AD_CLICK,
		SHOW_AD_CONTENT_IN_WEBVIEW,
		SHOW_INTERSTITIAL_AD_BANNER,
		SHOW_NOTIFICATION_AD_BANNER;
	}

}
