// Stands in for the ad SDK's internal JSON list mapper, which is not in the tree: a list of
// JsonModels as a JSON array under one key of a JSON object, both ways.
package in.ubee.models.util;

import in.ubee.models.exceptions.InvalidMappingException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonListMapper {

	private JsonListMapper() {
	}

	public static JSONObject toJson(final List<? extends JsonModel> models, final String key) throws InvalidMappingException {
		final JSONArray array = new JSONArray();
		for (JsonModel model : models)
			array.put(model.parseToJSON());
		try {
			return new JSONObject().put(key, array);
		} catch (JSONException e) {
			throw new InvalidMappingException("Invalid json mapping for " + key, e);
		}
	}

	public static <T extends JsonModel> List<T> fromJson(final JSONObject json, final Class<T> type, final String key,
			final List<T> models) throws InvalidMappingException {
		try {
			final JSONArray array = json.getJSONArray(key);
			for (int i = 0; i < array.length(); i++) {
				final T model = type.getDeclaredConstructor().newInstance();
				model.parseFromJSON(array.getJSONObject(i));
				models.add(model);
			}
		} catch (JSONException | ReflectiveOperationException e) {
			throw new InvalidMappingException("Invalid json mapping for " + key, e);
		}
		return models;
	}
}
