package com.mirivik.sutra.ksitigarbha3;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.analytics.tracking.android.GAServiceManager;
import com.mirivik.sutra.base.SutraView;
import com.mirivik.sutra.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app as its user does: starts it under the host, touches, menus and the clock. */
@RunWith(RobolectricTestRunner.class)
public abstract class Reader {
	/**
	 * Every controller started in a test; close tears each one down.
	 */
	protected final List<ActivityController<? extends SutraKsitigarbha3Activity>> started = new ArrayList<>();
	protected SutraKsitigarbha3Activity activity;

	@Before
	public void clearHits() {
		// Sends what earlier tests queued before the log is cleared, so their hits do not show up
		// in this test.
		GAServiceManager.getInstance().dispatch();
		ShadowLog.clear();
	}

	@After
	public void close() {
		for (ActivityController<?> controller : started) {
			// The order the lifecycle requires.
			controller.pause().stop().destroy();
		}
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("com.mirivik.sutra.ksitigarbha3", 0);
	}

	/** Not the first use, music on, reading from the beginning: no dialog opens by itself. */
	static void laterUse() {
		// No dialog opens by itself: not a first use, and no place restored.
		prefs().edit().putInt("SutraUseCount", 1).putBoolean("SutraAutoRecord", false).commit();
	}

	ActivityController<SutraKsitigarbha3Activity> launch() {
		ActivityController<SutraKsitigarbha3Activity> controller = Host.start();
		started.add(controller);
		activity = controller.get();
		// Runs what setup posted to the main looper.
		idle();
		return controller;
	}

	/** Launches and touches the cover; returns the text view once its first frames are drawn. */
	SutraView open() {
		launch();
		touch(screen(), MotionEvent.ACTION_DOWN, 10, 10);
		idle();
		// idle runs posted work; the sleep gives real time for the first frames.
		pause(200);
		return (SutraView) screen();
	}

	View screen() {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The text view sits inside a group; the cover is the content's own child.
		return view instanceof ViewGroup ? ((ViewGroup) view).getChildAt(0) : view;
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool, so no view may keep it after dispatch.
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
		// Runs the work the tap posted, so its result can be checked at once.
		idle();
	}

	/** A swipe to the right turns to the next page, to the left to the previous one. */
	static void swipe(SutraView view, boolean next) {
		// A 280 px drag across row 200.
		float to = next ? 300 : 20, from = next ? 20 : 300;
		touch(view, MotionEvent.ACTION_DOWN, from, 200);
		touch(view, MotionEvent.ACTION_MOVE, to, 200);
		touch(view, MotionEvent.ACTION_UP, to, 200);
		// Real time for the turn to finish before the page is read.
		pause(400);
	}

	/** Taps the glyph at column i, row j of the page shown. */
	static void tapGlyph(SutraView view, int i, int j) {
		// Aims at the middle of the glyph, not at its corner.
		float half = view.SutraContent.TextSize / 2f;
		tap(view, view.SutraContent.getWordX(i) + half, view.SutraContent.getWordY(j) + half);
	}

	/** The sentence of the glyph at column i, row j of the page shown. */
	static int sentenceAt(SutraView view, int i, int j) {
		float half = view.SutraContent.TextSize / 2f;
		return view.SutraContent.getPositionCharIndex(view.SutraContent.getWordX(i) + half,
				view.SutraContent.getWordY(j) + half, 0);
	}

	static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// An interrupted sleep fails the test instead of going on early.
			throw new AssertionError(e);
		}
	}

	/** Lets the recitation run: the host's clock moves, the player's timer thread follows it. */
	static void play(long millis) {
		// The clock moves in 500 ms steps, with 80 ms of real time after each for the timer
		// thread: play(9000) takes 18 steps.
		for (long t = 0; t < millis; t += 500) {
			shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			pause(80);
		}
		idle();
	}

	/** Runs the clock past the end of the recitation. */
	static void toTheEnd() {
		// The full length, so the end is passed from any position.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.AUDIO_LENGTH));
		pause(300);
		idle();
	}

	static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	/** Opens the menu with the flower button at the bottom centre. */
	static AlertDialog menu(SutraView view) {
		// 5 px above the bottom edge, at the middle.
		touch(view, MotionEvent.ACTION_DOWN, view.ViewWidth / 2f, view.ViewHeight - 5);
		touch(view, MotionEvent.ACTION_UP, view.ViewWidth / 2f, view.ViewHeight - 5);
		idle();
		return dialog();
	}

	static GridView grid(AlertDialog menu) {
		return menu.findViewById(R.id.gridview);
	}

	/** Menu items with music: play/pause, font size, sections, help, about. */
	static void choose(AlertDialog menu, int position) {
		// No view; the position also serves as the id.
		grid(menu).performItemClick(null, position, position);
		idle();
	}

	/** The hits the analytics stand-in sends on dispatch. */
	static String hits() {
		// Flushes queued hits into the log under the GAServiceManager tag, one line per hit.
		GAServiceManager.getInstance().dispatch();
		StringBuilder hits = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAServiceManager")) {
			hits.append(item.msg).append('\n');
		}
		return hits.toString();
	}
}
