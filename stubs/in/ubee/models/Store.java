// Stands in for the ad SDK's internal model Store, which is not in the tree. Only its type is used:
// no server answers here, so no Store is ever made.
package in.ubee.models;

public final class Store {

	private Store() {
	}
}
