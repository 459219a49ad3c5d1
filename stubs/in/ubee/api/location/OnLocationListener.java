// Stands in for the ad SDK's OnLocationListener, which is not in the tree. Only its type is used:
// the location server is out of reach, so no location is ever delivered to one.
package in.ubee.api.location;

public interface OnLocationListener {
}
