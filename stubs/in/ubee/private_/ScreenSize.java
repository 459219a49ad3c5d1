// Stands in for the ad SDK's internal screen-size value, which is not in the tree.
package in.ubee.private_;

public final class ScreenSize {

	private final int mWidth;
	private final int mHeight;

	public ScreenSize(final int width, final int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
