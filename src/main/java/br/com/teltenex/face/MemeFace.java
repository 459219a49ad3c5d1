/*
 * Holds one movable image sticker on a picture, placed either over a detected face or staggered
 * across the canvas. Its working bitmap is rebuilt from a source bitmap the caller passes in on
 * each scale, flip or rotate. setMemeBitmap and flipAndRotate end in rotate, and setScale does too
 * unless its size guard rejects the scale. rotate reapplies the stored orientation to a copy of
 * the source re-scaled to the stored unrotated width and height. Parceling keeps the geometry and
 * the image id but not the bitmap, so after unparceling memeBitmap is null until setMemeBitmap is
 * called.
 */
package br.com.teltenex.face;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.teltenex.utils.ModUtils;

public class MemeFace implements Parcelable {

	/**
	 * Shared by every instance and raised only by the first constructor; its value staggers where
	 * new stickers appear.
	 */
	private static int addedFaces = 0;	
	private Bitmap memeBitmap;
	/**
	 * Given in units of ModUtils.getMemeSize(), not pixels.
	 */
	private final PointF INITIAL_POINT = new PointF(4f, 2f);
	double scale, sizeCorrection;
	float x, y, eyeDistance;
	int height, width, rectWidth, rectheight, orientation = 0;
	boolean isAcc = false, flipped = false;
	private float minSize;
	private int mImageId;
	
	public MemeFace(Bitmap bitmap, int bitmapId) {
		MemeFace.addedFaces += 1;
		
		float ratio = (float) bitmap.getWidth()/ bitmap.getHeight();		
		// Sets the height to the default size and keeps the aspect ratio; for example, a 300x200
		// source with a default of 100 becomes 150x100.
		Bitmap ajustedBitmap = Bitmap.createScaledBitmap(bitmap, (int) (ModUtils.getAddedMemeDefaultSize() * ratio), 
				ModUtils.getAddedMemeDefaultSize(), false);

		// scale is still 0 here, so setScale sees no change and only calls rotate, which records
		// the bitmap's size as width and height.
		setMemeBitmap(ajustedBitmap, bitmapId);
		this.scale = 1;
		// With s as the meme size and a counter of 5, 5 % 4 = 1 and 5 % 3 = 2, giving x = 4s + 2s
		// = 6s and y = 2s + 4s = 6s, so consecutive stickers don't stack.
		this.x = INITIAL_POINT.x  * ModUtils.getMemeSize() + ModUtils.getMemeSize() * 2 * (MemeFace.addedFaces % 4);
		this.y = INITIAL_POINT.y  * ModUtils.getMemeSize() + ModUtils.getMemeSize() * 2 *(MemeFace.addedFaces % 3);
		this.eyeDistance = ModUtils.getMemeSize();		
		this.height = this.memeBitmap.getHeight();
		this.width = this.memeBitmap.getWidth();
		this.minSize = (float) (this.height * 0.5);
	}
	
	public MemeFace(Bitmap bitmap, int bitmapId, FaceDetector.Face face) {
		setMemeBitmap(bitmap, bitmapId);
		PointF point = new PointF();
		// Centres the sticker on the detected face's midpoint and takes its size hint from the eye
		// distance.
		face.getMidPoint(point );
		this.x = point.x;
		this.y = point.y;
		this.scale = 1;
		this.eyeDistance = face.eyesDistance();
		this.height = this.memeBitmap.getHeight();
		this.width = this.memeBitmap.getWidth();
		this.minSize = (float) (this.height * 0.5);
	}

	/**
	 * Restores only what writeToParcel wrote; flipped and orientation keep their defaults of false
	 * and 0.
	 */
	public MemeFace(Parcel in) {
		Bundle b = in.readBundle();
		this.setX(b.getFloat("x"));
		this.setY(b.getFloat("y"));
		this.setEyeDistance(b.getFloat("eyeDistance"));
		this.scale = b.getDouble("scale");
		this.minSize = b.getFloat("minSize");
		this.height = b.getInt("height");
		this.width = b.getInt("width");
		this.isAcc = b.getBoolean("isAcc");
		this.mImageId = b.getInt("originalBitmapId");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		Bundle b = new Bundle();
		b.putFloat("x", this.x);
		b.putFloat("y", this.y);
		b.putFloat("eyeDistance", this.eyeDistance);
		b.putDouble("scale", this.scale);
		b.putFloat("minSize", this.minSize);
		b.putInt("height", this.height);
		b.putInt("width", this.width);
		b.putBoolean("isAcc", this.isAcc);
		b.putInt("originalBitmapId", this.mImageId);
		dest.writeBundle(b);
	}

	public boolean isAcc() {
		return isAcc;
	}

	public void setAcc(boolean isAcc) {
		this.isAcc = isAcc;
	}

	public Bitmap getMemeBitmap() {
		return memeBitmap;
	}
	
	public int getBitmapId() {
		return this.mImageId;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}

	public void setMemeBitmap(Bitmap bitmap, int bitmapId) {
		if (bitmap == null)
			return;
		this.mImageId = bitmapId;
		int origW, origH, destW, destH;
		origW = bitmap.getWidth();
		origH = bitmap.getHeight();
		destW = origW;
		destH = origH;
		// Stores the source aspect ratio, width over height.
		sizeCorrection = (float) origW / origH;
		// When replacing an image, it keeps the current width; a current width of 200 and a new
		// 400x300 source give a ratio of 0.5 and a 200x150 result.
		if (this.memeBitmap != null ) {
			// keep the current width and scale the height proportionally
			float widthRatio = (float) this.memeBitmap.getWidth() / origW;
			destW = this.memeBitmap.getWidth();
			destH = (int) (origH * widthRatio);
		}
		this.memeBitmap = null;

		// A flipped face shows the new image flipped too.
		this.memeBitmap = Bitmap.createScaledBitmap(flipped ? flip(bitmap) : bitmap, destW, destH, true);
		// The scale passed equals the stored scale, so this only reapplies the orientation through
		// rotate.
		this.setScale(this.scale, bitmap);
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getEyeDistance() {
		return eyeDistance;
	}

	public void setEyeDistance(float eyeDistance) {
		this.eyeDistance = eyeDistance;
	}

	public double getScale() {
		return scale;
	}

	/**
	 * The factor applies to the stored width and height, and the bitmap is redrawn from the source
	 * b each time. Growing stops once the scaled height would reach the maximum, and shrinking
	 * stops once it would fall to the minimum. Either rejection returns before rotate is called.
	 */
	public void setScale(double scale, Bitmap b) {
		if (scale != this.scale) {
			if ((this.memeBitmap.getHeight() * scale) >= ModUtils
					.getMemeMaxSize()
					&& (scale > 1))
				return;

			if ((this.memeBitmap.getHeight() * scale) <= ModUtils
					.getMemeMinHeight()
					&& (scale < 1))
				return;
			if (this.width == 0) {
				this.width = this.memeBitmap.getWidth();
				this.height = this.memeBitmap.getHeight();
			}
			if (flipped)
				this.memeBitmap = Bitmap.createScaledBitmap(this.flip(b),
						(int) (this.width * scale),
						(int) (this.height * scale), false);
			else
				this.memeBitmap = Bitmap.createScaledBitmap(b,
						(int) (this.width * scale),
						(int) (this.height * scale), false);
			// Integer division: a 130-pixel-high bitmap gives 32.
			this.eyeDistance =  this.memeBitmap.getHeight()
					/ 4;
			this.width = this.memeBitmap.getWidth();
			this.height = this.memeBitmap.getHeight();
		}
		this.rotate(0, b);
	}
	
	/**
	 * Unlike setScale, eyeDistance here comes from the height before scaling, and the flipped
	 * source is what rotate receives.
	 */
	public void setScale2(float scale, Bitmap b) {
		if (scale != this.scale) {
			if ((this.memeBitmap.getHeight() * scale) >= ModUtils
					.getMemeMaxSize()
					&& (scale > 1))
				return;

			if ((this.memeBitmap.getHeight() * scale) <= ModUtils
					.getMemeMinHeight()
					&& (scale < 1))
				return;
			if (this.width == 0) {
				this.width = this.memeBitmap.getWidth();
				this.height = this.memeBitmap.getHeight();
			}
			this.eyeDistance =  this.height
					/ 4;
			this.width = (int)(this.width * scale);
			this.height = (int)(this.height * scale);
			if (flipped)
				b = flip(b);
			this.memeBitmap = Bitmap.createScaledBitmap(b, this.width,this.height, false);
		}
		this.rotate(0, b);
	}

	public void flipAndRotate(Bitmap binarioOriginal) {
		// Flips the current bitmap, then rotate rebuilds from the source when an orientation is
		// set.
		flipped = flipped?false:true;
		memeBitmap = flip(this.memeBitmap);
		rotate(0, binarioOriginal);
	}
	
	public Bitmap flip(Bitmap d) {
		int width = d.getWidth();
		int height = d.getHeight();
		Matrix m = new Matrix();
		// Mirrors horizontally; createBitmap places the result at the origin whatever the
		// translation.
		m.postTranslate(width, height);
		m.postScale(-1, 1); // flip x
		d = Bitmap.createBitmap(d, 0, 0, width, height, m, false);
		return d;
	}

	public void rotate(int rotation, Bitmap b) {
		// At orientation 0 the current size is taken as the unrotated base size. Otherwise the
		// image is redrawn from the source at that base size, so repeated turns never rotate an
		// already-rotated bitmap, whose bounds would keep growing.
		if (this.orientation == 0) {
			width = this.memeBitmap.getWidth();
			height = this.memeBitmap.getHeight();
		} else {
			if (flipped)
				memeBitmap = Bitmap.createScaledBitmap(flip(b),width,height, true);
				else
			memeBitmap = Bitmap.createScaledBitmap(b,width,height, true);
		}
		// Wraps before adding, so 360 plus 90 becomes 90.
		if ((this.orientation == 360) || (this.orientation == -360))
			this.orientation = 0;
		this.orientation += rotation;
		Matrix m = new Matrix();
		m.postRotate(this.orientation);
		memeBitmap = Bitmap.createBitmap(memeBitmap, 0, 0, memeBitmap.getWidth(),
				memeBitmap.getHeight(), m, false);
		System.gc();
	}

	/**
	 * Drops the reference so the bitmap can be collected; it does not call recycle.
	 */
	public void destroy() {
		if (this.memeBitmap != null && !this.memeBitmap.isRecycled()) {
			this.memeBitmap = null;
		}
	}

	/**
	 * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MemeFace> CREATOR = new Parcelable.Creator<MemeFace>() {
		@Override
		public MemeFace createFromParcel(Parcel parcel) {
			return new MemeFace(parcel);
		}

		@Override
		public MemeFace[] newArray(int size) {
			return new MemeFace[size];
		}
	};
}
