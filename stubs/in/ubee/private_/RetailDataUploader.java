// Stands in for the ad SDK's internal retail-data uploader, which is not in the tree. The server
// is out of reach: every upload ends, posted, in the listener's onRequestFailed.
package in.ubee.private_;

import android.content.Context;
import android.location.Address;

import in.ubee.api.communication.listeners.RetailDataUploadListener;
import in.ubee.api.exception.util.ExceptionMapping;

public final class RetailDataUploader {

	private RetailDataUploader() {
	}

	public static void upload(final Context context, final String retailName, final Address address,
			final RetailDataUploadListener listener) {
		final NetworkUnavailableFault fault = new NetworkUnavailableFault(
				"The server is out of reach: retail data of " + retailName + " not sent");
		TaskScheduler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestFailed(ExceptionMapping.parseException(fault));
			}
		});
	}
}
