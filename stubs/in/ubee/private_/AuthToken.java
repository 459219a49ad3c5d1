// Stands in for the ad SDK's internal authentication token, which is not in the tree. Only its
// type is used: LocationService reads it from an intent extra.
package in.ubee.private_;

import java.io.Serializable;

public final class AuthToken implements Serializable {

	private static final long serialVersionUID = 1L;
}
