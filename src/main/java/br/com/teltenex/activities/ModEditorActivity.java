package br.com.teltenex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import br.com.teltenex.adapters.ImageAdapter;
import br.com.teltenex.ads.AdManager;
import br.com.teltenex.controller.PaintController;
import br.com.teltenex.enums.ViewMode;
import br.com.teltenex.exceptions.RemoveAllException;
import br.com.teltenex.face.MemeFace;
import br.com.teltenex.listeners.CustomTouchListener;
import br.com.teltenex.utils.AppUtils;
import br.com.teltenex.utils.ModImageUtils;
import br.com.teltenex.utils.ModUtils;
import br.com.teltenex.utils.ShopPackManager;
import br.com.teltenex.views.ModView;
import br.com.teltenex.views.PaintView;
import br.quarinex.modf.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The editor: memes, texts and painting over the picture at EXTRA_IMAGE_PATH. ModView holds the
 * memes and texts, and PaintView lies over it holding the strokes; both read viewMode on every
 * touch.
 */
public class ModEditorActivity extends Activity implements OnClickListener, OnLongClickListener, AnimationListener, CustomTouchListener, OnItemClickListener {

	/**
	 * Static, so the value outlives this activity. A fresh editor resets it in onCreate.
	 */
	public static ViewMode viewMode;

	private static final String FONT_PATH = "fonts/DejaVuSansMono.ttf";
	// In the order of editor_colour_names and editor_width_names.
	private static final int[] COLOURS = { Color.RED, Color.WHITE, Color.BLACK, Color.YELLOW, Color.GREEN, Color.BLUE };
	private static final float[] WIDTHS = { 5f, 10f, 20f };

	/**
	 * Kept at its own resolution for composeBitmap. The views only ever show the scaled copy.
	 */
	Bitmap picture;
	private ModView cv;
	private PaintView paintView;
	private AdManager adManager;
	private ImageButton b_ad;
	private LinearLayout leftMenu;
	private boolean isFaded;
	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;
	private Integer[] memes;
	private boolean isAccessory;
	ImageAdapter galleryAdapter;
	/**
	 * This is the index into both memes and the picker's icons. It survives a restart through
	 * SelectedMeme.
	 */
	int selectedPosition = 0;
	View commentLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.mod_editor);

		cv = (ModView) findViewById(R.id.modView);
		paintView = (PaintView) findViewById(R.id.paintView);
		leftMenu = (LinearLayout) findViewById(R.id.left_menu);
		b_ad = (ImageButton) findViewById(R.id.AdImage);
		adManager = new AdManager(this);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// This must run before any view asks ModUtils for a meme size. The height goes first, as
		// in initializeSize(h, w).
		ModUtils.initializeSize(metric.heightPixels, metric.widthPixels);

		// The upright picture is kept for saving at its own resolution; the copy scaled to the
		// screen is what the views lie over.
		picture = ModImageUtils.loadUprightImage(getIntent().getStringExtra("EXTRA_IMAGE_PATH"));
		if (picture == null) {
			Toast.makeText(getApplicationContext(), getString(R.string.err_camera),
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// scaleToFit also records the scaled size and the margins in ModImageUtils for the views
		// to lay out by.
		Bitmap shown = ModImageUtils.scaleToFit(picture, metric.widthPixels, metric.heightPixels);

		// viewMode is static, so a restored editor keeps the mode it was in.
		if (savedInstanceState == null || viewMode == null) {
			viewMode = ViewMode.MEME_MODE;
		}
		// A bundle without the Initialized flag is treated like a fresh start.
		boolean restored = savedInstanceState != null && savedInstanceState.getBoolean("Initialized", false);
		if (restored) {
			// The meme index is read here because memes[selectedPosition] below depends on it.
			selectedPosition = savedInstanceState.getInt("SelectedMeme", 0);
			// initialize keeps a controller set before it.
			paintView.setPaintController((PaintController) savedInstanceState.getParcelable("Paint"));
		}

		memes = ShopPackManager.getAllMemes();
		cv.initialize();
		cv.setBackground(new BitmapDrawable(getResources(), shown));
		// selectedPosition is used for both getAllMemes and the picker's icons, so the two lists
		// must be in the same order.
		cv.setMemeBitmap(memes[selectedPosition]);
		isAccessory = isAccessory(memes[selectedPosition]);
		paintView.initialize();

		if (restored) {
			// The saved lists replace the ones initialize set up.
			cv.memeslist = savedInstanceState.getParcelableArrayList("Faces");
			cv.textlist = savedInstanceState.getParcelableArrayList("Texts");
			// A face read back from a parcel has no bitmap: it is made again from its resource at
			// the size the face had.
			for (MemeFace face : cv.memeslist) {
				if (face.getMemeBitmap() == null) {
					face.setMemeBitmap(Bitmap.createScaledBitmap(
							BitmapFactory.decodeResource(getResources(), face.getBitmapId()),
							face.getWidth(), face.getHeight(), true), face.getBitmapId());
				}
			}
		} else {
			// Faces are detected only on a fresh start, so a restart does not add the detected
			// faces a second time.
			cv.detectFaces(picture);
		}

		cv.setZoomControl((RelativeLayout) findViewById(R.id.zoomControl));
		cv.setRotateControl((RelativeLayout) findViewById(R.id.rotateControl));
		cv.setOnLongClickListener(this);
		cv.addTouchUpListener(this);
		paintView.addTouchUpListener(this);

		// Each id must exist in mod_editor, since the listener is set on findViewById(id)
		// directly.
		int[] buttons = { R.id.button_meme_mode, R.id.button_text_mode, R.id.button_paint_mode,
				R.id.button_save, R.id.button_send, R.id.button_add, R.id.button_trash,
				R.id.button_flip, R.id.button_meme, R.id.button_text_add, R.id.button_text_edit,
				R.id.button_text_remove, R.id.button_text_colour, R.id.button_text_plain,
				R.id.button_text_bold, R.id.button_text_font, R.id.button_paint_colour,
				R.id.button_paint_width, R.id.button_paint_pencil, R.id.button_paint_eraser,
				R.id.button_paint_undo };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		showModeMenu();

		// The buttons start as the faces found or restored allow.
		if (cv.haveFaces()) {
			checkAddLimit();
		} else {
			checkRemoveLimit();
		}
		cv.invalidate();
		isFaded = false;

		adManager.initAds(b_ad, (LinearLayout) findViewById(R.id.AdLayout));
		if (AppUtils.canShowAds()) {
			adManager.loadInLocoAd();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.editor_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the item as handled. Unknown items go to the superclass.
		boolean result = true;

		switch (item.getItemId()) {
		case R.id.buy:
			ModUtils.showBuyDialog(this);
			break;
		case R.id.help:
			onHelp();
			break;
		case R.id.about:
			ModUtils.showAboutDialog(this);
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	public void onHelp() {
		ModUtils.showEditorHelpDialog(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_meme_mode:
			setViewMode(ViewMode.MEME_MODE);
			break;
		case R.id.button_text_mode:
			setViewMode(ViewMode.TEXT_MODE);
			break;
		case R.id.button_paint_mode:
			setViewMode(ViewMode.PAINT_MODE);
			break;
		case R.id.button_save:
			onSave(v);
			break;
		case R.id.button_send:
			onWeb(v);
			break;
		case R.id.button_add:
			// The limit is checked after the face is added, so add greys out on the face that
			// reaches the limit.
			cv.addNewFace();
			cv.updateFaces(isAccessory);
			checkAddLimit();
			break;
		case R.id.button_trash:
			// removeMeme throws when every face is selected: the dialog asks first.
			try {
				// The buttons are rechecked only when removeMeme reports that something was
				// removed.
				if (cv.removeMeme()) {
					checkRemoveLimit();
				}
			} catch (RemoveAllException r) {
				showRemoveAllDialog(false);
			}
			cv.invalidate();
			break;
		case R.id.button_flip:
			cv.flip();
			cv.invalidate();
			break;
		case R.id.button_meme:
			loadChooseScreen();
			break;
		case R.id.button_text_add:
			showTextDialog(false);
			break;
		case R.id.button_text_edit:
			// getSelectedText needs a text to be selected.
			if (cv.selected != ModView.SELECTED_NONE && cv.textlist.size() > 0) {
				showTextDialog(true);
			}
			break;
		case R.id.button_text_remove:
			try {
				// Here RemoveAllException leads to the text version of the confirm dialog.
				cv.removeText();
			} catch (RemoveAllException r) {
				showRemoveAllDialog(true);
			}
			break;
		case R.id.button_text_colour:
		case R.id.button_paint_colour:
			showColourDialog();
			break;
		case R.id.button_text_plain:
			cv.changeFont(false);
			break;
		case R.id.button_text_bold:
			cv.changeFont(true);
			break;
		case R.id.button_text_font:
			cv.changeFontFromAsset(FONT_PATH);
			break;
		case R.id.button_paint_width:
			new AlertDialog.Builder(this).setTitle(R.string.editor_width)
					.setItems(R.array.editor_width_names, new Dialog.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// which is the row of editor_width_names. That array must have no more
							// rows than WIDTHS has entries.
							paintView.setStrokeWidth(WIDTHS[which]);
						}
					}).show();
			break;
		case R.id.button_paint_pencil:
			paintView.setPaintPencil();
			break;
		case R.id.button_paint_eraser:
			paintView.setPaintEraser();
			break;
		case R.id.button_paint_undo:
			paintView.paintUndo();
			break;
		}
	}

	/**
	 * A selection belongs to the mode it was made in (a text's index is no face's), so it is
	 * dropped on a change of mode.
	 */
	private void setViewMode(ViewMode mode) {
		viewMode = mode;
		cv.selected = ModView.SELECTED_NONE;
		showModeMenu();
		cv.invalidate();
	}

	private void showModeMenu() {
		findViewById(R.id.meme_menu).setVisibility(viewMode == ViewMode.MEME_MODE ? View.VISIBLE : View.GONE);
		findViewById(R.id.text_menu).setVisibility(viewMode == ViewMode.TEXT_MODE ? View.VISIBLE : View.GONE);
		findViewById(R.id.paint_menu).setVisibility(viewMode == ViewMode.PAINT_MODE ? View.VISIBLE : View.GONE);
	}

	/**
	 * Adds a text, or edits the selected one. A new text left empty takes a caption from
	 * array_text; an edit left empty changes nothing.
	 */
	private void showTextDialog(final boolean edit) {
		final EditText field = new EditText(this);
		if (edit) {
			field.setText(cv.getSelectedText());
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(edit ? R.string.editor_edit_text : R.string.editor_new_text);
		dialog.setView(field);
		dialog.setPositiveButton(android.R.string.ok, new Dialog.OnClickListener() {

			public void onClick(DialogInterface d, int which) {
				String text = field.getText().toString();
				if (edit) {
					if (text.length() > 0) {
						cv.updateText(text);
					}
				} else {
					cv.addText(text.length() == 0 ? null : text);
				}
			}
		});
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/**
	 * The colour goes to the texts in text mode and to the pencil in paint mode.
	 */
	private void showColourDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.editor_colour)
				.setItems(R.array.editor_colour_names, new Dialog.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						// The mode is read when a colour is picked, not when the dialog was
						// opened.
						if (viewMode == ViewMode.PAINT_MODE) {
							paintView.setPaintColor(COLOURS[which]);
						} else {
							cv.setCurrentColor(COLOURS[which]);
						}
					}
				}).show();
	}

	private void showRemoveAllDialog(final boolean texts) {

		AlertDialog.Builder dialogExit = new AlertDialog.Builder(this);
		dialogExit.setMessage(getText(texts ? R.string.editor_quest_remove_text : R.string.quest_remove_meme));
		dialogExit.setPositiveButton(getText(R.string.yes), new Dialog.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				if (texts) {
					cv.removeAllTexts();
				} else {
					cv.removeAll();
					// Only removing faces changes the button states; removing texts does not touch
					// them.
					checkRemoveLimit();
				}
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
	 * Disables add at the face limit. Since a face now exists, it also re-enables trash and flip
	 * if a remove had disabled them.
	 */
	private void checkAddLimit() {
		if (cv.checkFacesLimit()) {
			setButtonEnabled(R.id.button_add, false);
		}
		Button b = (Button) findViewById(R.id.button_trash);
		if (!b.isEnabled()) {
			setButtonEnabled(R.id.button_trash, true);
			setButtonEnabled(R.id.button_flip, true);
		}
	}

	/**
	 * The mirror of checkAddLimit. With no faces left, trash and flip are disabled, and add is
	 * re-enabled because a removal always leaves room for one more.
	 */
	private void checkRemoveLimit() {
		if (!cv.haveFaces()) {
			setButtonEnabled(R.id.button_trash, false);
			setButtonEnabled(R.id.button_flip, false);
		}
		Button b = (Button) findViewById(R.id.button_add);
		if (!b.isEnabled()) {
			setButtonEnabled(R.id.button_add, true);
		}
	}

	/**
	 * A disabled button is greyed to alpha 75 out of 255; its word keeps the button's own colours.
	 */
	private void setButtonEnabled(int id, boolean enabled) {
		Button b = (Button) findViewById(id);
		// 75 / 255f is about 0.29 opacity.
		b.setAlpha(enabled ? 1f : 75 / 255f);
		b.setEnabled(enabled);
	}

	/**
	 * The saved picture: the memes and texts at the picture's own resolution, and the strokes
	 * scaled to it and drawn over them.
	 */
	private Bitmap composeBitmap() {
		Bitmap b = cv.getBitmapToSave(picture);
		// The stroke layer is requested at b's size and drawn at 0,0, so it covers the picture
		// exactly, whatever the screen size.
		new Canvas(b).drawBitmap(paintView.getBitmapToSave(b.getWidth(), b.getHeight()), 0, 0, null);
		return b;
	}

	public void onSave(View v) {
		ModUtils.saveBitmap(this, composeBitmap());
	}

	/**
	 * Saves as onSave does, then shares the written file through a chooser. The share happens only
	 * if writing succeeded.
	 */
	public void onWeb(View v) {
		File fout = ModUtils.saveBitmap(this, composeBitmap());
		if (fout != null) {
			ModUtils.shareFile(this, fout);
		}
	}

	private void loadChooseScreen() {
		Dialog comment = new Dialog(this, R.style.popupStyle);
		// The view is inflated without a parent, so the layout root's own size is dropped.
		// setContentView below gives the size instead.
		commentLayout = LayoutInflater.from(this).inflate(R.layout.comment_view, null);
		comment.getWindow().setGravity(Gravity.BOTTOM);
		// The picker spans the screen's width and a third of its height.
		comment.setContentView(commentLayout, new ViewGroup.LayoutParams(
				ModUtils.width, ModUtils.height / 3));

		Gallery gallery = (Gallery) commentLayout.findViewById(R.id.dialogGallery);

		galleryAdapter = new ImageAdapter(this, ShopPackManager.getAllMemesIcons());
		// The adapter is told the position before setAdapter, so the first draw already marks the
		// current meme.
		galleryAdapter.setSelectedMemePosition(selectedPosition);
		gallery.setAdapter(galleryAdapter);
		gallery.setOnItemClickListener(this);
		// Centres the picker on the current meme.
		gallery.setSelection(selectedPosition);

		comment.setCanceledOnTouchOutside(true);
		comment.show();
	}

	/**
	 * Icon i of the picker stands for meme i of getAllMemes: the chosen meme goes to the selected
	 * faces and to the faces added next.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		cv.setMemeBitmap(memes[position]);
		// isAccessory must be set before updateFaces, which receives it.
		isAccessory = isAccessory(memes[position]);
		cv.updateFaces(isAccessory);

		selectedPosition = position;
		galleryAdapter.setSelectedMemePosition(selectedPosition);
		// The icons are redrawn so the mark moves to the new choice.
		galleryAdapter.notifyDataSetChanged();
	}

	/**
	 * Accessories are drawn over the faces. Their pictures are named acc1, cpacc1, zombieacc1,
	 * newacc1 and so on; challenge_accepted is a face.
	 */
	private boolean isAccessory(int memeId) {
		// matches needs the whole entry name to fit: acc12 and newacc3 match, but acc and acc1x do
		// not.
		return getResources().getResourceEntryName(memeId).matches(".*acc\\d+");
	}

	public boolean onLongClick(View v) {
		// A long press during a drag or a pinch is ignored, so only a steady long press selects
		// everything.
		if (!(cv.isTouchMoving() || cv.isMultiTouched())) {
			cv.selectAll();
		}
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	public void fadeInButtons() {
		// A fade-in does not interrupt a fade-out that is halfway through.
		if (fadeOutAnimation == null || fadeOutAnimation.hasEnded()) {
			fadeInAnimation = AnimationUtils.loadAnimation(this,
					R.animator.fade_in_animation);
			fadeInAnimation.setAnimationListener(this);
			startMenuAnimation(fadeInAnimation);
		}
	}

	public void fadeOutButtons() {
		// A fade-out already running is not restarted by further moves.
		if (fadeOutAnimation == null || fadeOutAnimation.hasEnded()) {
			fadeOutAnimation = AnimationUtils.loadAnimation(this,
					R.animator.fade_out_animation);
			fadeOutAnimation.setAnimationListener(this);
			startMenuAnimation(fadeOutAnimation);
		}
	}

	/**
	 * The local ad image takes part only while no network ad is shown.
	 */
	private void startMenuAnimation(Animation animation) {
		if (!adManager.has_Ads()) {
			b_ad.startAnimation(animation);
		}
		// The ad layout and both menus always fade together.
		findViewById(R.id.AdLayout).startAnimation(animation);
		leftMenu.startAnimation(animation);
		findViewById(R.id.right_menu).startAnimation(animation);
	}

	private void setMenuVisibility(int visibility) {
		findViewById(R.id.AdLayout).setVisibility(visibility);
		leftMenu.setVisibility(visibility);
		findViewById(R.id.right_menu).setVisibility(visibility);
		if (!adManager.has_Ads()) {
			b_ad.setVisibility(visibility);
		}
	}

	/**
	 * Animations alone do not change visibility, so the menus are hidden once the fade-out ends.
	 */
	public void onAnimationEnd(Animation animation) {
		// The fade-in also reports its end here and leaves visibility as it is.
		if (animation.equals(fadeOutAnimation)) {
			setMenuVisibility(View.INVISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	/**
	 * The menus are shown as soon as the fade-in starts.
	 */
	public void onAnimationStart(Animation animation) {
		if (animation.equals(fadeInAnimation)) {
			setMenuVisibility(View.VISIBLE);
		}
	}

	public void onTouchDown() {

	}

	/**
	 * Moving something hides the menus while they are on screen.
	 */
	public void onTouchMoved() {
		// isShown is false once the menus are INVISIBLE, so moves made while hidden start no fade.
		if (leftMenu.isShown()) {
			fadeOutButtons();
		}
	}

	public void onTouchUp() {
		// After a double-tap hide, the menus stay hidden on later touch-ups until another double
		// tap.
		if (!isFaded) {
			// A pending fade-out must not hide the menus after they reappear.
			leftMenu.clearAnimation();
			findViewById(R.id.right_menu).clearAnimation();
			if (!leftMenu.isShown()) {
				fadeInButtons();
			}
		}
	}

	/**
	 * A double tap toggles the menus and records the choice in isFaded.
	 */
	public void onDoubleTouch() {
		leftMenu.clearAnimation();
		findViewById(R.id.right_menu).clearAnimation();
		if (leftMenu.isShown()) {
			fadeOutButtons();
			isFaded = true;
		} else {
			fadeInButtons();
			isFaded = false;
		}
	}

	@Override
	public void onPause() {
		// Ads are paused before the activity pauses, and resumed after it resumes.
		adManager.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		adManager.onResume();
	}

	@Override
	public void onDestroy() {
		adManager.onDestroy();
		cv.destroy();
		paintView.destroy();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// This flag tells onCreate that the lists in the bundle are there to restore.
		savedInstanceState.putBoolean("Initialized", true);
		// These casts require memeslist and textlist to be ArrayLists of Parcelables.
		savedInstanceState.putParcelableArrayList("Faces", (ArrayList) cv.memeslist);
		savedInstanceState.putParcelableArrayList("Texts", (ArrayList) cv.textlist);
		savedInstanceState.putParcelable("Paint", paintView.getPaintController());
		savedInstanceState.putInt("SelectedMeme", selectedPosition);
		super.onSaveInstanceState(savedInstanceState);
	}
}
