// Stands in for the ad SDK's ad model AdContent, which is not in the tree. Only its type is used: the ad
// server is out of reach, so no ad ever arrives.
package in.ubee.api.models;

public class AdContent extends Ad2 {

	private static final long serialVersionUID = 1L;
}
