/*
 * onCreate reads the item's page list once. show_page gives the current page to JsInterface and
 * loads it inside a right-to-left HTML body. The prev and next handlers move the shared pgr_pos
 * within 1 to pages.size() and redraw. Because pgr_pos lives in Globalvar, the page reached stays
 * set for the next time the screen opens unless something resets it.
 */
package com.evdanix.mohamad_amer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

/**
 * The pages of the main-menu item Globalvar.mnu_no, one at a time in a WebView, from page
 * Globalvar.pgr_pos (1-based).
 */
public class SlideMain extends Activity {

	WebView web_cnt;
	ArrayList<String> pages;
	JsInterface jsInterface;

	@SuppressLint({ "SetJavaScriptEnabled", "AddJavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slide_main);
		setTitle(Globalvar.btn_sel);
		pages = Globalvar.dbhelper.getAllCnt(Globalvar.mnu_no);

		web_cnt = (WebView) findViewById(R.id.web_cnt);
		web_cnt.getSettings().setJavaScriptEnabled(true);
		// The page's script reads the page shown through JsInterface.someFunction().
		jsInterface = new JsInterface(this);
		web_cnt.addJavascriptInterface(jsInterface, "JsInterface");
		show_page();
	}

	private void show_page() {
		// A pgr_pos past the end leaves the WebView unchanged, which is blank on the first show.
		if (Globalvar.pgr_pos <= pages.size()) {
			// Set before loading, so the page's script reads the same text the body shows.
			jsInterface.someString = pages.get(Globalvar.pgr_pos - 1);
			web_cnt.loadDataWithBaseURL(null, "<html dir=\"rtl\"><body>" + jsInterface.someString + "</body></html>",
					"text/html", "utf-8", null);
		}
	}

	public void prev_click(View v) {
		if (Globalvar.pgr_pos > 1) {
			Globalvar.pgr_pos--;
			show_page();
		}
	}

	public void next_click(View v) {
		// With three pages, a next click on page 3 does nothing, so the position stays 3.
		if (Globalvar.pgr_pos < pages.size()) {
			Globalvar.pgr_pos++;
			show_page();
		}
	}
}
