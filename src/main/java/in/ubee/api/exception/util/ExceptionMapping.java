package in.ubee.api.exception.util;

import android.util.Log;

import in.ubee.api.exception.AdvertisementException;
import in.ubee.api.exception.AdvertisementsUnavailableException;
import in.ubee.api.exception.InvalidAndroidSDKVersion;
import in.ubee.api.exception.MapInvalidImageException;
import in.ubee.api.exception.NetworkUnavailableException;
import in.ubee.api.exception.RetailException;
import in.ubee.api.exception.RetailMapException;
import in.ubee.api.exception.RetailMapImageInvalidException;
import in.ubee.api.exception.RetailMapImageNotFoundException;
import in.ubee.api.exception.RetailMapNotFoundException;
import in.ubee.api.exception.RetailNotFoundException;
import in.ubee.api.exception.UbeeAPIException;
import in.ubee.api.exception.UbeeUnavailableException;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.exceptions.ModelException;
import in.ubee.private_.BaseApiException;
import in.ubee.private_.ClassTags;
import in.ubee.private_.DebugFlags;
import in.ubee.private_.NetworkUnavailableFault;
import in.ubee.private_.RemoteServiceException;
import in.ubee.private_.UnauthorizedFault;

/**
 * Exception mapper that converts a {@link Throwable} to a {@link UbeeAPIException}.
 * <p>
 * Also represents a set of helper methods that can be used to later use a specific exception.
 * <p>
 * When debug logging is enabled, this class will show the exception in a LOG console.
 */
public final class ExceptionMapping {

	static final String TAG = ClassTags.tagOf(ExceptionMapping.class);

	private ExceptionMapping() {
	}

	/**
	 * Parse a generic {@link Exception} and creates the specialized tree exception as it is needed.
	 * <p>
	 * If <code>throwException == true</code>, then the obtained exception will be thrown
	 * 
	 * @param ex
	 * @param throwException
	 * @return Appropriate {@link UbeeAPIException} for the exception.
	 * @throws {@link UbeeAPIException} if <code>throwException == true</code>
	 */
	public static UbeeAPIException parseException(final Exception ex, final boolean throwException) throws UbeeAPIException {
		// Mapping happens first, so the thrown exception and the returned one are the same mapped
		// value.
		UbeeAPIException res = parseExceptionAux(ex);
		// When the exception is thrown, the warning log below is skipped.
		if (throwException)
			throw res;
		if (DebugFlags.isWarningEnabled())
			Log.w("AdSdk", BaseApiException.getFormattedMessage(ex));
		return res;
	}

	/**
	 * Parse a generic {@link Throwable} and creates the specialized tree exception as it is needed.
	 * 
	 * @param throwable
	 * @return Appropriate {@link UbeeAPIException} for the exception.
	 */
	public static UbeeAPIException parseException(final Throwable throwable) {
		// Never throws. The mapped exception is only returned, and logged when warnings are
		// enabled.
		UbeeAPIException res = parseExceptionAux(throwable);
		if (DebugFlags.isWarningEnabled())
			Log.w("AdSdk", BaseApiException.getFormattedMessage(throwable));
		return res;
	}

	/**
	 * Subtype checks must come before their supertype checks, or the more specific mapping is
	 * never reached. For example, NetworkUnavailableFault is tested inside the
	 * RemoteServiceException branch.
	 */
	private static UbeeAPIException parseExceptionAux(final Throwable throwable) {
		UbeeAPIException res = null;
		// A null input still yields a non-null exception.
		if (throwable == null) // the wrapped exception is null
			res = new UbeeAPIException("Undefined Error");
		else if (throwable instanceof Exception) {
			// we received an exception
			Exception exception = (Exception) throwable;

			if (exception instanceof InvalidAndroidSDKVersion) {
				res = new UbeeAPIException(BaseApiException.getFormattedMessage(exception), exception);
			}

			else if (exception instanceof RemoteServiceException) {// network error
				// Faults other than the network and authorization cases keep their formatted
				// message and the original cause.
				if (exception instanceof NetworkUnavailableFault)
					res = new NetworkUnavailableException("The network is unavailable. Connect and try again", exception);
				else {
					if (exception instanceof UnauthorizedFault)
						res = new UbeeAPIException("You do not have authorization to access this feature. Did you put your application id and secret?", exception);
					else
						res = new UbeeAPIException(BaseApiException.getFormattedMessage(exception), exception);
				}
			} else if (exception instanceof ModelException) {// a model exception was found
				if (exception instanceof RetailException) {
					// Retail exception
					if (exception instanceof RetailNotFoundException) {
						// Only the retail id is kept here. The original exception is not attached
						// as the cause.
						res = new UbeeAPIException("Invalid retail id " + ((RetailNotFoundException) exception).getRetailId());
					} else
						res = new UbeeAPIException("An unregistered retail error was received", exception);
				} else if (exception instanceof RetailMapException) {
					if (exception instanceof RetailMapNotFoundException) {
						res = new UbeeAPIException("Invalid retail map id " + ((RetailMapNotFoundException) exception).getRetailMapId());
					} else if (exception instanceof RetailMapImageNotFoundException) {
						// A missing map image is reported as an invalid-image exception without
						// the original cause.
						res = new RetailMapImageInvalidException("No image was found for the selected retail map");
					}

					else
						res = new UbeeAPIException("An unregistered retail map error was received", exception);
				} else if (exception instanceof MapInvalidImageException) {
					res = new RetailMapImageInvalidException(exception.getMessage(), exception);
				} else if (exception instanceof AdvertisementException) {
					if (exception instanceof AdvertisementsUnavailableException) {
						// no advertisemets for the given position
						res = new UbeeAPIException("No advertisement available to the user at his current position", exception);
					} else
						res = new UbeeAPIException("And unregistered advertisement exception was received", exception);
				}

				// Exception Related with the Mapping
				else if (exception instanceof InvalidMappingException) {
					res = new UbeeAPIException(exception.getMessage(), exception);
				} else {
					res = new UbeeAPIException("And unregistered model exception was received", exception);
				}

			}
			// default Ubee API exception
			else if (exception instanceof UbeeAPIException)
				res = (UbeeAPIException) exception;
		} // known errors! map it!

		// res is still null when an Exception matched no branch, or when the throwable is not an
		// Exception at all.
		if (res == null) { // it is possible the exception was not mapped or the
			// wrapped exception is still unknown
			if (throwable instanceof RuntimeException) {
				res = new UbeeAPIException("Critical error occurred (" + BaseApiException.getFormattedMessage(throwable) + ")", throwable);
			} else if (throwable instanceof Error) {
				// For an Error, only its formatted message is kept. It is not attached as the
				// cause.
				res = new UbeeAPIException("Critical error occurred (" + BaseApiException.getFormattedMessage(throwable) + ")");
			} else {
				// Remaining cases, such as unmapped checked exceptions or other Throwable
				// subclasses, are reported as the service being unavailable.
				if (DebugFlags.ERROR_ENABLED)
					Log.e("AdSdk", "An unregistered error was received", throwable);
				// assume the server encountered a problem!
				res = new UbeeUnavailableException("An unregistered error was received");
			}
		}
		return res;
	}
}
