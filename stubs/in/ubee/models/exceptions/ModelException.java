// Stands in for the ad SDK's internal base of model errors, which is not in the tree.
package in.ubee.models.exceptions;

import in.ubee.api.exception.UbeeAPIException;

public class ModelException extends UbeeAPIException {

	private static final long serialVersionUID = 1L;

	public ModelException(final String message) {
		super(message);
	}

	public ModelException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
