package br.com.beldelix;

import android.os.Environment;

import java.io.File;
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
		
	public static int zoomPosition(){
		// This checks width but uses height: a height of 1000 gives 800.
		return width==0 ? 200 : (int)(height*0.8);
	}

	public static void initializeSize(int h, int w) {
		height = h;
		width = w;		
	}
}
