/*
 * Shows ad content in a transparent, non-scrolling WebView and reports how each load ends to an
 * AdWebViewCallback. Plain strings given to loadUrl go to loadContent. loadContent needs an AdType
 * from setAd, arms a timeout on the LoadTracker, fetches HTML through ResourceLoader or takes a
 * non-URL string as the HTML itself, and loads it with loadDataWithBaseURL. Whichever comes first
 * decides the outcome: onPageFinished reports onLoaded only while the tracker still tracks, while
 * the timeout, page errors and fetch errors go through notifyError, which cancels the tracker.
 * Callback and WebView work is handed to TaskScheduler.
 */
package in.ubee.api.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.ubee.api.ResourceLoader;
import in.ubee.api.ads.AdError;
import in.ubee.api.ads.AdType;
import in.ubee.api.models.Ad2;
import in.ubee.private_.BaseApiException;
import in.ubee.private_.ClassTags;
import in.ubee.private_.CrashReporter;
import in.ubee.private_.CriticalException;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.LoadTracker;
import in.ubee.private_.NetworkUnavailableFault;
import in.ubee.private_.PageLogger;
import in.ubee.private_.ResultCallback;
import in.ubee.private_.SdkUtils;
import in.ubee.private_.TaskScheduler;

import java.util.concurrent.TimeUnit;

/**
 * This class is a WebView for showing in Advertisements
 */
public class AdWebView extends WebView {

	public static final String LOG_TAG = ClassTags.tagFor(AdWebView.class);

	private Ad2 ad;
	private AdType adType;

	private LoadTracker loadTracker;

	private AdWebViewCallback adWebViewClient;

	@SuppressLint("NewApi")
	public AdWebView(Context context) {
		super(context);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		setBackgroundColor(Color.TRANSPARENT);

		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		getSettings().setAppCachePath(context.getCacheDir().getAbsolutePath());
		getSettings().setAppCacheEnabled(true);
		getSettings().setAllowFileAccess(false);

		getSettings().setUseWideViewPort(true);

		// Disable scroll
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);

		getSettings().setSupportZoom(false);

		// webViewClient is set by a field initializer, so it is already assigned when this
		// constructor body runs, even though it is declared below.
		setWebViewClient(webViewClient);

		loadTracker = new LoadTracker();
	}

	private WebViewClient webViewClient = new WebViewClient() {

		private PageLogger logger = null;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// With a callback set, onNavigate sees each navigation and the callback decides
			// whether to override. Its default shouldOverrideUrl returns true, so the WebView does
			// not follow the link itself. Without a callback, returning false lets the WebView
			// navigate.
			if (adWebViewClient != null) {
				adWebViewClient.onNavigate(AdWebView.this, url);
				return adWebViewClient.shouldOverrideUrl(view, url);
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// A new PageLogger is created for each page start, and onPageFinished logs through it.
			logger = new PageLogger();
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			// Only reports a load while the timeout tracker is still active, so a load finishing
			// after timeout or error is ignored. Reporting it cancels the timeout.
			if ((adWebViewClient != null) && loadTracker.isTracking()) {
				loadTracker.cancel();
				logger.log("AdWebView url: " + url, DebugFlags.DEBUG);
				adWebViewClient.onLoaded(AdWebView.this);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
			// Page errors go through notifyError like other failures, which also stops loading and
			// cancels the timeout.
			notifyError(AdWebView.this, toAdError(errorCode), description, failingUrl);
		}
	};

	@Override
	public void loadUrl(String url) {
		// A string starting with "javascript" runs as script in the page. Anything else, whether a
		// URL or raw HTML, takes the ad loading path. url must not be null.
		if (url.startsWith("javascript")) {
			loadJavascript(url);
		} else {
			loadContent(url);
		}
	}

	/**
	 * This method must be called in the main thread as it will overwrite the "loadUrl" one from {@link WebView}
	 * @param javascript
	 */
	public void loadJavascript(String javascript) {
		super.loadUrl(javascript);
	}

	public void loadContent(final String url) {
		SdkUtils.logDebug("AdWebView loadContent");

		// Without an AdType from setAd, no timeout can be chosen. The error goes straight to the
		// callback, without stopLoading and without touching the tracker.
		if (adType == null) {
			if (DebugFlags.DEBUG) {
				Log.w(LOG_TAG, "Missing AdType on AdWebView");
			}
			if (adWebViewClient != null) {
				adWebViewClient.onError(this, AdError.INTERNAL_ERROR, "Missing AdType on AdWebView", null);
			}
		} else {
			// Full-screen and notification ads get 15 seconds; every other type gets 10.
			final long timeoutSeconds = (adType.isFullScreen() || adType.isNotification()) ? 15L : 10L;
			TaskScheduler.execute(new Runnable() {
				public void run() {
					try {
						final boolean isUrl = SdkUtils.isUrl(url);
						// The timeout is armed before the fetch starts, so a slow ResourceLoader
						// or a slow page load ends in a TIMEOUT error through notifyError.
						loadTracker.schedule(new Runnable() {
							@Override
							public void run() {
								notifyError(AdWebView.this, AdError.TIMEOUT, "Request timeout", "");
							}
						}, timeoutSeconds, TimeUnit.SECONDS);

						ResultCallback<String> resultCallback = new ResultCallback<String>() {
							@Override
							public void onSuccess(final String html) {
								TaskScheduler.execute(new Runnable() {
									public void run() {
										try {
											// If the timeout has already fired, the fetched HTML
											// is dropped instead of loaded.
											if (!loadTracker.isExpired()) {
												if (DebugFlags.DEBUG) {
													if (isUrl) {
														Log.d(LOG_TAG, "Loading AdWebView with url: " + url);
													} else {
														Log.d(LOG_TAG, "Loading AdWebView with preloaded html: " + html);
													}
												}
												// A fetched URL serves as the base URL, so relative
												// links in its HTML resolve against it. Raw HTML
												// gets no base.
												loadDataWithBaseURL((isUrl) ? url : null, html, "text/html", "UTF-8", null);
											}
										} catch (Throwable t) {
											handleLoadError(t, url);
										}
									}
								});
							}

							@Override
							public void onError(BaseApiException error) {
								handleLoadError(error, url);
							}
						};
						if (isUrl) {
							ResourceLoader.getInstance(getContext()).loadHtml(url, resultCallback);
						} else {
							// A string that is not a URL is treated as preloaded HTML and passed
							// straight to onSuccess.
							resultCallback.onSuccess(url);
						}
					} catch (Throwable t) {
						handleLoadError(t, url);
					}
				}
			});
		}
	}

	private void handleLoadError(Throwable t, String url) {
		// CriticalException is tested first, so it is crash-reported even if it is also a
		// BaseApiException. Other BaseApiExceptions are only logged in debug, with
		// NetworkUnavailableFault mapped to NETWORK_NOT_AVAILABLE. Any other Throwable is
		// crash-reported as INTERNAL_ERROR.
		if (t instanceof CriticalException) {
			CrashReporter.report(getContext(), "AdWebView", t);
			notifyError(AdWebView.this, AdError.INTERNAL_ERROR, "Critical error occurred", url);
		} else if (t instanceof BaseApiException) {
			if (DebugFlags.DEBUG) {
				Log.w(LOG_TAG, BaseApiException.getFormattedMessage(t) + " for url: " + url);
			}
			notifyError(AdWebView.this, ((t instanceof NetworkUnavailableFault)) ? AdError.NETWORK_NOT_AVAILABLE : AdError.INTERNAL_ERROR, ((BaseApiException)t).getFormattedMessage(), url);
		} else {
			CrashReporter.report(getContext(), "AdWebView", t);
			notifyError(AdWebView.this, AdError.INTERNAL_ERROR, "Critical error occurred", url);
		}
	}

	private void notifyError(final AdWebView adWebView, final AdError error, final String message, final String url) {
		// Cancelling first stops the pending timeout and makes a later onPageFinished skip
		// onLoaded.
		loadTracker.cancel();
		TaskScheduler.execute(new Runnable() {
			@Override
			public void run() {
				AdWebView.this.stopLoading();
				if (adWebViewClient != null) {
					adWebViewClient.onError(AdWebView.this, error, message, url);
				}
			}
		});
	}

	public void setAdWebViewClient(AdWebViewCallback adWebViewClient) {
		this.adWebViewClient = adWebViewClient;
	}

	/**
	 * Must be called before loadContent, since adType picks the timeout and a null type fails the
	 * load.
	 */
	public void setAd(Ad2 ad, AdType adType) {
		this.ad = ad;
		this.adType = adType;
	}

	private AdError toAdError(int errorCode) {
		AdError adError = AdError.INTERNAL_ERROR;
		// Codes not listed fall to INTERNAL_ERROR. For example, ERROR_FAILED_SSL_HANDSHAKE is
		// reported as NETWORK_NOT_AVAILABLE and ERROR_AUTHENTICATION as UNAUTHORIZED.
		switch (errorCode) {
		case WebViewClient.ERROR_AUTHENTICATION:
			adError = AdError.UNAUTHORIZED;
			break;
		case WebViewClient.ERROR_CONNECT:
		case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
			adError = AdError.NETWORK_NOT_AVAILABLE;
			break;
		case WebViewClient.ERROR_TIMEOUT:
			adError = AdError.TIMEOUT;
			break;
		default:
			adError = AdError.INTERNAL_ERROR;
		}
		return adError;
	}

	public void setJavascriptEnabled(boolean enable) {
		getSettings().setJavaScriptEnabled(enable);
	}

	public Ad2 getAd() {
		return ad;
	}

	/**
	 * The hooks default to doing nothing, so a subclass overrides only what it needs.
	 * shouldOverrideUrl defaults to true, which keeps link navigation out of the WebView.
	 */
	public static abstract class AdWebViewCallback {

		public void onLoaded(AdWebView adWebView) {
		}

		public void onError(AdWebView adWebView, AdError error, String message, String url) {
		}

		/**
		 * @return true if this client wants to override the url and deal with it himself
		 */
		public boolean shouldOverrideUrl(WebView view, String url) {
			return true;
		}

		public void onNavigate(final AdWebView adWebView, String url) {
		}
	}

}
