package in.ubee.api.communication;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A handle built from a null request, which cancel() allows, reports itself terminated. */
public class RequestTest {

	@Test
	public void handleOfNullRequestIsTerminated() {
		Request request = Request.get(null);
		// cancel() on this handle must not throw.
		request.cancel();
		assertTrue(request.isTerminated());
	}
}
