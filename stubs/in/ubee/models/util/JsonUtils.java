// Stands in for the ad SDK's internal JSON helpers, which are not in the tree: strings to and from
// a JSON array.
package in.ubee.models.util;

import java.util.Collection;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonUtils {

	private JsonUtils() {
	}

	public static JSONArray toJsonArray(final Collection<String> values) {
		return new JSONArray(values);
	}

	public static void fillSet(final JSONArray array, final Set<String> set) throws JSONException {
		for (int i = 0; i < array.length(); i++)
			set.add(array.getString(i));
	}
}
