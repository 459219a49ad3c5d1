// Stands in for the ad SDK's internal JSON-mappable interface, which is not in the tree.
package in.ubee.models.util;

import in.ubee.models.exceptions.InvalidMappingException;

import java.io.Serializable;

import org.json.JSONObject;

public interface Jsonable extends Serializable {

	JSONObject parseToJSON() throws InvalidMappingException;

	void parseFromJSON(JSONObject json) throws InvalidMappingException;
}
