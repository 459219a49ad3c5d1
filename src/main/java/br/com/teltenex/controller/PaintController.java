/*
 * Holds freehand drawing state: the stroke now being drawn, its paint, and the finished strokes
 * kept as parallel lists of paths and paint copies. A stroke follows touchStart, then touchMove
 * calls, then touchUp, which files the path with a snapshot of the paint, so later changes to
 * color, width or eraser mode leave saved strokes unchanged. Parceling writes the saved lists,
 * color and width into a Bundle; the parcel constructor restores them and builds a fresh path and
 * paint.
 */
package br.com.teltenex.controller;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import br.com.teltenex.utils.SerializablePaint;
import br.com.teltenex.utils.SerializablePath;

import java.util.ArrayList;
import java.util.List;

public class PaintController implements Parcelable{

	private float mX, mY;
	private SerializablePath mPath;
	private SerializablePaint mPaint;
	private int mCurrentColor;
	private float mWidth;
	private boolean isErasing;
	private boolean mTouchStart;

	public PaintController() {
		mPath = new SerializablePath();
		mPaint = new SerializablePaint();
		mCurrentColor = Color.BLACK;
		mWidth = 10f;
		isErasing = false;
		mTouchStart = false;
		mSavedPaths = new ArrayList<SerializablePath>();
		mPaintsList = new ArrayList<SerializablePaint>();
		initPaint();
	}

	/**
	 * Entry i of mSavedPaths is drawn with entry i of mPaintsList; touchUp, clear and undo change
	 * both lists together.
	 */
	ArrayList<SerializablePath> mSavedPaths;
	ArrayList<SerializablePaint> mPaintsList;

	/**
	 * Eraser mode is not written to the parcel, so a restored controller always starts in pencil
	 * mode with the saved color and width.
	 */
	public PaintController(Parcel src) {
		mCurrentColor = Color.BLACK;
		mWidth = 10f;

		if(src != null){
			Bundle bndl = src.readBundle();
			if(bndl != null){
				mSavedPaths = (ArrayList<SerializablePath>)bndl.getSerializable("Paths");
				mPaintsList = (ArrayList<SerializablePaint>)bndl.getSerializable("PaintMap");
				mCurrentColor = bndl.getInt("color", Color.BLACK);
				mWidth = bndl.getFloat("size", 10f);
			}
		}

		mPath = new SerializablePath();
		mPaint = new SerializablePaint();
		mTouchStart = false;
		isErasing = false;
		initPaint();
	}


	private void initPaint(){
		mPaint.setColor(mCurrentColor);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.BEVEL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mWidth);
	}

	
	public Path getPath() {
		return mPath;
	}

	public void setPath(SerializablePath mPath) {
		this.mPath = mPath;
	}

	public Paint getPaint(){
		return mPaint;
	}
	
	public void setPaint(SerializablePaint mPaint){
		this.mPaint = mPaint;
	}
	
	public int getCurrentColor() {
		return mCurrentColor;
	}

	public void setCurrentColor(int mCurrentColor) {
		this.mCurrentColor = mCurrentColor;
		mPaint.setColor(this.mCurrentColor);
	}

	public float getWidth() {
		return mWidth;
	}

	public void touchStart(float x, float y) {
		mPath.reset();
		mPath.moveTo(x, y);
		mX = x;
		mY = y;
		mTouchStart = true;
	}

	/**
	 * Moves below 4 px on both axes are ignored. From (10,10), a move to (12,13) returns false,
	 * while (14,10) adds a line and returns true.
	 */
	public boolean touchMove(float x, float y) {

		if (mTouchStart){
			float dx = Math.abs(x - mX);
			float dy = Math.abs(y - mY);

			if (dx >= 4 || dy >= 4) {
				mPath.lineTo(x, y);
				mX = x;
				mY = y;
				return true;
			}
		}
		return false;
	}

	/**
	 * Does nothing without a prior touchStart. A new path replaces the filed one, because the list
	 * now owns it.
	 */
	public void touchUp(float x, float y){		

		if (mTouchStart) {
			mSavedPaths.add(mPath);
			mPaintsList.add(new SerializablePaint(mPaint));
			mPath = new SerializablePath();
			mPath.reset();
			mTouchStart = false;
		}
	}

	public void clear() {
		mSavedPaths.clear();
		mPaintsList.clear();
	}

	/**
	 * Removes the newest stroke and its paint; an empty history is left as is.
	 */
	public void undo() {
		if(mSavedPaths.size()>0){
			mSavedPaths.remove(mSavedPaths.size()-1);
			mPaintsList.remove(mPaintsList.size()-1);
		}
	}

	public List<SerializablePath> getSavedPaths() {
		return mSavedPaths;
	}
	
	public Paint getSavedPaint(int index){
		return mPaintsList.get(index);
	}

	public void setEraserMode() {
		isErasing =true;		
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}
	
	public boolean isErasing(){
		return isErasing;
	}
	
	/**
	 * In eraser mode the paint is 10 wider than the stored width: val 5 gives a 15 px stroke while
	 * getWidth returns 5.
	 */
	public void setStrokeWidth(float val){
		if(isErasing){
			mWidth = val;
			mPaint.setStrokeWidth(mWidth + 10.0f);
		}
		else{
			mWidth = val;
			mPaint.setStrokeWidth(mWidth);
		}
	}

	public void setPencilMode() {
		isErasing = false;
		mPaint.setXfermode(null);
	}

	public static final Parcelable.Creator<PaintController> CREATOR = new Parcelable.Creator<PaintController>() {
		public PaintController createFromParcel(Parcel in) {
			return new PaintController(in);
		}

		public PaintController[] newArray(int size) {
			return new PaintController[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * These keys must match the ones the parcel constructor reads.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Bundle bndl = new Bundle();
		bndl.putSerializable("Paths", mSavedPaths);
		bndl.putSerializable("PaintMap", mPaintsList);
		bndl.putInt("color", mCurrentColor);
		bndl.putFloat("size", mWidth);
		dest.writeBundle(bndl);
	}

}
