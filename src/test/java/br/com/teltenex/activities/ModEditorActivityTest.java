/*
 * Drives the mod editor end to end under Robolectric with native graphics. Each test writes a
 * 200x150 single-colour JPEG, picks it through the main menu's gallery flow, and builds the editor
 * from the intent that flow starts. A shadow of FaceDetector reports one face at the bitmap's
 * centre, so the editor opens with one meme placed there. Small helpers click views, answer or
 * type into the latest dialog and dispatch touches, and most of them idle the main looper
 * afterwards. The tests cover meme placement, the meme picker, the text and paint tools, saving,
 * sharing, pinching and state restored from a parcel.
 */
package br.com.teltenex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;

import br.com.teltenex.enums.ViewMode;
import br.com.teltenex.face.MemeFace;
import br.com.teltenex.face.MemeText;
import br.com.teltenex.utils.ModUtils;
import br.com.teltenex.utils.ShopPackManager;
import br.com.teltenex.views.ModView;
import br.com.teltenex.views.PaintView;
import br.quarinex.modf.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The editor as the main menu opens it, on a picture the test writes: one face is found in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ModEditorActivityTest.ShadowFaceDetector.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ModEditorActivityTest {

	/**
	 * One opaque colour fills the whole picture, so near() can tell picture pixels from meme, text
	 * and stroke pixels.
	 */
	private static final int PICTURE = 0xFF3366CC;

	/** Stands in for the device's face detector: one face in the middle of the picture. */
	@Implements(FaceDetector.class)
	public static class ShadowFaceDetector {
		/**
		 * This is the real FaceDetector the shadow is attached to, and the Face constructor needs
		 * it as its enclosing instance.
		 */
		@RealObject
		FaceDetector detector;

		@Implementation
		protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
			// Face's fields are private, so reflection sets the midpoint and eye distance. For a
			// 200-pixel-wide bitmap the midpoint x is 100 and the eye distance is 20.
			FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
					ClassParameter.from(FaceDetector.class, detector));
			ReflectionHelpers.setField(face, "mMidPointX", bitmap.getWidth() / 2f);
			ReflectionHelpers.setField(face, "mMidPointY", bitmap.getHeight() / 2f);
			ReflectionHelpers.setField(face, "mEyesDist", bitmap.getWidth() / 10f);
			// Only slot 0 is filled and 1 is returned whatever the array's length, so exactly one
			// face is reported.
			faces[0] = face;
			return 1;
		}
	}

	/**
	 * These are set by openEditor, and the parcel test replaces editor and cv with the rebuilt
	 * activity's.
	 */
	private ActivityController<ModEditorActivity> controller;
	private ModEditorActivity editor;
	private ModView cv;

	/** A 200x150 JPEG picked in the main menu's gallery opens the editor. */
	private void openEditor() throws IOException {
		// ImageIO encodes the JPEG on the JVM. The compression is lossy, so decoded pixels are
		// only close to PICTURE, which is why near() allows a tolerance.
		File jpg = File.createTempFile("picture", ".jpg");
		BufferedImage image = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 150; y++)
				image.setRGB(x, y, PICTURE);
		ImageIO.write(image, "jpg", jpg);

		// Storage is granted before the menu is built, so the load click starts the gallery pick
		// directly rather than the permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.loadButton).performClick();
		ShadowActivity shadowMenu = shadowOf(menu);
		// The gallery's result hands back a file URI of the JPEG, and the menu answers by starting
		// the editor, whose intent builds the activity under test.
		shadowMenu.receiveResult(shadowMenu.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(jpg)));
		controller = Robolectric.buildActivity(ModEditorActivity.class, shadowMenu.getNextStartedActivity()).setup();
		editor = controller.get();
		cv = (ModView) editor.findViewById(R.id.modView);
	}

	/**
	 * Idling runs anything the click posted to the main looper before the caller asserts.
	 */
	private void click(int id) {
		editor.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * This acts on whichever dialog opened last, so it must follow the click that opened it.
	 */
	private void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The latest AlertDialog's custom view must be the EditText itself, and the positive button
	 * then commits the text.
	 */
	private void type(String text) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	private void choose(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		ShadowLooper.idleMainLooper();
	}

	/**
	 * The event goes through the decor view, so it reaches whichever view the layout puts under
	 * (x, y). Unlike click, this does not idle the looper.
	 */
	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		editor.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void memesArePlacedZoomedAndRemoved() throws IOException {
		openEditor();
		// The single face from the shadowed detector gives exactly one meme.
		assertEquals(1, cv.getNumberOfFaces());
		Button trash = (Button) editor.findViewById(R.id.button_trash);
		// These colours are kept to check below that trash, once enabled again, looks as it did at
		// first.
		ColorStateList words = trash.getTextColors();
		MemeFace face = cv.memeslist.get(0);
		int width = face.getWidth();
		click(R.id.button_grow);
		assertTrue(face.getWidth() > width);

		// With a single meme, trash removes it at once, with no confirmation dialog.
		click(R.id.button_trash);
		assertEquals(0, cv.getNumberOfFaces());
		assertFalse(editor.findViewById(R.id.button_trash).isEnabled());
		assertFalse(editor.findViewById(R.id.button_flip).isEnabled());

		// Ten adds fill the editor, and after the tenth, add is disabled.
		for (int i = 0; i < 10; i++)
			click(R.id.button_add);
		assertEquals(10, cv.getNumberOfFaces());
		assertFalse(editor.findViewById(R.id.button_add).isEnabled());
		assertTrue(trash.isEnabled());
		assertEquals(words, trash.getTextColors());

		// After a long click on the view, trash asks first: the count stays at 10 until the
		// positive answer clears every face.
		cv.performLongClick();
		click(R.id.button_trash);
		assertEquals(10, cv.getNumberOfFaces());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, cv.getNumberOfFaces());
		assertTrue(editor.findViewById(R.id.button_add).isEnabled());
		assertFalse(editor.findViewById(R.id.button_trash).isEnabled());
	}

	@Test
	public void aPickedMemeGoesToTheSelectedFace() throws IOException {
		openEditor();
		click(R.id.button_meme);
		// The picker dialog's Gallery is checked first: if child 1 starts at or right of child 0's
		// right edge, the icons do not overlap.
		Gallery gallery = (Gallery) ShadowDialog.getLatestDialog().findViewById(R.id.dialogGallery);
		// Its icons stand apart.
		assertTrue(gallery.getChildAt(1).getLeft() >= gallery.getChildAt(0).getRight());
		// A meme's position in getAllMemes is its position in the gallery, so indexOf gives the
		// item to click.
		List<Integer> memes = Arrays.asList(ShopPackManager.getAllMemes());
		MemeFace face = cv.memeslist.get(0);

		int acc = memes.indexOf(R.drawable.cpacc1);
		// With a null view, the position and the id are both the index.
		gallery.performItemClick(null, acc, acc);
		assertEquals(R.drawable.cpacc1, face.getBitmapId());
		assertTrue(face.isAcc());

		// Its name holds "acc", but it is a face.
		int challenge = memes.indexOf(R.drawable.challenge_accepted);
		gallery.performItemClick(null, challenge, challenge);
		assertEquals(R.drawable.challenge_accepted, face.getBitmapId());
		assertFalse(face.isAcc());
		// A freshly built view for the chosen item carries the selected background, created from
		// its resource id.
		ImageView icon = (ImageView) gallery.getAdapter().getView(challenge, null, gallery).findViewById(R.id.galleryMeme);
		assertEquals(R.drawable.bg_bt_selected, shadowOf(icon.getBackground()).getCreatedFromResId());
	}

	/**
	 * The rect is in window coordinates, the same frame the decor view's touch events use, so a
	 * point inside it can be touched directly.
	 */
	private Rect bounds(int id) {
		View v = editor.findViewById(id);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight());
	}

	@Test
	public void theGrowControlTakesATouchBesideTheLeftMenu() throws IOException {
		openEditor();
		click(R.id.button_text_mode);
		click(R.id.button_text_add);
		type("hello");
		MemeText text = cv.textlist.get(0);
		double size = text.getScale();
		// A frame places the controls next to the text, at the picture's left edge.
		View screen = editor.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// A touch where the grow button lies over the save button.
		Rect grow = bounds(R.id.button_grow);
		assertTrue(grow.intersect(bounds(R.id.button_save)));
		// intersect has shrunk grow to the overlap, so its centre lies on both buttons at once.
		touch(MotionEvent.ACTION_DOWN, grow.exactCenterX(), grow.exactCenterY());
		touch(MotionEvent.ACTION_UP, grow.exactCenterX(), grow.exactCenterY());
		ShadowLooper.idleMainLooper();
		assertTrue(text.getScale() > size);
		// No toast appears, so the save button, which toasts when it saves, did not also take the
		// touch.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void theMenuHelpShowsTheEditorHelp() throws IOException {
		openEditor();
		shadowOf(editor).clickMenuItem(R.id.help);
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		assertEquals(editor.getString(R.string.help), shadowOf(help).getTitle());
	}

	@Test
	public void textsAreAddedEditedStyledAndRemoved() throws IOException {
		openEditor();
		click(R.id.button_text_mode);
		// viewMode is static on the activity class, so it is read without the instance.
		assertEquals(ViewMode.TEXT_MODE, ModEditorActivity.viewMode);
		click(R.id.button_text_add);
		type("hello");
		click(R.id.button_text_add);
		// An empty entry does not leave an empty text: the second text gets one of the stock
		// captions from R.array.array_text.
		type("");
		assertEquals("hello", cv.textlist.get(0).getMemeText());
		List<String> captions = Arrays.asList(editor.getResources().getStringArray(R.array.array_text));
		assertTrue(captions.contains(cv.textlist.get(1).getMemeText()));

		// The text added last is the one selected.
		click(R.id.button_text_edit);
		assertEquals(cv.textlist.get(1).getMemeText(),
				((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
		type("bye");
		MemeText text = cv.textlist.get(1);
		assertEquals("bye", text.getMemeText());

		click(R.id.button_text_colour);
		// Colour choices are picked by list position, and position 3 gives yellow.
		choose(3);
		assertEquals(Color.YELLOW, text.getColor());
		click(R.id.button_text_font);
		// One press of font moves off the system font to an asset font. Bold then returns to the
		// system font, shown as an empty path, in bold.
		assertEquals("fonts/DejaVuSansMono.ttf", text.getFontPath());
		click(R.id.button_text_bold);
		assertEquals("", text.getFontPath());
		assertTrue(text.getIsSystemFontBold());
		click(R.id.button_rotate_right);
		// One press of rotate right turns the selected text by 15 degrees.
		assertEquals(15, text.getRotation());

		// Remove takes the selected text, the second one, which leaves "hello" alone in the list.
		click(R.id.button_text_remove);
		assertEquals(1, cv.textlist.size());
		assertEquals("hello", cv.textlist.get(0).getMemeText());
		// A text added after going back to the system font takes no asset font.
		click(R.id.button_text_add);
		type("new");
		assertEquals("", cv.textlist.get(1).getFontPath());
	}

	@Test
	public void aStrokeIsPaintedAndUndone() throws IOException {
		openEditor();
		PaintView paintView = (PaintView) editor.findViewById(R.id.paintView);
		click(R.id.button_paint_mode);
		click(R.id.button_paint_colour);
		// Paint options are also picked by position: colour position 4 gives green, and width
		// position 2 gives 20.
		choose(4);
		assertEquals(Color.GREEN, paintView.getPaintColor());
		click(R.id.button_paint_width);
		choose(2);
		assertEquals(20f, paintView.getPaintController().getWidth(), 0f);
		click(R.id.button_paint_eraser);
		assertTrue(paintView.getPaintController().isErasing());
		click(R.id.button_paint_pencil);
		assertFalse(paintView.getPaintController().isErasing());

		// The coordinates are in the window. In paint mode the drag draws a stroke and leaves the
		// meme in place.
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 150, 250);
		touch(MotionEvent.ACTION_UP, 150, 250);
		assertEquals(1, paintView.getPaintController().getSavedPaths().size());
		assertEquals(1, cv.getNumberOfFaces());

		click(R.id.button_paint_undo);
		assertEquals(0, paintView.getPaintController().getSavedPaths().size());
	}

	/**
	 * Two colours count as the same when each RGB channel differs by less than 24, which absorbs
	 * JPEG loss. Red 100 against 120 passes, and 100 against 124 fails. Alpha is ignored.
	 */
	private static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 24
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 24
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 24;
	}

	@Test
	public void theSavedPictureShowsTheMemeAndTheStrokeOnThePicture() throws IOException {
		openEditor();
		click(R.id.button_paint_mode);
		click(R.id.button_paint_colour);
		choose(4);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 250, 200);
		touch(MotionEvent.ACTION_UP, 250, 200);
		// A frame is drawn, as the device would after the stroke.
		View screen = editor.getWindow().getDecorView();
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		// save() returns the newest file in the log directory.
		BufferedImage out = save();
		// The saved picture keeps the source size, 200x150, not the screen size.
		assertEquals(200, out.getWidth());
		assertEquals(150, out.getHeight());
		Bitmap meme = BitmapFactory.decodeResource(editor.getResources(), R.drawable.troll1);
		// The face found is in the middle; the corner keeps the picture.
		assertTrue(near(meme.getPixel(meme.getWidth() / 2, meme.getHeight() / 2), out.getRGB(100, 75)));
		assertFalse(near(PICTURE, out.getRGB(100, 75)));
		assertTrue(near(PICTURE, out.getRGB(2, 2)));
		// Every pixel is scanned, and any one near green proves the stroke was written into the
		// save.
		boolean stroke = false;
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 150; y++)
				stroke |= near(Color.GREEN, out.getRGB(x, y));
		assertTrue(stroke);
	}

	@Test
	public void theSavedPictureIsShared() throws IOException {
		openEditor();
		// Send saves and shares the picture: the chooser wraps an ACTION_SEND whose stream must
		// decode as an image.
		click(R.id.button_send);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertNotNull(ImageIO.read(editor.getContentResolver().openInputStream(file)));
	}

	/** Saves through the Save button and reads the JPEG written. */
	private BufferedImage save() throws IOException {
		// Saving must show the saved toast. The file is then taken as the newest by modification
		// time in ModUtils.LOG_DIR, so files from earlier saves are passed over.
		click(R.id.button_save);
		assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
		File saved = null;
		for (File f : new File(ModUtils.LOG_DIR).listFiles())
			if (saved == null || f.lastModified() > saved.lastModified())
				saved = f;
		return ImageIO.read(saved);
	}

	/**
	 * Builds a two-pointer event with pointer ids 0 and 1 at (x0, y0) and (x1, y1), pressure and
	 * size 1, and no meta state.
	 */
	private MotionEvent two(int action, float x0, float y0, float x1, float y1) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pc[0].x = x0; pc[0].y = y0; pc[1].x = x1; pc[1].y = y1;
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 2, pp, pc, 0, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void aPinchGrowsTheText() throws IOException {
		openEditor();
		click(R.id.button_text_mode);
		click(R.id.button_text_add);
		type("hello world");
		MemeText text = cv.textlist.get(0);
		double size = text.getScale();
		float y = text.getY() - text.getHeight() / 2f;
		// Both fingers go down on one row of the text, at 30% and 70% of its width from getX.
		float a = text.getX() + text.getWidth() * 0.3f, b = text.getX() + text.getWidth() * 0.7f;
		long later = SystemClock.uptimeMillis() + 1000;
		cv.onTouchEvent(MotionEvent.obtain(later, later, MotionEvent.ACTION_DOWN, a, y, 0));
		// The second pointer's down carries its index, 1, in the action's pointer-index bits.
		cv.onTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), a, y, b, y));
		// The moves spread the fingers, first 2 pixels wider and then 20, which must raise the
		// scale.
		cv.onTouchEvent(two(MotionEvent.ACTION_MOVE, a - 1, y, b + 1, y));
		cv.onTouchEvent(two(MotionEvent.ACTION_MOVE, a - 10, y, b + 10, y));
		assertTrue(text.getScale() > size);
	}

	/**
	 * The centre of the text's pixels (the only red in them: the picture is blue, the text yellow),
	 * as a fraction of the picture's width and height.
	 */
	private static float[] centre(int width, int height, java.util.function.IntBinaryOperator pixel) {
		// Averages x and y over the pixels whose red is above 128, then divides by the image size,
		// so images of different sizes compare as fractions. For example, red pixels at x 10 and
		// 30 in a 100-wide image give 0.2.
		float sx = 0, sy = 0, n = 0;
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				if (Color.red(pixel.applyAsInt(x, y)) > 128) { sx += x; sy += y; n++; }
		assertTrue(n > 0);
		return new float[] { sx / n / width, sy / n / height };
	}

	@Test
	public void aTurnedTextIsSavedWhereItIsShown() throws IOException {
		openEditor();
		// Trash first removes the detected meme, so only the text has red in it.
		click(R.id.button_trash);
		click(R.id.button_text_mode);
		click(R.id.button_text_colour);
		choose(3);
		click(R.id.button_text_add);
		type("HELLO");
		// Five grows and six 15-degree turns, 90 degrees in all, make a large sideways text, whose
		// place shows how the save maps rotation.
		for (int i = 0; i < 5; i++)
			click(R.id.button_grow);
		for (int i = 0; i < 6; i++)
			click(R.id.button_rotate_right);
		click(R.id.button_meme_mode);
		// The view as shown is drawn into a bitmap of its own size, while save() gives the 200x150
		// file.
		Bitmap shown = Bitmap.createBitmap(cv.getWidth(), cv.getHeight(), Bitmap.Config.ARGB_8888);
		cv.draw(new Canvas(shown));
		BufferedImage out = save();
		float[] s = centre(shown.getWidth(), shown.getHeight(), shown::getPixel);
		float[] o = centre(out.getWidth(), out.getHeight(), out::getRGB);
		// The centres are compared as fractions of each image, within 3%.
		assertEquals(s[0], o[0], 0.03f);
		assertEquals(s[1], o[1], 0.03f);
	}

	@Test
	public void facesTextsAndStrokesComeBackFromAParcel() throws IOException {
		openEditor();
		click(R.id.button_add);
		// This is the width of the added meme, second after the detected one, to compare with the
		// restored bitmap's width.
		int width = cv.memeslist.get(1).getWidth();
		click(R.id.button_text_mode);
		click(R.id.button_text_add);
		type("hi");
		click(R.id.button_paint_mode);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		touch(MotionEvent.ACTION_MOVE, 150, 250);
		touch(MotionEvent.ACTION_UP, 150, 250);

		Bundle state = new Bundle();
		// State is saved, the activity is torn down, and the bundle is parcelled and read back, so
		// its contents must survive real parcelling rather than live on as objects in the bundle.
		controller.saveInstanceState(state).pause().stop().destroy();
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(state);
		parcel.setDataPosition(0);
		// The test's class loader lets the bundle's parcelables be read back.
		Bundle back = parcel.readBundle(getClass().getClassLoader());

		// A new editor is built from the same intent and restored from the parcelled bundle.
		editor = Robolectric.buildActivity(ModEditorActivity.class, editor.getIntent()).setup(back).get();
		cv = (ModView) editor.findViewById(R.id.modView);
		assertEquals(2, cv.getNumberOfFaces());
		assertEquals(width, cv.memeslist.get(1).getMemeBitmap().getWidth());
		assertEquals("hi", cv.textlist.get(0).getMemeText());
		PaintView paintView = (PaintView) editor.findViewById(R.id.paintView);
		assertEquals(1, paintView.getPaintController().getSavedPaths().size());
	}
}
