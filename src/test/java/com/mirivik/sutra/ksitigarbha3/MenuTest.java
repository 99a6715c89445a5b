/*
 * Walks the menu the flower button opens and each of its items: closing it resumes play, the menu
 * key toggles it, font size lays the text out again at the same sentence, a section seeks, help
 * closes, about opens the store link and play/pause sends its hits. Positions follow the order of
 * choose with music; without music the play item is dropped and the rest move up by one.
 */
package com.mirivik.sutra.ksitigarbha3;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.mirivik.sutra.base.SutraView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends Reader {
	@Test
	public void flowerAndMenuKeyOpenTheMenuAndClosingResumes() {
		laterUse();
		SutraView view = open();
		// The tap starts playing, so the menu can be seen to pause it and Cancel to resume it.
		tapGlyph(view, 0, 0);
		AlertDialog menu = menu(view);
		assertTrue(menu.isShowing());
		assertEquals(5, grid(menu).getAdapter().getCount());
		assertFalse(view.SutraMusicPlayer.isPlaying());
		menu.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(menu.isShowing());
		assertTrue(view.SutraMusicPlayer.isPlaying());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		menu = dialog();
		// The key-up of the press that opened the menu leaves it open; only a new key-down closes
		// it and resumes play.
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		assertTrue(menu.isShowing());
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		assertFalse(menu.isShowing());
		assertTrue(view.SutraMusicPlayer.isPlaying());
	}

	@Test
	public void fontSizeLaysOutAgainAtTheSamePlaceAndIsRemembered() {
		laterUse();
		SutraView view = open();
		int size = view.SutraContent.TextSize;
		swipe(view, true);
		swipe(view, true);
		tapGlyph(view, 1, 0);
		// The tapped sentence's index is kept to find the page that should hold it after the new
		// layout.
		int index = view.SutraMusicPlayer.getTimeIndex();
		choose(menu(view), 1);
		AlertDialog font = dialog();
		assertFalse(font.findViewById(R.id.button_fontsize_medium).isEnabled());
		assertTrue(font.findViewById(R.id.button_fontsize_xlarge).isEnabled());
		font.findViewById(R.id.button_fontsize_xlarge).performClick();
		idle();
		assertFalse(font.isShowing());
		assertTrue(view.SutraContent.TextSize > size);
		// The page is the one holding that sentence, past page 0, not a jump back to the start.
		assertEquals(view.SutraContent.getIndexPage(index), view.SutraContent.SutraPage);
		assertNotEquals(0, view.SutraContent.SutraPage);
		// A fresh start reads text scale 1.2, so the extra large choice outlived the activity.
		assertEquals(1.2f, open().SutraContent.TextScale, 0f);
	}

	@Test
	public void sectionTurnsToItsPageAndSeeks() {
		laterUse();
		SutraView view = open();
		choose(menu(view), 2);
		AlertDialog sections = dialog();
		assertEquals(Arrays.asList("初分", "次分", "三分", "四分", "末分"),
				Arrays.asList(shadowOf(sections).getItems()));
		// The fourth section seeks to sentence 21, at about 42500 ms, and turns to that sentence's
		// page.
		shadowOf(sections).clickOnItem(3);
		idle();
		assertEquals(view.SutraContent.getIndexPage(21), view.SutraContent.SutraPage);
		assertNotEquals(0, view.SutraContent.SutraPage);
		assertEquals(21, view.SutraMusicPlayer.getTimeIndex());
		assertEquals(42500, view.SutraMusicPlayer.getCurrentPosition(), 100);
	}

	@Test
	public void helpClosesWithItsButton() {
		laterUse();
		SutraView view = open();
		choose(menu(view), 3);
		AlertDialog help = dialog();
		View close = help.findViewById(R.id.close_help_button);
		assertEquals(R.layout.help_view, ((View) close.getParent()).getSourceLayoutResId());
		close.performClick();
		idle();
		assertFalse(help.isShowing());
		tapGlyph(view, 2, 0);
		assertEquals(1, view.SutraMusicPlayer.getTimeIndex());
	}

	@Test
	public void withoutMusicHelpIsMuteAndTheMenuHasNoPlayItem() {
		laterUse();
		// Started without Host.start, so the placeholder audio is never registered and the player
		// is not playable.
		started.add(Robolectric.buildActivity(SutraKsitigarbha3Activity.class).setup());
		activity = started.get(0).get();
		touch(screen(), android.view.MotionEvent.ACTION_DOWN, 10, 10);
		idle();
		SutraView view = (SutraView) screen();
		assertFalse(view.SutraMusicPlayer.isPlayable());
		AlertDialog menu = menu(view);
		assertEquals(4, grid(menu).getAdapter().getCount());
		// Position 2 is help here, because the play item is gone.
		choose(menu, 2);
		View close = dialog().findViewById(R.id.close_help_button);
		assertEquals(R.layout.help_view_mute, ((View) close.getParent()).getSourceLayoutResId());
	}

	@Test
	public void firstUseHelpAsksWhetherToPlay() {
		SutraView view = open();
		// With no use count stored, help opens by itself, and closing it brings up the prompt to
		// play.
		dialog().findViewById(R.id.close_help_button).performClick();
		idle();
		AlertDialog prompt = dialog();
		assertEquals(activity.getString(R.string.first_message), shadowOf(prompt).getMessage());
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(view.SutraMusicPlayer.isPlaying());

		// Resetting the count to 0 makes the next start a first use again, where the negative
		// answer leaves music stopped and disabled.
		prefs().edit().putInt("SutraUseCount", 0).commit();
		view = open();
		dialog().findViewById(R.id.close_help_button).performClick();
		idle();
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(view.SutraMusicPlayer.isPlaying());
		assertFalse(view.SutraMusicPlayer.isEnabled());
	}

	@Test
	public void aboutOpensTheLinkWithThePackageId() {
		laterUse();
		choose(menu(open()), 4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.mirivik.sutra.ksitigarbha3", intent.getDataString());
	}

	@Test
	public void menuPagesAndPlayPauseReachAnalytics() {
		laterUse();
		prefs().edit().putBoolean("MusicPlayable", false).commit();
		SutraView view = open();
		choose(menu(view), 0);
		assertTrue(view.SutraMusicPlayer.isPlaying());
		choose(menu(view), 0);
		assertFalse(view.SutraMusicPlayer.isPlaying());
		choose(menu(view), 2);
		String hits = hits();
		for (String page : new String[] {"Menu", "Pause", "Play", "Chapter"}) {
			// Each name is matched with its trailing newline, so a page name cannot match as part
			// of a longer one.
			assertTrue(page, hits.contains(": view " + page + "\n"));
		}
	}
}
