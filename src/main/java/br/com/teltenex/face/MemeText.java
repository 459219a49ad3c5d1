/*
 * Holds one movable text sticker. Its scale is used as the Paint text size, and its width and
 * height are the text bounds measured with that size. setScale keeps the size within limits set by
 * ModUtils and re-measures by calling setMemeText with the caller's Paint, which changes that
 * Paint's text size as a side effect. Position, size, color, rotation and font choice travel
 * through a Parcel as one Bundle.
 */
package br.com.teltenex.face;

import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.teltenex.utils.ModUtils;

public class MemeText implements Parcelable {
	/**
	 * Shared by all instances and raised by each text construction; it staggers the starting
	 * positions.
	 */
	private static int addedTexts = 0;
	private String memeText;
	private final PointF INITIAL_POINT= new PointF (5f, 2f);
	double scale,sizeCorrection;
	float x,y,eyeDistance;
	int height,width,rectWidth,rectheight,orientation,rotation;
	boolean isAcc = false;
	/**
	 * Starts empty and is set together with the bold flag through setFontPath.
	 */
	String fontPath ="";
	boolean isSystemFontBold;
	private float minSize;
	int color;
	
	/**
	 * Replaces the string without re-measuring, so width and height keep the old text's bounds.
	 */
	public void setMemeText(String memeText) {
		this.memeText = memeText;
	}
	public MemeText (Parcel in) {
		Bundle b = in.readBundle();
		this.setX(b.getFloat("x"));
		this.setY(b.getFloat("y"));
		this.setEyeDistance(b.getFloat("eyeDistance"));
		this.scale = b.getDouble("scale");
		this.minSize = b.getFloat("minSize");
		this.height = b.getInt("height");
		this.width = b.getInt("width");
		this.isAcc = b.getBoolean("isAcc");
		this.memeText= b.getString("memeText");
		this.color = b.getInt("color");
		this.rotation = b.getInt("rotation");
		this.fontPath = b.getString("font_path");
		this.isSystemFontBold = b.getBoolean("system_font");
	}
	
	/**
	 * Starts at the minimum meme height as the text size, measures the text with p, then copies
	 * p's color.
	 */
	public MemeText(String text, Paint p) {
		int numberofTextsinCenter = 5;
		MemeText.addedTexts +=1;
		scale = (float) (ModUtils.getMemeMinHeight() * 1);
		setMemeText(text,p);
		// With s as the meme size and a counter of 7, 7 % 5 = 2 gives x = 5s + 4s = 9s, and y = 2s
		// + 70 keeps growing by 10 per added text.
		x = INITIAL_POINT.x  * ModUtils.getMemeSize()+ 2* ModUtils.getMemeSize() * (MemeText.addedTexts % numberofTextsinCenter);
		y = INITIAL_POINT.y *ModUtils.getMemeSize() + addedTexts*10;
		rotation = 0;
		eyeDistance = ModUtils.getMemeSize();
		color = p.getColor();
		// Runs after setMemeText, so it uses the measured text height.
		minSize = (float) ( this.height * 0.5);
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
		b.putInt("rotation", this.rotation);
		b.putInt("color", this.color);
		b.putString("font_path", this.fontPath);
		b.putBoolean("system_font", this.isSystemFontBold);
		b.putString("memeText", this.memeText);
		
		dest.writeBundle(b);
	}

	public String getMemeText() {
		return memeText;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public int getColor() {
		return color;
	}
	public void setColor (int cor) {
		this.color = cor;
	}
	
	/**
	 * The text must not be null, since its length is read. The Paint is changed in place to this
	 * text size.
	 */
	public void setMemeText(String memeText, Paint p) {
		this.memeText = memeText;
		p.setTextSize((float) this.scale);
		Rect rect = new Rect();
		p.getTextBounds(memeText, 0, memeText.length(), rect);
		this.height = rect.height();
		this.width = rect.width();
	}
	
	public boolean getIsSystemFontBold() {
		return this.isSystemFontBold;
	}
	public String getFontPath() {
		return fontPath;
	}

	public void setFontPath(String fontPath, boolean isSystemFontBold) {
		this.fontPath = fontPath;
		this.isSystemFontBold = isSystemFontBold;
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
	 * Getter para a rotacao
	 * @return Rotacao
	 */
	public int getRotation() {
		return this.rotation;
	}
	
	/**
	 * Setter para a rotacao
	 * @param rotacao
	 */
	public void setRotation(int rotacao) {
		this.rotation = rotacao;
	}
	
	/**
	 * Only a changed value is considered. Values at or above a quarter of the maximum size, or at
	 * or below a quarter of the minimum height, are silently ignored, leaving the scale and bounds
	 * as they were.
	 */
	public void setScale(double scale, Paint paint) {
		if (scale != this.scale) {
			if((scale >= ModUtils.getMemeMaxSize() /4))
				return;
			
			if((scale <= ModUtils.getMemeMinHeight() /4))
				return;
			this.scale = scale;
			// Re-measures so width and height match the new text size.
			this.setMemeText(memeText, paint);
		}
	}

	/**
	 * Used by Android to rebuild instances from a Parcel through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MemeText> CREATOR = new Parcelable.Creator<MemeText>() {
		@Override
		public MemeText createFromParcel(Parcel parcel) {
			return new MemeText(parcel);
		}

		@Override
		public MemeText[] newArray(int size) {
			return new MemeText[size];
		}
	};

}
