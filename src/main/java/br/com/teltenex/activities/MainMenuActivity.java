/*
 * Full-screen start menu that turns a gallery pick or a new camera photo into a file path and
 * opens ModEditorActivity with it as "EXTRA_IMAGE_PATH". Each button first checks runtime
 * permissions; when they are missing it requests them, and onRequestPermissionsResult resumes the
 * same action once they are granted. For the camera, createImageFile makes a file in the public
 * Pictures folder and keeps its path in mCurrentPhotoPath, which survives recreation through
 * onSaveInstanceState. For the gallery, the path is read from the content resolver's DATA column,
 * falling back to the Uri's own path. The options menu opens help, about and buy dialogs.
 */
package br.com.teltenex.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import br.com.teltenex.utils.AppUtils;
import br.com.teltenex.utils.ModUtils;
import br.quarinex.modf.R;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MainMenuActivity extends Activity{

		/**
		 * Set only when the DATA column lookup fails, so that getImagefromData can fall back to
		 * the Uri's path.
		 */
		private Uri imageUri;
		/**
		 * Request codes for startActivityForResult, told apart in onActivityResult.
		 */
		private final static int actionGallery = 1;
		private final static int actionCamera = 2;
		/**
		 * Permission request codes. These are matched only in onRequestPermissionsResult, so
		 * sharing the value 1 with actionGallery does not clash.
		 */
		private static final int WRITE_PERMISSION = 1;
		private static final int RUNTIME_PERMISSIONS = 2;
		/**
		 * Set by createImageFile before the camera starts, and read in onActivityResult because
		 * the camera writes to EXTRA_OUTPUT and sends no path back.
		 */
		String mCurrentPhotoPath;

		public static boolean chartFailed;

		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.mainmenu);
			// The camera app may outlive this activity; the photo's path comes back with it.
			if (savedInstanceState != null)
				mCurrentPhotoPath = savedInstanceState.getString("photo_path");
			initButtons();
			launchApp();	
		}

		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putString("photo_path", mCurrentPhotoPath);
		}

		private void launchApp() {
			AppUtils.app_launched(this);
			if(AppUtils.isPlayStore() && AppUtils.canShowAds()){
				checkFor24HoursPassed();
			}
		}

		/**
		 * The interval is the time since the stored "last_visit", which defaults to 0. For
		 * example, a visit stored 1000 ms ago gives 1000, which falls in the first branch.
		 */
		public void checkFor24HoursPassed() {
			long millis = System.currentTimeMillis();
			long interval = 0;
			SharedPreferences settings = this.getSharedPreferences("daily_bonus", 0);
			this.getSharedPreferences("credit", 0);
			interval = millis - settings.getLong("last_visit", 0);
			// Compares the time since the last visit against 24 hours in milliseconds
			if (interval < 86400000) { }
			else if (interval == 86400000){  }
			else { }
		}

		private void initButtons() {
			//LOAD IMAGE
			Button loadButton = (Button) this.findViewById(R.id.loadButton);
			loadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reading the gallery only needs storage. If it is missing, the request goes
					// out under WRITE_PERMISSION and the gallery opens from the permission
					// callback instead.
					if (ContextCompat.checkSelfPermission(MainMenuActivity.this, 
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

						ActivityCompat.requestPermissions(MainMenuActivity.this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
								WRITE_PERMISSION);
					}else{
						showGallery();
					}
				}
			});
			//TAKE A PICTURE
			Button camButton = (Button) this.findViewById(R.id.newButton);
			camButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// The camera needs both permissions. If either one is missing, both are
					// requested together under RUNTIME_PERMISSIONS.
					if (ContextCompat.checkSelfPermission(MainMenuActivity.this, 
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || 
							ContextCompat.checkSelfPermission(MainMenuActivity.this, 
							android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){

						ActivityCompat.requestPermissions(MainMenuActivity.this,
								new String[]{	android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
								android.Manifest.permission.CAMERA},
								RUNTIME_PERMISSIONS);
					}else{
						dispatchTakePictureIntent();
					}
				}
			});
			
			//SHOP
			Button shopButton = (Button) this.findViewById(R.id.shopButton);
			// The shop row is hidden. Its button gets a listener only when the build is not the
			// Play Store one.
			findViewById(R.id.bt_shop_parent).setVisibility(View.GONE);
			boolean isPlayStore = AppUtils.isPlayStore();
			if(!isPlayStore)shopButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onBuy();
				}
			});
		}

		/**
		 * Any image type may be picked, and the result arrives in onActivityResult under
		 * actionGallery.
		 */
		private void showGallery() {
			Intent i_gall = new Intent();
			i_gall.setType("image/*");
			i_gall.setAction(Intent.ACTION_PICK);
			startActivityForResult(i_gall, actionGallery);
		}

		/**
		 * The DATA column lookup comes first. On its "error" sentinel, the raw Uri is stored and
		 * its path part is used, without deleting anything, since getImagefromData gets false.
		 * This still returns "error" if that fallback throws too.
		 */
		private String handleActivityResult(Intent i_act) {
			Uri data = i_act.getData();

			String simplePath = getSimplePathFromURI(data);
			if(simplePath.equals("error")){
				System.out.println("getSimplePathFromURI error");
				imageUri = data;
				simplePath = getImagefromData(false);
			}
			return simplePath;
		}

		protected void onActivityResult(int requestCode, int resultCode, Intent i_act) {
			String path = "";

			// The camera result is checked by request code alone. Whether the editor opens still
			// depends on RESULT_OK below.
			if (requestCode == actionCamera) {
				path = mCurrentPhotoPath;
				System.out.println("path: " + path);
			}

			else if (requestCode == actionGallery && resultCode == RESULT_OK) {
				path = handleActivityResult(i_act);
			}

			// A cancelled pick or capture leaves this menu open, as does a pick whose path could
			// not be read (the gallery is open again). On success this activity finishes, so back
			// does not return to it.
			if (resultCode == RESULT_OK && !"error".equals(path)) {
				try {
					Intent editorIntent = new Intent();
					editorIntent.setClass(MainMenuActivity.this, ModEditorActivity.class);
					editorIntent.putExtra("EXTRA_IMAGE_PATH", path);
					startActivity(editorIntent);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
				
			super.onActivityResult(requestCode, resultCode, i_act);
			
		}


		/**
		 * Nothing happens if no camera app resolves the intent or if the file cannot be created.
		 * In either case no result comes back.
		 */
		private void dispatchTakePictureIntent() {
			Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Ensure that there's a camera activity to handle the intent
			if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
				// Create the File where the photo should go
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException ex) {
					// Error occurred while creating the File
					ex.printStackTrace();
				}
				// Continue only if the File was successfully created
				if (photoFile != null) {
					// The authority must match the FileProvider declared in the manifest, or
					// getUriForFile throws IllegalArgumentException.
					Uri photoURI = FileProvider.getUriForFile(this, "br.quarinex.modf.provider", photoFile);
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
					startActivityForResult(takePictureIntent, actionCamera);
				}
			}
		}

		/**
		 * The name is "JPEG_" plus the local time as yyyyMMdd_HHmmss plus "_". createTempFile adds
		 * its own unique digits and ".jpg", so two shots in the same second still get different
		 * files.
		 */
		@SuppressLint("SimpleDateFormat")
		private File createImageFile() throws IOException {
			// Create an image file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			String imageFileName = "JPEG_" + timeStamp + "_";
			File storageDir = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_PICTURES);
			File image = File.createTempFile(
					imageFileName,  /* prefix */
					".jpg",         /* suffix */
					storageDir      /* directory */
					);
			// Remember the path so the camera result can be opened in the editor
			mCurrentPhotoPath = image.getAbsolutePath();
			return image;
		}




		/**
		 * Returns the Uri's path and deletes that file only when del is true. Any exception, such
		 * as a null imageUri, shows a toast, reopens the gallery and returns the "error" sentinel.
		 */
		private String getImagefromData(boolean del) {
			try {
				File imageFile = new File(imageUri.getPath());
				boolean exists = imageFile.exists();
				if(del){
					System.out.println("Deleted? " + new File(imageUri.getPath()).delete());
				}
				return  imageUri.getPath();
			} catch (Exception e) {
				Toast.makeText(this, getResources().getString(R.string.err_camera), Toast.LENGTH_LONG).show();

				showGallery();
				return "error";
			}
		}

		/**
		 * Returns the DATA column of the first row, or "error" if the query throws, returns null
		 * (the resulting exception is caught), has no rows, or holds null there. The finally block
		 * closes the cursor even on the early return.
		 */
		public String getSimplePathFromURI(Uri contentUri)
		{ String result="error";
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = null;
		try
		{
			cursor = getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			if(cursor.getString(column_index)!=null)
				result=cursor.getString(column_index);
		}
		catch(Exception e)
		{
			return result;
		}    
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		return result;
		}

		public boolean onCreateOptionsMenu(Menu menu) {
			super.onCreateOptionsMenu(menu);
			getMenuInflater().inflate(R.menu.camera_menu, menu);
			return true;
		}

		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case R.id.help:
				onHelp();
				return true;
			case R.id.about:
				onAbout();
				return true;
			case R.id.buy:
				onBuy();
				return true;

			default:
				return super.onOptionsItemSelected(item);
			}
		}

		public void onBuy(){
			ModUtils.showBuyDialog(this);
		}

		public void onAbout(){
			ModUtils.showAboutDialog(this);
		}

		/**
		 * A plain dialog without a title that shows the help layout. Touching outside the dialog
		 * dismisses it.
		 */
		public void onHelp() {
			Dialog dialog = new Dialog( this );
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.help_main);
			ModUtils.setDialogParams(getResources().getDisplayMetrics(), dialog);
			dialog.setCanceledOnTouchOutside( true );
			dialog.show();
		}

		/**
		 * String.matches needs the whole name to match, and the check is case-sensitive. For
		 * example, "a.png" passes and "a.PNG" does not; directories always pass.
		 */
		public static final FileFilter IMAGES_FILTER = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory()) {
					return true;
				}
				return pathname.getName().matches("^.*?\\.(jpg|png|bmp|gif)$");
			}
		};
		/**
		 * Resumes the action whose permissions were just granted. A denial does nothing, so the
		 * user must press the button again.
		 */
		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			switch (requestCode) {
			case WRITE_PERMISSION: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					showGallery();
				}
				break;
			}
			case RUNTIME_PERMISSIONS:{
				// If request is cancelled, the result arrays are empty. The camera needs both
				// storage and camera, as for a direct start.
				if (grantResults.length > 1
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					dispatchTakePictureIntent();
				}
				break;
			}
			default:
				break;
			}
		}


	}
