/*
 * Starts StartActivity as the launcher would, with its configuration address pointed at a local
 * server. start resets the statics that outlive an activity, routes AsyncTasks to a paused
 * executor and uses up download id 0. settle runs the executor and the main looper in turns. open
 * clicks, checks which activity the click started and builds it.
 */
package com.evdanix.mohamad_amer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import appcfg.AppCfgServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as the launcher does, against the configuration stand-in, and lets its tasks finish. */
final class TestApp {

	static AppCfgServer server;
	static PausedExecutorService bg;

	static ActivityController<StartActivity> start(String cfg_query) throws Exception {
		if (server == null) {
			// One server is shared by every test in the run.
			server = AppCfgServer.start();
		}
		// statics outlive an activity, as in a process that the app does not leave
		StartActivity.downloadId = 0;
		StartActivity.LstNo = 1;
		Globalvar.adCycle = 0;
		Globalvar.adNo = 0;
		Globalvar.shwAd = false;
		bg = new PausedExecutorService();
		// AsyncTasks queue on bg instead of running, so settle decides when they run.
		ShadowPausedAsyncTask.overrideExecutor(bg);
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Set before setup, so onCreate already uses it. cfg_query is appended to the server
		// address.
		c.get().ad_cfg_url = server.url() + cfg_query;
		c.setup();
		// the shadow numbers downloads from 0, which the app reads as none running; the system from 1
		DownloadManager dm = (DownloadManager) c.get().getSystemService(Context.DOWNLOAD_SERVICE);
		dm.remove(dm.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/"))));
		settle();
		return c;
	}

	static void settle() {
		// Three rounds, because a background task may post to the main looper, which may in turn
		// start another task.
		for (int i = 0; i < 3; i++) {
			bg.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks and builds the activity that the click started, as the system would. */
	static <T extends Activity> T open(Activity from, Runnable click, Class<T> cls) {
		// the picture screen's zoom animations chain forever: its frames run only as the clock moves
		ShadowChoreographer.setPaused(cls == PicAnmActivity.class);
		click.run();
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(cls.getName())) {
			throw new AssertionError("started " + next);
		}
		// setup runs create, start and resume, as the system would.
		T a = Robolectric.buildActivity(cls, next).setup().get();
		settle();
		return a;
	}
}
