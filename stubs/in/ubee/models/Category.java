// Stands in for the ad SDK's internal ad-category model, which is not in the tree: only the JSON
// list mapping AdRequest calls; its fields are not known, so a category maps to {}.
package in.ubee.models;

import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Category extends JsonModel {

	private static final long serialVersionUID = 1L;

	public static JSONArray parseListToJSONArray(final List<Category> categories) throws InvalidMappingException {
		final JSONArray array = new JSONArray();
		for (Category category : categories)
			array.put(category.parseToJSON());
		return array;
	}

	public static List<Category> parseListFromJSONArray(final JSONArray array) throws InvalidMappingException {
		final List<Category> categories = new ArrayList<Category>();
		try {
			for (int i = 0; i < array.length(); i++) {
				final Category category = new Category();
				category.parseFromJSON(array.getJSONObject(i));
				categories.add(category);
			}
		} catch (JSONException e) {
			throw new InvalidMappingException("Invalid category list", e);
		}
		return categories;
	}
}
