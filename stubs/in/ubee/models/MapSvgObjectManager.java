// Stands in for the ad SDK's internal model MapSvgObjectManager, which is not in the tree. Only its type is used:
// no server answers here, so no MapSvgObjectManager is ever made.
package in.ubee.models;

public final class MapSvgObjectManager {

	private MapSvgObjectManager() {
	}
}
