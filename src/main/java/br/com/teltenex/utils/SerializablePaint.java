package br.com.teltenex.utils;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A Paint that survives Java serialization: it records the stroke attributes a paint stroke is
 * drawn with (colour, width, style, join, cap and eraser mode) and sets them again when read back.
 */
public class SerializablePaint extends Paint implements Serializable {

	/**
	 * Only these fields are written; the Paint's own drawing state is rebuilt from them when read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	private int color;
	private float strokeWidth;
	private Style style;
	private Join join;
	private Cap cap;
	private boolean eraser;

	public SerializablePaint() {
		super();
		record();
	}

	public SerializablePaint(Paint paint) {
		super(paint);
		record();
	}

	/**
	 * Runs after the Paint constructor, so a copy of another Paint is written with that paint's
	 * attributes.
	 */
	private void record() {
		color = getColor();
		strokeWidth = getStrokeWidth();
		style = getStyle();
		join = getStrokeJoin();
		cap = getStrokeCap();
		eraser = getXfermode() != null;
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);
		this.color = color;
	}

	@Override
	public void setStrokeWidth(float width) {
		super.setStrokeWidth(width);
		this.strokeWidth = width;
	}

	@Override
	public void setStyle(Style style) {
		super.setStyle(style);
		this.style = style;
	}

	@Override
	public void setStrokeJoin(Join join) {
		super.setStrokeJoin(join);
		this.join = join;
	}

	@Override
	public void setStrokeCap(Cap cap) {
		super.setStrokeCap(cap);
		this.cap = cap;
	}

	/**
	 * Any transfer mode is the eraser's: the paint strokes set only PorterDuff CLEAR, or none.
	 */
	@Override
	public Xfermode setXfermode(Xfermode xfermode) {
		eraser = xfermode != null;
		return super.setXfermode(xfermode);
	}

	/**
	 * Paint is not Serializable, so its no-arg constructor runs first and the paint starts at
	 * defaults. The fields read here are then applied through super.
	 */
	private void readObject(ObjectInputStream in) throws IOException,
			ClassNotFoundException {
		in.defaultReadObject();
		super.setColor(color);
		super.setStrokeWidth(strokeWidth);
		super.setStyle(style);
		super.setStrokeJoin(join);
		super.setStrokeCap(cap);
		if (eraser)
			super.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
}
