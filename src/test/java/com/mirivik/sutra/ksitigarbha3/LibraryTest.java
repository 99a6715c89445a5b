/*
 * Tests the library parts apart from the sutra screens: banner visibility from any thread and
 * after a delayed hide, hex text of bytes, bitmap sample size, an image's hit areas and scaling,
 * loading with alpha baked in, and how many frames a drawing view draws. Timed cases sleep the
 * real thread, then run the main looper.
 */
package com.mirivik.sutra.ksitigarbha3;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.mirivik.library.DrawingView;
import com.mirivik.library.ImageObject;
import com.mirivik.library.commerce.AdMob;
import com.mirivik.sutra.base.SutraActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import static org.junit.Assert.*;

public class LibraryTest extends Reader {
	@Test
	public void bannerStartsHiddenAndShowsAndHidesFromAnyThread() throws Exception {
		AdMob banner = new AdMob(Robolectric.buildActivity(Activity.class).setup().get(), "banner");
		assertEquals(View.GONE, banner.getVisibility());
		Thread other = new Thread(banner::show);
		other.start();
		other.join();
		// Visibility is checked only after the other thread has joined and the main looper has
		// run.
		idle();
		assertEquals(View.VISIBLE, banner.getVisibility());
		banner.hide();
		assertEquals(View.GONE, banner.getVisibility());
		banner.show();
		// After delayHide(100) the banner is still visible at once, and it is gone after 400 ms of
		// real sleep and a looper run.
		banner.delayHide(100);
		assertEquals(View.VISIBLE, banner.getVisibility());
		pause(400);
		idle();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void toHexStringWritesTwoDigitsPerByte() {
		// Every byte gives two lowercase digits, with a leading zero below 16 and negative bytes
		// read as unsigned: 0x0a gives 0a, (byte) 0xff gives ff.
		assertEquals("000aff7f", SutraActivity.toHexString(new byte[] {0, 0x0a, (byte) 0xff, 0x7f}));
	}

	@Test
	public void sampleSizeIsTheSmallerWholeRatioAtLeastOne() {
		ImageObject image = new ImageObject(null, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = 4000;
		options.outHeight = 3000;
		// 4000x3000 into 1000x1000 gives ratios 4 and 3, and the smaller, 3, is taken; 500x400
		// gives ratios below 1, so 1 is used.
		image.setSampleSize(1000, 1000, options);
		assertEquals(3, options.inSampleSize);
		options.outWidth = 500;
		options.outHeight = 400;
		image.setSampleSize(1000, 1000, options);
		assertEquals(1, options.inSampleSize);
	}

	@Test
	public void imageScalesAboutItsCentreAndHitsItsArea() {
		Bitmap bitmap = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		bitmap.setPixel(2, 3, Color.RED);
		ImageObject image = new ImageObject(null, bitmap);
		assertTrue(image.inRectArea(0, 5));
		assertTrue(image.inRectArea(10, 5));
		assertFalse(image.inImageArea(10, 5));
		assertFalse(image.inRectArea(5, 0));
		assertFalse(image.inRectArea(5, 20));
		// Doubling about the centre keeps it at (5, 10), so the 20x40 image now spans x from -5
		// and y from -10.
		image.setScaleByCenter(2);
		assertEquals(20, image.getWidth(), 0);
		assertEquals(5, image.getCenterX(), 0);
		assertEquals(10, image.getCenterY(), 0);
		// Offset (5, 7) from that corner maps back to bitmap point (2.5, 3.5), on the red pixel at
		// (2, 3), while offset (9, 7) maps to (4.5, 3.5), which is transparent.
		assertTrue(image.inImageArea(-5 + 5, -10 + 7));
		assertFalse(image.inImageArea(-5 + 9, -10 + 7));
		image.UpdateBitmap();
		assertEquals(20, image.getBitmap().getWidth());
		assertEquals(1, image.getScale(), 0);
		assertEquals(5, image.getCenterX(), 0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void imageLoadsFromAFileStreamAndBakesAlphaIntoItsOwnCanvas() throws Exception {
		Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		red.eraseColor(Color.RED);
		File file = File.createTempFile("image", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			red.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageObject image;
		try (FileInputStream in = new FileInputStream(file)) {
			image = new ImageObject(null, in, 20, 20, false);
		}
		assertEquals(20, image.getBitmap().getWidth());
		assertEquals(10, image.getBitmap().getHeight());
		image.setAlpha(128);
		image.UpdateBitmap();
		assertEquals(128, Color.alpha(image.getBitmap().getPixel(5, 5)), 2);
		Bitmap blue = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		image.cover(blue, 0, 0);
		assertEquals(Color.BLUE, image.getBitmap().getPixel(0, 0));
	}

	static class FrameCounter extends DrawingView {
		int frames;

		FrameCounter(Activity activity) {
			super(activity);
		}

		@Override
		public void draw(Canvas c) {
			frames++;
		}

		@Override
		public void onDetached() {
		}
	}

	@Test
	public void drawFrameDrawsThatManyFramesAndNeverShortensThem() {
		FrameCounter view = new FrameCounter(Robolectric.buildActivity(Activity.class).setup().get());
		// Frames come every 100 ms; asking for 1 while 3 are pending still yields 3, and a later
		// drawFrame() with no count adds one more.
		view.startDrawFrame(100);
		view.drawFrame(3);
		view.drawFrame(1);
		pause(300);
		assertEquals(3, view.frames);
		view.drawFrame();
		pause(200);
		assertEquals(4, view.frames);
		view.Timer.cancel();
	}
}
