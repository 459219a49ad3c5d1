/*
 * Drives the main menu through Robolectric and checks what its starts and options menu show. The
 * rating prompt depends on a launch count and a first-launch time in the "apprater" preferences,
 * and the tests set those values before starting the activity. Each dialog's buttons are checked
 * for the store intent they start, for whether they close the dialog, and for what the next start
 * shows. The help and about dialogs are compared by the words they show.
 */
package br.com.teltenex.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.quarinex.modf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main menu: the rating prompt its start asks for (AppUtils.app_launched), and the help, about
 * and buy dialogs of its options menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {

	/**
	 * This is 86,400,000 milliseconds. The final L makes the product a long, so 3 * DAY cannot
	 * overflow int.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private SharedPreferences prefs() {
		// The activity reads and writes the rating state in this preferences file. Robolectric
		// gives each test fresh preferences, so counting starts from zero.
		return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
	}

	private MainMenuActivity start() {
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	/** Three launches already counted, the first one three days and a minute ago. */
	private MainMenuActivity startWhenDue() {
		// The start adds one launch to the three stored here, making four. The extra minute keeps
		// the first launch past three days despite the time until the start.
		prefs().edit().putLong("launch_count", 3)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 3 * DAY - 60000).commit();
		return start();
	}

	/**
	 * Joins every TextView's text depth-first with "|" after each, so two trees match only when
	 * they show the same words in the same order.
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		String s = "";
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private static Dialog latestShowing() {
		// Returns the last dialog shown in this test, or null if none was shown.
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void ratingIsAskedOnlyAfterFourLaunchesAndThreeDays() {
		start();
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(1, prefs().getLong("launch_count", 0));

		// Four launches, but the first was only two days ago.
		prefs().edit().putLong("launch_count", 3)
				.putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
		// The count reaches four here, but two days is short of three, so no prompt is shown.
		start();
		assertNull(ShadowDialog.getLatestDialog());

		startWhenDue();
		TextView text = (TextView) latestShowing().findViewById(R.id.textRate);
		assertTrue(text.getText().toString().contains("TelteNex"));
	}

	@Test
	public void rateOpensTheStoreAndNeverAsksAgain() {
		MainMenuActivity menu = startWhenDue();
		Dialog d = latestShowing();
		d.findViewById(R.id.rateButton).performClick();

		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=br.quarinex.modf", store.getDataString());
		assertFalse(d.isShowing());
		assertTrue(prefs().getBoolean("dontshowagain", false));
	}

	@Test
	public void remindLaterAsksAgainOnTheNextLaunch() {
		startWhenDue();
		Dialog d = latestShowing();
		d.findViewById(R.id.remindButton).performClick();
		assertFalse(d.isShowing());

		start();
		// A new dialog means the prompt was shown again, not the old one left in place.
		assertTrue(ShadowDialog.getLatestDialog() != d);
		latestShowing();
	}

	@Test
	public void noThanksNeverAsksAgain() {
		MainMenuActivity menu = startWhenDue();
		Dialog d = latestShowing();
		d.findViewById(R.id.donotRemindButton).performClick();
		assertFalse(d.isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());

		start();
		// No new dialog has appeared. The count also stays at four, so launches stop being counted
		// once the prompt is declined.
		assertTrue(ShadowDialog.getLatestDialog() == d);
		assertEquals(4, prefs().getLong("launch_count", 0));
	}

	@Test
	public void helpShowsTheMenuHelpSizedToTheScreen() {
		MainMenuActivity menu = start();
		shadowOf(menu).clickMenuItem(R.id.help);

		Dialog d = latestShowing();
		View help = LayoutInflater.from(menu).inflate(R.layout.help_main, null);
		assertEquals(texts(help), texts(d.findViewById(android.R.id.content)));
		int screenWidth = menu.getResources().getDisplayMetrics().widthPixels;
		// The help dialog is 90% of the screen width, truncated to whole pixels.
		assertEquals((int) (screenWidth * 0.9), d.getWindow().getAttributes().width);
	}

	@Test
	public void aboutShowsTheAboutText() {
		MainMenuActivity menu = start();
		shadowOf(menu).clickMenuItem(R.id.about);

		Dialog d = latestShowing();
		View about = LayoutInflater.from(menu).inflate(R.layout.about_dialog, null);
		assertEquals(texts(about), texts(d.findViewById(android.R.id.content)));
	}

	@Test
	public void buyOpensTheFullVersionInTheStore() {
		MainMenuActivity menu = start();
		shadowOf(menu).clickMenuItem(R.id.buy);

		Dialog d = latestShowing();
		d.findViewById(R.id.buyButton).performClick();
		Intent store = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=br.com.eddj", store.getDataString());
		assertFalse(d.isShowing());

		shadowOf(menu).clickMenuItem(R.id.buy);
		// Declining the purchase closes the dialog and starts no activity.
		latestShowing().findViewById(R.id.notBuyButton).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(menu).getNextStartedActivity());
	}
}
