// Stands in for the ad SDK's internal scheduler, which is not in the tree: runs tasks on the main
// looper, posted, delayed (cancellable through CancelableTask) or at once when already there.
package in.ubee.private_;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public final class TaskScheduler {

	private TaskScheduler() {
	}

	private static Handler mainHandler() {
		return new Handler(Looper.getMainLooper());
	}

	/** Runs the task later on the main looper, never inside this call. */
	public static void post(final Runnable task) {
		mainHandler().post(task);
	}

	/** Runs the task on the main looper: at once when called there, posted otherwise. */
	public static void execute(final Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper())
			task.run();
		else
			post(task);
	}

	/** Runs the task on the main looper after the delay, unless it is cancelled first. */
	public static void schedule(final CancelableTask task, final long delay, final TimeUnit unit) {
		final Handler handler = mainHandler();
		task.scheduledOn(handler);
		handler.postDelayed(task, unit.toMillis(delay));
	}
}
