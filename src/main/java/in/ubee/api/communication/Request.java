package in.ubee.api.communication;

import in.ubee.private_.HttpRequest;

/**
 * Handle to an HTTP request, allowing it to be cancelled or checked for termination.
 */
public final class Request {

	private HttpRequest httpRequest;

	private Request(final HttpRequest request) {
		this.httpRequest = request;
	}

	/**
	 * Cancels the underlying request
	 */
	public void cancel() {
		// Cancelling a handle built around a null request does nothing.
		if (httpRequest != null)
			httpRequest.cancel();
	}

	public static Request get(final HttpRequest httpRequest) {
		return new Request(httpRequest);
	}

	/**
	 * A request counts as terminated once it has been either cancelled or finished; a handle built
	 * around a null request has nothing running and counts as terminated.
	 */
	public boolean isTerminated() {
		return httpRequest == null || httpRequest.isCancelled() || httpRequest.isFinished();
	}
}
