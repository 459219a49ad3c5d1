/*
 * Runs the meme editor screen around a ModView. onCreate hands the view the camera bitmap held by
 * TelteNexActivity and a default meme picture. It also wires the toolbar buttons, a picker
 * gallery, the options menu and an ad banner. Button clicks go through onClick into ModView calls,
 * and checkAddLimit or checkRemoveLimit then enable or grey out the add, trash and flip buttons.
 * ModView's touch callbacks fade the side menus and ad area out while dragging and back in on
 * release or double touch. The meme list survives activity recreation through the saved instance
 * state bundle.
 */
package br.quarinex.modf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import br.com.teltenex.utils.AppUtils;
import br.com.teltenex.listeners.CustomTouchListener;
import br.com.teltenex.utils.ModImageUtils;
import br.com.teltenex.utils.ModUtils;
import br.com.teltenex.exceptions.RemoveAllException;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.util.ArrayList;

public class ModEditorActivity extends Activity implements OnClickListener, OnLongClickListener, AnimationListener, CustomTouchListener, OnItemClickListener {

	Bitmap src;
	Bitmap imgMeme;
	private ModView cv;
	ImageButton b_meme;
	View commentLayout;
	private AdView adView;
	private boolean hasFinishedMovement;
	/**
	 * Set by onDoubleTouch; while true, onTouchUp leaves the menus hidden instead of fading them
	 * back in.
	 */
	private boolean isFaded;
	private ZoomControls zoomControl;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	ImageAdapter galleryAdapter;
	ImageView selectedMeme;
	/**
	 * Gallery index of the current meme picture; it starts at 0, which matches troll1 loaded in
	 * onCreate and the first entry of ImageAdapter.
	 */
	int selectedPosition = 0;
	private ImageButton b_ad;
	/**
	 * True once the ad view has received an ad; then the fallback image button stays hidden and is
	 * left out of the fade animations.
	 */
	private boolean has_Ads = false;

	// Menu
	public static final int mHide = Menu.FIRST;
	public static final int mAbout = Menu.FIRST + 1;
	public static final int mHelp = Menu.FIRST + 2;


	/**
	 * The order matters here: the display size goes to ModUtils and the ModView gets its source
	 * and meme bitmaps before faces are detected or restored.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.editor);

		// A picture turned by 90 or 270 degrees locks this screen to portrait, so the editor opens
		// in the orientation the picture was taken in.
		if (ModImageUtils.orientation == 90 || ModImageUtils.orientation == 270) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		imgMeme = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.troll1);
		// src is read from a static field of TelteNexActivity, so that activity must have set it
		// before this screen starts; the same bitmap is later passed to getBitmapToSave.
		src = TelteNexActivity.cameraBitmap;
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		
		// initializeSize takes height before width, the reverse of the initialize call just below.
		ModUtils.initializeSize(metric.heightPixels, metric.widthPixels);

		b_meme = (ImageButton) findViewById(R.id.button_meme);
		b_meme.setOnClickListener(this);

		ImageButton bAdd = (ImageButton) findViewById(R.id.button_add);
		bAdd.setOnClickListener(this);
		
		ImageButton bSend = (ImageButton) findViewById(R.id.button_send);
		bSend.setOnClickListener(this);

		ImageButton bTrash = (ImageButton) findViewById(R.id.button_trash);
		bTrash.setOnClickListener(this);

		ImageButton bFlip = (ImageButton) findViewById(R.id.button_flip);
		bFlip.setOnClickListener(this);

		ImageButton bSave = (ImageButton) findViewById(R.id.button_save);
		bSave.setOnClickListener(this);

		cv = (ModView) findViewById(R.id.modView1);
		cv.initialize(src, metric.widthPixels, metric.heightPixels);
		cv.setMemeBitmap(imgMeme);
		cv.setTrashButton(bTrash);
		// On recreation the saved face list is put back instead of running detection again, so
		// edits survive a rotation. A bundle without the Initialized flag leaves the list as
		// initialize set it, and only a first start detects and updates faces.
		if (savedInstanceState != null) {
			boolean initialized = savedInstanceState.getBoolean("Initialized", false);
			if (initialized == true) {
				cv.memeslist = savedInstanceState
						.getParcelableArrayList("Faces");
			}
		} else {
			cv.detectFaces();
			cv.updateFaces();
		}

		cv.invalidate();
		cv.setOnLongClickListener(this);
		cv.addTouchUpListener(this);
		// Runs once at start so the add button is already greyed out if the face limit is reached.
		checkAddLimit();
		isFaded = false;
		hasFinishedMovement = true;
		LinearLayout adMobLayout = (LinearLayout) findViewById(R.id.AdLayout);
		b_ad = (ImageButton) findViewById(R.id.AdImage);

		// The fallback button opens the market address from AppUtils; the ad listener below shows
		// it only while no ad has loaded.
		b_ad.setOnClickListener(new OnClickListener() {

			public void onClick(final View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse(AppUtils.getPainterMarket()));
		        startActivity(intent);
				
			}
		});

		// The banner size follows the screen size class. Large screens get the IAB banner and
		// normal or small screens get the standard banner. Any other class, such as extra large or
		// undefined, gets the leaderboard.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		} else {
			adView = new AdView(this, AdSize.IAB_LEADERBOARD, "YOUR_ADMOB_PUBLISHER_ID");
		}

		// A received ad sets has_Ads and hides the fallback button; a failed load clears has_Ads
		// and shows the button again.
		adView.setAdListener(new AdListener() {

			public void onDismissScreen(Ad arg0) {
			}

			public void onFailedToReceiveAd(Ad arg0, ErrorCode arg1) {
				has_Ads = false;
				b_ad.setVisibility(View.VISIBLE);
			}

			public void onLeaveApplication(Ad arg0) {
			}

			public void onPresentScreen(Ad arg0) {
			}

			public void onReceiveAd(Ad arg0) {
				has_Ads = true;
				b_ad.setVisibility(View.INVISIBLE);

			}
		});

		adView.setGravity(Gravity.CENTER);
		adMobLayout.addView(adView);
		adView.loadAd(new AdRequest());

		// The zoom control starts hidden and is handed to the ModView.
		zoomControl = (ZoomControls) findViewById(R.id.zoomControl);
		zoomControl.setVisibility(View.INVISIBLE);
		cv.setZoomControl(zoomControl);


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.editor_menu, menu);
		return true;
	}

	/**
	 * One handler serves all six toolbar buttons by view id. After an add, checkAddLimit greys out
	 * add once the limit is hit and turns trash and flip back on.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_save:
			onSave(v);
			break;
		case R.id.button_add:
			cv.addNewFace();
			cv.updateFaces();
			checkAddLimit();
			break;
		case R.id.button_meme:
			loadChooseScreen();
			break;
		case R.id.button_trash:
			// removeMeme either reports whether something was removed or throws
			// RemoveAllException. In that case a dialog asks before removeAll runs. The view is
			// redrawn either way.
			try {
				if (cv.removeMeme()) {
					checkRemoveLimit();
				}
			} catch (RemoveAllException r) {
				showRemoveAllDialog();				
			}
			cv.invalidate();
			break;
		case R.id.button_flip:
			cv.flip();
			cv.invalidate();
			break;
		case R.id.button_send:
			onWeb(v);
			break;
		}
	}

	/**
	 * Yes calls removeAll and then checkRemoveLimit, which greys out trash and flip when haveFaces
	 * reports none; No changes nothing.
	 */
	private void showRemoveAllDialog() {

		AlertDialog.Builder dialogExit = new AlertDialog.Builder(this);
		dialogExit.setMessage(getText(R.string.quest_remove_meme));
		dialogExit.setPositiveButton(getText(R.string.yes), new Dialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				cv.removeAll();
				checkRemoveLimit();
			}
		});
		dialogExit.setNegativeButton(getText(R.string.no), new Dialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Do nothing
			}
		});
		dialogExit.setTitle(getText(R.string.remove_all));
		dialogExit.show();
		
	}

	/**
	 * Alpha 75 of 255 marks a disabled button and 255 a live one. Trash and flip are turned back
	 * on after an add if they were off. Label colours change only when the label view exists in
	 * the current layout, and the flip label is touched only when the trash label exists.
	 */
	private void checkAddLimit() {
		if (cv.checkFacesLimit()) {
			ImageButton b = (ImageButton) findViewById(R.id.button_add);
			b.setAlpha(75);
			b.setEnabled(false);
			TextView t = (TextView) findViewById(R.id.addtextView);
			if (t != null)
				t.setTextColor(getResources().getColor(R.color.t_white));
		}
		ImageButton b = (ImageButton) findViewById(R.id.button_trash);
		if (!b.isEnabled()) {
			b.setAlpha(255);
			b.setEnabled(true);
			ImageButton flipButton = (ImageButton) findViewById(R.id.button_flip);
			flipButton.setAlpha(255);
			flipButton.setEnabled(true);
			TextView t = (TextView) findViewById(R.id.trashtextView);
			if (t != null) {
				t.setTextColor(getResources().getColor(R.color.white));
				TextView flipLabel = (TextView) findViewById(R.id.fliptextView);
				flipLabel.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	/**
	 * Mirrors checkAddLimit. Trash and flip are disabled once haveFaces is false, and after any
	 * removal the add button is turned back on if it was off.
	 */
	private void checkRemoveLimit() {
		if (!cv.haveFaces()) {
			ImageButton b = (ImageButton) findViewById(R.id.button_trash);
			b.setAlpha(75);
			b.setEnabled(false);
			ImageButton flipButton = (ImageButton) findViewById(R.id.button_flip);
			flipButton.setAlpha(75);
			flipButton.setEnabled(false);
			TextView t = (TextView) findViewById(R.id.trashtextView);
			if (t != null) {
				t.setTextColor(getResources().getColor(R.color.t_white));
				TextView flipLabel = (TextView) findViewById(R.id.fliptextView);
				flipLabel.setTextColor(getResources().getColor(R.color.t_white));
			}
		}
		ImageButton b = (ImageButton) findViewById(R.id.button_add);
		if (!b.isEnabled()) {
			b.setAlpha(255);
			b.setEnabled(true);
			TextView t = (TextView) findViewById(R.id.addtextView);
			if (t != null)
				t.setTextColor(getResources().getColor(R.color.white));
		}
	}

	/**
	 * Items are matched by resource id from editor_menu; any other item goes to the superclass,
	 * whose result is returned.
	 */
	@Override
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
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	public void onBuy() {
		ModUtils.showBuyDialog(this);
	}

	public void onAbout() {
		ModUtils.showAboutDialog(this);
	}

	public void onHelp() {
		ModUtils.showEditorHelpDialog(this);
	}

	/**
	 * The saved image is built by the ModView from the original src bitmap.
	 */
	public void onSave(View v) {
		ModUtils.saveBitmap(this, cv.getBitmapToSave(src));
	}

	/**
	 * Saves first and shares only when saveBitmap returned a file; a null result skips the share.
	 */
	public void onWeb(View v) {
		File fout = ModUtils.saveBitmap(this, cv.getBitmapToSave(src));
		if (fout != null) {
			ModUtils.shareFile(this, fout);
		}
	}

	/**
	 * Opens a dialog at the bottom of the screen, a third of the screen high, holding the meme
	 * gallery. The dialog scrolls to the last chosen position and closes on a tap outside. Gallery
	 * taps go to onItemClick.
	 */
	private void loadChooseScreen() {
		ImageButton b = (ImageButton) findViewById(R.id.button_add);
		Dialog comment = new Dialog(this, R.style.popupStyle);
		commentLayout = LayoutInflater.from(this).inflate(R.layout.comment_view,
				null);
		comment.getWindow().setGravity(Gravity.BOTTOM);
		comment.setContentView(commentLayout, new ViewGroup.LayoutParams(
				ModUtils.width - b.getWidth() * 0, ModUtils.height / 3));

		Gallery gallery = (Gallery) commentLayout.findViewById(R.id.dialogGallery);

		galleryAdapter = new ImageAdapter(this);
		galleryAdapter.setSelectedMemePosition(selectedPosition);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(this);

		gallery.setSelection(selectedPosition);

		comment.setCanceledOnTouchOutside(true);
		comment.show();

	}

	/**
	 * Does nothing while a fade-out is still running. Otherwise it starts one shared fade-in on
	 * the ad area, both side menus and, when no ad is loaded, the fallback button.
	 * onAnimationStart makes these views visible so the fade can be seen.
	 */
	public void fadeInButtons() {
		if (fadeOutAnimation == null || fadeOutAnimation.hasEnded()) {
			fadeInAnimation = AnimationUtils.loadAnimation(this,
					R.animator.fade_in_animation);
			fadeInAnimation.setAnimationListener(this);
			LinearLayout left = (LinearLayout) findViewById(R.id.left_menu);
			LinearLayout right = (LinearLayout) findViewById(R.id.right_menu);
			LinearLayout ads = (LinearLayout) findViewById(R.id.AdLayout);
			
			if (!has_Ads) {
				b_ad.startAnimation(fadeInAnimation);
			}
			ads.startAnimation(fadeInAnimation);
			left.startAnimation(fadeInAnimation);
			right.startAnimation(fadeInAnimation);
			
		}

	}

	/**
	 * Skips the call while an earlier fade-out is still running, so repeated move events don't
	 * restart it. onAnimationEnd then hides the views, since a view animation alone doesn't change
	 * their visibility.
	 */
	public void fadeOutButtons() {
		if (fadeOutAnimation == null || fadeOutAnimation.hasEnded()) {
			fadeOutAnimation = AnimationUtils.loadAnimation(this,
					R.animator.fade_out_animation);
			fadeOutAnimation.setAnimationListener(this);
			LinearLayout left = (LinearLayout) findViewById(R.id.left_menu);
			LinearLayout right = (LinearLayout) findViewById(R.id.right_menu);
			LinearLayout ads = (LinearLayout) findViewById(R.id.AdLayout);

			if (!has_Ads) {
				b_ad.startAnimation(fadeOutAnimation);
			}
			ads.startAnimation(fadeOutAnimation);
			left.startAnimation(fadeOutAnimation);
			right.startAnimation(fadeOutAnimation);
			
		}

	}

	/**
	 * Only the end of a fade-out changes visibility. It sets INVISIBLE, so the views keep their
	 * layout space. The fallback button is left alone when an ad is shown, because onReceiveAd
	 * already hid it.
	 */
	public void onAnimationEnd(Animation animation) {
		if (animation.equals(fadeOutAnimation)) {
			LinearLayout left = (LinearLayout) findViewById(R.id.left_menu);
			LinearLayout right = (LinearLayout) findViewById(R.id.right_menu);
			LinearLayout ads = (LinearLayout) findViewById(R.id.AdLayout);
			ads.setVisibility(View.INVISIBLE);
			left.setVisibility(View.INVISIBLE);
			right.setVisibility(View.INVISIBLE);
			if(!has_Ads) b_ad.setVisibility(View.INVISIBLE);
		}

	}

	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * Views are made visible at the start of a fade-in, not at its end, so the fade is drawn;
	 * fade-out starts are ignored here.
	 */
	public void onAnimationStart(Animation animation) {
		if (animation.equals(fadeInAnimation)) {
			LinearLayout left = (LinearLayout) findViewById(R.id.left_menu);
			LinearLayout right = (LinearLayout) findViewById(R.id.right_menu);
			LinearLayout ads = (LinearLayout) findViewById(R.id.AdLayout);
			ads.setVisibility(View.VISIBLE);
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
			if(!has_Ads) b_ad.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * A long press selects all only when the finger isn't moving and the view isn't multi-touched;
	 * returning true consumes the event either way.
	 */
	public boolean onLongClick(View v) {
		if (!(cv.isTouchMoving() || cv.isMultiTouched())) {
			cv.selectAll();
		}
		return true;
	}

	/**
	 * Feeds the picker gallery from a fixed array of drawable ids. Item and item id are both just
	 * the position, and onItemClick reads the bitmap back from the row's image view.
	 */
	public class ImageAdapter extends BaseAdapter {

		private int selectedMeme;
		private Integer[] mImageIds = { R.drawable.troll1, R.drawable.troll2,
				R.drawable.troll3, R.drawable.troll4, R.drawable.troll6,
				R.drawable.troll8, R.drawable.adding16, R.drawable.h1,
				R.drawable.h4, R.drawable.h5, R.drawable.l1, R.drawable.l3,
				R.drawable.l2, R.drawable.s2, R.drawable.s1, R.drawable.adding11,
				R.drawable.new4, R.drawable.new5, R.drawable.adding21,
				R.drawable.f1, R.drawable.f2, R.drawable.f3, R.drawable.f4,
				R.drawable.s3, R.drawable.sad3, R.drawable.sad5,
				R.drawable.sad4, R.drawable.sad2, R.drawable.n7_1,
				R.drawable.n11_1, R.drawable.n8, R.drawable.n6,
				R.drawable.fuck_yea, R.drawable.challenge_accepted,
				R.drawable.angry1, R.drawable.angry3, R.drawable.rage1,
				R.drawable.rage2, R.drawable.d2, R.drawable.p1, R.drawable.p2,
				R.drawable.fap_fap, R.drawable.m1 };

		private Context mContext;
		int mGalleryItemBackground;

		public ImageAdapter(Context c) {
			mContext = c;
		}

		public int getCount() {
			return mImageIds.length;
		}

		/**
		 * Position that getView marks with the selected background; it is set before the gallery
		 * is shown and again after each pick.
		 */
		public void setSelectedMemePosition(int position) {
			selectedMeme = position;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when the gallery offers one and inflates galeria_meme otherwise. The
		 * row at the selected position gets bg_bt_selected as its background.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;

			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) mContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.galeria_meme, parent, false);
			}

			ImageView image = (ImageView) row.findViewById(R.id.galleryMeme);
			image.setImageDrawable(getResources()
					.getDrawable(mImageIds[position]));

			if (position == selectedMeme) {
				image.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_bt_selected));
			}

			return row;
		}

	}

	public void onTouchDown() {

	}

	/**
	 * The meme button's visibility serves as the test for whether the menus are showing, so the
	 * fade-out starts on the first move of a drag.
	 */
	public void onTouchMoved() {
		if (b_meme.isShown()) {
			fadeOutButtons();

		}

	}

	/**
	 * After a drag the menus fade back in unless a double touch hid them. Running animations on
	 * the side menus are cleared first, and the fade-in starts only if the meme button is not
	 * shown.
	 */
	public void onTouchUp() {
		if (!isFaded) {
			LinearLayout left = (LinearLayout) findViewById(R.id.left_menu);
			LinearLayout right = (LinearLayout) findViewById(R.id.right_menu);
			left.clearAnimation();
			right.clearAnimation();
			if (!b_meme.isShown()) {
				fadeInButtons();
				hasFinishedMovement = false;
			}
		}

	}

	/**
	 * Toggles the menus and records the result in isFaded, so a later touch-up doesn't undo a hide
	 * made by double touch.
	 */
	public void onDoubleTouch() {
		LinearLayout left = (LinearLayout) findViewById(R.id.left_menu);
		LinearLayout right = (LinearLayout) findViewById(R.id.right_menu);
		left.clearAnimation();
		right.clearAnimation();
		if (b_meme.isShown()) {
			fadeOutButtons();
			isFaded = true;
		} else {
			fadeInButtons();
			isFaded = false;
		}
	}

	/**
	 * The ad view is destroyed before the activity itself is torn down.
	 */
	@Override
	public void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Stores the flag and face list that onCreate reads back. memeslist is cast to ArrayList for
	 * the bundle, so at run time it must be an ArrayList of Parcelable items.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putBoolean("Initialized", true);
		savedInstanceState.putParcelableArrayList("Faces", (ArrayList) cv.memeslist);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Takes the bitmap straight from the tapped row's drawable, so that drawable must be a
	 * BitmapDrawable. The ModView gets the new picture and updates its faces, and the adapter is
	 * refreshed so the highlight moves to the new position.
	 */
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		ImageView img = (ImageView) v.findViewById(R.id.galleryMeme);
		selectedMeme = img;

		imgMeme = null;
		System.gc();

		imgMeme = ((BitmapDrawable) img.getDrawable()).getBitmap();

		cv.setMemeBitmap(imgMeme);
		cv.updateFaces();
		cv.invalidate();

		selectedPosition = position;

		galleryAdapter.setSelectedMemePosition(selectedPosition);

		galleryAdapter.notifyDataSetChanged();

	}
}
