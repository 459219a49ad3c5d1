// Stands in for the ad SDK's internal worker thread, which is not in the tree: a HandlerThread
// whose uncaught exceptions go to the given handler, with post() onto its looper.
package in.ubee.private_;

import android.os.Handler;
import android.os.HandlerThread;

public final class MessageHandlerThread extends HandlerThread {

	public MessageHandlerThread(final String name, final Thread.UncaughtExceptionHandler handler) {
		super(name);
		setUncaughtExceptionHandler(handler);
	}

	public void post(final Runnable task) {
		new Handler(getLooper()).post(task);
	}
}
