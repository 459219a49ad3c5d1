package in.ubee.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;

import in.ubee.api.ads.notification.NotificationAdRequest;
import in.ubee.api.communication.Request;
import in.ubee.api.communication.listeners.CategoriesRequestListener;
import in.ubee.api.communication.listeners.ImageRequestListener;
import in.ubee.api.communication.listeners.RetailDataUploadListener;
import in.ubee.api.communication.listeners.RetailMapImageRequestListener;
import in.ubee.api.communication.listeners.RetailMapsRequestListener;
import in.ubee.api.communication.listeners.RetailsRequestListener;
import in.ubee.api.communication.listeners.StoresRequestListener;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.exception.util.ExceptionMapping;
import in.ubee.api.location.OnLocationListener;
import in.ubee.api.models.Ad;
import in.ubee.models.Category;
import in.ubee.models.Retail;
import in.ubee.models.RetailMap;
import in.ubee.models.Store;
import in.ubee.models.MapSvgObjectManager;
import in.ubee.private_.BaseApiException;
import in.ubee.private_.Logger;
import in.ubee.private_.ResponseCallback;
import in.ubee.private_.RetailDataUploader;
import in.ubee.private_.TaskScheduler;

import java.util.List;
import java.util.Locale;

/**
 * This is the main class of UBeeAPI. It is used to request location,
 * configure ad notifications, get retail information or upload retail data.
 * This class can not be instantiated.
 * 
 */
public final class Ubee {

	/**
	 * Prevent creation
	 */
	private Ubee() {
	}

	/**
	 * Initializes the API with the given {@linkplain UbeeOptions UbeeOptions}.
	 * Errors are passed to {@link ExceptionMapping} and not thrown.
	 * 
	 * @param context
	 *            Any context to be used to create the instance of the API.
	 * @param options
	 *            The options which will configure the API.
	 */
	public static void init(final Context context, final UbeeOptions options) {
		// Every Throwable is caught and passed to ExceptionMapping, so init never throws to its
		// caller, even when it fails.
		try {
			ResourceLoader.init(context, options);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
	}

	/**
	 * Enables or disables the passive ad notifications.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param notificationEnabled
	 *            Whether the passive notifications are allowed.
	 * 
	 * @see #isNotificationAdEnabled
	 * @see #setNotificationAdRequest
	 */
	public static void setNotificationAdEnabled(final Context context,
			final boolean notificationEnabled) {
		try {
			// ubee throws when init has not run; that exception is caught just below and only
			// mapped, so the call does nothing.
			Ubee.ubee(context).setNotificationAdEnabled(context,
					notificationEnabled);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
	}

	/**
	 * Sets the request used to configure the passive ad notifications.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param request
	 *            The request which defines which ads can pop as notifications.
	 * 
	 * @see #setNotificationAdEnabled
	 * @see #isNotificationAdEnabled
	 */
	public static void setNotificationAdRequest(final Context context,
			final NotificationAdRequest request) {
		try {
			Ubee.ubee(context).setNotificationAdRequest(context, request);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
	}

	/**
	 * Retrieves whether the passive ad notifications are enabled.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @return True if the notification was enabled, false if it was disabled
	 *         or if an error occurred.
	 * 
	 * @see #setNotificationAdEnabled
	 * @see #setNotificationAdRequest
	 */
	public static boolean isNotificationAdEnabled(final Context context) {
		// Stays false when the API was not initialized or the lookup throws, so false can mean
		// disabled or an error.
		boolean result = false;
		try {
			result = Ubee.ubee(context).isNotificationAdEnabled(context);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
		return result;
	}

	/**
	 * Requests the ad categories for the given locale. The result or the
	 * error is posted to the listener's
	 * {@link CategoriesRequestListener#onRequestFinished onRequestFinished()}
	 * or
	 * {@link CategoriesRequestListener#onRequestFailed(UbeeAPIException)
	 * onRequestFailed()}.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param locale
	 *            The locale of the requested categories.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 */
	public static void requestAdsCategories(final Context context, final Locale locale,
			final CategoriesRequestListener listener) {

		try {
			Ubee.ubee(context).requestAdsCategories(context, locale,
					new ResponseCallback<List<Category>>() {
						@Override
						public void onSuccess(final List<Category> value) {
							// Both outcomes go through TaskScheduler.post, so the listener never
							// runs inside this call, even when the data is already available.
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(value);
								}
							});

						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (final BaseApiException apiException) {
			// An error thrown before the request starts, such as calling this before init, also
			// reaches the listener through the posted failure path.
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}
	}

	/**
	 * Requests all {@link Retail Retails}. The result or the error is posted
	 * to the listener.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 */
	public static void requestRetails(final Context context, final RetailsRequestListener listener) {
		try {
			ubee(context).requestRetails(new ResponseCallback<List<Retail>>() {
				@Override
				public void onSuccess(final List<Retail> value) {
					TaskScheduler.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestFinished(value);
						}
					});
				}

				@Override
				public void onError(final BaseApiException error) {
					TaskScheduler.post(new Runnable() {
						@Override
						public void run() {
							listener.onRequestFailed(ExceptionMapping
									.parseException(error));
						}
					});
				}
			});
		} catch (final BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}
	}

	/**
	 * Requests the {@link Retail retails} nearest to the user for the given
	 * ad. The result or the error is posted to the listener.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param ad
	 *            The ad whose retails are requested.
	 * @param userLatitude
	 *            The user's latitude.
	 * @param userLongitude
	 *            The user's longitude.
	 * @param limit
	 *            The limit passed on to the request.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * 
	 * @see #requestRetailImage
	 */
	public static void requestNearestRetailsByOffer(final Context context, final Ad ad,
			final double userLatitude, final double userLongitude, final int limit,
			final RetailsRequestListener listener) {
		try {
			ubee(context).requestNearestRetailsByOffer(ad, userLatitude,
					userLongitude, limit,
					new ResponseCallback<List<Retail>>() {
						@Override
						public void onSuccess(final List<Retail> value) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(value);
								}
							});
						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (final BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}
	}

	/**
	 * Requests the image of the given retail, using the cache.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestRetails
	 */
	public static Request requestRetailImage(final Context context, final String retailID,
			final ImageRequestListener listener) {
		// Same as the four-argument overload with useCache set to true.
		return requestRetailImage(context, retailID, true, listener);
	}

	/**
	 * Requests the image of the given retail.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param useCache
	 *            Whether a cached image may be used.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestRetails
	 */
	public static Request requestRetailImage(final Context context, final String retailID,
			final boolean useCache, final ImageRequestListener listener) {
		// Stays null when the request failed to start; the failure is then reported only through
		// the listener.
		Request request = null;
		try {
			request = ubee(context).requestRetailImage(retailID, useCache,
					new ResponseCallback<Bitmap>() {
						@Override
						public void onSuccess(final Bitmap value) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(value);
								}
							});
						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (final BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}

		return request;
	}

	/**
	 * Requests the thumbnail image of the given retail, using the cache.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestRetails
	 * @see #requestRetailImage
	 */
	public static Request requestRetailImageThumbNail(final Context context,
			final String retailID, final ImageRequestListener listener) {
		// Note the name: this method is requestRetailImageThumbNail and delegates to
		// requestRetailImageThumbnail, which uses a lowercase "n".
		return requestRetailImageThumbnail(context, retailID, true, listener);
	}

	/**
	 * Requests the thumbnail image of the given retail.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param useCache
	 *            Whether a cached image may be used.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestRetails
	 * @see #requestRetailImage
	 */
	public static Request requestRetailImageThumbnail(final Context context,
			final String retailID, final boolean useCache,
			final ImageRequestListener listener) {
		Request request = null;
		try {
			request = ubee(context).requestRetailImageThumbnail(retailID,
					useCache, new ResponseCallback<Bitmap>() {
						@Override
						public void onSuccess(final Bitmap value) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(value);
								}
							});
						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (final BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}

		return request;
	}

	/**
	 * Requests the list of {@link RetailMap RetailMaps} of the given retail.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestRetails
	 * @see #requestMapImage
	 */
	public static Request requestMaps(final Context context, final String retailID,
			final RetailMapsRequestListener listener) throws UbeeAPIException {
		// The throws clause is declared, but every BaseApiException is caught below, and the
		// failure goes to the listener instead.
		Request request = null;
		try {
			request = ubee(context).requestMaps(retailID,
					new ResponseCallback<List<RetailMap>>() {
						@Override
						public void onSuccess(final List<RetailMap> value) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(value);
								}
							});
						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}

		return request;
	}

	/**
	 * Requests the image of the given map as a {@link MapSvgObjectManager},
	 * using the cache.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param mapId
	 *            Id of the map, as returned by {@link #requestMaps}.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestMaps
	 */
	public static Request requestMapImage(final Context context, final String retailID,
			final String mapId, final RetailMapImageRequestListener listener) {
		// Same as the five-argument overload with useCache set to true.
		return requestMapImage(context, retailID, mapId, true, listener);
	}

	/**
	 * Requests the image of the given map as a {@link MapSvgObjectManager}.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param mapId
	 *            Id of the map, as returned by {@link #requestMaps}.
	 * @param useCache
	 *            Whether a cached image may be used.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestMaps
	 */
	public static Request requestMapImage(final Context context, final String retailID,
			final String mapId, final boolean useCache,
			final RetailMapImageRequestListener listener) {
		Request request = null;
		try {
			request = ubee(context).requestMapImage(retailID, mapId, useCache,
					new ResponseCallback<MapSvgObjectManager>() {
						@Override
						public void onSuccess(final MapSvgObjectManager map) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(map);
								}
							});
						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}

		return request;
	}

	/**
	 * Requests the {@link Store Stores} of the given retail for the given
	 * locale.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailID
	 *            Id of the {@link Retail}.
	 * @param locale
	 *            The locale of the requested stores.
	 * @param listener
	 *            The listener which will be called when the request finishes or
	 *            fails.
	 * @return the request, or null if it could not be started.
	 * 
	 * @see #requestRetails
	 */
	public static Request requestStores(final Context context, final String retailID,
			final Locale locale, final StoresRequestListener listener) {
		Request request = null;
		try {
			request = ubee(context).requestStores(retailID, locale,
					new ResponseCallback<List<Store>>() {
						@Override
						public void onSuccess(final List<Store> stores) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFinished(stores);
								}
							});
						}

						@Override
						public void onError(final BaseApiException error) {
							TaskScheduler.post(new Runnable() {
								@Override
								public void run() {
									listener.onRequestFailed(ExceptionMapping
											.parseException(error));
								}
							});
						}
					});
		} catch (BaseApiException apiException) {
			TaskScheduler.post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(ExceptionMapping
							.parseException(apiException));
				}
			});
		}
		
		return request;
	}

	/**
	 * Requests the user location on the maps.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param listener
	 *            The listener which receives the location.
	 */
	public static void requestLocationOnMaps(final Context context,
			final OnLocationListener listener) throws UbeeAPIException {

		// The throws clause is declared, but every Throwable is caught and only mapped, so no
		// exception reaches the caller.
		try {
			Ubee.ubee(context).requestLocationOnMaps(context, listener);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
	}

	/**
	 * Registers a listener to receive location callbacks.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param listener
	 *            OnLocationListener instance which will get the location update
	 *            callbacks.
	 * 
	 * @see #unregisterLocationCallback
	 */
	public static void registerLocationCallback(final Context context,
			final OnLocationListener listener) {
		try {
			Ubee.ubee(context).registerLocationCallback(context, listener);
		} catch (Throwable e) {
			// Unlike the other calls, this one only logs the error and does not pass it to
			// ExceptionMapping.
			Logger.error(BaseApiException.getFormattedMessage(e));
		}
	}

	/**
	 * Unregisters a listener registered with
	 * {@link #registerLocationCallback}.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param listener
	 *            OnLocationListener instance to remove.
	 * 
	 * @see #registerLocationCallback
	 */
	public static void unregisterLocationCallback(final Context context,
			final OnLocationListener listener) {
		try {
			Ubee.ubee(context).unregisterLocationCallback(context, listener);
		} catch (Throwable e) {
			Logger.error(BaseApiException.getFormattedMessage(e));
		}
	}

	/**
	 * Requests the current location.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param listener
	 *            The callback that will be called with the location result
	 */
	public static void requestLocation(final Context context,
			final OnLocationListener listener) {
		try {
			Ubee.ubee(context).requestLocation(context, listener);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
	}

	/**
	 * Uploads retail data. The API must have been initialized.
	 * 
	 * @param context
	 *            Any context compatible with the UBeeAPI context.
	 * @param retailName
	 *            The name of the retail.
	 * @param address
	 *            The address of the retail.
	 * @param listener
	 *            The listener which will be called when the upload succeeds or
	 *            fails.
	 */
	public static void uploadRetailData(final Context context, final String retailName,
			final Address address, final RetailDataUploadListener listener) {
		try {
			// Fails when the API was not initialized
			Ubee.ubee(context);
			RetailDataUploader.upload(context, retailName, address, listener);
		} catch (Throwable e) {
			ExceptionMapping.parseException(e);
		}
	}

	/**
	 * Returns the loader created by init, or throws UbeeAPIException when init has not run yet.
	 * Every public call depends on this check.
	 */
	private static ResourceLoader ubee(final Context context) throws UbeeAPIException {
		ResourceLoader loader = ResourceLoader.get(context);
		if (loader == null)
			throw new UbeeAPIException(
					"The API was not initialized. You must call the init method first");
		return loader;
	}
}
