/*
 * Runs the app once under Robolectric with native graphics. It prints each menu button's text and
 * the ad cycle, then draws the window's decor view into a bitmap and saves it as a PNG.
 */
package com.evdanix.mohamad_amer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start: the app under Robolectric, with the configuration stand-in on 127.0.0.1.
 * Prints the main menu and the ad cycle, and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StartActivity a = TestApp.start("").get();
		LinearLayout menu = a.findViewById(R.id.menu);
		for (int i = 0; i < menu.getChildCount(); i++) {
			System.out.println("menu: " + ((Button) menu.getChildAt(i)).getText());
		}
		System.out.println("adCycle: " + Globalvar.adCycle);

		View root = a.getWindow().getDecorView();
		// After setup the decor view has its laid-out size, so the bitmap matches the window.
		// NATIVE graphics mode lets draw produce real pixels.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The target folder must already exist. The quality value of 100 has no effect for
		// lossless PNG.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}
}
