// Stands in for the ad SDK's internal cancellable task, which is not in the tree: a Runnable that
// TaskScheduler.schedule delays and cancel() takes off the main looper before it runs.
package in.ubee.private_;

import android.os.Handler;

public abstract class CancelableTask implements Runnable {

	private Handler mHandler;

	void scheduledOn(final Handler handler) {
		mHandler = handler;
	}

	public void cancel() {
		if (mHandler != null) {
			mHandler.removeCallbacks(this);
			mHandler = null;
		}
	}
}
