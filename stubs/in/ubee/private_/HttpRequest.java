// Stands in for the ad SDK's internal HTTP request, which is not in the tree: only the state a
// Request handle reads. The stand-ins never send one; their requests finish at once, failed.
package in.ubee.private_;

public final class HttpRequest {

	private boolean mCancelled;
	private boolean mFinished;

	public void cancel() {
		if (!mFinished)
			mCancelled = true;
	}

	public boolean isCancelled() {
		return mCancelled;
	}

	public boolean isFinished() {
		return mFinished;
	}

	public void finish() {
		mFinished = true;
	}
}
