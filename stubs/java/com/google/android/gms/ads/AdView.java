// Stand-in for the AdMob SDK's banner view (an ad service is not rebuilt): a plain labelled strip.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	/**
	 * Sets a fixed label and fetches nothing, unlike AdMob, which requests a banner over the
	 * network.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
	}

	public void destroy() {
		setText("");
	}
}
