// Stands in for the ad SDK's internal click target of an ad, which is not in the tree: the URL a
// click opens.
package in.ubee.api.ads.core;

import java.io.Serializable;

public class AdClick implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String mUrl;

	public AdClick(final String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
