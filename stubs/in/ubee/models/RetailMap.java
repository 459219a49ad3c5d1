// Stands in for the ad SDK's internal model RetailMap, which is not in the tree. Only its type is used:
// no server answers here, so no RetailMap is ever made.
package in.ubee.models;

public final class RetailMap {

	private RetailMap() {
	}
}
