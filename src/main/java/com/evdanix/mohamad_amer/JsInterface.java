/*
 * Gives page script in a WebView a string: someFunction logs and returns the public someString
 * field.
 */
package com.evdanix.mohamad_amer;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

public class JsInterface {
	Context mContext;

	public String someString;

	public JsInterface(Context c) {
		mContext = c;
	}

	@JavascriptInterface
	public String someFunction() {
		Log.v("JSInterface",""+someString);
		return someString;
	}

}
