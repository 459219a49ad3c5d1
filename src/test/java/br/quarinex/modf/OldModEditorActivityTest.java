/*
 * Robolectric tests that drive ModEditorActivity by clicking its buttons and reading the state of
 * its ModView. Before each test a shot is taken on TelteNexActivity, through the JpegCamera
 * shadow, and the intent it starts opens a fresh editor, so TelteNexActivity.cameraBitmap is
 * already set. Most checks read cv.memeslist, whose index 0 is the first face added. The save and
 * share tests find their output through savedFile, which looks in ModUtils.LOG_DIR.
 */
package br.quarinex.modf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import br.com.evvemex.MemeFace;
import br.com.teltenex.utils.ModUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The old editor, opened by a capture on the camera screen: placing, adding, removing, flipping,
 * picking and zooming memes, then saving and sharing the picture. Native graphics: the flip draws
 * through a mirroring matrix, which the legacy canvas does not apply.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TelteNexActivityTest.JpegCamera.class)
public class OldModEditorActivityTest {

	/**
	 * Rebuilt by openAfterACapture before every test, so no state carries over from one test to
	 * the next.
	 */
	private ModEditorActivity editor;
	/**
	 * The editor's drawing view, found by the id modView1; the tests read its face list and its
	 * meme bitmaps directly.
	 */
	private ModView cv;

	@Before
	public void openAfterACapture() {
		// capture() runs the camera screen and takes the intent it starts for a result, and
		// setup() then creates, starts and resumes the editor with that intent.
		editor = Robolectric.buildActivity(ModEditorActivity.class, TelteNexActivityTest.capture())
				.setup().get();
		cv = (ModView) editor.findViewById(R.id.modView1);
	}

	private void click(int id) {
		editor.findViewById(id).performClick();
	}

	private MemeFace face(int i) {
		return cv.memeslist.get(i);
	}

	/**
	 * Returns the entry with the largest lastModified; because of the >= test, a tie goes to the
	 * one listed later. The folder must exist, since listFiles gives null otherwise, and an empty
	 * folder gives null.
	 */
	private File savedFile() {
		File newest = null;
		for (File f : new File(ModUtils.LOG_DIR).listFiles())
			if (newest == null || f.lastModified() >= newest.lastModified())
				newest = f;
		return newest;
	}

	@Test
	public void placesAnAddedFaceOnThePortraitPicture() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, editor.getRequestedOrientation());
		// The host's face detector finds no face in the picture.
		assertTrue(cv.memeslist.isEmpty());

		click(R.id.button_add);
		assertEquals(1, cv.memeslist.size());
		// The added face is placed at a y of exactly twice ModUtils.getMemeSize(); a delta of 0
		// allows no rounding.
		assertEquals(2 * ModUtils.getMemeSize(), face(0).getY(), 0f);
		assertEquals(ModUtils.getAddedMemeDefaultSize(), face(0).getHeight());
	}

	@Test
	public void addsUpToThreeFacesThenDisablesAdd() {
		click(R.id.button_add);
		click(R.id.button_add);
		// After two adds the button is still enabled, so it is the third add that reaches the
		// limit.
		assertTrue(editor.findViewById(R.id.button_add).isEnabled());
		click(R.id.button_add);

		assertEquals(3, cv.memeslist.size());
		assertFalse(editor.findViewById(R.id.button_add).isEnabled());
		// Once the limit is reached, the label under the add button shows the t_white colour.
		assertEquals(editor.getResources().getColor(R.color.t_white),
				((TextView) editor.findViewById(R.id.addtextView)).getCurrentTextColor());
	}

	@Test
	public void removesTheSelectedFace() {
		click(R.id.button_add);
		// The face just added is the selected one, so trash removes it without asking; with no
		// faces left, trash and flip are disabled and add is enabled again.
		click(R.id.button_trash);

		assertTrue(cv.memeslist.isEmpty());
		assertFalse(editor.findViewById(R.id.button_trash).isEnabled());
		assertFalse(editor.findViewById(R.id.button_flip).isEnabled());
		assertTrue(editor.findViewById(R.id.button_add).isEnabled());
	}

	@Test
	public void removesAllFacesAfterTheQuestion() {
		click(R.id.button_add);
		click(R.id.button_add);
		// After a long click on the view, trash asks before removing every face, so both faces are
		// still there until the dialog is answered.
		cv.performLongClick();
		click(R.id.button_trash);
		assertEquals(2, cv.memeslist.size());

		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main-looper work that the positive button posts, so the removal has happened
		// before the list is checked.
		ShadowLooper.idleMainLooper();
		assertTrue(cv.memeslist.isEmpty());
		assertFalse(editor.findViewById(R.id.button_trash).isEnabled());
	}

	@Test
	public void flipsTheSelectedFace() {
		// A 20x10 meme whose left half (x 0..9) is red and whose right half (x 10..19) is blue, so
		// a mirror shows as a change of colour at column 0.
		Bitmap meme = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
		meme.eraseColor(Color.RED);
		for (int y = 0; y < 10; y++)
			for (int x = 10; x < 20; x++)
				meme.setPixel(x, y, Color.BLUE);
		cv.setMemeBitmap(meme);
		click(R.id.button_add);
		// A middle row of the scaled face. Before the flip, column 0 comes from the red half;
		// after the flip it comes from the blue half.
		int mid = face(0).getHeight() / 2;
		assertEquals(Color.RED, face(0).getMemeBitmap().getPixel(0, mid));

		click(R.id.button_flip);
		assertEquals(Color.BLUE, face(0).getMemeBitmap().getPixel(0, mid));
	}

	@Test
	public void picksAMemeInThePicker() {
		click(R.id.button_add);
		click(R.id.button_meme);
		Dialog picker = ShadowDialog.getLatestDialog();
		Gallery gallery = (Gallery) picker.findViewById(R.id.dialogGallery);

		// Builds the gallery cell for position 3 through the adapter, then clicks it with position
		// 3 and id 3, as a touch on that cell would.
		View item = gallery.getAdapter().getView(3, null, gallery);
		gallery.performItemClick(item, 3, 3);
		Bitmap picked = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.galleryMeme))
				.getDrawable()).getBitmap();
		// assertSame requires that the editor takes the very bitmap object shown in the cell as
		// its new meme source, not a copy of it.
		assertSame(picked, cv.getMemeSrcBitmap());
		assertEquals(3, editor.selectedPosition);
	}

	@Test
	public void zoomsTheSelectedFace() {
		click(R.id.button_add);
		int height = face(0).getHeight();
		ZoomControls zoom = (ZoomControls) editor.findViewById(R.id.zoomControl);

		// The scale is an offset in pixels: it starts at 1 and each step adds or takes 10.
		zoom.getChildAt(1).performClick();
		// getChildAt(1) is the zoom-in button and getChildAt(0) is the zoom-out button of the
		// platform ZoomControls. Traced: a height h becomes h + 11 after zooming in, then h + 1
		// after zooming out.
		assertEquals(height + 11, face(0).getHeight());
		zoom.getChildAt(0).performClick();
		assertEquals(height + 1, face(0).getHeight());
	}

	@Test
	public void savesTheEditedPictureAsAJpegInTheTelteNexFolder() throws Exception {
		click(R.id.button_add);
		click(R.id.button_save);

		File saved = savedFile();
		assertTrue(saved.getName().endsWith(".jpg"));
		byte[] jpeg = Files.readAllBytes(saved.toPath());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// Reads only the size and MIME type from the header, without decoding any pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, bounds);
		assertEquals("image/jpeg", bounds.outMimeType);
		// The saved JPEG has the size of the upright camera bitmap, which is 15x20 in portrait, so
		// adding a face does not change the picture's size.
		assertEquals(TelteNexActivity.cameraBitmap.getWidth(), bounds.outWidth);
		assertEquals(TelteNexActivity.cameraBitmap.getHeight(), bounds.outHeight);
		assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharesTheSavedPicture() {
		// Send is clicked without a save first, yet savedFile must find a file, so sending writes
		// the picture itself before it shares it.
		click(R.id.button_send);

		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", stream.getScheme());
		// The content URI's path ends with the file system path of the newest saved file.
		assertTrue(stream.getPath().endsWith(savedFile().getPath()));
	}
}
