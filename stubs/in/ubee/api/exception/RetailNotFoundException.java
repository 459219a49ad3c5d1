// Stands in for the ad SDK's RetailNotFoundException, which is not in the tree: an exception
// carrying its message; the retail id is only known when the SDK sets one, and null otherwise.
package in.ubee.api.exception;

public class RetailNotFoundException extends RetailException {

	private static final long serialVersionUID = 1L;

	private String mRetailId;

	public RetailNotFoundException(final String message) {
		super(message);
	}

	public String getRetailId() {
		return mRetailId;
	}
}
