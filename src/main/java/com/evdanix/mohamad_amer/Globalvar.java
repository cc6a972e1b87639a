/*
 * Static fields hold what the activities share within one process: the database helper and its
 * path, menu lists, the current page, the picked item, the mp3 to play and ad counters. The
 * helpers copy bundled assets to storage, make folders, replace an out-of-date database copy and
 * build a row's local mp3 path. They also set the typeface across a view tree. These values last
 * only as long as the process, so each screen relies on an earlier one having set them. TestApp
 * resets several of them before each start for that reason.
 */
package com.evdanix.mohamad_amer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * State shared by the activities, and the file helpers they call.
 */
public class Globalvar {

	/**** * database: a bundled asset copied to DB_PATH (the external cache dir) **/
	public static final String DB_NAME = "mohamad_amer.db";
	/**
	 * Starts empty. It is joined to DB_NAME with no separator, so whatever sets it must end it
	 * with one.
	 */
	public static String DB_PATH = "";
	// A copy whose cfg.db_ver is below this is replaced by the bundled one.
	public static int db_ver = 1;
	public static boolean dbCrt = false;
	/**
	 * Read by chk_CfgDb_new_ver when a copy exists, and by GetLocalMp3FileNm for lists other than
	 * 1. Both throw NullPointerException while it is still null.
	 */
	public static DBHelper dbhelper;
	public static Cursor dbhelper_rec;

	/**** * app - cfg vars **/
	public static int app_no = 1;
	public static String dwn_folder = "mohamad_amer";
	public static String dwn_web_link = "http://www.appcfg.example/andriod_apps/mp3/";

	/**** * menus and pages **/
	public static ArrayList<String> mnu_nm = new ArrayList<String>();
	public static ArrayList<String> mnu_cnt = new ArrayList<String>();
	public static ArrayList<String> dnt_cnt = new ArrayList<String>();
	public static String[] menus_ids;
	public static String mnu_no = "";
	public static String btn_sel = "";
	/**
	 * 1-based page index into SlideMain's list. SlideMain subtracts 1 when it reads the list and
	 * keeps the value between 1 and the page count.
	 */
	public static int pgr_pos = 1;
	public static int lnk_no = 0;
	public static String mp3file = "";

	/**** * ads **/
	public static int adCycle = 0;
	public static int adNo = 0;
	public static boolean shwAd = false;
	public static boolean to_day_ad = false;
	public static int btn_4ad_clk = 0;

	// The picked menu item or picture set; 0 has PicAnmActivity play mp3file.
	public static int sel_no = 0;
	public static int ivar2 = 0;
	public static int v3 = 0;
	public static String btn_nm = "";

	/**
	 * Copies the asset file_nm into the folder dir_path.
	 */
	public static void copyFileOrDir(String file_nm, Context context, String dir_path) {
		// mkdirs returns false without error when the folder already exists, so repeat calls do no
		// harm.
		new File(dir_path).mkdirs();
		copyAsset(context, file_nm, new File(dir_path, file_nm));
	}

	/**
	 * Copies the asset file_nm to path, relative to the external storage directory.
	 */
	public static void copyAssets(Context context, String file_nm, String path) {
		copyAsset(context, file_nm, new File(Environment.getExternalStorageDirectory(), path));
	}

	/**
	 * Overwrites out_file. Any failure, such as a missing asset, a missing folder or no
	 * permission, is only logged, so callers never learn of it.
	 */
	private static void copyAsset(Context context, String file_nm, File out_file) {
		try {
			InputStream in = context.getAssets().open(file_nm);
			OutputStream out = new FileOutputStream(out_file);
			byte[] buffer = new byte[8192];
			int read;
			// read returns -1 at the end of the stream. Writing only the bytes read keeps the
			// last, shorter chunk from carrying stale bytes left in the buffer.
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Log.e("copyAsset error", file_nm + ": " + e.getMessage());
		}
	}

	/**
	 * Makes the folder folder_nm under the external storage directory.
	 */
	public static void MkDirExtrnl(String folder_nm) {
		new File(Environment.getExternalStorageDirectory(), folder_nm).mkdirs();
	}

	/**
	 * Replaces the database copy with the bundled one when the copy's version is below db_ver.
	 */
	public static void chk_CfgDb_new_ver() {
		// The existence check comes first, so get_dbVer is not called when no copy is there yet. A
		// copy at version 1 with db_ver 1 is kept; a copy at 0 is replaced.
		if (new File(DB_PATH + DB_NAME).exists() && dbhelper.get_dbVer() < db_ver) {
			Log.e("chk_CfgDb_new_ver", "new db_ver:" + db_ver);
			dbhelper.checkDataBase(true);
		}
	}

	/**
	 * The local file that StartDwn downloads a row to: list 1 "<row + 1>.mp3" zero-padded to three
	 * digits, other lists the name that id2url gives for the row's cnt id.
	 */
	public static String GetLocalMp3FileNm(int lst_no, int pos, String mnu_id) {
		// Example: pos 1 gives "002.mp3". pos 999 gives "1000.mp3", because %03d pads to at least
		// three digits, not exactly three.
		String filename = String.format("%03d", pos + 1) + ".mp3";
		if (lst_no != 1) {
			// id2url returns "address,name". For id 11 the name is "lesson2", giving
			// "lesson2.mp3". A reply of "err" has no comma, so [1] throws
			// ArrayIndexOutOfBoundsException.
			filename = dbhelper.id2url(mnu_id).split(",")[1] + ".mp3";
		}
		return Environment.getExternalStorageDirectory() + "/" + dwn_folder + "/" + filename;
	}

	/**
	 * Sets the app's typeface on every TextView (buttons included) under v. font_no is the app's
	 * font number; it names no font file, so the system's sans serif is used.
	 */
	public static void overrideFonts(Context context, View v, int font_no) {
		// Walks the tree depth first. Button extends TextView, so buttons match the second branch.
		// Views that are neither kind keep their typeface, and context and font_no are only passed
		// along.
		if (v instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) v;
			for (int i = 0; i < vg.getChildCount(); i++) {
				overrideFonts(context, vg.getChildAt(i), font_no);
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTypeface(Typeface.SANS_SERIF);
		}
	}
}
