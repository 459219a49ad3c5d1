package br.quarinex.modf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import br.com.teltenex.activities.MainMenuActivity;

/**
 * Splash screen that opens MainMenuActivity after TIME milliseconds and then finishes.
 */
public class SplashActivity extends Activity implements Runnable {

	private final int TIME = 2000;
	private int count = 0;

	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);

		// Clears any pending run, so it is never queued twice.
		mHandler.removeCallbacks(this);
		mHandler.post(this);

	}

	@Override
	protected void onDestroy() {
		// Leaving before the delay ends drops the pending run, so no menu opens afterwards.
		mHandler.removeCallbacks(this);
		super.onDestroy();
	}

	private void loadApplication() {

		// Recycle resources
		ImageView img = (ImageView) findViewById(R.id.imageView1);
		img.destroyDrawingCache();

		// Start main menu Activity
		Intent myIntent = new Intent(SplashActivity.this, MainMenuActivity.class);
		SplashActivity.this.startActivity(myIntent);
		SplashActivity.this.finish();

	}

	/**
	 * The first call only schedules a second call TIME ms later; the second call opens the main
	 * menu.
	 */
	public void run() {

		if (count == 0) {
			mHandler.postDelayed(this, TIME);
		} else {
			loadApplication();

		}

		count++;
	}
}
