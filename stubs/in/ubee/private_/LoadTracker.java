// Stands in for the ad SDK's internal load-timeout tracker, which is not in the tree: tracking
// from schedule() until cancel() or the timeout, which runs the given task on the main looper.
package in.ubee.private_;

import java.util.concurrent.TimeUnit;

public final class LoadTracker {

	private enum State {
		IDLE, TRACKING, EXPIRED, CANCELLED
	}

	private State mState = State.IDLE;
	private CancelableTask mTimeout;

	public synchronized void schedule(final Runnable onTimeout, final long delay, final TimeUnit unit) {
		cancel();
		mState = State.TRACKING;
		mTimeout = new CancelableTask() {
			@Override
			public void run() {
				synchronized (LoadTracker.this) {
					if (mState != State.TRACKING)
						return;
					mState = State.EXPIRED;
				}
				onTimeout.run();
			}
		};
		TaskScheduler.schedule(mTimeout, delay, unit);
	}

	public synchronized void cancel() {
		if (mTimeout != null) {
			mTimeout.cancel();
			mTimeout = null;
		}
		if (mState == State.TRACKING)
			mState = State.CANCELLED;
	}

	public synchronized boolean isTracking() {
		return mState == State.TRACKING;
	}

	public synchronized boolean isExpired() {
		return mState == State.EXPIRED;
	}
}
