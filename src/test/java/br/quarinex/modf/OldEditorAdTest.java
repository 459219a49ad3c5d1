package br.quarinex.modf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OldEditorAdTest {

	@After
	public void clearCapture() {
		// The capture is static, so it would carry over into the next test.
		TelteNexActivity.cameraBitmap = null;
	}

	@Test
	public void localAdButtonShowsWhenTheBannerGetsNoAd() {
		// The camera screen leaves its capture here before it opens the editor.
		TelteNexActivity.cameraBitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		// No intent is given, so the editor reads the static capture.
		ModEditorActivity activity = Robolectric.buildActivity(ModEditorActivity.class).setup().get();

		// Lets the banner's posted no-fill answer reach the listener.
		ShadowLooper.idleMainLooper();

		// The layout hides the button; only the banner's answer shows it.
		View layout = LayoutInflater.from(activity).inflate(R.layout.editor, null);
		// A fresh inflation shows the layout's own setting, before any code has touched it.
		assertNotEquals(View.VISIBLE, layout.findViewById(R.id.AdImage).getVisibility());

		assertEquals(View.VISIBLE, activity.findViewById(R.id.AdImage).getVisibility());
	}
}
