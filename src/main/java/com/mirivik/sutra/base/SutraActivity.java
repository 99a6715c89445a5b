/*
 * Base activity that shows a title cover, builds the text view from a string array resource, and
 * swaps to that view on the first touch. While SutraCover is non-null, only the cover takes
 * orientation changes, and the key and lifecycle events skip SutraView. After the swap SutraCover
 * is null and those events go to SutraView. A tracker records an error when the array is empty and
 * records a close page on destroy.
 */
package com.mirivik.sutra.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class SutraActivity extends Activity {
	private String SutraName;

	private FrameLayout SutraLayout;

	private SutraView SutraView;

	private SutraCoverView SutraCover;

	protected SutraTracker Tracker;

	protected Typeface FontFace;

	private int MusicResourceId;

	/**
	 * Shows the cover first. The content view is built here but attached only on the first touch
	 * of the cover. An empty content array leaves SutraView null, so touches on the cover then
	 * do nothing.
	 */
	public void startSutraActivity(int appNameId, int sutraNameId,
			int sutraContentId, int musicResourceId, String trackerAppName) {
		this.FontFace = readFontFace();
		MusicResourceId = musicResourceId;
		SutraName = (String) getResources().getText(sutraNameId);
		this.SutraLayout = new FrameLayout(this);
		this.SutraCover = new SutraCoverView(this, SutraName) {
			@Override
			public boolean onTouchEvent(MotionEvent event) {
				int action = event.getAction();
				// Masks off the pointer index bits before comparing with ACTION_DOWN.
				if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
					if (SutraView != null) {
						SutraLayout.addView(SutraView);
						setContentView(SutraLayout);
						SutraView.startDrawSutra();
						// Clearing the cover hands onKeyDown, onPause, onResume and orientation
						// handling to SutraView.
						SutraCover = null;
					}
				}
				return true;
			}
		};
		setContentView(SutraCover);
		SutraCover.drawFrame(5);

		this.Tracker = new SutraTracker(this, trackerAppName);

		ArrayList<SutraSentence> Result = new ArrayList<SutraSentence>();
		String[] SutraArray = getResources().getStringArray(sutraContentId);
		if (SutraArray.length > 0) {
			for (String Item : SutraArray) {
				Result.add(new SutraSentence(Item));
			}
			String AppName = (String) getResources().getText(appNameId);
			this.SutraView = new SutraView(this, SutraName, AppName, Result,
					MusicResourceId);
			Toast.makeText(this, R.string.touch_screen_start, Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this, R.string.loding_exception, Toast.LENGTH_LONG)
					.show();
			Tracker.trackEvent("Error", "Loading stura content", "Array length",
					SutraArray.length);
		}
	}

	/**
	 * Writes each byte as two lowercase hex digits, padding with a leading zero. For example,
	 * bytes 0x0A and 0xFF give "0aff".
	 */
	public static String toHexString(byte[] b) {
		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			String plainText = Integer.toHexString(0xFF & b[i]);
			if (plainText.length() < 2) {
				plainText = "0" + plainText;
			}
			hexString.append(plainText);
		}
		return hexString.toString();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Other orientation values, such as undefined, are only passed to super.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (SutraCover != null) {
				SutraCover.LoadScreenOrientation();
			} else if (SutraView != null) {
				SutraView.loadScreenOrientation();
			}
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (SutraCover == null && SutraView != null) {
			if (SutraView.onKeyDown(keyCode, event)) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	public Typeface readFontFace() {
		// The asset font is loaded only on API 9 and later. Below that the font face is null.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Typeface.createFromAsset(this.getAssets(), "kaiu.ttf");
		} else {
			return null;
		}
	}

	@Override
	protected void onPause() {
		// Forwards only after the swap, so a paused cover has nothing to stop.
		if (SutraCover == null && SutraView != null) {
			this.SutraView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (SutraCover == null && SutraView != null) {
			this.SutraView.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// Logs a close page and sends queued data, then releases the tracker before the references
		// are cleared.
		if (Tracker != null) {
			Tracker.trackPage("Close");
			Tracker.dispatch();
			Tracker.destroy();
		}
		Tracker = null;
		SutraCover = null;
		SutraView = null;
		FontFace = null;
		super.onDestroy();
	}
}
