/*
 * Overlays movable face bitmaps (MemeFace) and text items (MemeText) on an image, lets the user
 * pick, drag, pinch-scale and rotate them, and composes the result back onto the full-resolution
 * picture. Touches go to touchMemeMode or touchTextMode depending on ModEditorActivity.viewMode,
 * and both share the selected index, the gesture state, the moving and scaling flags and the grab
 * offsets, so selected is an index into whichever list the current mode uses. onDraw paints faces,
 * then texts, then the selection box, and positions the external zoom and rotate controls.
 * initialize must run before the lists are used, and the controls must be set before a single item
 * is selected and drawn.
 */
package br.com.teltenex.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import br.com.teltenex.activities.ModEditorActivity;
import br.com.teltenex.enums.TouchType;
import br.com.teltenex.enums.ViewMode;
import br.com.teltenex.exceptions.RemoveAllException;
import br.com.teltenex.face.MemeFace;
import br.com.teltenex.face.MemeText;
import br.com.teltenex.listeners.CustomTouchListener;
import br.com.teltenex.utils.ModImageUtils;
import br.com.teltenex.utils.ModUtils;
import br.quarinex.modf.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom view for meme editing
 */
public class ModView extends View {

    /**
     * Shared text paint: holds the current color and font given to new texts, is passed to
     * MemeText for measuring, and is borrowed per item by drawText, which restores its size, font
     * and color afterwards.
     */
    private Paint mTextPaint;
    /**
     * Red dashed, embossed stroke used for every selection box, for faces and for texts alike.
     */
    private Paint rect_paint;
    //used as control for faces

    final public static float MIN_TOUCH_MOVE_DISTANCE = 4f;

    /**
     * Control strips positioned by drawRect; their child views are wired in setZoomControl and
     * setRotateControl.
     */
    RelativeLayout zoomControl;
    RelativeLayout rotateControl;

    /**
     * Drawable resource that new and re-skinned faces are decoded from; changed only by
     * setMemeBitmap and 0 until then.
     */
    private int memeSrcId;

    //double click vars, this will create a custom double clicked event
    private static final int DOUBLE_CLICK_TIMER = 250;


    //Texts
    private String[] texts;

    private final int MAX_FACES = 10;

    //Faces saved to memes
    private long lastClickTime;
    /**
     * Index into memeslist in meme mode or textlist in text mode, or SELECTED_NONE (-2) or
     * SELECTED_ALL (-1); the control click handlers treat any negative value as no single
     * selection.
     */
    public int selected = SELECTED_NONE;
    public List<MemeFace> memeslist;
    public List<MemeText> textlist;
    private Bitmap modBitmap;
    /**
     * Current gesture: NONE, SCALE or MOVE, the constants declared just above touchMemeMode.
     */
    private int state;
    /**
     * Finger spacing at the previous scale step; each step scales by the ratio of the new spacing
     * to this one.
     */
    private double dist = 0;
    public final static int SELECTED_NONE = -2;
    public final int SELECTED_ALL = -1;
    /**
     * Angle of the line between the two fingers at the previous step, in degrees; briefly holds
     * the per-step difference during a scale step.
     */
    private float rotationAngle = 0;
    /**
     * Set when a down event lands on an item; if it stays false after the hit test, the selection
     * is cleared.
     */
    private boolean onePointDown = false;
    /**
     * True while an item is being dragged; an up event fires TOUCH_UP only when it is set.
     */
    private boolean moving = false;
    /**
     * True once a two-finger gesture has started on the selected item; cleared when a finger
     * lifts.
     */
    private boolean scaling = false;

    float mX, mY;

    /**
     * Distance from the touch point to the item's anchor at touch-down, so a dragged item keeps
     * its grab point instead of jumping its anchor under the finger.
     */
    float moveOffsetX;
    float moveOffsetY;
    /**
     * Last point used for the minimum-travel check before a drag starts.
     */
    private float lastMovedX;
    private float lastMovedY;


    /**
     * Receivers of the touch events raised by notifyListeners; created in initialize.
     */
    private List<CustomTouchListener> listeners;

    /**
     * Sets up only the placeholder bitmap, the paints and the caption list; the face, text and
     * listener lists come later from initialize.
     */
    public ModView(Context context, AttributeSet attr) {
        super(context, attr);

        modBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.troll1);

        mTextPaint = new Paint();
        mTextPaint.setTextSize(30f);
        // currentColor is declared further down, but field initializers run before the constructor
        // body, so it is already red here.
        mTextPaint.setColor(currentColor);
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        rect_paint = new Paint();
        rect_paint.setColor(Color.RED);
        rect_paint.setStyle(Paint.Style.STROKE);
        rect_paint.setStrokeWidth(4);
        // Emboss light from direction (1,1,1) with ambient 0.6, specular 7 and blur radius 4.5;
        // the dash effect draws 6 on, 6 off with phase 2.
        float[] direction = new float[]{1, 1, 1};
        float light = 0.6f;
        float specular = 7;
        float blur = 4.5f;

        rect_paint.setMaskFilter(new EmbossMaskFilter(direction, light, specular, blur));
        rect_paint.setPathEffect(new DashPathEffect(new float[]{6, 6}, 2));

        texts = getResources().getStringArray(R.array.array_text);

    }

    /**
     * Sizes the view to the scaled image dimensions from ModImageUtils and starts empty lists;
     * calling it again drops all faces, texts and listeners.
     */
    public void initialize() {
        // The view must already have layout params, otherwise lp is null here.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ModImageUtils.scaledImageWidth;
        lp.height = ModImageUtils.scaledImageHeight;
        setLayoutParams(lp);

        memeslist = new ArrayList<>();
        textlist = new ArrayList<>();
        lastClickTime = 0;
        lastMovedX = lastMovedY = 0;
        listeners = new ArrayList<>();

    }

    /**
     * A resource that fails to decode leaves both the bitmap and memeSrcId unchanged; otherwise
     * the pixels are kept as a mutable ARGB_4444 copy.
     */
    public void setMemeBitmap(int newMemeId) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), newMemeId);
        if (b == null) return;
        memeSrcId = newMemeId;
        modBitmap = b.copy(Bitmap.Config.ARGB_4444, true);
    }

    /**
     * Faces go first, then texts, then the selection box and controls, so the outline always lies
     * above the items.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDetectedFaces(canvas);
        drawText(canvas);
        drawRect(canvas);
    }

    /**
     * Generates the bitmap to save. The trick here is to save it at the original resolution that was given at the start
     *
     * @param originalBitmap original given bitmap
     * @return composite bitmap
     */
    public Bitmap getBitmapToSave(Bitmap originalBitmap) {
        // Drawing happens on a mutable RGB_565 copy, so the caller's bitmap is left as it was and
        // the result carries no alpha.
        Bitmap compositeBitmap = originalBitmap.copy(Bitmap.Config.RGB_565, true);
        Canvas composite = new Canvas(compositeBitmap);

        //the ModView has passed through scaling, so we need to know the sacling factor to know
        //where the user actually drew
        int modViewWidth = ModImageUtils.scaledImageWidth;
        int modViewHeight = ModImageUtils.scaledImageHeight;
        // The factors map view coordinates back to the original: a 2000 px wide picture shown 500
        // px wide gives wfactor 4, so a face centred at x=100 lands at x=400.
        float wfactor = (float) (compositeBitmap.getWidth()) / modViewWidth;
        float hfactor = (float) (compositeBitmap.getHeight()) / modViewHeight;
        // Two passes over the list: faces not flagged as acc first, then acc faces, so acc faces
        // end up on top, matching the on-screen order in drawDetectedFaces.
        for (int i = 0; i < memeslist.size(); i++) {
            try {
                MemeFace m = memeslist.get(i);

                if (m.isAcc()) continue; //draw acc on the end

                // The bitmap is scaled by both factors and its top-left placed at the centre minus
                // half its size, scaled: a 100x100 face at (250,250) with factors 4 becomes
                // 400x400 drawn at (800,800).
                composite.drawBitmap(
                        Bitmap.createScaledBitmap(m.getMemeBitmap(),
                                (int) (m.getMemeBitmap().getWidth() * wfactor),
                                (int) (m.getMemeBitmap().getHeight() * hfactor),
                                false
                        ),
                        (m.getX() - m.getMemeBitmap().getWidth() / 2) * wfactor,
                        (m.getY() - m.getMemeBitmap().getHeight() / 2) * hfactor,
                        null
                );
                System.gc();
            } catch (Exception e) {
                System.out.println("Cannot drawn face: " + i);
            }
        }
        for (int i = 0; i < memeslist.size(); i++) {
            try {
                MemeFace m = memeslist.get(i);

                if (!m.isAcc()) continue;

                // Same placement as the first pass, for the acc faces.
                composite.drawBitmap(
                        Bitmap.createScaledBitmap(m.getMemeBitmap(),
                                (int) (m.getMemeBitmap().getWidth() * wfactor),
                                (int) (m.getMemeBitmap().getHeight() * hfactor),
                                false
                        ),
                        (m.getX() - m.getMemeBitmap().getWidth() / 2) * wfactor,
                        (m.getY() - m.getMemeBitmap().getHeight() / 2) * hfactor,
                        null
                );
                System.gc();
            } catch (Exception e) {
                System.out.println("Cannot drawn face: " + i);
            }
        }

        // Texts are drawn last, above all faces, as on screen.
        for (int i = 0; i < textlist.size(); i++) {
            try {
                MemeText m = textlist.get(i);

                // A new Paint per text leaves the on-screen paint alone; an empty font path
                // selects the system font in bold or normal weight, anything else loads from
                // assets.
                Paint textPaint = new Paint();
                textPaint.setTypeface(
                        m.getFontPath().equals("") ?
                                m.getIsSystemFontBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT
                                :
                                Typeface.createFromAsset(getContext().getAssets(), m.getFontPath()));

                // Text size follows only the height factor, while x and y use their own factors,
                // so with unequal factors the size tracks the vertical scale.
                textPaint.setTextSize( (float) (m.getScale() * hfactor));
                textPaint.setColor(m.getColor());


                // Bounds are measured at the scaled size and relative to the baseline start, so
                // x,y plus the bounds' centre is the middle of the drawn text.
                Rect textRect = new Rect();
                textPaint.getTextBounds(m.getMemeText(), 0, m.getMemeText().length(), textRect);

                // The canvas is turned about the text's centre, the text drawn with its baseline
                // start at the scaled x,y, then turned back so later texts are unaffected.
                composite.rotate(m.getRotation(),
                        m.getX() * wfactor + textRect.exactCenterX(),
                        m.getY() * hfactor + textRect.exactCenterY());

                /*
                    Set the (x,y) for the bottom left of the text
                    Math to scale up to original bitmap
                 */
                composite.drawText(m.getMemeText(),
                        (m.getX()  * wfactor),
                        (m.getY() * hfactor),
                        textPaint);

                composite.rotate(-m.getRotation(),
                        m.getX() * wfactor + textRect.exactCenterX(),
                        m.getY() * hfactor + textRect.exactCenterY());


            } catch (Exception e) {
                System.out.println("Cannot drawn face: " + i);
            }
        }
        return compositeBitmap;
    }

    /**
     * Null check because onDraw can run before initialize creates the list; each bitmap is drawn
     * centred on its face's x,y.
     */
    public void drawDetectedFaces(Canvas canvas) {

        if (memeslist == null) return;

        for (int i = 0; i < memeslist.size(); i++) {
            try {
                MemeFace m = memeslist.get(i);

                if (m.isAcc()) continue;

                float drawX = m.getX() - m.getMemeBitmap().getWidth() / 2;
                float drawY = m.getY() - m.getMemeBitmap().getHeight() / 2;
                canvas.drawBitmap(m.getMemeBitmap(), drawX, drawY, null);
            } catch (Exception e) {
                System.out.println("Cannot drawn face: " + i);
            }
        }

        // Second pass draws acc faces above the others.
        for (int i = 0; i < memeslist.size(); i++) {
            try {
                MemeFace m = memeslist.get(i);

                if (!m.isAcc()) continue;

                float drawX = m.getX() - m.getMemeBitmap().getWidth() / 2;
                float drawY = m.getY() - m.getMemeBitmap().getHeight() / 2;
                canvas.drawBitmap(m.getMemeBitmap(), drawX, drawY, null);
            } catch (Exception e) {
                System.out.println("Cannot drawn face: " + i);
            }
        }
    }

    /**
     * Draws the selection box and places the zoom and rotate controls. SELECTED_NONE hides the
     * controls; an empty list for the current mode returns leaving them as they are; select-all
     * hides them and, in meme mode, outlines every face; a single selection computes a left edge,
     * a top and a bottom for the controls.
     */
    public void drawRect(Canvas canvas) {
        if (selected == SELECTED_NONE) {
            if (zoomControl != null) {
                zoomControl.setVisibility(View.INVISIBLE);
            }
            if (rotateControl != null) {
                rotateControl.setVisibility(View.INVISIBLE);
            }
            return;
        }
        // Returns without touching the controls' visibility when the current mode's list is empty.
        if (memeslist.size() == 0 && ModEditorActivity.viewMode == ViewMode.MEME_MODE) return;

        if (textlist.size() == 0 && ModEditorActivity.viewMode == ViewMode.TEXT_MODE) return;

        float controlY, controlX, rect_bottom;

        int width;
        if (selected == SELECTED_ALL && ModEditorActivity.viewMode == ViewMode.MEME_MODE) {
            zoomControl.setVisibility(View.INVISIBLE);
            rotateControl.setVisibility(View.INVISIBLE);
            for (int i = 0; i < memeslist.size(); i++) {
                MemeFace face = memeslist.get(i);
                // Each box extends a tenth of the size past each edge: a 100 px wide face at x=200
                // gets a box from 140 to 260.
                canvas.drawRect(
                        (int) (face.getX() - face.getWidth() / 2f - face.getWidth() / 10),
                        (int) (face.getY() - face.getHeight() / 2f - face.getHeight() / 10),
                        (int) (face.getX() + face.getWidth() / 2f + face.getWidth() / 10),
                        (int) (face.getY() + face.getHeight() / 2f + face.getHeight() / 10), rect_paint);
            }
            return;
        } else if (ModEditorActivity.viewMode == ViewMode.TEXT_MODE) {
            //in text view, we should draw the controls according to the text box

            if (selected == SELECTED_ALL) {
                zoomControl.setVisibility(View.INVISIBLE);
                rotateControl.setVisibility(View.INVISIBLE);
                return;
            }

            // Text x,y is the baseline start, not the centre, so the anchor is a twentieth of the
            // width left of x and the top and bottom lie half plus a tenth of the height either
            // side of y; no box is drawn here because drawText draws it rotated with the text.
            MemeText text = textlist.get(selected);
            width = text.getWidth();

            if (zoomControl.getVisibility() != View.VISIBLE) {
                zoomControl.setVisibility(View.VISIBLE);
                rotateControl.setVisibility(View.VISIBLE);
            }


            controlX = text.getX() - text.getWidth() / 20;
            controlY = text.getY() - text.getHeight() / 2 - text.getHeight() / 10;
            rect_bottom = text.getY() + text.getHeight() / 2 + text.getHeight() / 10;


        } else {
            // For one face, controlX is the box's left edge, using the same tenth margin as
            // select-all.
            MemeFace face = memeslist.get(selected);

            if (zoomControl.getVisibility() != View.VISIBLE) {
                zoomControl.setVisibility(View.VISIBLE);
                rotateControl.setVisibility(View.VISIBLE);
            }

            controlX = face.getX() - face.getWidth() / 2 - face.getWidth() / 10;
            controlY = face.getY() - face.getHeight() / 2 - face.getHeight() / 10;


            float rect_right = face.getX() + face.getWidth() / 2 + face.getWidth() / 10;
            rect_bottom = face.getY() + face.getHeight() / 2 + face.getHeight() / 10;

            canvas.drawRect((int) controlX, (int) controlY, (int) rect_right, (int) rect_bottom, rect_paint);
            // The item's width is used to centre the controls horizontally.
            width = face.getWidth();

        }


        //The view is centred in the editor, so the controls' parent counts past the margins left on each side
        controlY += ModImageUtils.heightOffset;
        rect_bottom += ModImageUtils.heightOffset;
        controlX += ModImageUtils.widthOffset;


        // When the box bottom lies past ModUtils.zoomPosition(), the controls are stacked above
        // the box, zoom just above and rotate above zoom; otherwise zoom goes just below and
        // rotate below zoom.
        if (rect_bottom > ModUtils.zoomPosition()) {

            // calculate the text position, so we can layout the right text (minus the text height)
            if (ModEditorActivity.viewMode == ViewMode.TEXT_MODE) {
                // Text is raised by a further text height because its y is the baseline.
                controlY -= textlist.get(selected).getHeight();
            }

            // The control's centre lands at left edge + width/10 + width/2: for a face at x=200,
            // width 100, left edge 140, that is 140+10+50 = 200, the face's centre; the right edge
            // is left plus the control's width.
            zoomControl.layout((int) controlX + width / 10 + width / 2 - zoomControl.getWidth() / 2,
                    (int) controlY - zoomControl.getHeight(),
                    (int) controlX + width / 10 + width / 2 + zoomControl.getWidth() - zoomControl.getWidth() / 2,
                    (int) controlY);

            // The rotate control takes its bounds from zoomControl's width and height, so both
            // strips are sized alike.
            rotateControl.layout((int) controlX + width / 10 + width / 2 - zoomControl.getWidth() / 2,
                    (int) controlY - zoomControl.getHeight() * 2,
                    (int) controlX + width / 10 + width / 2 + zoomControl.getWidth() - zoomControl.getWidth() / 2,
                    (int) controlY - zoomControl.getHeight());

        } else {
            zoomControl.layout((int) controlX + width / 10 + width / 2 - zoomControl.getWidth() / 2,
                    (int) rect_bottom,
                    (int) controlX + width / 10 + width / 2 + zoomControl.getWidth() - zoomControl.getWidth() / 2,
                    (int) rect_bottom + zoomControl.getHeight());

            rotateControl.layout((int) controlX + width / 10 + width / 2 - zoomControl.getWidth() / 2,
                    (int) rect_bottom + zoomControl.getHeight(),
                    (int) controlX + width / 10 + width / 2 + zoomControl.getWidth() - zoomControl.getWidth() / 2,
                    (int) rect_bottom + 2 * zoomControl.getHeight());
        }


    }


    /**
     * Straight-line distance between two points; never negative.
     */
    private float getDistance(float x1, float y1, float x2, float y2) {
        double x = x2 - x1;
        double y = y2 - y1;
        return (float) Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

    }

    /**
     * Routes each event by ModEditorActivity.viewMode; any other mode consumes the event and
     * returns true.
     */
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {


        switch (ModEditorActivity.viewMode) {
            case MEME_MODE:
                return touchMemeMode(event);

            case TEXT_MODE:
                return touchTextMode(event);

        }

        return true;

    }

    public Bitmap getModBitmap() {
        return modBitmap;
    }

    public int getMemeSrcBitmapId() {
        return memeSrcId;
    }

    /**
     * Empty when nothing is selected; under select-all the first text stands for the group;
     * otherwise the selected text.
     */
    public String getSelectedText() {

        if (selected == SELECTED_NONE) return "";

        if (selected == SELECTED_ALL)
            return textlist.get(0).getMemeText();

        return textlist.get(selected).getMemeText();
    }

    /**
     * Axis-aligned test against the current bitmap centred on the face's x,y, edges included.
     */
    public boolean isFaceTouched(MemeFace m, float x, float y) {
        float left = m.getX() - m.getMemeBitmap().getWidth() / 2,
                right = m.getX() + m.getMemeBitmap().getWidth() / 2;
        float top = m.getY() - m.getMemeBitmap().getHeight() / 2,
                bottom = m.getY() + m.getMemeBitmap().getHeight() / 2;
        if (x < left || y < top || x > right || y > bottom) {
            return false;
        }
        return true;
    }

    /**
     * Widens each bound by offsetPercentage of that bound's own coordinate, not of the face's
     * size: left=100, right=300 with 0.2 accepts x from 80 to 360, so the margin grows with
     * distance from the view's origin.
     */
    public boolean isFaceTouchedWithOffset(MemeFace m, float x, float y, float offsetPercentage) {
        float left = m.getX() - m.getMemeBitmap().getWidth() / 2,
                right = m.getX() + m.getMemeBitmap().getWidth() / 2;
        float top = m.getY() - m.getMemeBitmap().getHeight() / 2,
                bottom = m.getY() + m.getMemeBitmap().getHeight() / 2;
        if (x < (left - left * offsetPercentage) || y < (top - top * offsetPercentage)
                || x > (right + right * offsetPercentage) || y > (bottom + bottom * offsetPercentage)) {
            return false;
        }
        return true;
    }


    /**
     * Applies the text to every item under select-all or to the selected one; the paint is passed
     * so MemeText can re-measure.
     */
    public void updateText(String text) {
        if (selected == SELECTED_ALL) {
            for (int i = 0; i < textlist.size(); i++) {
                textlist.get(i).setMemeText(text, mTextPaint);
            }
        } else if (selected != SELECTED_NONE) {
            textlist.get(selected).setMemeText(text, mTextPaint);
        }

        invalidate();
    }

    /**
     * Re-decodes the face image from memeSrcId for all faces or the selected one and stores
     * flipFace as the acc flag, which picks the drawing pass; per-face failures are printed and
     * skipped. postInvalidate can be called from any thread.
     */
    public void updateFaces(boolean flipFace) {
        if (selected == SELECTED_ALL){
            for (int i = 0; i < memeslist.size(); i++) {
                try {
                    MemeFace m = memeslist.get(i);
                    m.setMemeBitmap(BitmapFactory.decodeResource(getResources(), memeSrcId), memeSrcId);
                    m.setAcc(flipFace);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (selected != SELECTED_NONE) {
            try {
                MemeFace m = memeslist.get(selected);
                m.setMemeBitmap(BitmapFactory.decodeResource(getResources(), memeSrcId), memeSrcId);
                m.setAcc(flipFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        postInvalidate();
    }

    public void addNewFace() {
        // The source is decoded before the limit check; at MAX_FACES nothing is added and the
        // selection is unchanged.
        MemeFace newMeme = new MemeFace(BitmapFactory.decodeResource(getResources(), memeSrcId), memeSrcId);
        if (memeslist.size() < MAX_FACES) {
            this.memeslist.add(newMeme);
            // The new face becomes the selected one.
            selected = memeslist.size() - 1;
        }
    }

    public boolean checkFacesLimit() {
        // True only at exactly MAX_FACES.
        return memeslist.size() == MAX_FACES;
    }


    /**
     * Returns false when there is nothing to remove; under select-all it throws RemoveAllException
     * and leaves the list to the caller; otherwise it removes the selected face and clears the
     * selection.
     */
    public boolean removeMeme() throws RemoveAllException {

        if (memeslist.size() == 0 || selected == SELECTED_NONE) return false;

        if (selected == SELECTED_ALL)
            throw new RemoveAllException();

        memeslist.remove(selected);
        selected = SELECTED_NONE;
        postInvalidate();

        return true;
    }


    /**
     * Each face is given a freshly decoded copy of its own source resource.
     */
    public void flip() {

        if (selected == SELECTED_NONE) return;

        if (selected == SELECTED_ALL) {
            // flip across all memes
            for (int i = memeslist.size() - 1; i >= 0; i--) {
                MemeFace m = memeslist.get(i);
                m.flipAndRotate(BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
            }
        } else  { // should only be on one
            MemeFace m = memeslist.get(selected);
            m.flipAndRotate(BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
        }
    }

    public boolean isMultiTouched() {
        return scaling;
    }

    public boolean isTouchMoving() {
        return moving;
    }

    /**
     * Calls the matching callback on each listener in registration order.
     */
    public void notifyListeners(TouchType type) {

        switch (type) {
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
     * Despite the name, the listener receives all four event kinds.
     */
    public void addTouchUpListener(CustomTouchListener customTouchEventListener) {
        listeners.add(customTouchEventListener);
    }

    public boolean haveFaces() {
        return memeslist.size() > 0;
    }

    public int getNumberOfFaces() {
        return memeslist.size();
    }

    /**
     * Clears faces and the selection; texts stay.
     */
    public void removeAll() {
        memeslist.clear();
        selected = SELECTED_NONE;
        invalidate();
    }

    /**
     * Clears texts and the selection; faces stay.
     */
    public void removeAllTexts() {
        textlist.clear();
        selected = SELECTED_NONE;
        invalidate();
    }

    /**
     * With exactly one item the index 0 is used, so drawRect shows the controls for it; with zero
     * or several items selected becomes SELECTED_ALL.
     */
    public void selectAll() {

        switch (ModEditorActivity.viewMode) {
            case MEME_MODE:
                if (memeslist.size() == 1) {
                    selected = 0;
                    break;
                }
                selected = SELECTED_ALL;
                break;

            case TEXT_MODE:
                if (textlist.size() == 1) {
                    selected = 0;
                    break;
                }

                selected = SELECTED_ALL;
                break;
        }


        postInvalidate();
    }


    /**
     * Child 1 enlarges and child 0 shrinks the selected item. Faces get a step factor (1.1 or 0.9)
     * plus a fresh source bitmap; texts get their absolute scale multiplied, e.g. 30 becomes 33 or
     * 27.
     */
    public void setZoomControl(RelativeLayout layout) {

        zoomControl = layout;

        layout.getChildAt(1)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // No action under select-all or no selection.
                        if (selected < 0) return;

                        switch (ModEditorActivity.viewMode) {
                            case MEME_MODE:
                                MemeFace m = memeslist.get(selected);
                                m.setScale(1.1f, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                                break;

                            case TEXT_MODE:
                                MemeText text = textlist.get(selected);
                                text.setScale(text.getScale() * 1.1f, mTextPaint);
                                break;
                        }

                        invalidate();

                    }
                });

        //Shrinks
        layout.getChildAt(0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selected < 0) return;

                        switch (ModEditorActivity.viewMode) {

                            case MEME_MODE:

                                MemeFace m = memeslist.get(selected);
                                m.setScale(0.9f, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                                break;

                            case TEXT_MODE:
                                MemeText text = textlist.get(selected);
                                text.setScale(text.getScale() * 0.9f, mTextPaint);
                                break;
                        }

                        invalidate();

                    }
                });
    }


    /**
     * Child 1 turns the selected item by +15 degrees and child 0 by -15; faces are handed a fresh
     * source bitmap, texts only change their stored angle.
     */
    public void setRotateControl(RelativeLayout layout) {

        rotateControl = layout;


        //Rotate Right
        layout.getChildAt(1)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selected < 0) return;

                        switch (ModEditorActivity.viewMode) {

                            case MEME_MODE:
                                MemeFace m = memeslist.get(selected);
                                m.rotate(15, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                                break;

                            case TEXT_MODE:
                                MemeText text = textlist.get(selected);
                                text.setRotation(text.getRotation() + 15);
                                break;
                        }

                        invalidate();

                    }
                });

        //Rotate Left
        layout.getChildAt(0)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (selected < 0) return;

                        switch (ModEditorActivity.viewMode) {

                            case MEME_MODE:
                                MemeFace m = memeslist.get(selected);
                                m.rotate(-15, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                                break;


                            case TEXT_MODE:
                                MemeText text = textlist.get(selected);
                                text.setRotation(text.getRotation() - 15);
                                break;
                        }


                        invalidate();

                    }
                });

    }

    /**
     * Determine the space between the first two fingers
     */
    private double spacing(MotionEvent event) {
        // Reads pointers 0 and 1, so the event must carry at least two.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }


    /**
     * Calculate the degree to be rotated by.
     *
     * @param event
     * @return Degrees
     */
    private float rotation(MotionEvent event) {
        // atan2 gives the angle from -180 to 180 degrees: a difference of (10,10) gives 45.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Color given to new and selected texts and restored to mTextPaint after each drawText.
     */
    private int currentColor = Color.RED;

    public int getCurrentColor() {
        return currentColor;
    }


    /**
     * Always updates the paint for future texts; selected texts are recoloured only when something
     * is selected.
     */
    public void setCurrentColor(int color) {
        currentColor = color;
        mTextPaint.setColor(currentColor);
        if (selected == SELECTED_NONE) return;

        if (selected == SELECTED_ALL) {
            for (MemeText m : textlist) {
                m.setColor(currentColor);
            }
        } else {
            textlist.get(selected).setColor(currentColor);
        }

        invalidate();

    }

    /**
     * Caps texts at 10, picks a random caption for null, and cascades positions: with
     * ModUtils.getMemeSize() 50, two texts already present and a text height of 30, x = 150+20 =
     * 170 and y = 75+60+5 = 140.
     */
    public void addText(String text) {

        if (textlist.size() >= 10) return;

        if (text == null) {
            // Random index in the range 0 to length-1.
            text = texts[(int) (Math.random() * texts.length)];
        }

        MemeText mText = new MemeText(text, mTextPaint);
        // The new text takes the font last chosen by changeFont or changeFontFromAsset.
        mText.setFontPath(currentFontPath, isSystemFontBold);

        int x = 3 * ModUtils.getMemeSize() + 10 * textlist.size();
        int y = (int) (ModUtils.getMemeSize() * 1.5 + mText.getHeight() * textlist.size() + 5);
        mText.setX(x);
        mText.setY(y);

        textlist.add(mText);
        // The new text becomes the selected one.
        selected = textlist.size() - 1;

        invalidate();
    }


    /**
     * Acts only in text mode: select-all throws RemoveAllException, no selection does nothing,
     * otherwise the selected text is removed.
     */
    public void removeText() throws RemoveAllException {

        if (ModEditorActivity.viewMode == ViewMode.TEXT_MODE) {

            if (selected == SELECTED_ALL) throw new RemoveAllException();

            if (selected != SELECTED_NONE) {
                // we remove
                textlist.remove(selected);
                selected = SELECTED_NONE;
                invalidate();
            }

        }

    }

    /**
     * Saves the paint's size and font, sets font, size and color per text, turns the canvas about
     * the text's centre, draws it and, when selected, its box in the same turned frame, then turns
     * back; size and font are restored and the color reset to currentColor.
     */
    private void drawText(Canvas canvas) {
        float previousSize = mTextPaint.getTextSize();
        Typeface previousFont = mTextPaint.getTypeface();

        if (textlist != null) {
            int i = 0;
            for (MemeText text : textlist) {
                // The asset typeface is loaded again on every draw of the text.
                Typeface currentFont = text.getFontPath().equals("") ?
                        text.getIsSystemFontBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT :
                        Typeface.createFromAsset(getContext().getAssets(), text.getFontPath());

                mTextPaint.setTypeface(currentFont);


                mTextPaint.setTextSize((float) text.getScale());


                mTextPaint.setColor(text.getColor());
                Rect textRect = new Rect();
                mTextPaint.getTextBounds(text.getMemeText(), 0, text.getMemeText().length(), textRect);

                canvas.rotate(text.getRotation(), text.getX() + textRect.exactCenterX(),
                        text.getY() + textRect.exactCenterY());


                canvas.drawText(
                        text.getMemeText(),
                        text.getX(),
                        text.getY(),
                        mTextPaint);

                // i follows the loop position so it can be compared with selected.
                if (ModEditorActivity.viewMode == ViewMode.TEXT_MODE && (selected == i || selected == SELECTED_ALL)) {
                    drawRect(text, canvas);
                }

                canvas.rotate(-text.getRotation(), text.getX() + textRect.exactCenterX(),
                        text.getY() + textRect.exactCenterY());

                i++;
            }
        }
        mTextPaint.setTypeface(previousFont);
        mTextPaint.setColor(currentColor);
        mTextPaint.setTextSize(previousSize);
    }


    /**
     * Box around baseline-anchored text: from width/15 left of x to width/15 past the end, and
     * from 1.4 heights above the baseline to 0.4 below; isTextTouched uses the same bounds.
     */
    public void drawRect(MemeText text, Canvas canvas) {


        canvas.drawRect(
                (int) (text.getX() - text.getWidth() / 15),
                (int) (float) (text.getY() - text.getHeight() - text.getHeight() * .4),
                (int) (text.getX() + text.getWidth() + text.getWidth() / 15),
                (int) (float) (text.getY() + text.getHeight() * .4), rect_paint);
    }

    /**
     * Gesture states held in state.
     */
    private static final int NONE = 0, SCALE = 1, MOVE = 2;


    /**
     * Any exception, such as a missing pointer index, ends the handler with false.
     */
    private boolean touchMemeMode(MotionEvent event) {

        try {


            // Down: remember the point for the travel check, then test for a double tap.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                lastMovedX = event.getX();
                lastMovedY = event.getY();

                long clickTime = System.currentTimeMillis();
                // Downs at 1000 ms and 1200 ms differ by 200 < 250, so a double touch fires and
                // the hit test is skipped; lastClickTime is not updated then, so a third down at
                // 1400 ms is measured against 1000 and treated normally.
                if ((clickTime - lastClickTime) < DOUBLE_CLICK_TIMER) {

                    notifyListeners(TouchType.DOUBLE_TOUCH);
                    return super.onTouchEvent(event);
                }

                lastClickTime = clickTime;

                MemeFace m = null;
                onePointDown = false;
                boolean selectedAfterDetecting = false;
                // Acc faces are tested first because they are drawn on top; both loops go from the
                // end of the list, the last added face first.
                for (int i = memeslist.size() - 1; i >= 0; i--) {
                    m = memeslist.get(i);
                    if (isFaceTouched(m, event.getX(), event.getY()) && m.isAcc()) {
                        touchOnFace(event, i, m);
                        selectedAfterDetecting = true;
                        moving = true;
                        break;
                    }

                }


                // in the case we are not touching any acc face
                // activate the first meme found
                if (!selectedAfterDetecting) {
                    for (int i = memeslist.size() - 1; i >= 0; i--) {
                        m = memeslist.get(i);
                        if (isFaceTouched(m, event.getX(), event.getY())) {
                            touchOnFace(event, i, m);
                            moving = true;
                            break;
                        }
                    }
                }


                // A down that hit nothing clears the selection.
                if (!onePointDown) {
                    selected = SELECTED_NONE;
                    state = NONE;
                }

                invalidate();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // TOUCH_UP is raised only when a drag was under way.
                onePointDown = false;

                if (moving) {
                    state = NONE;
                    moving = false;
                    notifyListeners(TouchType.TOUCH_UP);
                }

            }

            // The mask strips the pointer index bits so a second finger's down or up is
            // recognised.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
                // A second finger starts scaling only when it lands within the 0.2-widened bounds
                // of the selected face.
                if (this.selected < 0) // checks if no users touched are on a face
                    return super.onTouchEvent(event);
                int pointerIndex1 = 1;
                MemeFace m = memeslist.get(this.selected);
                if (isFaceTouchedWithOffset(m, event.getX(pointerIndex1), event.getY(pointerIndex1), 0.2f)) {
                    state = SCALE;
                    dist = spacing(event);
                }
            } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
                // Lifting one finger returns to MOVE and ends scaling.
                state = MOVE;
                scaling = false;
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {

                // Moves do nothing without a single selection, and the bound check guards an index
                // left over from the other list.
                if (selected == SELECTED_ALL || selected == SELECTED_NONE) {
                    return super.onTouchEvent(event);
                }
                if (selected >= memeslist.size()) {
                    return super.onTouchEvent(event);
                }

                // Until a drag is under way, the finger must travel at least
                // MIN_TOUCH_MOVE_DISTANCE pixels from the last recorded point.
                if (!moving && Math.abs(getDistance(lastMovedX, lastMovedY, event.getX(0), event.getY(0))) < MIN_TOUCH_MOVE_DISTANCE) {
                    lastMovedX = event.getX();
                    lastMovedY = event.getY();
                    return super.onTouchEvent(event);
                }

                if (state == SCALE) {
                    MemeFace m = memeslist.get(this.selected);
                    // Scaling begins only with the first finger on the face and the second within
                    // its 0.5-widened bounds; the starting angle is recorded.
                    if (!scaling && isFaceTouched(m, event.getX(0), event.getY(0)) && isFaceTouchedWithOffset(m, event.getX(1), event.getY(1), 0.5f)) {
                        scaling = true;
                        rotationAngle = rotation(event);
                        notifyListeners(TouchType.TOUCH_MOVE);
                    }
                    if (scaling) {
                        double newDist = spacing(event);
                        float newAngle = rotation(event);

                        // Steps with fingers under 10 px apart are ignored. The scale factor is
                        // relative to the previous step: spacing 100 then 110 gives 1.1. A turn of
                        // at least 10 degrees since the previous step rotates by 15 either way;
                        // smaller turns are dropped because the angle is reset every step.
                        if (newDist > 10f) {
                            m.setScale(newDist / dist, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                            rotationAngle = newAngle - rotationAngle;
                            if (rotationAngle >= 10) {
                                m.rotate(15, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                            }

                            if (rotationAngle <= -10) {
                                m.rotate(-15, BitmapFactory.decodeResource(getResources(), m.getBitmapId()));
                            }


                        }
                        dist = newDist;
                        rotationAngle = newAngle;
                        postInvalidate();

                    }
                } else if (state == MOVE) {
                    // Before a drag has begun it starts only when the first finger is on the face;
                    // then the face centre follows the finger minus the grab offset: down at
                    // (120,130) on a face at (100,100) gives offset (20,30), so the finger at
                    // (220,230) puts the face at (200,200).
                    MemeFace m = memeslist.get(selected);

                    if (!moving) {
                        if (isFaceTouched(m, event.getX(0), event.getY(0))) {
                            moving = true;
                            notifyListeners(TouchType.TOUCH_MOVE);
                        }
                    } else {
                        m.setX(event.getX() - moveOffsetX);
                        m.setY(event.getY() - moveOffsetY);
                        postInvalidate();
                    }
                }


            }

            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Selects the given index, enters MOVE and records the grab offset from the face centre.
     */
    public void touchOnFace(MotionEvent event, int selected, MemeFace m) {
        onePointDown = true;
        state = MOVE;
        this.selected = selected;
        moveOffsetX = event.getX() - m.getX();
        moveOffsetY = event.getY() - m.getY();

        postInvalidate();
    }

    /**
     * Same gesture handling as meme mode with these differences: texts are tested in list order,
     * so the first listed text under the finger wins; a drag is marked as under way on down, which
     * skips the travel check; both fingers must lie inside the text box; TOUCH_MOVE fires on every
     * drag step; exceptions are not caught.
     */
    private boolean touchTextMode(MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastMovedX = event.getX();
            lastMovedY = event.getY();



            long clickTime = System.currentTimeMillis();
            if ((clickTime - lastClickTime) < DOUBLE_CLICK_TIMER) {

                notifyListeners(TouchType.DOUBLE_TOUCH);
                return super.onTouchEvent(event);
            }

            lastClickTime = clickTime;
            onePointDown = false;

            for (int i = 0; i < textlist.size(); i++) {
                MemeText text = textlist.get(i);
                if (isTextTouched(text, event.getX(), event.getY())) {
                    onePointDown = true;
                    state = MOVE;
                    moving = true;

                    selected = i;
                    moveOffsetX = event.getX() - text.getX();
                    moveOffsetY = event.getY() - text.getY();
                    break;
                }
            }

            if (!onePointDown) {
                selected = SELECTED_NONE;
                state = NONE;
            }

            invalidate();

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            onePointDown = false;

            if (moving) {
                state = NONE;
                moving = false;
                notifyListeners(TouchType.TOUCH_UP);
            }

        }

        // A second finger inside the selected text's box starts scaling.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN) {
            if (this.selected < 0) // checks if no users touched are on a face
                return super.onTouchEvent(event);
            int pointerIndex1 = 1;
            MemeText text = textlist.get(this.selected);
            if (isTextTouched(text, event.getX(pointerIndex1), event.getY(pointerIndex1))) {
                state = SCALE;
                dist = spacing(event);
            }
        } else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
            state = MOVE;
            scaling = false;
        }


        if (event.getAction() == MotionEvent.ACTION_MOVE) {

            if (selected == SELECTED_ALL || selected == SELECTED_NONE) {
                return super.onTouchEvent(event);
            }
            if (selected >= textlist.size()) {
                return super.onTouchEvent(event);
            }

            if (!moving && Math.abs(getDistance(lastMovedX, lastMovedY, event.getX(0), event.getY(0))) < MIN_TOUCH_MOVE_DISTANCE) {
                lastMovedX = event.getX();
                lastMovedY = event.getY();
                return super.onTouchEvent(event);
            }


            if (state == SCALE) {
                MemeText text = textlist.get(this.selected);


                // Both fingers must be within the unwidened text box to begin.
                if (!scaling && isTextTouched(text, event.getX(0), event.getY(0)) && isTextTouched(text, event.getX(1), event.getY(1))) {
                    scaling = true;
                    rotationAngle = rotation(event);
                    notifyListeners(TouchType.TOUCH_MOVE);
                }
                if (scaling) {
                    double newDist = spacing(event);
                    float newAngle = rotation(event);

                    if (newDist > 10f) {
                        // The scale is absolute: 30 with spacing going from 100 to 120 becomes 36.
                        text.setScale(text.getScale() * newDist / dist, mTextPaint);
                        rotationAngle = newAngle - rotationAngle;
                        if (rotationAngle >= 10) {
                            text.setRotation(text.getRotation() + 15);
                        }

                        if (rotationAngle <= -10) {
                            text.setRotation(text.getRotation() - 15);
                        }


                    }
                    dist = newDist;
                    rotationAngle = newAngle;
                    invalidate();

                }
            } else if (state == MOVE) {

                MemeText text = textlist.get(selected);
                if (!moving) {
                    if (isTextTouched(text, event.getX(0), event.getY(0))) {
                        moving = true;
                        notifyListeners(TouchType.TOUCH_MOVE);
                    }

                } else {
                    // Unlike meme mode, listeners hear about every drag step.
                    notifyListeners(TouchType.TOUCH_MOVE);
                    // The grab offset is kept relative to the baseline start.
                    text.setX(event.getX() - moveOffsetX);
                    text.setY(event.getY() - moveOffsetY);
                    invalidate();
                }
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Tests the unrotated box, so for turned text it checks where the text would sit at 0 degrees.
     */
    public boolean isTextTouched(MemeText m, float x, float y) {
        float left = m.getX() - m.getWidth() / 15;
        float top = (float) (m.getY() - m.getHeight() - m.getHeight() * .4);

        float right = m.getX() + m.getWidth() + m.getWidth() / 15;
        float bottom = (float) (m.getY() + m.getHeight() * .4);

        if (x < left || y < top || x > right || y > bottom) {
            return false;
        }
        return true;
    }

    /**
     * Font for new texts: an empty path selects the system font, with isSystemFontBold choosing
     * its weight.
     */
    private String currentFontPath = "";
    private boolean isSystemFontBold = true;

    // whenever one of the fonts is changed, the selected texts will be updated
    public void changeFont(boolean isBold) {
        // Switches to the system font in the given weight for the paint, future texts and the
        // selected text or texts.
        isSystemFontBold = isBold;
        currentFontPath = "";
        mTextPaint.setTypeface(isBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);

        if (selected == SELECTED_NONE) return;

        if (selected == SELECTED_ALL) {
            for (MemeText m : textlist) {
                m.setFontPath("", isSystemFontBold);
            }
        } else {
            textlist.get(selected).setFontPath("", isSystemFontBold);
        }

        invalidate();

    }


    /**
     * Loads the asset typeface for the paint and stores the path on the selected texts, which load
     * it again each time they are drawn.
     */
    public void changeFontFromAsset(String fontPath) {

        mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontPath));
        isSystemFontBold = false;
        currentFontPath = fontPath;
        if (selected == SELECTED_NONE) return;

        if (selected == SELECTED_ALL) {
            for (MemeText m : textlist) {
                m.setFontPath(currentFontPath, isSystemFontBold);
            }
        } else {
            textlist.get(selected).setFontPath(currentFontPath, isSystemFontBold);
        }

        invalidate();

    }


    /**
     * Releases each face's resources and recycles modBitmap once; the lists themselves are kept.
     */
    public void destroy() {

        if (memeslist != null) {
            for (MemeFace memeFace : memeslist) {
                memeFace.destroy();
            }
        }

        if (modBitmap == null || modBitmap.isRecycled()) return;
        modBitmap.recycle();
        modBitmap = null;

    }

    /**
     * Runs face detection at the view's size so positions are in view coordinates, then adds a
     * face bitmap for each detected face, a square four eye-distances wide: eyes 30 px apart give
     * 120x120. Found faces fill the array from the start, so the first null ends the loop.
     */
    public void detectFaces(Bitmap bm) {
        if (bm == null || bm.isRecycled()) return;

        int width = ModImageUtils.scaledImageWidth;
        int height = ModImageUtils.scaledImageHeight;
        Bitmap bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
        FaceDetector.Face[] faces = new FaceDetector.Face[MAX_FACES];


        //Only RGB_565 works reliably with FaceDetector
        Bitmap tmpForFaceDetector = null;

        // An image already in RGB_565 is searched directly; any other is searched through a
        // converted copy that is recycled at the end.
        if (bmScaled.getConfig() == Bitmap.Config.RGB_565) {
            final FaceDetector detector = new FaceDetector(bmScaled.getWidth(), bmScaled.getHeight(), MAX_FACES);

            if (faces != null && bmScaled != null && detector != null)
                detector.findFaces(bmScaled, faces);
        } else {
            tmpForFaceDetector = bmScaled.copy(Bitmap.Config.RGB_565, true);
            FaceDetector fd = new FaceDetector(tmpForFaceDetector.getWidth(), tmpForFaceDetector.getHeight(), MAX_FACES);
            fd.findFaces(tmpForFaceDetector, faces);
        }

        // The source is decoded once and scaled for each face; modBitmap ends up holding the last
        // face's scaled bitmap.
        Bitmap memeSource = BitmapFactory.decodeResource(getResources(), memeSrcId);
        for (FaceDetector.Face face : faces) {
            if (face == null) {
                break;
            }
            try {
                int memeWidth = (int) (face.eyesDistance() * 4);
                modBitmap = Bitmap.createScaledBitmap(memeSource, memeWidth, memeWidth, true);
                memeslist.add(new MemeFace(modBitmap, memeSrcId, face));

            } catch (Exception e) {

            }
        }

        // Selects the result according to the current mode, then frees the decoded source and the
        // temporary copy.
        selectAll();
        memeSource.recycle();
        if (tmpForFaceDetector != null) {
            tmpForFaceDetector.recycle();
        }
    }
}
