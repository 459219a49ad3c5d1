// Stands in for the ad SDK's internal JSON model base, which is not in the tree: maps the fields
// marked @JsonField (String, Integer, Long, Float, Double, Boolean) to and from a JSON object under
// their keys; null fields are left out.
package in.ubee.models.util;

import in.ubee.models.exceptions.InvalidMappingException;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel implements Jsonable {

	private static final long serialVersionUID = 1L;

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.FIELD)
	public @interface JsonField {
		String key();
	}

	@Override
	public JSONObject parseToJSON() throws InvalidMappingException {
		final JSONObject json = new JSONObject();
		try {
			for (Class<?> type = getClass(); type != JsonModel.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					final JsonField jsonField = field.getAnnotation(JsonField.class);
					if (jsonField == null)
						continue;
					field.setAccessible(true);
					final Object value = field.get(this);
					if (value != null)
						json.put(jsonField.key(), value);
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new InvalidMappingException("Invalid json mapping for " + getClass().getSimpleName(), e);
		}
		return json;
	}

	@Override
	public void parseFromJSON(final JSONObject json) throws InvalidMappingException {
		try {
			for (Class<?> type = getClass(); type != JsonModel.class; type = type.getSuperclass()) {
				for (Field field : type.getDeclaredFields()) {
					final JsonField jsonField = field.getAnnotation(JsonField.class);
					if (jsonField == null || !json.has(jsonField.key()) || json.isNull(jsonField.key()))
						continue;
					field.setAccessible(true);
					field.set(this, read(json, jsonField.key(), field.getType()));
				}
			}
		} catch (IllegalAccessException | JSONException e) {
			throw new InvalidMappingException("Invalid json mapping for " + getClass().getSimpleName(), e);
		}
	}

	private static Object read(final JSONObject json, final String key, final Class<?> type) throws JSONException {
		if (type == String.class)
			return json.getString(key);
		if (type == Integer.class || type == int.class)
			return json.getInt(key);
		if (type == Long.class || type == long.class)
			return json.getLong(key);
		if (type == Float.class || type == float.class)
			return (float) json.getDouble(key);
		if (type == Double.class || type == double.class)
			return json.getDouble(key);
		if (type == Boolean.class || type == boolean.class)
			return json.getBoolean(key);
		throw new JSONException("Unsupported field type " + type.getName() + " for " + key);
	}
}
