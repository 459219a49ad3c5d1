// Stands in for the ad SDK's MapInvalidImageException, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

import in.ubee.models.exceptions.ModelException;

public class MapInvalidImageException extends ModelException {

	private static final long serialVersionUID = 1L;

	public MapInvalidImageException(final String message) {
		super(message);
	}
}
