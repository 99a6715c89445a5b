/*
 * Native graphics make the saved PNGs hold real pixels; the text page is found as the first child
 * of the content's new first child, the layout that holds the text view once the touch has been
 * handled.
 */
package com.mirivik.sutra.ksitigarbha3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mirivik.sutra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, its host, and saves what the screen shows: the cover, then,
 * after a touch on the cover, the first text page (target/cover.png, target/text.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		SutraKsitigarbha3Activity activity = Host.start().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		View cover = content.getChildAt(0);
		save(cover, "target/cover.png");
		cover.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The main looper is run so the work the touch set off is done before the text page is
		// saved.
		shadowOf(activity.getMainLooper()).idle();
		save(((ViewGroup) content.getChildAt(0)).getChildAt(0), "target/text.png");
	}

	private static void save(View view, String path) throws Exception {
		// The view must already have a size, since createBitmap throws for a width or height of 0.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must exist or
		// opening the stream fails.
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
