package br.com.teltenex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * Loads the picture being edited: upright by its EXIF orientation, then scaled to fit the editor's
 * area. The sizes and margins are kept for the views that lay themselves out over it.
 */
public class ModImageUtils {

	/**
	 * Set by scaleToFit, these describe the last picture it scaled.
	 */
	public static int scaledImageWidth, scaledImageHeight;
	public static int orientation;
	public static int widthOffset, heightOffset;

	/**
	 * Decodes the file and turns it upright; orientation records the degrees turned. Returns null
	 * when the file cannot be decoded.
	 */
	public static Bitmap loadUprightImage(String path) {
		Bitmap picture = BitmapFactory.decodeFile(path);
		if (picture == null)
			return null;

		// Reset on every load, so a failed EXIF read gives 0 instead of the previous picture's
		// turn.
		orientation = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// Flipped and transposed orientations fall through the switch and stay at 0.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				orientation = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				orientation = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				orientation = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (orientation != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(orientation);
			// A turn of 90 or 270 swaps the width and height.
			picture = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(),
					picture.getHeight(), matrix, true);
		}
		return picture;
	}

	/**
	 * Scales the picture to the largest size that fits the area keeping its ratio, and records
	 * that size and the margins left on each side when it is centred.
	 */
	public static Bitmap scaleToFit(Bitmap picture, int areaWidth, int areaHeight) {
		// Example: a 4000x3000 picture in a 1080x1920 area gives ratio = min(0.27, 0.64) = 0.27, a
		// size of 1080x810, and offsets 0 and 555.
		float ratio = Math.min((float) areaWidth / picture.getWidth(),
				(float) areaHeight / picture.getHeight());
		// max(1, ...) keeps a very thin picture at least one pixel wide, since createScaledBitmap
		// rejects a zero size.
		scaledImageWidth = Math.max(1, Math.round(picture.getWidth() * ratio));
		scaledImageHeight = Math.max(1, Math.round(picture.getHeight() * ratio));
		widthOffset = (areaWidth - scaledImageWidth) / 2;
		heightOffset = (areaHeight - scaledImageHeight) / 2;
		return Bitmap.createScaledBitmap(picture, scaledImageWidth,
				scaledImageHeight, true);
	}
}
