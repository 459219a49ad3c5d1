// Stands in for the ad SDK's internal JSON-mapping error, which is not in the tree.
package in.ubee.models.exceptions;

public class InvalidMappingException extends ModelException {

	private static final long serialVersionUID = 1L;

	public InvalidMappingException(final String message) {
		super(message);
	}

	public InvalidMappingException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
