// Stands in for the ad SDK's internal base exception, which is not in the tree: a checked
// exception carrying its message and cause, with the formatted message the SDK logs.
package in.ubee.private_;

public class BaseApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public BaseApiException() {
		super();
	}

	public BaseApiException(final String message) {
		super(message);
	}

	public BaseApiException(final String message, final Throwable cause) {
		super(message, cause);
	}

	public String getFormattedMessage() {
		return getFormattedMessage(this);
	}

	/** "SimpleClassName: message", or "null" for no throwable. */
	public static String getFormattedMessage(final Throwable throwable) {
		if (throwable == null)
			return "null";
		return throwable.getClass().getSimpleName() + ": " + throwable.getMessage();
	}
}
