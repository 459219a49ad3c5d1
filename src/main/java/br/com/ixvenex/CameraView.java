package br.com.ixvenex;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Live preview of the device's back camera. A shot's JPEG bytes go to every ImageListener. In a
 * portrait screen the preview is turned by 90 degrees, and port tells the listeners that the
 * picture comes out turned.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback,
		Camera.PictureCallback {

	/**
	 * Set once, from the screen's orientation when the view is made; a later rotation does not
	 * change it.
	 */
	public boolean port;
	private Camera mCamera;
	private boolean surfaceReady;
	private List<ImageListener> listeners = new ArrayList<ImageListener>();

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		port = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The preview is driven by the surface callbacks: it starts in surfaceCreated and stops in
		// surfaceDestroyed.
		getHolder().addCallback(this);
	}

	public void addImageListener(ImageListener listener) {
		listeners.add(listener);
	}

	private void openCamera() {
		mCamera = Camera.open();
		// Camera.open gives null on a device with no back camera; the screen then shows no preview.
		if (mCamera != null && port)
			mCamera.setDisplayOrientation(90);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		unfreezeCamera();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		freezeCamera();
	}

	/** Stops the preview, keeping the camera. */
	public void freezeCamera() {
		if (mCamera != null)
			mCamera.stopPreview();
	}

	/** Opens the camera if needed and starts the preview once there is a surface to show it on. */
	public void unfreezeCamera() {
		if (mCamera == null)
			openCamera();
		// The preview needs both a camera and a surface, so whichever of the two comes last starts
		// it.
		if (mCamera == null || !surfaceReady)
			return;
		try {
			mCamera.setPreviewDisplay(getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCamera.startPreview();
	}

	public void takePicture() {
		// The camera stops its preview after a shot, so the view stays frozen until unfreezeCamera
		// runs again.
		if (mCamera != null)
			mCamera.takePicture(null, null, this);
	}

	/**
	 * The same byte array goes to every listener, in the order the listeners were added.
	 */
	public void onPictureTaken(byte[] data, Camera camera) {
		for (ImageListener l : listeners) {
			l.takeImage(data);
		}
	}

	/** Turns the torch on or off. */
	public void flash(boolean on) {
		if (mCamera == null)
			return;
		Camera.Parameters p = mCamera.getParameters();
		p.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
				: Camera.Parameters.FLASH_MODE_OFF);
		mCamera.setParameters(p);
	}

	/**
	 * Setting mCamera back to null lets the next unfreezeCamera open the camera again.
	 */
	public void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
