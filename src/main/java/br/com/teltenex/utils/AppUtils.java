/*
 * Builds Play Store links from fixed package names and runs a rate prompt. app_launched counts
 * launches and keeps the first-launch time in the private preferences file apprater. Once at least
 * four launches and three days have passed, it shows showRateDialog on each launch until rating or
 * declining sets dontshowagain. isPlayStore and canShowAds always return true.
 */
package br.com.teltenex.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.quarinex.modf.R;

public class AppUtils {
	private final static String APP_PNAME = "br.com.eddj";
	private final static String APP_FREE_PNAME = "br.quarinex.modf";
	private final static String APP_TITLE = "TelteNex";
	private final static String PAINTER_FREE_PNAME = "br.ed.painterf";


	/**
	 * The market scheme opens a package's page in the Play Store app.
	 */
	private static final String MARKET = "market://details?id=";

	public static String getMarket() {
		return MARKET + APP_PNAME;
	}

	public static String getFreeMarket() {
		return MARKET + APP_FREE_PNAME;
	}
	
	public static String getPainterMarket() {
		return MARKET + PAINTER_FREE_PNAME;
	}

	/** This free edition is sold on the Play Store. */
	public static boolean isPlayStore() {
		return true;
	}

	/** No purchase exists in the code, so nothing turns ads off. */
	public static boolean canShowAds() {
		return true;
	}

	private final static int DAYS_UNTIL_PROMPT = 3;//Min number of days
	private final static int LAUNCHES_UNTIL_PROMPT = 4;//Min number of launches
	/**
	 * Meant to run once per launch, since each call adds one to the stored count.
	 */
	public static void app_launched(Context mContext) {

		SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) { return ; }

		SharedPreferences.Editor editor = prefs.edit();

		// Increment launch counter
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		// Get date of first launch
		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch has been stored yet.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		// Wait at least n days before opening
		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			// Three days is 3*24*60*60*1000 = 259,200,000 ms, which still fits in an int.
			if (System.currentTimeMillis() >= date_firstLaunch + 
					(DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
				// The dialog does not block, so the commit below stores the count before any
				// button is pressed. The buttons commit dontshowagain later through the same
				// editor.
				showRateDialog(mContext, editor);
			}
		}

		editor.commit();
	}

	public static void showRateDialog(final Context mContext, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(mContext);
		dialog.setTitle(mContext.getString(R.string.rate) + " " + APP_TITLE);

		dialog.setContentView(R.layout.rate_dialog);
		TextView tv = (TextView) dialog.findViewById(R.id.textRate);
		String rate1 = mContext.getString(R.string.rate_msg1);
		String rate2 = mContext.getString(R.string.rate_msg2);

		tv.setText(rate1 + " " +APP_TITLE + " " +rate2);


		Button rateButton = (Button) dialog.findViewById(R.id.rateButton);
		rateButton.setText(mContext.getString(R.string.rate) + " " +APP_TITLE);
		rateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the free edition's page, from getFreeMarket.
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getFreeMarket())));
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});        

		Button remindButton = (Button) dialog.findViewById(R.id.remindButton);
		remindButton.setText(mContext.getString(R.string.remind_later));
		// Only dismisses the dialog, so the prompt returns on the next launch.
		remindButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Button noThanksButton = (Button) dialog.findViewById(R.id.donotRemindButton);
		noThanksButton.setText(mContext.getString(R.string.no_thanks));
		// Stops future prompts without opening the store.
		noThanksButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				dialog.dismiss();
			}
		});


		dialog.show();

	}

}
