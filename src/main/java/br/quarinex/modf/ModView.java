package br.quarinex.modf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ZoomControls;

import br.com.evvemex.MemeFace;
import br.com.teltenex.listeners.CustomTouchListener;
import br.com.teltenex.utils.ModUtils;
import br.com.teltenex.exceptions.RemoveAllException;
import br.com.teltenex.enums.TouchType;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view that draws the scaled background image with meme faces over it, and handles
 * selecting, dragging and pinch-resizing them. Call initialize() before it is drawn or touched,
 * since memeslist and listeners are null until then.
 */
public class ModView extends View{

	// Used to delay the amount of time between 2 clicks.
	private static final int DOUBLE_CLICK_TIMER = 200; //200ms

	// Used to represent all faces.
	private static final int SELECTED_ALL = -1;
	// Used to represent no faces.
	private static final int SELECTED_NONE = -2;

	// When moving a image through screen, allows to move only when moved a certain
	// distance from the "previous" point,
	// prevent moving when touch the screen a little to much.
	private static final float MIN_TOUCH_MOVE_DISTANCE = 4;

	// Max amount of faces to be detect.
	private final int MAX_FACES = 3;

	// List of faces, contains all faces a image gotta show.
	public List<MemeFace> memeslist;

	// Bitmap to be drawn to screen
	private Bitmap myBitmap;
	// Scaled copy of the meme bitmap
	private Bitmap modBitmap;
	// The selected meme, used as source to create memeFaces
	private Bitmap memeSrc;

	/**
	 * Last touch position, used to ignore moves shorter than MIN_TOUCH_MOVE_DISTANCE before a drag
	 * starts.
	 */
	private float lastMovedX;
	private float lastMovedY;

	// Paint used to draw the bitmaps.
	private Paint paint;

	// Screen width and height
	private int screenW, screenH;

	// Index of which face is selected, -1 means all faces, -2 means none is
	// selected.
	int selected = SELECTED_ALL;

	// Paint of the square drawn when having a meme selected.
	private Paint rect_paint;

	ZoomControls zoomControl;

	// Boolean to determine if we can resize the image.
	private boolean can_resize = false;

	// Boolean indicating if we are moving image in screen at the moment.
	private boolean moving;
	/**
	 * Time of the last ACTION_DOWN, in milliseconds, for double-click detection.
	 */
	private long lastClickTime;

	float mX;
	float mY;

	// Offsets to display image correctly when moving from a detected face.
	float moveOffsetX;
	float moveOffsetY;

	// Boolean to check if the image is initialized.
	private boolean initialized = false;

	// Multiplier of the image size
	private float multiplier = 1f;

	// Supposed initial distance between the two pointers when resizing
	private float dist = 0f;

	// Booleans to see if the touch is on the face.
	private boolean onePointDown = false;
	private boolean twoPointsDown = false;

	// Boolean if we already got supposed the initial distance.
	private boolean distSet = false;

	// Boolean to see if we can move something around
	private boolean can_move;

	// Trash button to check for deleted items.
	private ImageButton bTrash;

	private List<CustomTouchListener> listeners;

	/**
	 * The fields are set again here to the same values as their initializers; modBitmap gets a
	 * default image until setMemeBitmap or detectFaces replaces it.
	 */
	public ModView(Context context, AttributeSet attrs) {

		super(context, attrs);

		selected = SELECTED_ALL;
		can_resize = false;
		initialized = false;
		multiplier = 1;
		dist = 0;
		onePointDown = false;
		twoPointsDown = false;
		distSet = false;
		moving = false;

		// Only set image here, the real one will be set on detect faces step.
		modBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.troll1);

		paint = new Paint();
		rect_paint = new Paint();
		rect_paint.setColor(Color.RED);
		rect_paint.setStyle(Paint.Style.STROKE);
		rect_paint.setStrokeWidth(4);
		rect_paint.setMaskFilter(new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.6f, 7, 4.5f));
		rect_paint.setPathEffect(new DashPathEffect(new float[] { 6, 6 }, 2f));

	}

	/**
	 * screenW and screenH must be set before setOriginalBitmap, because it scales the copy to
	 * those sizes.
	 */
	public void initialize(Bitmap src, int scrw, int scrh) {

		memeslist = new ArrayList<MemeFace>();
		screenW = scrw;
		screenH = scrh;
		setOriginalBitmap(src);

		lastClickTime = 0;
		lastMovedY = 0;
		lastMovedX = 0;

		listeners = new ArrayList<CustomTouchListener>();

		initialized = true;

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Sets the image to be used by the modview, must be called at
	 * initialization (before anything is done)
	 * 
	 * @param bitmap
	 *            - bitmap
	 */
	public void setOriginalBitmap(Bitmap bitmap) {

		// A null bitmap leaves the current image unchanged.
		if (bitmap != null) {
			if (myBitmap != null) {
				myBitmap.recycle();
				myBitmap = null;

				System.gc();
			}
			// The copy is made so recycling myBitmap later never touches the caller's bitmap;
			// RGB_565 is the format FaceDetector needs.
			myBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);

			myBitmap = Bitmap.createScaledBitmap(myBitmap, screenW, screenH,
					true);
		}
	}

	/**
	 * Sets the meme bitmap to be used as source for memeFaces
	 * 
	 * @param bitmap
	 *            to meme
	 */
	public void setMemeBitmap(Bitmap bitmap) {

		if (bitmap != null) {

			Bitmap.Config memeConfig = Bitmap.Config.ARGB_4444;
			// Both references are cleared before gc so the old bitmaps can be collected before the
			// new copy is allocated.
			memeSrc = null;
			modBitmap = null;

			System.gc();
			memeSrc = bitmap;
			modBitmap = memeSrc.copy(memeConfig, true);

		}

	}

	public void setScreenSize() {
		screenW = this.getWidth();
		screenH = this.getHeight();
	}

	/**
	 * Draws the image
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		if(myBitmap != null){

			// Rescales only when both width and height differ from the canvas; if just one
			// matches, the bitmap is drawn at its current size.
			if (myBitmap.getHeight() != canvas.getHeight()
					&& myBitmap.getWidth() != canvas.getWidth()) {
				myBitmap = Bitmap.createScaledBitmap(myBitmap, canvas.getWidth(),
						canvas.getHeight(), true);
			}
	
			System.gc();
			screenW = canvas.getWidth();
			screenH = canvas.getHeight();
	
			Rect dst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
	
			if (myBitmap != null)
				canvas.drawBitmap(myBitmap, 0, 0, paint);
	
			drawDetectedFaces(canvas);
	
			drawRect(canvas);
		}
	}

	/**
	 * Puts the faces detected in the image in memeList.
	 */
	public void detectFaces() {

		// Needs a bitmap from setOriginalBitmap (RGB_565) and a memeSrc set by setMemeBitmap;
		// otherwise the creation or scaling throws.
		FaceDetector fDetector = new FaceDetector(myBitmap.getWidth(), myBitmap
				.getHeight(), MAX_FACES);
		FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];
		fDetector.findFaces(myBitmap, faces);

		// findFaces fills the array from the start, so the first null slot ends the list of found
		// faces.
		for (int j = 0; j < faces.length; j++) {
			if (faces[j] == null)
				break;
			try {

				float eyeDistance = faces[j].eyesDistance();

				// Each meme is sized to 4 times the eye distance, so a distance of 50 gives a
				// 200x200 meme.
				modBitmap = Bitmap.createScaledBitmap(memeSrc,
						(int) (eyeDistance * 4), (int) (eyeDistance * 4), true);

				// A failure here is logged and skipped, so the other faces are still added.
				MemeFace memeFace = new MemeFace(modBitmap, faces[j]);
				memeslist.add(memeFace);

			} catch (Exception e) {
				System.out.println("exception ao detectar face: " + j);
			}
		}
	}

	/**
	 * Returns a bitmap containing each meme face and the original image, to be
	 * saved
	 * 
	 * @param bitmap
	 *            image
	 * @return Bitmap image with memes over it
	 */
	public Bitmap getBitmapToSave(Bitmap bitmap) {

		// Face positions are in the on-screen coordinates of myBitmap; the div factors map them to
		// the saved bitmap's size. For example a 2000-wide source over a 500-wide view gives
		// div_factx = 4.
		Bitmap nBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(nBitmap);
		float div_factx = (float) nBitmap.getWidth() / myBitmap.getWidth();
		float div_facty = (float) nBitmap.getHeight() / myBitmap.getHeight();

		for (int j = 0; j < memeslist.size(); j++) {

			try {

				MemeFace memeFace = memeslist.get(j);

				Bitmap memeBitmap = memeFace.getMemeBitmap().copy(
						Bitmap.Config.ARGB_8888, true);
				// Both branches scale the same way, each axis by its own factor.
				if (div_facty > div_factx) {

					memeBitmap = Bitmap.createScaledBitmap(memeBitmap,
							(int) (memeBitmap.getWidth() * div_factx),
							(int) (memeBitmap.getHeight() * div_facty),
							false);
				} else {

					memeBitmap = Bitmap.createScaledBitmap(memeBitmap,
							(int) (memeBitmap.getWidth() * div_factx),
							(int) (memeBitmap.getHeight() * div_facty),
							false);
				}

				// The position uses the unscaled meme size, because the face center is in screen
				// coordinates, and the result is then scaled.
				float x1 = (memeFace.getX() - memeFace.getMemeBitmap()
						.getWidth() / 2)
						* div_factx;
				float y1 = (memeFace.getY() - memeFace.getMemeBitmap()
						.getHeight() / 2)
						* div_facty;

				canvas.drawBitmap(memeBitmap, x1, y1, paint);

				System.gc();

			} catch (Exception e) {
				System.out.println("exception ao desenhar face: " + j);

			}
		}

		return nBitmap;
	}

	/**
	 * Draws the memefaces detected to canvas
	 * 
	 * @param canvas
	 *            canvas to draw
	 */
	public void drawDetectedFaces(Canvas canvas) {
		// Drawn in reverse, so the face at index 0 ends up on top; this matches the hit test in
		// onTouchEvent, which checks from index 0.
		for (int j = memeslist.size() - 1; j >= 0; j--) {
			try {
				MemeFace memeFace = memeslist.get(j);

				float x1 = (memeFace.getX() - (memeFace.getMemeBitmap()
						.getWidth() / 2));
				float y1 = (memeFace.getY() - (memeFace.getMemeBitmap()
						.getHeight() / 2));
				canvas.drawBitmap(memeFace.getMemeBitmap(), x1, y1, paint);
			} catch (Exception e) {
				System.out.println("exception ao desenhar face: " + j);
			}
		}
	}

	/**
	 * Draws the square on selected meme.
	 * 
	 * @param srcCanvas
	 *            canvas to draw
	 */
	public void drawRect(Canvas srcCanvas) {
		// zoomControl must be set through setZoomControl before the first draw, or this throws.
		if (selected == SELECTED_NONE) {
			zoomControl.setVisibility(ZoomControls.INVISIBLE);
		} else if (selected == SELECTED_ALL) {

			zoomControl.setVisibility(ZoomControls.INVISIBLE);

			for (int i = 0; i < memeslist.size(); i++) {
				MemeFace memeFace = memeslist.get(i);
				Bitmap modBitmap = memeFace.getMemeBitmap();

				float x1, y1, x2, y2;
				x1 = (memeFace.getX() - (modBitmap.getWidth() / 2.0f));
				y1 = (memeFace.getY() - (modBitmap.getHeight() / 2.0f));
				x2 = (memeFace.getX() + (modBitmap.getWidth() / 2.0f));
				y2 = (memeFace.getY() + (modBitmap.getHeight() / 2.0f));
				srcCanvas.drawRect((int) x1, (int) y1, (int) x2, (int) y2,
						rect_paint);

			}

		} else {
			MemeFace memeFace = memeslist.get(selected);

			if (zoomControl.getVisibility() != ZoomControls.VISIBLE) {
				zoomControl.setVisibility(ZoomControls.VISIBLE);
			}

			Bitmap modBitmap = memeFace.getMemeBitmap();
			float x1, y1, x2, y2;
			x1 = (memeFace.getX() - modBitmap.getWidth() / 2);
			y1 = (memeFace.getY() - modBitmap.getHeight() / 2);
			x2 = (memeFace.getX() + modBitmap.getWidth() / 2);
			y2 = (memeFace.getY() + modBitmap.getHeight() / 2);
			srcCanvas.drawRect((int) x1, (int) y1, (int) x2, (int) y2,
					rect_paint);

			// The zoom control goes above the face when the face's bottom edge is below
			// ModUtils.zoomPosition(), and below it otherwise; it is centered horizontally on the
			// face.
			if (y2 > ModUtils.zoomPosition()) {
				zoomControl.layout((int) x1 + memeFace.getMemeBitmap().getWidth() / 2 - zoomControl.getWidth() / 2,
						(int) y1 - zoomControl.getHeight(),
						(int) x1 + zoomControl.getWidth() + memeFace.getMemeBitmap().getWidth() / 2 - zoomControl.getWidth() / 2,
						(int) y1);
				zoomControl.invalidate();
			} else {
				zoomControl.layout((int) x1 + memeFace.getMemeBitmap().getWidth() / 2 - zoomControl.getWidth() / 2,
						(int) y2,
						(int) x1 + zoomControl.getWidth() + memeFace.getMemeBitmap().getWidth() / 2 - zoomControl.getWidth() / 2,
						(int) y2 + zoomControl.getHeight());
				zoomControl.invalidate();
			}

		}

	}

	/**
	 * Get distance between two points.
	 * 
	 * @return the distance
	 */
	private float getDistance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
	}

	/**
	 * Main listener, handles everything that happens when touching screen.
	 */
	@Override
	public synchronized boolean onTouchEvent(MotionEvent event) {

		// Where to check if we touched a meme.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			lastMovedX = event.getX();
			lastMovedY = event.getY();

			// Check for a double click.
			long clickTime = System.currentTimeMillis();
			// A second down within 200ms is reported as a double touch and skips the face
			// selection that follows.
			if (clickTime - lastClickTime < DOUBLE_CLICK_TIMER) {
				notifyListeners(TouchType.DOUBLE_TOUCH);
				return super.onTouchEvent(event);
			} else {
				lastClickTime = clickTime;
			}

			// Tapping empty space clears the selection, which hides the zoom control on the next
			// draw.
			onePointDown = false;
			for (int i = 0; i < memeslist.size(); i++) {
				MemeFace memeFace = memeslist.get(i);
				if (isFaceTouched(memeFace, event.getX(), event.getY())) {
					onePointDown = true;
					can_move = true;
					selected = i;

					moveOffsetX = event.getX() - memeFace.getX();
					moveOffsetY = event.getY() - memeFace.getY();
					break;
				}
			}
			if (!onePointDown) {
				selected = SELECTED_NONE;
			}
			invalidate();

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			onePointDown = false;
			if (moving) {
				can_resize = true;
				moving = false;
				notifyListeners(TouchType.TOUCH_UP);
			}

		}

		// The masked action catches a second pointer going down; resizing only arms when that
		// finger is near the selected face and no drag is in progress.
		if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
			twoPointsDown = false;
			if (!moving && selected >= 0) {
				MemeFace memeFace = memeslist.get(selected);
				if (isFaceTouchedWithOffset(memeFace, event.getX(1), event
						.getY(1), 0.2f)) {
					twoPointsDown = true;
				}
			} else {
				return super.onTouchEvent(event);
			}
		} else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {

			twoPointsDown = false;
		}

		// Resetting dist makes the next resize take a new base distance, so the scale doesn't
		// jump.
		if (!onePointDown || !twoPointsDown) {
			dist = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Prevent from moving when moving finger by mistake.
			if (!moving
					&& Math.abs(getDistance(lastMovedX, lastMovedY, event
							.getX(0), event.getY(0))) < MIN_TOUCH_MOVE_DISTANCE) {
				lastMovedX = event.getX();
				lastMovedY = event.getY();
				return super.onTouchEvent(event);
			}
			// can_resize is only set true after a drag ends with ACTION_UP, so a pinch is ignored
			// until the face has been moved once.
			if (onePointDown && twoPointsDown && can_resize) {
				moving = true;
				can_move = false;

				MemeFace memeFace = memeslist.get(selected);
				if (isFaceTouched(memeFace, event.getX(0), event.getY(0))
						&& isFaceTouchedWithOffset(memeFace, event.getX(1),
								event.getY(1), 0.2f)) {
					moving = true;
					notifyListeners(TouchType.TOUCH_MOVE);
					// The base is chosen so the first resize step keeps the current scale: scale =
					// finger distance - dist. For example with scale 100 and fingers 300 apart,
					// dist is 200.
					if (dist == 0)
						dist = getDistance(event.getX(0), event.getY(0), event
								.getX(1), event.getY(1))
								- memeFace.getScale();

					multiplier = getDistance(event.getX(0), event.getY(0),
							event.getX(1), event.getY(1))
							- dist;

					memeFace.setScale(multiplier);
					invalidate();

				}

			} else if (can_move) {
				if (selected == SELECTED_ALL || selected == SELECTED_NONE) {
					return super.onTouchEvent(event);
				} else if (selected >= memeslist.size()) {
					return super.onTouchEvent(event);
				}
				MemeFace memeFace = memeslist.get(selected);
				if (isFaceTouched(memeFace, event.getX(0), event.getY(0))) {
					moving = true;
					notifyListeners(TouchType.TOUCH_MOVE);
					can_resize = false;
					memeFace.setX(event.getX() - moveOffsetX);
					memeFace.setY(event.getY() - moveOffsetY);
					invalidate();
				}
			}
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Get the current scaled meme bitmap.
	 * 
	 * @return
	 */
	public Bitmap getModBitmap() {
		return modBitmap;
	}

	/**
	 * Get the meme source bitmap.
	 * 
	 * @return
	 */
	public Bitmap getMemeSrcBitmap() {
		return memeSrc;
	}

	/**
	 * Check if the given mem is touched
	 * 
	 * @param memeFace
	 *            - Meme to be checked
	 * @param x
	 *            - x-axis from touch event
	 * @param y
	 *            - y-axis from touch event
	 * @return True if the meme was touched
	 */
	public boolean isFaceTouched(MemeFace memeFace, float x, float y) {

		float x1, y1, x2, y2;
		x1 = (memeFace.getX() - memeFace.getMemeBitmap().getWidth() / 2);
		x2 = (memeFace.getX() + memeFace.getMemeBitmap().getWidth() / 2);
		y1 = (memeFace.getY() - memeFace.getMemeBitmap().getHeight() / 2);
		y2 = (memeFace.getY() + memeFace.getMemeBitmap().getHeight() / 2);

		if (x < x1 || y < y1)
			return false;
		if (x > x2 || y > y2)
			return false;
		return true;
	}

	/**
	 * Returns true if a face was touched, with a small offset
	 * 
	 * @param memeFace
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isFaceTouchedWithOffset(MemeFace memeFace, float x, float y,
			float offset) {
		float x1, y1, x2, y2;
		x1 = (memeFace.getX() - memeFace.getMemeBitmap().getWidth() / 2);
		x2 = (memeFace.getX() + memeFace.getMemeBitmap().getWidth() / 2);
		y1 = (memeFace.getY() - memeFace.getMemeBitmap().getHeight() / 2);
		y2 = (memeFace.getY() + memeFace.getMemeBitmap().getHeight() / 2);
		// The offset is relative to each edge's coordinate, not to the face size, so the margin
		// grows with the distance from the view origin: with offset 0.2, an edge at x=100 moves to
		// 80 and one at x=300 moves to 360.
		x1 -= x1 * offset;
		x2 += x2 * offset;
		y1 -= y1 * offset;
		y2 += y2 * offset;
		if (x < x1 || y < y1)
			return false;
		else if (x > x2 || y > y2)
			return false;
		return true;
	}

	/**
	 * Updates the selected face(s) with the current meme source.
	 */
	public void updateFaces() {

		// With nothing selected, nothing changes, but the view is still redrawn.
		if (selected == SELECTED_ALL) {
			for (int i = 0; i < memeslist.size(); i++) {
				try {
					MemeFace memeFace = memeslist.get(i);
					memeFace.setMemeBitmap(memeSrc);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (selected != SELECTED_NONE) {
			try {
				MemeFace memeFace = memeslist.get(selected);
				memeFace.setMemeBitmap(memeSrc);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		invalidate();
	}

	/**
	 * Add a new face on screen
	 */
	public void addNewFace() {

		// Above MAX_FACES the new face is dropped and the selection stays the same.
		MemeFace memeFace = new MemeFace(memeSrc);
		if (memeslist.size() < MAX_FACES) {
			memeslist.add(memeFace);
			selected = memeslist.size() - 1;
		}

	}

	/**
	 * Check if there is still space for another face
	 * 
	 * @return True if memeslist has reached the max number of faces
	 */
	public boolean checkFacesLimit() {
		if (memeslist.size() == MAX_FACES) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if inside trash
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private boolean isInTrashArea(float x, float y) {

		if (x < bTrash.getLeft())
			return false;
		if (y < bTrash.getTop())
			return false;
		if (x > bTrash.getRight())
			return false;
		if (y > bTrash.getBottom())
			return false;

		return true;
	}

	/**
	 * Removes a meme, and invalidates the screen to show change.
	 */
	public boolean removeMeme() throws RemoveAllException {
		// RemoveAllException tells the caller to handle removing all faces; this method only
		// removes a single selected face.
		if (memeslist.size() != 0 && selected != SELECTED_NONE) {
			if (selected == SELECTED_ALL) {
				throw new RemoveAllException();
			} else {
				memeslist.remove(selected);
				selected = SELECTED_NONE;
				invalidate();
				return true;
			}
		}
		return false;
	}

	public void setTrashButton(ImageButton imageButton) {
		bTrash = imageButton;
	}

	public void flip() {
		if (selected != SELECTED_NONE) {
			if (selected == SELECTED_ALL) {
				for (int i = memeslist.size() - 1; i >= 0; i--) {
					MemeFace memeFace = memeslist.get(i);
					memeFace.flip();
				}
			} else {
				MemeFace memeFace = memeslist.get(selected);
				memeFace.flip();
			}

		}
	}

	public boolean isMultiTouched() {
		return twoPointsDown;
	}

	public boolean isTouchMoving() {
		return moving;
	}

	public void notifyListeners(TouchType touch_type) {
		switch (touch_type) {
		case TOUCH_UP:
			for (CustomTouchListener l : listeners) {
				l.onTouchUp();
			}
			break;
		case TOUCH_DOWN:
			for (CustomTouchListener l : listeners) {
				l.onTouchDown();
			}
			break;
		case TOUCH_MOVE:
			for (CustomTouchListener l : listeners) {
				l.onTouchMoved();
			}
			break;
		case DOUBLE_TOUCH:
			for (CustomTouchListener l : listeners) {
				l.onDoubleTouch();
			}
			break;
		}
	}

	/**
	 * Every listener gets all event types, not only touch-up.
	 */
	public void addTouchUpListener(CustomTouchListener customTouchListener) {
		listeners.add(customTouchListener);
	}

	public boolean haveFaces() {
		return memeslist.size() > 0 ? true : false;
	}

	public void removeAll() {
		memeslist = new ArrayList<MemeFace>();
		selected = SELECTED_NONE;
		invalidate();
	}

	public void selectAll() {
		selected = SELECTED_ALL;
		invalidate();
	}

	/**
	 * Set the zoom control in the mod view
	 * 
	 * @param zoomControl
	 */
	public void setZoomControl(ZoomControls zoomControl) {
		this.zoomControl = zoomControl;
		this.zoomControl.setOnZoomInClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each zoom click changes the selected face's scale by 10; nothing happens when no
				// single face is selected.
				if (selected >= 0) {
					MemeFace memeFace = memeslist.get(selected);
					memeFace.setScale(memeFace.getScale() + 10);
					invalidate();
				}
			}
		});

		this.zoomControl.setOnZoomOutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selected >= 0) {
					MemeFace memeFace = memeslist.get(selected);
					memeFace.setScale(memeFace.getScale() - 10);
					invalidate();
				}
			}
		});

	}
}
