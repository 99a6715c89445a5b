/*
 * Checks the first moments of the app: the cover with its start toast, the loading error for a
 * content array with no entries, and the touch that opens the text at page 0 with the first-use
 * help. Each case is also checked through the analytics hits read from the log.
 */
package com.mirivik.sutra.ksitigarbha3;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.Button;

import com.mirivik.sutra.base.SutraActivity;
import com.mirivik.sutra.base.SutraCoverView;
import com.mirivik.sutra.base.SutraView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class LaunchTest extends Reader {
	@Test
	public void launchShowsTheCoverAndTheStartToast() {
		launch();
		assertTrue(screen() instanceof SutraCoverView);
		assertEquals(activity.getString(R.string.touch_screen_start), ShadowToast.getTextOfLatestToast());
		assertTrue(hits().contains(": view Launch"));
	}

	/** An activity whose content array is empty. */
	public static class EmptyContent extends SutraActivity {
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The content array id is looked up by name among the platform's own resources, not
			// the app's, and the test below expects it to yield zero entries.
			startSutraActivity(R.string.app_name, R.string.sutra_name,
					getResources().getIdentifier("config_defaultPinnerServiceFiles", "array", "android"),
					R.raw.ksitigarbha3, "Empty");
		}
	}

	@Test
	public void emptyContentGivesTheLoadingError() {
		Robolectric.buildActivity(EmptyContent.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.loding_exception),
				ShadowToast.getTextOfLatestToast());
		assertTrue(hits().contains(": event Error/Loading stura content/Array length/0"));
	}

	@Test
	public void touchOnTheCoverOpensTheTextAndFirstUseHelp() {
		SutraView view = open();
		assertEquals(0, view.SutraContent.SutraPage);
		assertEquals(0, sentenceAt(view, 0, 0));
		AlertDialog help = dialog();
		assertTrue(help.isShowing());
		Button close = help.findViewById(R.id.close_help_button);
		assertEquals(R.layout.help_view, ((android.view.View) close.getParent()).getSourceLayoutResId());
		assertTrue(hits().contains(": view Begin"));
		activity.finish();
		// The controller is stopped and removed from started here, so the Close hit can be checked
		// now and close in Reader does not run these steps a second time.
		started.get(0).pause().stop().destroy();
		started.clear();
		assertTrue(hits().contains(": view Close"));
	}
}
