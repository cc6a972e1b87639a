/*
 * Robolectric tests of the download and play list. Each test restarts the app through TestApp and
 * opens list 1 (button bgrp2, 114 numbered rows) or list 2 (bgrp3, three named lessons). Row
 * states live in StartActivity.dwn_ar: 0 none, 1 running, 2 downloaded. They are saved per list in
 * the preferences "dwn_data1" and "dwn_data2", one character per row. Only one download runs at a
 * time, named by StartActivity.downloadId, where 0 means none. Row taps, icon taps, the back key,
 * broadcasts and the ad timer are driven by hand and checked through icons, statics and shadows.
 */
package com.evdanix.mohamad_amer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ListMasterActivityTest {

	ActivityController<StartActivity> main;

	/**
	 * 2 clicks bgrp2 (list 1); any other value clicks bgrp3 (list 2). Every call restarts the app,
	 * so main always holds the newest menu.
	 */
	private ListMasterActivity list(int menu_item) throws Exception {
		main = TestApp.start("");
		View item = main.get().findViewById(menu_item == 2 ? R.id.bgrp2 : R.id.bgrp3);
		return TestApp.open(main.get(), item::performClick, ListMasterActivity.class);
	}

	private static View row(ListMasterActivity l, int pos) {
		// getChildAt counts only rows the ListView has laid out, so the tests use rows near the
		// top.
		return l.mlist.getChildAt(pos);
	}

	private static int icon(View row) {
		// Reads the resource id the shadow recorded for the icon, so the state icon is checked
		// without comparing bitmaps.
		return shadowOf(((ImageView) row.findViewById(R.id.img_dwn)).getDrawable()).getCreatedFromResId();
	}

	private ShadowDownloadManager downloads() {
		return shadowOf((DownloadManager) main.get().getSystemService(Context.DOWNLOAD_SERVICE));
	}

	private static File file(String name) {
		return new File(Environment.getExternalStorageDirectory(), Globalvar.dwn_folder + "/" + name);
	}

	private static boolean startedPictures(ListMasterActivity l) {
		// getNextStartedActivity removes the intent it returns, so a later call sees only later
		// starts.
		Intent next = shadowOf(l).getNextStartedActivity();
		return next != null && next.getComponent().getClassName().equals(PicAnmActivity.class.getName());
	}

	@Test
	public void menuItemsOpenTheTwoListsWithTheirStates() throws Exception {
		ListMasterActivity l = list(2);
		assertEquals(114, l.mlist.getAdapter().getCount());
		assertEquals("سورة الفاتحة", ((TextView) row(l, 0).findViewById(R.id.LbT1)).getText().toString());
		// Row 0 shows ok because startup copies 001.mp3 into the download folder.
		assertEquals(R.drawable.ok, icon(row(l, 0)));
		assertEquals(R.drawable.download1, icon(row(l, 1)));
		l = list(3);
		assertEquals(3, l.mlist.getAdapter().getCount());
		assertEquals("الدرس الأول", ((TextView) row(l, 0).findViewById(R.id.LbT1)).getText().toString());
		assertEquals(R.drawable.download1, icon(row(l, 0)));
	}

	@Test
	public void downloadShowsProgressCompletesAndIsKeptAfterARestart() throws Exception {
		ListMasterActivity l = list(2);
		row(l, 1).findViewById(R.id.img_dwn).performClick();
		// The one running download; the app reads 0 as none.
		long id = StartActivity.downloadId;
		DownloadManager.Request request = downloads().getRequest(id);
		// Row 1 maps to "002.mp3" both in the server folder and on disk, because the name pads pos
		// + 1.
		assertEquals(Globalvar.dwn_web_link + "002.mp3", shadowOf(request).getUri().toString());
		assertEquals(Uri.fromFile(file("002.mp3")), shadowOf(request).getDestination());
		// a recitation of 100 MB, a quarter done
		shadowOf(request).setTotalSize(100_000_000);
		shadowOf(request).setBytesSoFar(25_000_000);
		// Waits in real time, up to 100 × 50 ms, and idles the main looper between waits until
		// dw_prgs reads 25,000,000 / 100,000,000 = 25 percent.
		for (int i = 0; i < 100 && StartActivity.dw_prgs != 25; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		TestApp.settle();
		// While a download runs, its row shows the cancel icon, since a tap there cancels it.
		assertEquals(R.drawable.cancel, icon(row(l, 1)));
		assertEquals(25, ((ProgressBar) row(l, 1).findViewById(R.id.prgs_dwn)).getProgress());

		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// The completion broadcast carries the id. On success the app clears downloadId and marks
		// the row 2.
		main.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		TestApp.settle();
		assertEquals(0, StartActivity.downloadId);
		assertEquals(R.drawable.ok, icon(row(l, 1)));
		// A fresh start must still show row 1 as downloaded.
		TestApp.start("");
		assertEquals(2, StartActivity.dwn_ar[1]);

		// list 2 downloads the address and name that the database gives
		l = list(3);
		row(l, 0).findViewById(R.id.img_dwn).performClick();
		DownloadManager.Request lesson = downloads().getRequest(StartActivity.downloadId);
		assertEquals("http://www.appcfg.example/andriod_apps/mp3/lesson1.mp3", shadowOf(lesson).getUri().toString());
		assertEquals(Uri.fromFile(file("lesson1.mp3")), shadowOf(lesson).getDestination());
		// A second tap cancels the lesson download, so no download is left running.
		row(l, 0).findViewById(R.id.img_dwn).performClick();
	}

	@Test
	public void oneDownloadAtATimeATapOnItCancelsAndAFileOnDiskNeedsNone() throws Exception {
		ListMasterActivity l = list(2);
		row(l, 1).findViewById(R.id.img_dwn).performClick();
		long id = StartActivity.downloadId;
		// A tap on another row while one runs is ignored: the id, that row's state and the request
		// count all stay the same.
		row(l, 2).findViewById(R.id.img_dwn).performClick();
		assertEquals(id, StartActivity.downloadId);
		assertEquals(0, StartActivity.dwn_ar[2]);
		assertEquals(1, downloads().getRequestCount());
		// A tap on the running row cancels it: downloadId goes back to 0, the row to 0, and the
		// request is removed from DownloadManager.
		row(l, 1).findViewById(R.id.img_dwn).performClick();
		assertEquals(0, StartActivity.downloadId);
		assertEquals(0, StartActivity.dwn_ar[1]);
		assertEquals(0, downloads().getRequestCount());

		// When the target file already exists, the row is marked 2 at once and no request is made.
		assertTrue(file("004.mp3").createNewFile());
		row(l, 3).findViewById(R.id.img_dwn).performClick();
		assertEquals(2, StartActivity.dwn_ar[3]);
		assertEquals(0, downloads().getRequestCount());
	}

	@Test
	public void tapOnADownloadedRowPlaysItUntilTheEnd() throws Exception {
		ListMasterActivity l = list(2);
		// MediaInfo(1000, 0) is a one-second file that prepares with no delay, so playback starts
		// at once.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(l, Uri.parse(file("001.mp3").getPath())),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		PicAnmActivity p = TestApp.open(l, () -> l.mlist.performItemClick(row(l, 0), 0, 0), PicAnmActivity.class);
		assertEquals(file("001.mp3").getPath(), Globalvar.mp3file);
		assertTrue(p.mMediaPlayer.isPlaying());
		// When playback completes, the picture screen finishes.
		shadowOf(p.mMediaPlayer).invokeCompletionListener();
		assertTrue(p.isFinishing());
	}

	@Test
	public void aDownloadFinishingWhileTheOtherListIsOpenMarksItsOwnList() throws Exception {
		ListMasterActivity l = list(2);
		row(l, 1).findViewById(R.id.img_dwn).performClick();
		long id = StartActivity.downloadId;
		// Back leaves the list while the download keeps running.
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		l = TestApp.open(main.get(), main.get().findViewById(R.id.bgrp3)::performClick, ListMasterActivity.class);
		// the same row of list 2 neither cancels nor starts anything
		row(l, 1).findViewById(R.id.img_dwn).performClick();
		assertEquals(id, StartActivity.downloadId);
		shadowOf(downloads().getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		main.get().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		TestApp.settle();
		// The download belonged to list 1. dwn_ar now holds list 2, so its row 1 stays 0, while
		// the saved list 1 string gets 2 at row 1 and list 2 keeps "00".
		assertEquals(0, StartActivity.dwn_ar[1]);
		android.content.SharedPreferences prefs = main.get().getSharedPreferences(main.get().getPackageName(), 0);
		assertTrue(prefs.getString("dwn_data1", "").startsWith("22"));
		assertTrue(prefs.getString("dwn_data2", "").startsWith("00"));
	}

	@Test
	public void pictureScreenEndedByTheSystemLetsGoOfItsPlayerAndWakeLock() throws Exception {
		ListMasterActivity l = list(2);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(l, Uri.parse(file("001.mp3").getPath())),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Paused so the picture screen's endless animations do not run while it is built.
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		l.mlist.performItemClick(row(l, 0), 0, 0);
		ActivityController<PicAnmActivity> c = Robolectric.buildActivity(PicAnmActivity.class,
				shadowOf(l).getNextStartedActivity()).setup();
		PicAnmActivity p = c.get();
		MediaPlayer played = p.mMediaPlayer;
		// the system ends the screen, as when it turns
		c.pause().stop().destroy();
		// Destroy must release the wake lock and the player even though playback never completed.
		assertFalse(p.mWakeLock.isHeld());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
	}

	@Test
	public void rowTapFollowsTheDownloadState() throws Exception {
		ListMasterActivity l = list(2);
		// Row 0 reads 2 from the copied file. Deleting the file makes the tap reset the row to 0
		// and open nothing.
		assertTrue(file("001.mp3").delete());
		l.mlist.performItemClick(row(l, 0), 0, 0);
		assertEquals("downloaded, file gone", 0, StartActivity.dwn_ar[0]);
		assertFalse(startedPictures(l));

		// A row at 0 whose file turns up is raised to 2 and played.
		assertTrue(file("002.mp3").createNewFile());
		l.mlist.performItemClick(row(l, 1), 1, 0);
		assertEquals("file found", 2, StartActivity.dwn_ar[1]);
		assertTrue(startedPictures(l));

		// Row 3 is marked running. Taps on row 2 (no file) and row 3 (running) open nothing, and a
		// plain row tap starts no download, so row 2 stays 0.
		StartActivity.dwn_ar[3] = 1;
		l.mlist.performItemClick(row(l, 2), 2, 0);
		l.mlist.performItemClick(row(l, 3), 3, 0);
		assertEquals(0, StartActivity.dwn_ar[2]);
		assertFalse(startedPictures(l));
	}

	@Test
	public void playIconStreamsTheRowAndASecondTapStops() throws Exception {
		ListMasterActivity l = list(2);
		String url = Globalvar.dwn_web_link + "003.mp3";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
		row(l, 2).findViewById(R.id.img_play).performClick();
		assertEquals(url, StartActivity.sora_url);
		// Three seconds of clock let the seek loop move the bar forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		SeekBar bar = l.findViewById(R.id.seekBar1);
		assertTrue(l.mp.isPlaying());
		assertEquals(60000, bar.getMax());
		assertTrue(bar.getProgress() > 0);
		row(l, 2).findViewById(R.id.img_play).performClick();
		// A second tap on the same icon stops playback, drops the player and resets the bar.
		assertNull(l.mp);
		assertEquals(0, bar.getProgress());

		l = list(3);
		// For list 2 the stream address is the first comma field of id2url for the row's id, which
		// is 10 for row 0.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Globalvar.dbhelper.id2url("10").split(",")[0]),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		row(l, 0).findViewById(R.id.img_play).performClick();
		assertEquals("http://www.appcfg.example/andriod_apps/mp3/lesson1.mp3", StartActivity.sora_url);
	}

	private static boolean seekLoopPending(ListMasterActivity l) throws Exception {
		// mHandler is private, so reflection reads it. Any pending message or callback on it means
		// the seek loop is still scheduled.
		java.lang.reflect.Field f = ListMasterActivity.class.getDeclaredField("mHandler");
		f.setAccessible(true);
		return ((Handler) f.get(l)).hasMessagesOrCallbacks();
	}

	@Test
	public void streamingEndsItsSeekLoopAndBackReleasesThePlayer() throws Exception {
		main = TestApp.start("");
		main.get().findViewById(R.id.bgrp2).performClick();
		// Built by hand rather than through TestApp.open, so the test keeps the controller and can
		// drive pause, stop and destroy.
		ActivityController<ListMasterActivity> c = Robolectric.buildActivity(ListMasterActivity.class,
				shadowOf(main.get()).getNextStartedActivity()).setup();
		TestApp.settle();
		ListMasterActivity l = c.get();
		for (String n : new String[] { "002", "003" }) {
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Globalvar.dwn_web_link + n + ".mp3"),
					new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		row(l, 2).findViewById(R.id.img_play).performClick();
		// another row's icon plays that row instead
		row(l, 1).findViewById(R.id.img_play).performClick();
		// This second tap on the row now playing stops it, and after one idle second no seek
		// update may remain queued.
		row(l, 1).findViewById(R.id.img_play).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(seekLoopPending(l));

		row(l, 1).findViewById(R.id.img_play).performClick();
		MediaPlayer mp = l.mp;
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// After back, destroy must leave the player released (END) with no seek loop queued.
		c.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertFalse(seekLoopPending(l));
	}

	@Test
	public void listButtonsAndBackReturnToTheMenuWithOneAd() throws Exception {
		ListMasterActivity l = list(2);
		ListAdapter before = l.mlist.getAdapter();
		// btn_fav rebuilds the list with a new adapter holding the same 114 rows.
		l.findViewById(R.id.btn_fav).performClick();
		assertNotSame(before, l.mlist.getAdapter());
		assertEquals(114, l.mlist.getAdapter().getCount());
		TestApp.settle();
		StartActivity.dwn_ar[1] = 2;
		// btn_prg redraws from dwn_ar, so a state set directly shows as the ok icon.
		l.findViewById(R.id.btn_prg).performClick();
		TestApp.settle();
		assertEquals(R.drawable.ok, icon(row(l, 1)));

		// The menu is paused first so that its resume after back runs as it does when the user
		// returns from the list.
		main.pause();
		l.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(l.isFinishing());
		// Back saves list 1's states, with row 1 as '2'.
		assertEquals('2', main.get().getSharedPreferences(main.get().getPackageName(), 0).getString("dwn_data1", "").charAt(1));
		main.resume();
		// Resuming the menu shows one ad dialog.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void adCycleShowsAFullScreenAdEveryFiveMinutesUnlessOff() throws Exception {
		// the stand-in's reply gives adCycle 2, which the menu click passes on as adNo 2
		list(2);
		// 301 seconds passes the five-minute (300 s) ad timer.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// An adCycle of -1 turns the timer off, so another 301 seconds adds no second dialog.
		Globalvar.adCycle = -1;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
