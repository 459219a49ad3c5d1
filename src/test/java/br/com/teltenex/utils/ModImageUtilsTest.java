package br.com.teltenex.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;

import br.com.teltenex.activities.MainMenuActivity;
import br.com.teltenex.activities.ModEditorActivity;
import br.quarinex.modf.R;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A picture picked in the main menu opens in the editor upright by its EXIF orientation, scaled
 * to fit the screen and centred.
 */
@RunWith(RobolectricTestRunner.class)
public class ModImageUtilsTest {

	/** An EXIF segment holding only the orientation tag, value 6: turn 90 degrees to be upright. */
	private static final byte[] EXIF_ROTATE_90 = { (byte) 0xFF, (byte) 0xE1, 0, 34,
			'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
			0, 1, 0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0 };

	@Test
	public void aSidewaysPhotoOpensUprightAndCentred() throws Exception {
		// A 200x100 JPEG as the sensor wrote it, with the orientation tag after its start marker.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		byte[] bytes = jpeg.toByteArray();
		File photo = File.createTempFile("photo", ".jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// The first two bytes are the JPEG start marker. The EXIF segment goes right after them,
		// where readers look for it.
		out.write(bytes, 0, 2);
		out.write(EXIF_ROTATE_90);
		out.write(bytes, 2, bytes.length - 2);
		out.close();

		// The load button goes on to the picker only with storage permission granted.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		menu.findViewById(R.id.loadButton).performClick();
		ShadowActivity shadowMenu = shadowOf(menu);
		// Answers the picker as if this photo had been chosen.
		shadowMenu.receiveResult(shadowMenu.getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		// The menu's next intent opens the editor with the chosen photo.
		Robolectric.buildActivity(ModEditorActivity.class, shadowMenu.getNextStartedActivity()).setup();

		// Orientation value 6 in the segment is read as 90 degrees.
		assertEquals(90, ModImageUtils.orientation);
		// Upright it is 100x200: it fills the screen's height, half as wide, centred across.
		DisplayMetrics screen = menu.getResources().getDisplayMetrics();
		assertEquals(screen.heightPixels, ModImageUtils.scaledImageHeight);
		// A tolerance of one pixel allows for rounding. On an 800-pixel-high screen the width is
		// 400.
		assertEquals(screen.heightPixels / 2, ModImageUtils.scaledImageWidth, 1);
		// For example, a 480-wide screen and a 400-wide image give an offset of (480 - 400) / 2 =
		// 40.
		assertEquals((screen.widthPixels - ModImageUtils.scaledImageWidth) / 2, ModImageUtils.widthOffset);
		assertEquals(0, ModImageUtils.heightOffset);
	}
}
