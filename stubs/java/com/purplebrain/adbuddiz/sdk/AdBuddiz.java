// Stand-in for the AdBuddiz SDK (an ad service is not rebuilt): once cacheAds has run, an ad shows
// as a full-screen dialog.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class AdBuddiz {

	private static boolean cached;

	public static void setPublisherKey(String publisherKey) {
	}

	public static void cacheAds(Activity activity) {
		// Ready at once here, while AdBuddiz downloads ads in the background before
		// isReadyToShowAd returns true.
		cached = true;
	}

	public static boolean isReadyToShowAd(Activity activity) {
		return cached;
	}

	public static void showAd(Activity activity) {
		Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView text = new TextView(activity);
		text.setText("AdBuddiz");
		dialog.setContentView(text);
		dialog.show();
	}
}
