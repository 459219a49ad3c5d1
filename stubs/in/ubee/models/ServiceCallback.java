// Stands in for the ad SDK's internal location-service result, which is not in the tree. The
// location server is out of reach, so a result never holds a position: every getter is null.
package in.ubee.models;

public class ServiceCallback {

	private Float mX;
	private Float mY;
	private Integer mFloor;
	private Float mAngle;
	private Double mPrecision;
	private String mRetailId;
	private Double mLatitude;
	private Double mLongitude;

	public Float getX() {
		return mX;
	}

	public Float getY() {
		return mY;
	}

	public Integer getFloor() {
		return mFloor;
	}

	public Float getAngle() {
		return mAngle;
	}

	public Double getPrecision() {
		return mPrecision;
	}

	public String getRetailId() {
		return mRetailId;
	}

	public Double getLatitude() {
		return mLatitude;
	}

	public Double getLongitude() {
		return mLongitude;
	}
}
