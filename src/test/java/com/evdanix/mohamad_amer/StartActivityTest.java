/*
 * Robolectric tests of the main menu screen. They cover startup copying the database and the first
 * mp3, the menu buttons, and loading saved download states. They also cover the ad configuration
 * reply, the content pages, the picture screen, the about dialog, the share, rate and more-apps
 * intents, and exit on back. Each test starts through TestApp, which resets shared statics and
 * runs background tasks until quiet.
 */
package com.evdanix.mohamad_amer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void startCopiesTheDatabaseAndBuildsTheMenu() throws Exception {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		// a download left running (1) by an earlier run of list 2
		app.getSharedPreferences(app.getPackageName(), 0).edit().putString("dwn_data2", "12" + "0".repeat(148)).commit();
		StartActivity a = TestApp.start("").get();
		assertTrue(new File(a.getExternalCacheDir(), Globalvar.DB_NAME).exists());
		// The first mp3 is also copied at startup, which is why dwn_ar[0] reads 2 below.
		assertTrue(new File(Environment.getExternalStorageDirectory(), Globalvar.dwn_folder + "/001.mp3").exists());
		LinearLayout menu = a.findViewById(R.id.menu);
		assertEquals(4, menu.getChildCount());
		assertEquals("السور", ((Button) menu.getChildAt(1)).getText().toString());
		assertNull(a.findViewById(R.id.bgrp5));
		assertEquals(2, StartActivity.dwn_ar[0]);
		// A row left running by an earlier process is reset to 0 at start, while row 1 keeps its
		// 2.
		assertTrue(a.getSharedPreferences(a.getPackageName(), 0).getString("dwn_data2", "").startsWith("02"));
	}

	@Test
	public void staleDatabaseCopyIsReplacedOnlyWhenDbVerIsNewer() throws Exception {
		TestApp.start("");
		// Sets word 1's sts to 5, so a replaced copy can be told apart by its reset value of 0.
		Globalvar.dbhelper.updatevWord(1, "5");
		TestApp.start("");
		assertEquals("kept at the current version", "5", wrdSts(1));
		// Puts the copy one version below db_ver, so the next start replaces it.
		Globalvar.dbhelper.setDbVer(Globalvar.db_ver - 1);
		TestApp.start("");
		assertEquals("0", wrdSts(1));
		assertEquals(Globalvar.db_ver, Globalvar.dbhelper.get_dbVer());
	}

	private static String wrdSts(int id) {
		android.database.Cursor c = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH
				+ Globalvar.DB_NAME, null).rawQuery("SELECT sts FROM wrd WHERE _id = ?", new String[] { "" + id });
		c.moveToFirst();
		return c.getString(0);
	}

	@Test
	public void adConfigReplySetsTheAdCycleOnlyWhenOk() throws Exception {
		StartActivity a = TestApp.start("").get();
		// The configuration reply at startup sets adCycle to 2, and the ad view shows its text.
		assertEquals(2, Globalvar.adCycle);
		assertEquals("Ad", ((android.widget.TextView) a.findViewById(R.id.adView)).getText().toString());
		// a package the server does not hold
		TestApp.start("unknown.");
		// A reply that is not ok leaves adCycle at the 0 that TestApp set.
		assertEquals(0, Globalvar.adCycle);
	}

	@Test
	public void contentItemOpensItsPagesAndNextMovesOn() throws Exception {
		StartActivity a = TestApp.start("").get();
		SlideMain s = TestApp.open(a, a.findViewById(R.id.bgrp1)::performClick, SlideMain.class);
		assertEquals("مقدمة", s.getTitle().toString());
		ShadowWebView web = shadowOf((WebView) s.findViewById(R.id.web_cnt));
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("مرحبا بكم"));
		s.findViewById(R.id.btn_next).performClick();
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("القائمة"));
		// The interface hands the script page 2's text, the same as get_Cnt(2).
		assertEquals(((JsInterface) web.getJavascriptInterface("JsInterface")).someFunction(), Globalvar.dbhelper.get_Cnt(2));
		s.findViewById(R.id.btn_next).performClick();
		s.findViewById(R.id.btn_next).performClick();
		// Two more next clicks stop at page 3, the last one.
		assertEquals("stays on the last page", 3, Globalvar.pgr_pos);
		s.findViewById(R.id.btn_prev).performClick();
		assertTrue(web.getLastLoadDataWithBaseURL().data.contains("القائمة"));
	}

	@Test
	public void pictureButtonOpensThePictureScreenWithoutSound() throws Exception {
		StartActivity a = TestApp.start("").get();
		PicAnmActivity p = TestApp.open(a, a.findViewById(R.id.bqr3)::performClick, PicAnmActivity.class);
		// bqr3 picks picture set 93. Only sel_no 0 plays mp3file, so nothing plays.
		assertEquals(93, Globalvar.sel_no);
		assertNotNull(((android.widget.ImageView) p.findViewById(R.id.imgLogo)).getDrawable());
		assertFalse(p.mMediaPlayer.isPlaying());
		p.findViewById(R.id.btn_close).performClick();
		assertTrue(p.isFinishing());
	}

	@Test
	public void aboutShowsNameVersionAndMessage() throws Exception {
		StartActivity a = TestApp.start("").get();
		a.findViewById(R.id.btn_about).performClick();
		ShadowAlertDialog d = shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
		assertEquals(a.getString(R.string.app_name), d.getTitle().toString());
		// The message is the version line followed by the d_msg string.
		assertEquals("الاصدار : 1.0\n" + a.getString(R.string.d_msg), d.getMessage().toString());
	}

	@Test
	public void shareRateAndMoreAppsFallBackToTheWeb() throws Exception {
		StartActivity a = TestApp.start("").get();
		a.findViewById(R.id.btn_share).performClick();
		// The share goes through a chooser, so the text is read from the chooser's EXTRA_INTENT.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.evdanix.mohamad_amer"));
		a.findViewById(R.id.btn_rate).performClick();
		// Rate first aims at the store's own scheme.
		assertEquals("market://details?id=com.evdanix.mohamad_amer", shadowOf(a).getNextStartedActivity().getDataString());

		// no store app: the web pages open instead
		shadowOf(a.getApplication()).checkActivities(true);
		String rate = "http://play.google.com/store/apps/details?id=com.evdanix.mohamad_amer";
		String apps = "http://play.google.com/store/apps/developer?id=SamplePublisher";
		for (String url : new String[] { rate, apps }) {
			ResolveInfo browser = new ResolveInfo();
			browser.activityInfo = new android.content.pm.ActivityInfo();
			browser.activityInfo.packageName = "browser";
			browser.activityInfo.name = "Browser";
			shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		}
		a.findViewById(R.id.btn_rate).performClick();
		assertEquals(rate, shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.btn_apps).performClick();
		assertEquals(apps, shadowOf(a).getNextStartedActivity().getDataString());
	}

	@Test
	public void backOnTheMenuCancelsTheDownloadAndExits() throws Exception {
		ActivityController<StartActivity> c = TestApp.start("");
		StartActivity a = c.get();
		StartActivity.dw_row_no = 4;
		// Starts a request for row 4, so that back has a download to cancel.
		a.StartDwn("");
		long id = StartActivity.downloadId;
		assertNotEquals(0, id);
		SecurityManager sm = System.getSecurityManager();
		// Turns System.exit into an exception, so the test keeps running and can read the exit
		// status.
		System.setSecurityManager(new SecurityManager() {
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			// Permits everything else, so only exit is blocked.
			public void checkPermission(Permission perm) {
			}
		});
		try {
			a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("no exit");
		} catch (SecurityException e) {
			// Back exits with status 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(sm);
		}
		assertTrue(a.isFinishing());
		assertEquals(0, StartActivity.downloadId);
		assertEquals(0, shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
		// The completion receiver is unregistered on exit.
		assertTrue(shadowOf(a.getApplication()).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
	}
}
