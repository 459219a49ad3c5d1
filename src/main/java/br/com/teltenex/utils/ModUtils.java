package br.com.teltenex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import br.quarinex.modf.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Screen-dependent sizes; each falls back to a constant until initializeSize runs.
 */
public class ModUtils {
	
	public static final File EXTERNAL_SD = Environment.getExternalStorageDirectory();

	public static final String LOG_DIR = EXTERNAL_SD + "/TelteNex/";
	
	public static final int SIZE_SCALE = 17;
	
	public static int height = 0, width = 0;
	
    
	/**
	 * The name uses no zero padding, so different times can give the same name; this also creates
	 * the folder.
	 */
	public static final String getNamePath() {
		Calendar c = Calendar.getInstance();
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int second = c.get(Calendar.SECOND);
		File fout = new File(LOG_DIR);
		if (!fout.exists()) {
			if(!fout.mkdirs()){
				System.out.println("Problem creating Image folder");
			}
		}

		String name = EXTERNAL_SD + "/TelteNex/"+"Teltenex" + (month + 1) + day
				+ hour + minute + second + ".jpg";
		return name;
	}	
	
	public static int getMemeSize(){
		// Width is divided by SIZE_SCALE, so a 680-pixel width gives 40.
		return height==0 ? 40 : (width / SIZE_SCALE);
	}
	
	public static int getAddedMemeDefaultSize(){
		return height==0 ? 40 :(int) (height*0.3);
	}
	
	public static int getMemeMaxHeight(){
		return height==0 ? 220 : (int)(height*0.8);
	}

	public static int getMemeMaxSize(){
		return getMemeMaxHeight();
	}

	/**
	 * Smallest height a meme may shrink to, and the starting text size of a MemeText: it stays
	 * below a quarter of getMemeMaxSize so a new text can grow.
	 */
	public static int getMemeMinHeight(){
		return height==0 ? 20 : (int)(height*0.05);
	}
		
	public static int zoomPosition(){
		// This checks width but uses height: a height of 1000 gives 800.
		return width==0 ? 200 : (int)(height*0.8);
	}

	public static void initializeSize(int h, int w) {
		height = h;
		width = w;		
	}

	public static void showBuyDialog(final Activity activity) {
		final Dialog d = new Dialog(activity);
		d.setTitle("SHOP");
		d.setContentView(R.layout.buy_dialog);
		d.setCanceledOnTouchOutside(true);

		Button buyButton = (Button) d.findViewById(R.id.buyButton);
		buyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(AppUtils.getMarket())));
				d.dismiss();
			}
		});

		Button notBuyButton = (Button) d.findViewById(R.id.notBuyButton);
		notBuyButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		});
		d.show();
	}

	public static void showAboutDialog(Activity activity) {
		final Dialog aboutD = new Dialog(activity);
		aboutD.requestWindowFeature(Window.FEATURE_NO_TITLE);
		aboutD.setContentView(R.layout.about_dialog);
		aboutD.setCanceledOnTouchOutside(true);
		aboutD.show();
	}

	public static void showEditorHelpDialog(Activity activity) {
		final Dialog helpD = new Dialog(activity);
		helpD.setTitle(R.string.help);
		helpD.setContentView(R.layout.help_editor_dialog);
		helpD.setCanceledOnTouchOutside(true);
		helpD.show();
	}

	/**
	 * Sizes the dialog's window to 90% of the screen in each direction.
	 */
	public static void setDialogParams(DisplayMetrics metrics, Dialog dialog) {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(dialog.getWindow().getAttributes());
		lp.width = (int) (metrics.widthPixels * 0.9);
		lp.height = (int) (metrics.heightPixels * 0.9);
		dialog.getWindow().setAttributes(lp);
	}

	/**
	 * Writes b as an 80-quality JPEG to a new path from getNamePath, and the media-mounted broadcast
	 * then prompts the gallery to rescan external storage so the file appears. Toasts tell the
	 * user how it went. Returns the file written, or null when writing failed.
	 */
	public static File saveBitmap(Context context, Bitmap b) {
		Toast.makeText(context.getApplicationContext(), context.getString(R.string.saving),
				Toast.LENGTH_LONG).show();

		File fout = new File(getNamePath());
		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(fout));
			b.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			// The buffer is flushed before closing so the whole JPEG reaches the file before the
			// rescan broadcast is sent.
			bos.flush();
			bos.close();

			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory())));

			Toast.makeText(context.getApplicationContext(),
					context.getString(R.string.saved), Toast.LENGTH_LONG).show();
			return fout;
		} catch (FileNotFoundException e) {
			Toast.makeText(context.getApplicationContext(),
					context.getString(R.string.c_err_filenotfound), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(context.getApplicationContext(),
					context.getString(R.string.c_err_io), Toast.LENGTH_LONG).show();
		}
		return null;
	}

	/**
	 * Offers the file to the apps that take a picture, through a chooser, as a content URI of the
	 * app's FileProvider: a file URI would throw FileUriExposedException from API 24 on.
	 */
	public static void shareFile(Activity activity, File fout) {
		Intent picMessageIntent = new Intent(android.content.Intent.ACTION_SEND);
		picMessageIntent.setType("image/*");
		picMessageIntent.putExtra(android.content.Intent.EXTRA_STREAM,
				FileProvider.getUriForFile(activity, "br.quarinex.modf.provider", fout));
		activity.startActivity(Intent.createChooser(picMessageIntent,
				activity.getString(R.string.share) + ":"));
	}
}
