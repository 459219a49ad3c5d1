// Stands in for the ad SDK's ad model Ad, which is not in the tree. Only its type is used: the ad
// server is out of reach, so no ad ever arrives.
package in.ubee.api.models;

import java.io.Serializable;

public class Ad implements Serializable {

	private static final long serialVersionUID = 1L;
}
