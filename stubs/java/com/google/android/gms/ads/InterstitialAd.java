// Stand-in for the AdMob SDK's full-screen ad (an ad service is not rebuilt): a loaded ad shows as
// a full-screen dialog, once.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class InterstitialAd {

	private final Context context;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		// Marks loaded at once, while AdMob loads asynchronously and isLoaded turns true only
		// after the ad arrives.
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(context);
		text.setText("AdMob");
		dialog.setContentView(text);
		dialog.show();
	}
}
