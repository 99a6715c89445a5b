/*
 * Reads the text as a user does: swipes turn pages within its bounds, a tap seeks to its sentence
 * and plays, and the recitation moves the time index and page on until it ends, then lets go of
 * the wake lock or, with auto play, starts over.
 */
package com.mirivik.sutra.ksitigarbha3;

import com.mirivik.sutra.base.SutraView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import static org.junit.Assert.*;

public class ReadingTest extends Reader {
	@Test
	public void swipeTurnsPagesWithinTheText() {
		laterUse();
		SutraView view = open();
		// A swipe back on page 0, like one on past the last page, leaves the page as it was.
		swipe(view, false);
		assertEquals(0, view.SutraContent.SutraPage);
		swipe(view, true);
		assertEquals(1, view.SutraContent.SutraPage);
		swipe(view, false);
		assertEquals(0, view.SutraContent.SutraPage);
		int last = view.SutraContent.getSutraMaxPage();
		for (int page = 0; page < last; page++) {
			swipe(view, true);
		}
		assertEquals(last, view.SutraContent.SutraPage);
		swipe(view, true);
		assertEquals(last, view.SutraContent.SutraPage);
	}

	@Test
	public void tapOnASentenceSeeksAndPlays() {
		laterUse();
		SutraView view = open();
		tapGlyph(view, 2, 0);
		assertEquals(1, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(2000, view.SutraMusicPlayer.getCurrentPosition());
		assertTrue(view.SutraMusicPlayer.isPlaying());
		// Sentence 6 is the one that goes on over page 0, so playing it turns to page 1.
		tapGlyph(view, 6, 4);
		pause(400);
		assertEquals(6, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(1, view.SutraContent.SutraPage);
	}

	@Test
	public void recitationLeadsTheTextAndStopsAtTheEnd() {
		laterUse();
		SutraView view = open();
		tapGlyph(view, 0, 0);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		play(9000);
		assertEquals(4, view.SutraMusicPlayer.getTimeIndex());
		play(54000);
		assertEquals(30, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(view.SutraContent.getSutraMaxPage(), view.SutraContent.SutraPage);
		play(1500);
		assertEquals(2, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(0, view.SutraContent.SutraPage);
		toTheEnd();
		// At the end the player stops and the wake lock taken by the first tap is released.
		assertFalse(view.SutraMusicPlayer.isPlaying());
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertTrue(hits().contains(": view End"));
	}

	@Test
	public void autoPlayRepeatsFromTheStart() {
		laterUse();
		prefs().edit().putBoolean("SutraAutoPlay", true).commit();
		SutraView view = open();
		tapGlyph(view, 0, 0);
		toTheEnd();
		assertTrue(view.SutraMusicPlayer.isPlaying());
		// With auto play the recitation starts over: under 10 s in, at page 0, with a Repeat hit.
		assertTrue(view.SutraMusicPlayer.getCurrentPosition() < 10000);
		assertEquals(0, view.SutraContent.SutraPage);
		assertTrue(hits().contains(": view Repeat"));
	}
}
