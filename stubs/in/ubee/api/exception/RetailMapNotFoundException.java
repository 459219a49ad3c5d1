// Stands in for the ad SDK's RetailMapNotFoundException, which is not in the tree: an exception
// carrying its message; the retail map id is only known when the SDK sets one, and null otherwise.
package in.ubee.api.exception;

public class RetailMapNotFoundException extends RetailMapException {

	private static final long serialVersionUID = 1L;

	private String mRetailMapId;

	public RetailMapNotFoundException(final String message) {
		super(message);
	}

	public String getRetailMapId() {
		return mRetailMapId;
	}
}
