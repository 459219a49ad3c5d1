// Stands in for the ad SDK's internal location-accuracy levels, which are not in the tree.
package in.ubee.private_;

public enum LocationAccuracy {
	COARSE
}
