/*
 * Shows a waiting screen while a background task checks the database and loads the menu entries,
 * then swaps in a menu of up to 25 buttons built from those entries. When a network is available,
 * a second background task fetches an ad configuration over HTTP. Both tasks report back through
 * one main-thread handler, which either builds the menu or starts the ad loaders. The activity
 * also runs one MP3 download at a time through DownloadManager: StartDwn queues it, a timer polls
 * its progress every 300 ms, and a broadcast receiver marks the row as finished. Per-row download
 * states live in the static dwn_ar array, which is stored in SharedPreferences as one digit string
 * per list number.
 */
package com.evdanix.mohamad_amer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;

public class StartActivity extends Activity {

	/**
	 * Only the first five slots are filled in onCreate, and load_rnd_bck draws from indexes 0 to
	 * 4.
	 */
	int[] imgBck_Array = new int[20];
	/**
	 * Slots 0 to 24 hold buttons bgrp1 to bgrp25, and prepare_menu reads exactly those 25; the
	 * remaining slots stay 0.
	 */
	int[] btn_Array = new int[30];
	/**
	 * Holds one single-digit state per row of the list in LstNo, so the 150 entries persist as a
	 * 150-character string.
	 */
	public static int[] dwn_ar = new int[150];

	final Context context = this;
	int adNo = 0;
	int last_row = -1;
	View lastView = null;
	/**
	 * Names the list whose states dwn_ar currently holds; btnClick sets it to 1 or 2 before it
	 * opens the list screen.
	 */
	public static int LstNo = 1;
	boolean isPlaying = false;
	public boolean bFav = false;
	public int[] ply_ar = new int[150];
	public static ProgressBar mProgressBar;
	public Timer myTimer;
	public static String sora_url = "";

	private AdRequest adRequest;
	private InterstitialAd interstitial;
	public static ListMasterActivity lsMstrAtv;
	/**
	 * Zero means no download is running, and StartDwn refuses to start a new one until the
	 * receiver or CancelDownload sets it back to 0.
	 */
	public static long downloadId = 0;
	public DownloadManager mgr;
	Message msg1;

	/**** * app - cfg vars **/
	public static int dw_row_no = 0;
	/**
	 * Percent done of the current download, written by UpdateProgress and reset to 0 by
	 * CancelDownload.
	 */
	public static int dw_prgs = 0;
	public static String[] rd_cfg_data;
	public static String[] ad_data;
	/**
	 * The package name is appended as the query value, and netDataTask parses the reply.
	 */
	String ad_cfg_url = "http://www.appcfg.example/andriod_apps/app_cfg.php?f=";

	public BroadcastReceiver DwnReceiver;
	String appPackageName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appPackageName = getPackageName();
		btn_Array[0] = R.id.bgrp1; //
		btn_Array[1] = R.id.bgrp2;

		btn_Array[2] = R.id.bgrp3;
		btn_Array[3] = R.id.bgrp4;
		btn_Array[4] = R.id.bgrp5;
		btn_Array[5] = R.id.bgrp6;
		btn_Array[6] = R.id.bgrp7;
		btn_Array[7] = R.id.bgrp8;
		btn_Array[8] = R.id.bgrp9;
		btn_Array[9] = R.id.bgrp10;
		btn_Array[10] = R.id.bgrp11;
		btn_Array[11] = R.id.bgrp12;
		btn_Array[12] = R.id.bgrp13;
		btn_Array[13] = R.id.bgrp14;
		btn_Array[14] = R.id.bgrp15;
		btn_Array[15] = R.id.bgrp16;
		btn_Array[16] = R.id.bgrp17;
		btn_Array[17] = R.id.bgrp18;
		btn_Array[18] = R.id.bgrp19;
		btn_Array[19] = R.id.bgrp20;
		btn_Array[20] = R.id.bgrp21;
		btn_Array[21] = R.id.bgrp22;
		btn_Array[22] = R.id.bgrp23;
		btn_Array[23] = R.id.bgrp24;
		btn_Array[24] = R.id.bgrp25;

		Globalvar.to_day_ad = false;
		Globalvar.btn_4ad_clk = 0;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, so both features are requested
		// ahead of the waiting layout.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// This waiting layout stays until message 57100 reaches mHandler and prepare_menu sets
		// activity_start.
		setContentView(R.layout.activity_wait);
		Log.e("onCreate 1", "" + DateFormat.getDateTimeInstance().format(new Date()));
		interstitial = new InterstitialAd(this);

		interstitial.setAdUnitId(getString(R.string.adMob_full));

		// A single request object is reused for the banner and the interstitial loads.
		adRequest = new AdRequest.Builder().build();

		SoundManager.getInstance();
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		ListMasterActivity.StrtActv = this;
		Globalvar.v3 = 1;
		Globalvar.dbhelper = new DBHelper(this);
		Log.e("onCreate 5,", "" + DateFormat.getDateTimeInstance().format(new Date()));
		imgBck_Array[0] = R.drawable.back1;
		imgBck_Array[1] = R.drawable.back2;
		imgBck_Array[2] = R.drawable.back3;
		imgBck_Array[3] = R.drawable.back4;
		imgBck_Array[4] = R.drawable.back5;

		setProgressBarIndeterminateVisibility(true);
		setTitle(getResources().getString(R.string.app_name));
		Globalvar.MkDirExtrnl(Globalvar.dwn_folder);
		Globalvar.MkDirExtrnl(Globalvar.dwn_folder + "/" + "images");
		// The copy gets the name StartDwn would give row 0 of list 1 (001.mp3), and Load_DwnData
		// always marks that row as downloaded.
		Globalvar.copyAssets(context, "s001.mp3", Globalvar.dwn_folder + "/001.mp3");
		// The receiver is registered before any download can start, and it is unregistered only in
		// btnExitClick.
		CreateDwnBrdRcv();

		try {
			if (isOnline()) {
				// Task type "2" routes the reply into ad_data and message 57200. Any exception
				// here is swallowed, and the database task below starts either way, so the two
				// handler messages can arrive in either order.
				new netDataTask().execute(ad_cfg_url + appPackageName, "2");
			}
		} catch (Exception e) {

		}
		new loadDb().execute("");
	}

	/**
	 * Any exception in the background work is only logged, so onPostExecute still posts 57100 and
	 * the menu is built from whatever Globalvar.mnu_nm holds.
	 */
	private class loadDb extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			try {
				Globalvar.chk_CfgDb_new_ver();
				Globalvar.dbhelper.checkDataBase(false);
				Globalvar.mnu_nm = Globalvar.dbhelper.getMenu("1");
				Globalvar.dnt_cnt = Globalvar.dbhelper.getAllCnt("60");

			} catch (Exception e) {
				Log.e("loadDb task Error", "" + e.getMessage());
			}
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// Posting through mHandler lets both startup tasks share a single dispatch point
				// for their results.
				msg1 = mHandler.obtainMessage();
				msg1.what = 57100;
				mHandler.sendMessage(msg1);

			} catch (Exception e) {
				Log.e("loadDb onPostExecute Error", "" + e.getMessage());
			}
		}
	}

	private void CreateDwnBrdRcv() {
		DwnReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// A missing extra gives -1, which matches no download, so moveToFirst returns
				// false and nothing changes.
				long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				try {

					DownloadManager.Query query = new DownloadManager.Query();
					query.setFilterById(referenceId);
					// mgr is assigned only by StartDwn, so a broadcast that arrives before the
					// first StartDwn throws here and is only logged.
					Cursor c = mgr.query(query);
					if (c.moveToFirst()) {
						int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS);
						if (DownloadManager.STATUS_SUCCESSFUL == c.getInt(columnIndex)) {

							String sDecr = c.getString(c.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION));
							Log.e("BroadcastReceiver ", "sDecr:" + sDecr);

							// Completion broadcasts can also come from downloads that other apps
							// queued, so only descriptions starting with this package are handled.
							if (sDecr.startsWith(getPackageName())) {
								try {
									// Stops progress polling; if no timer was ever created, the
									// exception is swallowed.
									myTimer.cancel();
								} catch (Exception e1) {
								}
								Log.e("startsWith true ", "sDecr:" + sDecr);
								// The description is "<package>.<list>,<row>", so index 3 is the
								// "<list>,<row>" part only while the package name has exactly
								// three dot-separated segments; e.g. "com.evdanix.mohamad_amer.2,14"
								// gives list 2, row 14.
								String arr_s[] = sDecr.split("\\.")[3].split(",");
								int row_id = Integer.parseInt(arr_s[1]);
								int dw_lst = Integer.parseInt(arr_s[0]);
								// State 2 marks the row as downloaded; StartDwn sets 1 while it
								// runs and CancelDownload resets it to 0. The states of another
								// list than the one open are loaded first, and the open one's after.
								if (dw_lst != LstNo) Load_DwnData(dw_lst);
								dwn_ar[row_id] = 2;
								downloadId = 0;
								lsMstrAtv.NotifyBinder();
								// The states are saved under the finished download's own list key,
								// even when another list is open.
								Save_DwnData(dw_lst);
								if (dw_lst != LstNo) Load_DwnData(LstNo);
							}

						}
					}
					c.close();
				} catch (Exception e) {
					Log.e("BroadcastReceiver error", "err:" + e.getMessage());
				}
			}
		};
		registerReceiver(DwnReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}

	/**
	 * Expects dw_row_no to hold the target row. For list 1 the URL is dwn_web_link plus a
	 * zero-padded name; other lists look up a "url,name" pair from the database by the menu id.
	 */
	@SuppressLint("NewApi")
	public void StartDwn(String txt_mnu_) {

		if (downloadId == 0) {
			Globalvar.MkDirExtrnl(Globalvar.dwn_folder);
			mgr = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			// For example, dw_row_no 14 gives "015.mp3".
			String filename = String.format("%03d", (dw_row_no + 1)) + ".mp3";
			try {
				String full_file_name = "";
				if (LstNo == 1) {
					full_file_name = Globalvar.dwn_web_link + filename;
				} else {

					String ss = Globalvar.dbhelper.id2url(txt_mnu_);
					Log.e("StartDwn ss", "ss:" + ss);
					// An entry without a comma throws here, and the catch returns before the state
					// is set, the request is queued or the timer starts.
					String[] s_arr = ss.split(",");
					full_file_name = s_arr[0];
					filename = s_arr[1] + ".mp3";
				}

				Log.e("StartDwn full_file_name", "ss:" + full_file_name);
				Log.e("StartDwn 2", "filename file:" + filename);
				Uri downloadUri = Uri.parse(full_file_name);
				DownloadManager.Request request = new DownloadManager.Request(downloadUri);

				File file = new File(Environment.getExternalStorageDirectory() + "/" + Globalvar.dwn_folder, filename);
				if (file.exists()) {
					file.delete();
				}

				// the description carries "<package>.<list>,<row>" so the receiver can find the row;
				// dwn_folder is not a standard public directory, which setDestinationInExternalPublicDir
				// refuses from Android 10, so the file is named by its full path
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
						| DownloadManager.Request.NETWORK_MOBILE).setAllowedOverRoaming(false).setTitle(filename)
						.setDescription(getPackageName() + "." + LstNo + "," + dw_row_no)
						.setDestinationUri(Uri.fromFile(file));
				// The row is marked 1 (running) before enqueue. A row left at 1 by a failed or
				// interrupted run is set back to 0 by ResetAllDwn1 on the next start.
				dwn_ar[dw_row_no] = 1;
				// The id returned by enqueue blocks further downloads until the receiver or
				// CancelDownload resets it to 0.
				downloadId = mgr.enqueue(request);
				lsMstrAtv.NotifyBinder();
			} catch (Exception e) {
				return;
			}
			Log.e("StartDwn 3", "downloadId:" + downloadId);
			// Polling starts only after a successful enqueue, because the catch above returns
			// first on failure.
			SetDnwPrgsTimer();

		} else {
			// Reached whenever a download id is still held.
			Toast.makeText(getApplication(), "لايمكن تحميل اكثر من ملف في نفس اللحظة", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Does nothing when no download is running.
	 */
	public void CancelDownload() {
		Log.e("CancelDownload", "downloadId:" + downloadId);
		if (downloadId != 0) {
			try {
				// If mgr is null or remove throws, the catch skips every reset below, so the row
				// keeps state 1 until the next ResetAllDwn1.
				mgr.remove(downloadId);

				String ss = (dw_row_no + 1) + ".mp3";
				ss = Environment.getExternalStorageDirectory() + "/" + Globalvar.dwn_folder + "/" + ss;
				Log.e("CancelDownload 2", "file:" + ss);
				File file1 = new File(ss);
				if (file1.exists()) {
					file1.delete();
				}
				downloadId = 0;
				dwn_ar[dw_row_no] = 0;
				dw_prgs = 0;
				lsMstrAtv.NotifyBinder();
				myTimer.cancel();

			} catch (Exception e1) {

			}

		}

	}

	/**
	 * The task runs at once and then every 300 ms on the Timer's own thread. It stops only when
	 * the receiver or CancelDownload cancels myTimer.
	 */
	private void SetDnwPrgsTimer() {
		Log.e("DnwPrgs start", "DnwPrgs start");
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				DownloadManager.Query q = new DownloadManager.Query();
				q.setFilterById(downloadId);
				Cursor cursor = mgr.query(q);
				// When the download no longer exists, there is no row, so getLong throws and the
				// catch closes the cursor and logs the error.
				cursor.moveToFirst();
				try {
					final long bytes_downloaded = cursor.getLong(cursor
							.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
					final long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
					cursor.close();
					// e.g. 512000 of 2048000 bytes gives 25; longs, as bytes * 100 passes the int range
					// past 21 MB. A zero total throws ArithmeticException, which the catch below logs.
					final int dl_progress = (int) (bytes_downloaded * 100 / bytes_total);
					// The result is passed to the UI thread before UpdateProgress touches shared
					// state and the list screen.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							UpdateProgress(dl_progress);
						}

					});

				} catch (Exception e) {
					cursor.close();
					Log.e("DnwPrgs myTimer err", "err:" + e.getMessage());
				}

			}

		}, 0, 300);

	}

	private void UpdateProgress(int progress) {
		dw_prgs = progress;
		lsMstrAtv.NotifyBinder();
	}

	public void play_click(View v, long item_id) {

		if (v != lastView && lastView != null)

		{

		}
	}

	/**
	 * Writes one character per row, e.g. states 2,1,0 give "210…", under the key "dwn_data" plus
	 * the list number. commit writes synchronously before returning.
	 */
	public void Save_DwnData(int intListNo) {
		SharedPreferences sharedpreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedpreferences.edit();

		String fv = "";
		// Each state is a single digit, so each row takes one character, which Load_DwnData relies
		// on when it reads the string back.
		for (int i = 0; i < dwn_ar.length; i++) {
			fv += "" + dwn_ar[i];
		}
		Log.e("Save_Dwn dwn_data" + intListNo, "" + fv);
		editor.putString("dwn_data" + intListNo, fv);
		editor.commit();

	}

	/**
	 * Clears every state first, then parses one character per row and returns the raw stored
	 * string. A missing key gives "", which throws on the first row; a stored string of 100
	 * characters fills rows 0 to 99 and then throws. In both cases the catch saves the array back,
	 * so the key ends up at full length with zeros where nothing was read.
	 */
	public String Load_DwnData(int intListNo) {
		SharedPreferences sharedpreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		String sTmp = "";
		String fv = sharedpreferences.getString("dwn_data" + intListNo, "");

		try {
			for (int i = 0; i < dwn_ar.length; i++) {
				dwn_ar[i] = 0;
			}
			Log.e("Get_Dwn   dwn_data" + intListNo, "" + fv);
			for (int i = 0; i < dwn_ar.length; i++) {
				sTmp = " sub:" + fv.substring(i, i + 1) + ",i=" + i;
				dwn_ar[i] = Integer.parseInt(fv.substring(i, i + 1));

			}
			// Runs only after a complete parse, because an exception skips it.
			if (intListNo == 1) {
				dwn_ar[0] = 2;
			}

		} catch (Exception e1) {
			Log.e("Get_fav Exception", e1.getMessage() + sTmp);
			Save_DwnData(intListNo);
		}

		return fv;

	}

	/**
	 * Sets every row left at 1 (running) back to 0 for lists 1 to 3. Afterwards dwn_ar holds list
	 * 3's states, which is why the 57100 handler reloads LstNo after calling this.
	 */
	private void ResetAllDwn1() {
		for (int j = 0; j < 3; j++) {
			Log.e("ResetAllDwn1 j:" + j, "");
			Load_DwnData(j + 1);

			for (int i = 0; i < dwn_ar.length; i++) {
				if (dwn_ar[i] == 1) {
					dwn_ar[i] = 0;
				}
			}
			Save_DwnData(j + 1);
		}
	}

	private void load_rnd_bck() {
		// Math.random is below 1, so the product truncates to 0 to 4, matching the five filled
		// entries.
		int rnd_pic = (int) (Math.random() * 5);
		LinearLayout main_ly = (LinearLayout) findViewById(R.id.passengerDetails);
		main_ly.setBackgroundResource(imgBck_Array[rnd_pic]);
	}

	private void load_Adbudz() {
		// The publisher key is set before caching is requested.
		AdBuddiz.setPublisherKey(getString(R.string.adBdz));
		AdBuddiz.cacheAds(this);
	}

	private void load_adMobBnr() {
		AdView adView = (AdView) this.findViewById(R.id.adView);
		Log.e("load_adMobBnr adCycle= ", "Globalvar.adCycle:" + Globalvar.adCycle);
		adView.loadAd(adRequest);
	}

	public void load_intrs_ad1() {
		interstitial.loadAd(adRequest);
	}

	/**
	 * Each menu entry is "label,id": the label goes on the button and the id into menus_ids at the
	 * same index. For example, three entries label bgrp1 to bgrp3 and remove bgrp4 to bgrp25. With
	 * more than 25 entries, only the first 25 get buttons.
	 */
	private void prepare_menu() {
		setContentView(R.layout.activity_start);

		LinearLayout main_ly = (LinearLayout) findViewById(R.id.passengerDetails);
		Globalvar.overrideFonts(context, main_ly, 2);
		int k = Globalvar.mnu_nm.size();
		Globalvar.menus_ids = new String[k];

		for (int i = 0; i < k; i++) {
			// An entry without a comma throws here; the 57100 handler's catch swallows it and the
			// rest of that handler step is skipped.
			String[] s_arr = Globalvar.mnu_nm.get(i).split(",");
			Globalvar.menus_ids[i] = s_arr[1];
		}

		LinearLayout mn = (LinearLayout) findViewById(R.id.menu);
		for (int i = 0; i < 25; i++) {
			Button b = (Button) findViewById(btn_Array[i]);
			if (i <= k - 1) {
				b.setText(Globalvar.mnu_nm.get(i).split(",")[0]);
			}
			if (i >= k) {
				mn.removeView(b);
			}
		}
		// The ad config arrives before the menu is built, so the new layout's banner loads here.
		if (ad_data != null) {
			load_adMobBnr();
		}
	}

	/**
	 * Runs on the main looper. Message 57100 comes from loadDb or a type "1" netDataTask, and
	 * 57200 from a type "2" netDataTask. Failed fetches leave what at its default 0, so they match
	 * neither branch.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 57100) {
				try {
					Log.e("handleMessage 57100", "" + msg.toString());
					// ResetAllDwn1 has to run before Load_DwnData(LstNo) because it leaves list
					// 3's states in dwn_ar.
					ResetAllDwn1();
					prepare_menu();
					setProgressBarIndeterminateVisibility(false);
					load_rnd_bck();
					Load_DwnData(LstNo);

				} catch (Exception e) {

				}

			}

			if (msg.what == 57200) {
				try {
					Log.e("handleMessage 57200", "" + msg.toString());
					// The fourth comma field must be an integer; otherwise the catch logs the
					// error and no ad loader starts.
					Globalvar.adCycle = Integer.parseInt(ad_data[3]);
					Log.e("handleMessage adCycle", "" + Globalvar.adCycle + " ,arr_url: " + ad_data[3]);
					load_Adbudz();
					load_intrs_ad1();
					load_adMobBnr();
					setProgressBarIndeterminateVisibility(false);

				} catch (Exception e) {
					Log.e("handleMessage Error ", "" + e.getMessage());
				}

			}

		}

	};

	/**
	 * Sends a GET request with 6-second connect and read timeouts. err_ records 1 for a read
	 * timeout, 2 for a connect timeout and 3 for any other I/O failure. The two timeout catches
	 * come first because both exceptions are IOException subclasses.
	 */
	private class netDataTask extends AsyncTask<String, Void, String> {
		String task_typ;
		int err_ = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls) {
			String response = "";
			String url = urls[0];
			task_typ = urls[1];
			int timeout = 6000;
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			HttpGet httpGet = new HttpGet(url);

			try {
				HttpResponse execute = client.execute(httpGet);
				InputStream content = execute.getEntity().getContent();
				BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
				String s = "";
				while ((s = buffer.readLine()) != null) {
					// readLine drops the line breaks, so onPostExecute relies on the HTML markup,
					// e.g. br tags, which Html.fromHtml turns into newlines.
					response += s;
				}
				buffer.close();
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
				err_ = 1;
			} catch (ConnectTimeoutException e) {
				e.printStackTrace();
				err_ = 2;
			} catch (IOException e) {
				err_ = 3;
				e.printStackTrace();
			}
			client.getConnectionManager().shutdown();
			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			try {

				// The expected reply has "OK_2" on its second line and a comma list on its third.
				// For example, lines "x", "OK_2" and "a,b,c,5" give ad_data [a,b,c,5] and later an
				// adCycle of 5.
				String arr_ss[] = Html.fromHtml(result).toString().split("\n");
				// A reply with fewer than two lines throws here, so no message is sent.
				Log.e("onPostExecute", "arr_ss[1]= " + arr_ss[1]);

				msg1 = mHandler.obtainMessage();
				if (err_ == 0 && arr_ss[1].trim().equals("OK_2")) {
					if (task_typ.equals("1")) {
						rd_cfg_data = arr_ss[2].split(",");
						msg1.what = 57100;
					}
					if (task_typ.equals("2")) {
						ad_data = arr_ss[2].split(",");
						msg1.what = 57200;
					}

				} else {
					// Adds 10 to mark a failed check: a read timeout becomes 11, and a reply
					// without "OK_2" becomes 10.
					err_ += 10;
				}
				msg1.arg1 = err_;
				mHandler.sendMessage(msg1);
				Log.e("onPostExecute", "task_typ= " + task_typ + ", err=" + err_ + " arr_ss[2]:" + arr_ss[2]);
			} catch (Exception e) {

			}

		}
	}

	// /// Ad function from here

	private void ShwFullAd() {
		// An adCycle of -1 turns off full-screen ads. Otherwise AdBuddiz is tried first, and the
		// AdMob interstitial is shown only if it has already loaded.
		if (Globalvar.adCycle != -1) {
			if (AdBuddiz.isReadyToShowAd(this)) {
				AdBuddiz.showAd(this);
			} else {
				if (interstitial.isLoaded()) { // interstitial full screen ad
					interstitial.show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		Log.e("onResume", "adNo= " + adNo + Globalvar.shwAd);
		super.onResume();
		if (Globalvar.shwAd) {
			// The flag is cleared before showing, so each request shows at most one ad.
			Globalvar.shwAd = false;
			ShwFullAd();

		}
	}

	// // to here

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_start1, menu);
		return true;
	}

	public void open2(View view) {

		// Ids not listed below leave sel_no unchanged from its earlier value before PicAnmActivity
		// opens.
		int bno = view.getId();

		if (bno == R.id.bqr1) {
			Globalvar.sel_no = 1;
		}

		if (bno == R.id.bqr2) {
			Globalvar.sel_no = 2;
		}

		if (bno == R.id.bqr3) {
			Globalvar.sel_no = 93;
		}

		if (bno == R.id.bqr4) {
			Globalvar.sel_no = 87;
		}

		if (bno == R.id.bqr5) {
			Globalvar.sel_no = 67;
		}

		if (bno == R.id.bqr6) {
			Globalvar.sel_no = 62;
		}

		if (bno == R.id.bansh1) {
			Globalvar.sel_no = 110;
		}

		if (bno == R.id.bansh2) {
			Globalvar.sel_no = 120;
		}

		if (bno == R.id.bansh3) {
			Globalvar.sel_no = 130;
		}
		Log.e("open2", "sel_no:" + Globalvar.sel_no);

		Intent intent = new Intent(this, PicAnmActivity.class);
		startActivity(intent);
	}

	public void play_actv_sora(int id) {
		Intent intent = new Intent(context, PicAnmActivity.class);
		startActivity(intent);
	}

	public void btn_bck(View view) {

		Globalvar.v3 = 1;
		setContentView(R.layout.activity_start);
		prepare_menu();
	}

	/**
	 * The number comes from the resource name after its fourth character: "bgrp7" gives sel_no 7
	 * and menus_ids[6]. With an adCycle of 0, adNo counts 1, 2, 3 and then wraps back to 1.
	 */
	public void btnClick(View v) {
		Globalvar.btn_4ad_clk++;
		String v_nm = getResources().getResourceEntryName(v.getId());
		Globalvar.btn_nm = v_nm;
		Globalvar.sel_no = Integer.parseInt(v_nm.substring(4));
		Globalvar.lnk_no = Globalvar.sel_no;
		Globalvar.pgr_pos = 1;

		Globalvar.mnu_no = Globalvar.menus_ids[Globalvar.sel_no - 1];
		Globalvar.btn_sel = (String) ((Button) v).getText();
		Log.e("btnClick", "sel_no:" + Globalvar.sel_no);
		if (Globalvar.adCycle == 0) {
			if (adNo == 3) {
				adNo = 0;
			}
			adNo++;
		} else {
			adNo = Globalvar.adCycle;
		}
		Globalvar.adNo = adNo;

		Intent intent3;
		// Menu number 2 opens list 1 and number 3 opens list 2, each after loading that list's
		// states. Any other number opens SlideMain.
		if (Globalvar.sel_no == 2) {

			LstNo = 1;
			Load_DwnData(LstNo);
			intent3 = new Intent(context, ListMasterActivity.class);
			startActivity(intent3);

		} else if (Globalvar.sel_no == 3) {

			LstNo = 2;
			Load_DwnData(LstNo);
			intent3 = new Intent(context, ListMasterActivity.class);
			startActivity(intent3);

		} else {
			intent3 = new Intent(context, SlideMain.class);
			startActivity(intent3);
		}

	}

	/**
	 * The view is unused, so onKeyDown passes null. System.exit ends the whole process after the
	 * download is cancelled and the receiver is unregistered.
	 */
	public void btnExitClick(View v) {
		CancelDownload();
		unregisterReceiver(DwnReceiver);
		finish();
		System.exit(0);
	}

	/**
	 * A network that is still connecting also counts as online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;
	}

	private String getSoftwareVersion() {
		// Stays "Er" when the package lookup fails.
		String ss = "Er";
		try {
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
			ss = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ss;

	}

	public void share_ap(View vw) {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
			String sAux = "\n";
			sAux = sAux + "http://play.google.com/store/apps/details?id=" + appPackageName;
			i.putExtra(Intent.EXTRA_TEXT, sAux);
			startActivity(Intent.createChooser(i, "choose one"));
		} catch (Exception e) {

		}
	}

	public void show_google_play_apps(View vw) {

		final String cmp = "SamplePublisher";
		try {
			// The market scheme is tried first, with the web store page as the fallback when no
			// app handles it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + cmp)));

		} catch (android.content.ActivityNotFoundException anfe) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id="
					+ cmp)));
		}
	}

	public void rate_app(View vw) {
		Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(goToMarket);
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
					+ context.getPackageName())));
		}
	}

	/**
	 * Reads the first div[itemprop=softwareVersion] of the store page and compares its text with
	 * the installed versionName. Any failure, including a missing element, leaves the result
	 * false. The request runs on the calling thread with a 30-second timeout.
	 */
	private boolean isNewVersionReleasedONGooglePlay() {
		boolean newVersionReleased = false;

		try {
			String version = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;

			String newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=" + this.getPackageName()
					+ "&hl=en").timeout(30000)
					.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
					.referrer("http://www.google.com").get().select("div[itemprop=softwareVersion]").first().ownText();
			newVersionReleased = !newVersion.equals(version);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return newVersionReleased;
	}

	public void btnAboutClick(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(StartActivity.this).create();
		String s = getResources().getString(R.string.app_name);

		alertDialog.setTitle(s);
		// The version line comes before the d_msg text.
		s = "الاصدار : " + getSoftwareVersion() + "\n";
		s = s + getResources().getString(R.string.d_msg);
		alertDialog.setMessage(s);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		// Icon Of Alert Dialog
		alertDialog.setIcon(R.drawable.prg_logo);
		// Showing Alert Message
		alertDialog.show();
	}

	/**
	 * Returns true for every key, so each one is consumed; Back exits through btnExitClick.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			btnExitClick(null);
			break;
		}
		return true;
	}

}
