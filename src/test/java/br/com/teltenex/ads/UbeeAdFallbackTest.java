package br.com.teltenex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import br.com.teltenex.activities.ModEditorActivity;
import br.quarinex.modf.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * With no ad on the network, the editor's AdManager falls from the in.ubee banner to AdMob to the
 * local ad image, which opens the store page and then hides the ads.
 */
@RunWith(RobolectricTestRunner.class)
public class UbeeAdFallbackTest {

	@Test
	public void editorFallsBackToLocalAdThatOpensTheStore() throws Exception {
		// A real JPEG on disk, because the editor opens the picture whose path comes in
		// EXTRA_IMAGE_PATH.
		File jpg = File.createTempFile("picture", ".jpg");
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
		ModEditorActivity editor = Robolectric.buildActivity(ModEditorActivity.class,
				new Intent().putExtra("EXTRA_IMAGE_PATH", jpg.getPath())).setup().get();
		ImageButton bAd = (ImageButton) editor.findViewById(R.id.AdImage);
		LinearLayout adLayout = (LinearLayout) editor.findViewById(R.id.AdLayout);
		// Runs the ad answers posted to the main looper, such as AdMob's no-fill reply, before
		// anything is checked.
		ShadowLooper.idleMainLooper();

		// Only AdMob's failure, which only the in.ubee banner's failure leads to, shows the image.
		assertEquals(0, adLayout.getChildCount());
		// No banner view was ever added, so the ad layout stays hidden.
		assertEquals(View.GONE, adLayout.getVisibility());
		assertEquals(View.VISIBLE, bAd.getVisibility());
		assertEquals(R.drawable.ad, shadowOf(bAd.getDrawable()).getCreatedFromResId());

		bAd.performClick();
		Intent store = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://details?id="));
		assertEquals(View.GONE, bAd.getVisibility());
	}
}
