// Stands in for the ad SDK's InvalidAndroidSDKVersion, which is not in the tree:
// an exception carrying its message.
package in.ubee.api.exception;

import in.ubee.private_.BaseApiException;

public class InvalidAndroidSDKVersion extends BaseApiException {

	private static final long serialVersionUID = 1L;

	public InvalidAndroidSDKVersion(final String message) {
		super(message);
	}
}
