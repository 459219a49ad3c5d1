// Stands in for the ad SDK's internal argument checks, which are not in the tree.
package in.ubee.private_;

public final class Preconditions {

	private Preconditions() {
	}

	public static void checkNotNull(final Object value, final String name) {
		if (value == null)
			throw new NullPointerException(name + " must not be null");
	}
}
