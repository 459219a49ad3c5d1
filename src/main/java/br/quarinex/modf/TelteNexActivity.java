/*
 * Runs a full-screen camera screen. The capture button asks the CameraView for a picture, and
 * takeImage receives the bytes through the ImageListener callback. It decodes them at half size,
 * rotates them for portrait, and keeps the result in the static cameraBitmap. It then opens
 * ModEditorActivity for a result, and onActivityResult brings the preview back. The other button
 * toggles flash, and the options menu opens the buy, help and about dialogs.
 */
package br.quarinex.modf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import br.com.ixvenex.CameraView;
import br.com.ixvenex.ImageListener;
import br.com.teltenex.utils.ModImageUtils;
import br.com.teltenex.utils.ModUtils;

public class TelteNexActivity extends Activity implements OnClickListener,
		ImageListener {

	CameraView mPreview;
	ImageView myImage;
	/**
	 * Static so the editor screen can read the captured frame after this activity launches it.
	 */
	public static Bitmap cameraBitmap;
	Boolean flash = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);

		createButtons();

		myImage = (ImageView) findViewById(R.id.img_car);
		mPreview = (CameraView) findViewById(R.id.camera_preview);
		// Registers this activity so the preview's pictures reach takeImage.
		mPreview.addImageListener(this);
	}

	private void createButtons() {

		ImageButton bCapture = (ImageButton) this
				.findViewById(R.id.button_capt);
		bCapture.setOnClickListener(this);
		bCapture.setAlpha(200);

		ImageButton bFlash = (ImageButton) this.findViewById(R.id.button_flash);
		bFlash.setOnClickListener(this);
		bFlash.setAlpha(125);
	}

	public void onCaptureImage(View v) {
		this.mPreview.setVisibility(View.VISIBLE);
		// The preview stays frozen after a capture or a pause, so it is resumed before the next
		// picture is taken.
		this.mPreview.unfreezeCamera();
		this.mPreview.takePicture();
	}

	private synchronized void loadEditorActivity(Class newActivity,
			int requestCode) {
		Intent intent = new Intent();
		intent.setClass(this, ModEditorActivity.class);

		// A request code of 0 starts the screen without expecting a result; any other code makes
		// onActivityResult run on return.
		if (requestCode != 0)
			startActivityForResult(intent, requestCode);
		else
			startActivity(intent);
	}

	public void onHelp() {
		final Dialog helpD = new Dialog(this);
		helpD.setTitle(R.string.help);
		helpD.setContentView(R.layout.help_dialog);
		helpD.setCanceledOnTouchOutside(true);
		helpD.show();
	}

	public void onBuy() {
		ModUtils.showBuyDialog(this);
	}

	public void onAbout() {
		ModUtils.showAboutDialog(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_capt:
			onCaptureImage(v);
			break;

		case R.id.button_flash:
			// Flips the local flag, sends it to the camera, then swaps the button artwork to
			// match.
			flash = !flash;
			mPreview.flash(flash);

			ImageButton b = (ImageButton) this.findViewById(R.id.button_flash);
			if (flash)
				b.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_flash));
			else
				b.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.button_flash_off));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPreview.unfreezeCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPreview.freezeCamera();
	}

	@Override
	public void finish() {
		// The camera is released before the activity finishes.
		mPreview.releaseCamera();
		super.finish();
	}

	@Override
	public synchronized void takeImage(byte[] image) {

		// Hides and freezes the preview while the picture is processed. A null image leaves it
		// this way and opens no editor.
		mPreview.setVisibility(View.INVISIBLE);
		mPreview.freezeCamera();

		if (image != null) {

			Bitmap bMap;

			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves both sides, so 2048x1536 decodes as 1024x768, a quarter of
			// the pixels. RGB_565 then uses 2 bytes per pixel.
			options.inSampleSize = 2;
			options.inDither = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inTempStorage = new byte[32 * 1024];
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			bMap = BitmapFactory.decodeByteArray(image, 0, image.length,
					options);

			// portrait preview delivers the picture rotated by 90 degrees
			int orientation = 0;
			if (mPreview.port)
				orientation = 90;
			// Published through ModImageUtils so later code knows the applied rotation.
			ModImageUtils.orientation = orientation;

			if (orientation != 0) {
				Matrix matrix = new Matrix();
				matrix.postRotate(orientation);
				// A 90 degree turn swaps the sides, so 1024x768 becomes 768x1024.
				cameraBitmap = Bitmap.createBitmap(bMap, 0, 0,
						bMap.getWidth(), bMap.getHeight(), matrix, true);
			} else {
				// Without rotation, the bitmap keeps its decoded size.
				cameraBitmap = Bitmap.createScaledBitmap(bMap,
						bMap.getWidth(), bMap.getHeight(), true);
			}

			System.gc();
			// Request code 1 makes onActivityResult run when the editor returns.
			loadEditorActivity(ModEditorActivity.class, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for any request and result code, so the preview always comes back after the editor.
		mPreview.unfreezeCamera();
		mPreview.setVisibility(View.VISIBLE);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.camera_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.buy:
			onBuy();
			break;

		case R.id.help:
			onHelp();
			break;

		case R.id.about:
			onAbout();
			break;

		default:
			// Items not handled here are passed to the superclass, whose return value is kept.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
}
