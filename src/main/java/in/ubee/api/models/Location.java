package in.ubee.api.models;

import android.graphics.PointF;

import in.ubee.models.ServiceCallback;
import in.ubee.models.exceptions.InvalidMappingException;
import in.ubee.models.util.JsonListMapper;
import in.ubee.models.util.JsonModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Keeps location information
 */
public class Location extends JsonModel {

	/**
	 * Fixed serialization id; changing it breaks reading of previously serialized Location
	 * instances.
	 */
	private static final long serialVersionUID = -552705204095270197L;
	@JsonModel.JsonField(key = "x")
	private Float x;
	@JsonModel.JsonField(key = "y")
	private Float y;
	/**
	 * JSON key "z" maps to the floor number, not a third coordinate.
	 */
	@JsonModel.JsonField(key = "z")
	private Integer floor;
	@JsonModel.JsonField(key = "ang")
	private Float angle;
	@JsonModel.JsonField(key = "precision")
	private Double precision;
	@JsonModel.JsonField(key = "retail_id")
	private String retailId;
	@JsonModel.JsonField(key = "lat")
	private Double latitude;
	@JsonModel.JsonField(key = "lng")
	private Double longitude;

	public Location() {
	}

	/**
	 * x, y, floor and precision are primitives here, so this constructor can never leave them
	 * null, unlike the no-arg constructor used for JSON mapping.
	 */
	public Location(float x, float y, int floor, Float angle, double precision, String retailId, Double latitude, Double longitude) {
		this.x = x;
		this.y = y;
		this.floor = floor;
		this.angle = angle;
		this.precision = precision;
		this.retailId = retailId;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public Location(ServiceCallback locationResult) {
		// Each primitive parameter is auto-unboxed, so a null X, Y, floor or precision from the
		// callback throws NullPointerException.
		this(locationResult.getX(), locationResult.getY(), locationResult.getFloor(), locationResult.getAngle(), locationResult.getPrecision(), locationResult.getRetailId(), locationResult.getLatitude(), locationResult.getLongitude());
	}

	/**
	 * Get x coordinate
	 * @return x coordinate in meters.
	 */
	public Float getX() {
		return x;
	}

	/**
	 * Get y coordinate
	 * @return y coordinate in meters.
	 */
	public Float getY() {
		return y;
	}

	/**
	 * Get floor number where location is
	 * @return Floor number
	 */
	public Integer getFloor() {
		return floor;
	}

	/**
	 * Get angle (in degrees), where the angle 0 faces North, 90 faces East, 180 faces South, 270 faces West.
	 * @return The degrees of the angle, from north.
	 */
	public Float getAngle() {
		return angle;
	}

	/**
	 * Get precision, it is the diameter in meters from the coordinates you get and the center of the uncertainty area.
	 * @return diameter of uncertainty
	 */
	public Double getPrecision() {
		return precision;
	}

	/**
	 * Sometimes we may need to differ coordinates between retails
	 * @return an string identifier of the location
	 */
	public String getRetailId() {
		return retailId;
	}

	/**
	 * Latitude
	 * @return Latitude (in absolute coordinates) for this position
	 */
	public Double getLatitude() {
		return latitude;
	}

	/**
	 * Longitude
	 * @return Longitude (in absolute coordinates) for this position
	 */
	public Double getLongitude() {
		return longitude;
	}

	/**
	 * Get the x/y position of this object
	 * @return PointF containing x/y coordinates in meters.
	 */
	public PointF getPoint() {
		// Unboxes x and y; throws NullPointerException if either was absent from the parsed JSON.
		return new PointF(x, y);
	}

	/**
	 * Calculate the distance between two locations
	 * @param to Second location
	 * @return The distance from this location to the given one
	 */
	public double distanceTo(Location to) {
		// Planar distance in the x/y units only; floor, latitude and longitude are ignored.
		// Example: (0,0) to (3,4) gives 5.
		float xDistance = to.x - x;
		float yDistance = to.y - y;
		// Products are computed in float before widening to double, so very large coordinates lose
		// precision or overflow to infinity.
		return Math.sqrt(xDistance * xDistance + yDistance * yDistance);
	}

	/**
	 * Convert a list of Locations to a JSON representation
	 * @param locations List of Locations
	 * @return JSONObject with list of Locations
	 * @throws InvalidMappingException If the mapping could not be done
	 */
	public static JSONObject parseListToJSON(List<Location> locations) throws InvalidMappingException {
		// The list is wrapped under the "locations" key, the same key parseListFromJSON reads.
		return JsonListMapper.toJson(locations, "locations");
	}

	/**
	 * Parse a list of locations from JSON.
	 * @param json Json containing the locations
	 * @return locations generated from json parsed
	 * @throws InvalidMappingException if unable to parse entire json
	 */
	public static List<Location> parseListFromJSON(JSONObject json) throws InvalidMappingException {
		List<Location> locations = new ArrayList<Location>();
		// Uses the returned list rather than assuming the passed one was filled in place.
		locations = JsonListMapper.fromJson(json, Location.class, "locations", locations);
		return locations;
	}
}
