package br.quarinex.modf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import br.com.teltenex.utils.ModImageUtils;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The camera screen: a shot opens the old editor with the picture, turned upright in a portrait
 * screen; the flash button turns the torch on and off.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TelteNexActivityTest.JpegCamera.class)
public class TelteNexActivityTest {

	/**
	 * The device camera: its shot is a 40x30 JPEG (the sensor's landscape frame), and the last
	 * parameters set are kept.
	 */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		/**
		 * Static so the test can read what the activity last set. A test clears it before relying
		 * on it.
		 */
		static Camera.Parameters lastParameters;
		@RealObject Camera camera;

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			// 40x30 is a landscape frame, so the portrait path has to turn it.
			Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
			shot.eraseColor(Color.GREEN);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
			// The JPEG callback runs at once, so capture() finds the editor intent without idling.
			jpeg.onPictureTaken(out.toByteArray(), camera);
		}

		@Implementation
		protected void setParameters(Camera.Parameters params) {
			// The shadow's own bookkeeping of the parameters is kept as well.
			super.setParameters(params);
			lastParameters = params;
		}
	}

	/** Takes a picture on the camera screen and returns the intent of the screen it opens. */
	static Intent capture() {
		TelteNexActivity camera = Robolectric.buildActivity(TelteNexActivity.class).setup().get();
		camera.findViewById(R.id.button_capt).performClick();
		// The camera screen starts the editor for a result.
		return shadowOf(camera).getNextStartedActivityForResult().intent;
	}

	@Test
	public void captureOpensTheOldEditorWithThePictureTurnedUpright() {
		Intent editor = capture();
		assertEquals(ModEditorActivity.class.getName(), editor.getComponent().getClassName());
		// Decoded at half size, then turned by 90 degrees for the portrait screen.
		assertEquals(15, TelteNexActivity.cameraBitmap.getWidth());
		assertEquals(20, TelteNexActivity.cameraBitmap.getHeight());
		assertEquals(90, ModImageUtils.orientation);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeCaptureIsNotTurned() {
		capture();
		// In landscape the half-size 20x15 frame is kept as it is.
		assertEquals(20, TelteNexActivity.cameraBitmap.getWidth());
		assertEquals(15, TelteNexActivity.cameraBitmap.getHeight());
		assertEquals(0, ModImageUtils.orientation);
	}

	@Test
	public void flashTogglesTheTorchAndTheButtonPicture() {
		TelteNexActivity camera = Robolectric.buildActivity(TelteNexActivity.class).setup().get();
		android.view.View flash = camera.findViewById(R.id.button_flash);
		// Cleared so a value left by another test cannot make the check pass.
		JpegCamera.lastParameters = null;

		flash.performClick();
		// First click: the torch comes on, and the button shows the flash picture.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, JpegCamera.lastParameters.getFlashMode());
		assertEquals(R.drawable.button_flash,
				shadowOf(flash.getBackground()).getCreatedFromResId());

		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, JpegCamera.lastParameters.getFlashMode());
		assertEquals(R.drawable.button_flash_off,
				shadowOf(flash.getBackground()).getCreatedFromResId());
	}
}
