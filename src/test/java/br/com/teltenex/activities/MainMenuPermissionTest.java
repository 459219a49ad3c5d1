/*
 * Drives the main menu's load and new buttons under Robolectric and checks that each waits on
 * runtime permissions before it starts another activity. Load asks for storage, and the gallery
 * pick only follows a granted result. New asks for storage and camera together, and if either is
 * denied the camera stays closed. With both granted, the capture intent carries a content URI: the
 * test writes bytes through it, recreates the menu, and checks that the result opens the editor on
 * a file holding those bytes.
 */
package br.com.teltenex.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import br.quarinex.modf.R;

@RunWith(RobolectricTestRunner.class)
public class MainMenuPermissionTest {

	@Test
	public void galleryAsksForStorageThenOpensOnceGranted() {
		// setup() takes the menu through create, start and resume, so its buttons are laid out and
		// respond to performClick.
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.loadButton).performClick();

		// The click leaves a pending request on the shadow, and its code and permissions are
		// replayed below as the system's answer.
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, request.requestedPermissions);
		// The system's permission prompt comes up instead of the gallery.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());

		// The grant is made both on the application, which permission checks read, and in the
		// result array handed to the callback, so the two agree.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });

		// getNextStartedActivity pops started intents in order, and the prompt was already taken
		// above, so this is the first activity started after the grant.
		assertEquals(Intent.ACTION_PICK, shadow.getNextStartedActivity().getAction());
	}

	/** A camera app on the device, and the main menu with the permissions given. */
	private static ActivityController<MainMenuActivity> menuWithCameraApp(String... granted) {
		// Permissions are granted before the menu is built, so they already hold at its first
		// lifecycle call.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Capture";
		// Registering a ResolveInfo for ACTION_IMAGE_CAPTURE gives the package manager an activity
		// that answers the capture intent when the menu resolves one.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		return Robolectric.buildActivity(MainMenuActivity.class).setup();
	}

	@Test
	public void cameraStaysClosedWhenOnlyStorageIsGranted() {
		MainMenuActivity activity = menuWithCameraApp(Manifest.permission.WRITE_EXTERNAL_STORAGE).get();
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.newButton).performClick();
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
		// The results pair with requestedPermissions by index: the first is granted and the second
		// denied.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED });

		// Null means that nothing, neither the camera nor a second prompt, was started after the
		// prompt taken above.
		assertNull(shadow.getNextStartedActivity());
	}

	@Test
	public void cameraWritesThroughContentUriToTheFileTheEditorOpens() throws Exception {
		ActivityController<MainMenuActivity> controller = menuWithCameraApp(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		MainMenuActivity activity = controller.get();

		activity.findViewById(R.id.newButton).performClick();

		// The capture is started for a result, and its request code is fed back to the recreated
		// menu below.
		ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", output.getScheme());
		// The camera app writes the photo through the URI it was handed, while the menu behind it
		// is recreated.
		try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// recreate() destroys and rebuilds the menu, so whatever tells the new instance where the
		// photo went must come through the rebuild rather than sit in a field of the first
		// instance.
		MainMenuActivity recreated = controller.recreate().get();
		recreated.onActivityResult(capture.requestCode, Activity.RESULT_OK, null);

		Intent editor = shadowOf(recreated).getNextStartedActivity();
		assertEquals(ModEditorActivity.class.getName(), editor.getComponent().getClassName());
		// The editor receives a plain file path, and that path must name the file behind the
		// content URI the camera wrote to.
		File photo = new File(editor.getStringExtra("EXTRA_IMAGE_PATH"));
		// The buffer is one byte longer than the data: read returns 3 and the last slot stays 0,
		// so the file holds exactly the three bytes written.
		byte[] written = new byte[4];
		try (FileInputStream in = new FileInputStream(photo)) {
			assertEquals(3, in.read(written));
		}
		assertArrayEquals(new byte[] { 1, 2, 3, 0 }, written);
	}
}
