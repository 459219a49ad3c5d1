/*
 * Records finger strokes in paint mode and renders them onto an offscreen bitmap sized to the
 * scaled image. Touches go from onTouchEvent to touchPaintMode, which feeds points to the
 * PaintController and invalidates the touched area. onDraw then replays every saved path plus the
 * current one onto that bitmap before copying it to the screen. initialize must run before
 * touches, listener registration or drawing, because it creates the listener list, canvas and
 * bitmap. Registered listeners hear about double touches, moves and lifts.
 */
package br.com.teltenex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import br.com.teltenex.activities.ModEditorActivity;
import br.com.teltenex.controller.PaintController;
import br.com.teltenex.enums.TouchType;
import br.com.teltenex.listeners.CustomTouchListener;
import br.com.teltenex.utils.ModImageUtils;
import br.com.teltenex.utils.SerializablePath;

import java.util.ArrayList;
import java.util.List;

public class PaintView extends View {

	private PaintController mPaintController;
	/**
	 * Offscreen bitmap that every stroke accumulates on; it is owned by this view and recycled in
	 * destroy.
	 */
	Bitmap foreground;
	Canvas mCanvas;
	float mX, mY;

	// Double click control
	private long lastClickTime;
	/**
	 * Two downs closer together than this count as a double touch.
	 */
	private static final int DOUBLE_CLICK_TIMER = 250; // miliseconds

	// Last touched point
	private float lastMovedX, lastMovedY;

	// For listeners
	private List<CustomTouchListener> listeners;

	// Distance to capture touch movement
	public static final float MIN_TOUCH_MOVE_DISTANCE = 4f;

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Needs layout params to exist already, since their width and height are overwritten; a
	 * controller set earlier through setPaintController is kept.
	 */
	public void initialize() {
		if (mPaintController == null)
			mPaintController = new PaintController();

		// Initialize vars
		lastClickTime = 0;
		lastMovedX = lastMovedY = 0;
		listeners = new ArrayList<CustomTouchListener>();

		mCanvas = new Canvas();

		// Set the dimensions of the view
		ViewGroup.LayoutParams params = this.getLayoutParams();
		params.width = ModImageUtils.scaledImageWidth;
		params.height = ModImageUtils.scaledImageHeight;

		this.setLayoutParams(params);

		// ARGB_8888 keeps an alpha channel, so paintUndo can clear the bitmap to transparent.
		foreground = Bitmap.createBitmap(
				ModImageUtils.scaledImageWidth,
				ModImageUtils.scaledImageHeight, Bitmap.Config.ARGB_8888);
		mCanvas.setBitmap(foreground);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The foreground is not cleared here, so paths are redrawn over themselves each frame;
		// only paintUndo wipes it first.
		drawPaint();

		if (canvas != null && foreground != null) {
			canvas.drawBitmap(foreground, 0, 0, null);
		}

		super.onDraw(canvas);
	}

	private void drawPaint() {
		if (mCanvas == null) {
			return;
		}
		if (mPaintController != null) {
			// Draw paths
			List<SerializablePath> paths = mPaintController.getSavedPaths();
			for (int i = 0; i < paths.size(); i++) {
				Path path = paths.get(i);
				// Paths with no saved paint at that index are skipped.
				if (mPaintController.getSavedPaint(i) != null) {
					mCanvas.drawPath(path, mPaintController.getSavedPaint(i));
				}
			}
			mCanvas.drawPath(mPaintController.getPath(),
							mPaintController.getPaint());
		}
	}

	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		// Touches are consumed only in PAINT_MODE; returning false in other modes lets the event
		// go to other views.
		switch (ModEditorActivity.viewMode) {
		case PAINT_MODE:
			return touchPaintMode(event);
		default:
			return false;
		}
	}

	/**
	 * Notify the listeners that a event has occured.
	 */
	public void notifyListeners(TouchType type) {
		switch (type) {
		case DOUBLE_TOUCH:
			for (CustomTouchListener l : listeners) {
				l.onDoubleTouch();
			}
			break;

		case TOUCH_UP:
			for (CustomTouchListener l : listeners) {
				l.onTouchUp();
			}
			break;
		case TOUCH_MOVE:
			for (CustomTouchListener l : listeners) {
				l.onTouchMoved();
			}
			break;
		case TOUCH_DOWN:
			for (CustomTouchListener l : listeners) {
				l.onTouchDown();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Add listeners for touches actions
	 */
	public void addTouchUpListener(CustomTouchListener l) {
		listeners.add(l);
	}

	/**
	 * Responds to a touch event in PAINT_MODE
	 */
	private boolean touchPaintMode(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Set last touched point, for on UP event
			lastMovedX = event.getX();
			lastMovedY = event.getY();

			long clickTime = System.currentTimeMillis();
			// If double touch....
			if ((clickTime - lastClickTime) < DOUBLE_CLICK_TIMER) {
				notifyListeners(TouchType.DOUBLE_TOUCH);
				return super.onTouchEvent(event);
			}

			// If normal touch
			lastClickTime = clickTime;
			mPaintController.touchStart(lastMovedX, lastMovedY);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			float x = event.getX();
			float y = event.getY();

			// For postInvalidade call
			int startX = (int) (((lastMovedX < x) ? lastMovedX : x));
			int startY = (int) (((lastMovedY < y) ? lastMovedY : y));
			int finishX = (int) (((lastMovedX > x) ? lastMovedX : x));
			int finishY = (int) (((lastMovedY > y) ? lastMovedY : y));

			// Stored before touchMove, so the next box starts here even when the controller
			// rejects a short move.
			lastMovedX = x;
			lastMovedY = y;

			// If distance was sufficient to move
			if (mPaintController.touchMove(lastMovedX, lastMovedY)) {
				// Expand the dirty region by the stroke width
				postInvalidate((int) (startX - mPaintController.getWidth()),
						(int) (startY - mPaintController.getWidth()),
						(int) (finishX + mPaintController.getWidth()),
						(int) (finishY + mPaintController.getWidth()));
				// Listeners hear about moves only when the controller accepted the movement.
				notifyListeners(TouchType.TOUCH_MOVE);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			lastMovedX = event.getX();
			lastMovedY = event.getY();
			mPaintController.touchUp(lastMovedX, lastMovedY);
			// The whole view is redrawn on lift, not just a region.
			postInvalidate();
			notifyListeners(TouchType.TOUCH_UP);
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Set paint to Eraser
	 */
	public void setPaintEraser() {
		mPaintController.setEraserMode();
	}

	/**
	 * Clears the view and undoes the last paint action
	 */
	public void paintUndo() {
		// Clearing first makes the next onDraw paint only the paths left after undo.
		foreground.eraseColor(Color.TRANSPARENT);
		mPaintController.undo();
		this.postInvalidate();
	}

	public void setPaintPencil() {
		mPaintController.setPencilMode();
	}

	public void setPaintColor(int color) {
		mPaintController.setCurrentColor(color);
	}

	public int getPaintColor() {
		return mPaintController.getCurrentColor();
	}

	public void setStrokeWidth(float size) {
		mPaintController.setStrokeWidth(size);
	}

	/**
	 * Takes the bitmap (only the paint actions) and resize it
	 * 
	 * @return paint bitmap
	 */
	public Bitmap getBitmapToSave(int width, int height) {
		if (foreground == null) {
			return null;
		}
		// Filtered scaling of the strokes alone; returns null after destroy.
		return Bitmap.createScaledBitmap(foreground, width, height, true);
	}

	public void destroy() {
		if (foreground != null && !foreground.isRecycled()) {
			foreground.recycle();
			// Nulling the field makes onDraw and getBitmapToSave skip the recycled bitmap.
			foreground = null;
		}
	}

	public PaintController getPaintController() {
		return mPaintController;
	}

	public void setPaintController(PaintController mPaintController) {
		this.mPaintController = mPaintController;
	}
}
