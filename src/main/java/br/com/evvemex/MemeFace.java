/*
 * Holds one face image placed over a picture: its position, a size offset, an eye distance and two
 * bitmaps. originalBitmap keeps the source image, and memeBitmap is rebuilt from it on each resize
 * or flip, so a resize never starts from an already resized copy. Sizes and limits come from
 * ModUtils, which returns fixed fallback values until ModUtils.initializeSize is called. Instances
 * travel between components as Parcelables, with both bitmaps stored as PNG bytes in a Bundle.
 */
package br.com.evvemex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.teltenex.utils.ModUtils;

import java.io.ByteArrayOutputStream;

public class MemeFace implements Parcelable {
	/**
	 * Counts faces made by the bitmap-only constructor across all instances; this value modulo 5
	 * picks one of five horizontal slots for a new face.
	 */
	private static int addedFaces = 0;
	/**
	 * Measured in units of ModUtils.getMemeSize, not in pixels.
	 */
	private final PointF INITIAL_POINT = new PointF(5, 2);
	private Bitmap memeBitmap, originalBitmap;
	private float minSize;
	//point on the original face
	float x,y, scale, sizeCorrection;
	/**
	 * Base size in pixels, taken at construction; scale is added to these values rather than
	 * multiplied.
	 */
	int height, width;

	//distance between eyes
	float eyeDistance;

	/**
	 * Scales b to a height of ModUtils.getAddedMemeDefaultSize and keeps its aspect ratio. Before
	 * ModUtils is initialized that height is 40, so a 200x100 bitmap becomes 80x40. setMemeBitmap
	 * runs while scale is still 0, so the memeBitmap it builds keeps that size.
	 */
	public MemeFace(Bitmap b){
		addedFaces++;

		float correction = ((float)b.getWidth()/b.getHeight());
		b = Bitmap.createScaledBitmap(b, (int) (ModUtils.getAddedMemeDefaultSize()* correction), ModUtils.getAddedMemeDefaultSize(), false);
		setMemeBitmap(b);
		this.scale = 1f;
		// Before ModUtils is initialized getMemeSize is 40. The first added face then gets x =
		// 5*40 + 80*1 = 280 and y = 80, and the fifth wraps to x = 200.
		this.x = INITIAL_POINT.x*ModUtils.getMemeSize() + ((ModUtils.getMemeSize()*2)*(addedFaces%5));
		this.y = INITIAL_POINT.y*ModUtils.getMemeSize();
		this.eyeDistance = ModUtils.getMemeSize();
		this.height = originalBitmap.getHeight();
		this.width = originalBitmap.getWidth();
		// Lower bound used by checkScaleLimits: the face can shrink by at most half its base
		// height.
		minSize = (float) (height*0.5);
	}

	/**
	 * Places the face at the detected midpoint between the eyes, at the bitmap's own size. Width,
	 * height and scale are still zero when setMemeBitmap runs, so no resizing happens there.
	 */
	public MemeFace(Bitmap b, FaceDetector.Face f){
		setMemeBitmap(b);
		PointF midPoint = new PointF();
		f.getMidPoint(midPoint);
		this.x = midPoint.x;
		this.y = midPoint.y;
		this.scale = 1f;
		this.eyeDistance = f.eyesDistance();
		this.height = memeBitmap.getHeight();
		this.width = memeBitmap.getWidth();
		minSize = (float) (height*0.5);
	}

	public Bitmap getMemeBitmap() {
		return memeBitmap;
	}

	public int getWidth(){
		return memeBitmap.getWidth();
	}

	public int getHeight(){
		return memeBitmap.getHeight();
	}

	/**
	 * A null bitmap is ignored, and sizeCorrection comes from the new image. When a bitmap already
	 * exists, the replacement keeps the current height and takes a width of width +
	 * scale*sizeCorrection, so it fits the face it replaces. originalBitmap gets an immutable
	 * ARGB_8888 copy of b.
	 */
	public void setMemeBitmap(Bitmap b) {
		if(b!=null){
			Bitmap.Config config = Bitmap.Config.ARGB_8888;
			int width = b.getWidth();
			int height = b.getHeight();
			this.sizeCorrection = (float)width/height;
			if(memeBitmap!=null){
				width = (int) (this.width + (this.scale*this.sizeCorrection));
				height = memeBitmap.getHeight();
			}
			memeBitmap = null;
			originalBitmap = b.copy(config, false);
			memeBitmap = Bitmap.createScaledBitmap(originalBitmap, width, height, true);
			setScale(scale);
		}

	}

	/**
	 * Must read the same Bundle keys that writeToParcel writes; sizeCorrection is not stored, so
	 * it is taken again from the original bitmap.
	 */
	public MemeFace(Parcel parc) {
		Bundle bundle = parc.readBundle();
		setX(bundle.getFloat("x"));
		setY(bundle.getFloat("y"));		
		setEyeDistance(bundle.getFloat("eyeDistance"));
		scale = bundle.getFloat("scale");
		minSize = bundle.getFloat("minSize");
		height = bundle.getInt("height");
		width = bundle.getInt("width");
		byte[] bytes = bundle.getByteArray("memeBitmap");
		memeBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);	
		bytes = bundle.getByteArray("originalBitmap");
		originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		sizeCorrection = (float) originalBitmap.getWidth() / originalBitmap.getHeight();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bundle = new Bundle();
		bundle.putFloat("x", x);
		bundle.putFloat("y", y);		
		bundle.putFloat("eyeDistance", eyeDistance);
		bundle.putFloat("scale", scale);
		bundle.putFloat("minSize",minSize);
		bundle.putInt("height", height);
		bundle.putInt("width",width);

		ByteArrayOutputStream streamHigh = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument is ignored.
		memeBitmap.compress(Bitmap.CompressFormat.PNG, 0, streamHigh);
		byte[] bitmapdata = streamHigh.toByteArray();
		bundle.putByteArray("memeBitmap", bitmapdata);

		streamHigh = new ByteArrayOutputStream();
		originalBitmap.compress(Bitmap.CompressFormat.PNG, 0, streamHigh);
		bitmapdata = streamHigh.toByteArray();
		bundle.putByteArray("originalBitmap", bitmapdata);

		dest.writeBundle(bundle);
	}

	/**
	 * Parcelable requires this static field; it rebuilds faces through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MemeFace> CREATOR = new Parcelable.Creator<MemeFace>() {

		@Override
		public MemeFace createFromParcel(Parcel source) {
			return new MemeFace(source);
		}

		@Override
		public MemeFace[] newArray(int size) {
			return new MemeFace[size];
		}
	};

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

	public float getScale() {
		return scale;
	}

	/**
	 * scale is a pixel offset: the height becomes height + scale and the width becomes width +
	 * scale*sizeCorrection. With a base of 80x40, sizeCorrection 2 and scale 10, the result is
	 * 100x50 and eyeDistance is 50/4 = 12 by integer division. A value equal to the current scale
	 * does nothing; any other value is clamped by checkScaleLimits before the rebuild.
	 */
	public void setScale(float scale) {
		if(scale!=this.scale){
			checkScaleLimits(scale);
			memeBitmap = null;
			System.gc();
			memeBitmap = Bitmap.createScaledBitmap(originalBitmap, (int) (this.width+(this.scale*this.sizeCorrection)), (int) (this.height+this.scale), false);
			eyeDistance = memeBitmap.getHeight()/4;
		}

	}

	/**
	 * Stores newScale after clamping it, so that height + scale stays at most
	 * ModUtils.getMemeMaxHeight and scale stays at least -minSize. With a max of 220, height 40
	 * and minSize 20, a value of 200 becomes 180 and -30 becomes -20.
	 */
	private synchronized void checkScaleLimits(float newScale) {
		if((this.height+newScale)>ModUtils.getMemeMaxHeight()){
			newScale = ModUtils.getMemeMaxHeight() - this.height;
		}else if(newScale<-minSize){
			newScale = -minSize;
		}

		this.scale = newScale;

	}

	/**
	 * Mirrors originalBitmap left to right, so later rescales keep the flip. It then rebuilds
	 * memeBitmap at the size currently shown, which leaves scale and position as they were.
	 */
	public void flip() {
		int currentWidth = memeBitmap.getWidth();
		int currentHeight = memeBitmap.getHeight();
		Matrix m2 = new Matrix();
		m2.postTranslate(currentWidth, currentHeight);
		m2.postScale(-1.0f, 1);
		originalBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), m2, false);
		memeBitmap = null;
		memeBitmap = Bitmap.createScaledBitmap(originalBitmap, currentWidth, currentHeight, true);
	}

}
