/*
 * Follows the app across starts, pauses and rotations: the saved place comes back while auto
 * record is on and is dropped once it is unchecked, a pause stops the music and dims the page
 * until resume brings up the menu, and a rotation lays out cover, text and open menu again. State
 * crosses starts through the shared preferences each new open() reads.
 */
package com.mirivik.sutra.ksitigarbha3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.CheckBox;

import com.mirivik.sutra.base.SutraCoverView;
import com.mirivik.sutra.base.SutraView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class LifecycleTest extends Reader {
	@Test
	public void autoRecordRestoresThePlaceAtTheNextStart() {
		// Unlike laterUse, auto record keeps its stored value here, and the dialog shown at the
		// start is cancelled before reading.
		prefs().edit().putInt("SutraUseCount", 1).commit();
		SutraView view = open();
		dialog().cancel();
		idle();
		swipe(view, true);
		swipe(view, true);
		tapGlyph(view, 1, 0);
		assertEquals(12, view.SutraMusicPlayer.getTimeIndex());
		started.get(0).pause();

		view = open();
		assertEquals(12, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(2, view.SutraContent.SutraPage);
		assertEquals(activity.getString(R.string.start_auto_record), ShadowToast.getTextOfLatestToast());
		CheckBox autoRecord = dialog().findViewById(R.id.checkBox1);
		assertTrue(autoRecord.isChecked());
		// Unchecking closes the dialog; the next start then has no time index (-1), begins at page
		// 0 and plays at once.
		autoRecord.performClick();
		idle();
		assertFalse(dialog().isShowing());

		view = open();
		assertEquals(-1, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(0, view.SutraContent.SutraPage);
		assertTrue(view.SutraMusicPlayer.isPlaying());
	}

	private static int red(SutraView view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// One pixel's red channel stands for the page's brightness, read from the view drawn into
		// an offscreen bitmap.
		return Color.red(bitmap.getPixel(2, 200));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pauseDimsAndStopsResumeReopensTheMenu() {
		laterUse();
		SutraView view = open();
		tapGlyph(view, 2, 0);
		int bright = red(view);
		started.get(0).pause();
		assertFalse(view.SutraMusicPlayer.isPlaying());
		// Dimmed means below two thirds of the bright value: with bright at 150 the pixel must
		// read under 100.
		assertTrue(red(view) < bright * 2 / 3);

		started.get(0).resume();
		idle();
		AlertDialog menu = dialog();
		assertTrue(menu.isShowing());
		assertTrue(hits().contains(": view Back to Menu"));
		menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(view.SutraMusicPlayer.isPlaying());
		assertEquals(bright, red(view));
	}

	private static void rotate(ActivityController<?> controller, String orientation) {
		RuntimeEnvironment.setQualifiers(orientation);
		// Idle lets work posted by the change finish before any width is read.
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		idle();
	}

	@Test
	public void rotationLaysOutCoverTextAndMenuAgain() {
		laterUse();
		ActivityController<SutraKsitigarbha3Activity> controller = launch();
		SutraCoverView cover = (SutraCoverView) screen();
		rotate(controller, "+land");
		assertEquals(470, cover.ViewWidth);
		rotate(controller, "+port");
		assertEquals(320, cover.ViewWidth);

		touch(cover, android.view.MotionEvent.ACTION_DOWN, 10, 10);
		idle();
		SutraView view = (SutraView) screen();
		assertEquals(2, sentenceAt(view, 3, 0));
		AlertDialog menu = menu(view);
		assertEquals(3, grid(menu).getNumColumns());
		rotate(controller, "+land");
		assertEquals(470, view.ViewWidth);
		// Column 3 row 0 now holds sentence 1 instead of 2, which shows the text was laid out
		// again for width 470.
		assertEquals(1, sentenceAt(view, 3, 0));
		// The menu is rebuilt as a new dialog, with 5 grid columns in landscape against 3 in
		// portrait.
		assertNotSame(menu, dialog());
		assertTrue(dialog().isShowing());
		assertEquals(5, grid(dialog()).getNumColumns());
	}
}
