// Stands in for the ad SDK's internal holder of the location service's token, which is not in the
// tree: keeps the last token given, in memory.
package in.ubee.api.location;

import android.content.Context;

import in.ubee.private_.AuthToken;

final class AuthTokenManager {

	private static AuthTokenManager sInstance;

	private AuthToken mToken;

	static synchronized AuthTokenManager getInstance(final Context context) {
		if (sInstance == null)
			sInstance = new AuthTokenManager();
		return sInstance;
	}

	synchronized void setToken(final AuthToken token) {
		mToken = token;
	}
}
