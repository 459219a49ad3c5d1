// Stands in for the ad SDK's AdError, which is not in the tree: the reasons an ad load ends
// without an ad.
package in.ubee.api.ads;

public enum AdError {
	INTERNAL_ERROR,
	INVALID_SDK_VERSION,
	NETWORK_NOT_AVAILABLE,
	REQUEST_INVALID,
	TIMEOUT,
	UNAUTHORIZED
}
