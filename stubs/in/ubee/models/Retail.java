// Stands in for the ad SDK's internal model Retail, which is not in the tree. Only its type is used:
// no server answers here, so no Retail is ever made.
package in.ubee.models;

public final class Retail {

	private Retail() {
	}
}
