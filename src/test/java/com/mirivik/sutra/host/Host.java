package com.mirivik.sutra.host;

import android.os.Handler;
import android.os.Looper;

import com.mirivik.sutra.ksitigarbha3.R;
import com.mirivik.sutra.ksitigarbha3.SutraKsitigarbha3Activity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part for the recitation: Robolectric plays MediaPlayer.create(context, resid) only
 * when it knows the media, so the placeholder audio is registered with its length.
 */
public final class Host {
	/**
	 * Length in milliseconds the shadow player reports for the audio; Reader.toTheEnd moves the
	 * clock this far to pass the end.
	 */
	public static final int AUDIO_LENGTH = 66000;

	public static void registerAudio() {
		// The key must be the same URI that create builds from the package and resource id, or the
		// shadow has no media for it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.mirivik.sutra.ksitigarbha3/" + R.raw.ksitigarbha3),
				new ShadowMediaPlayer.MediaInfo(AUDIO_LENGTH, 0));
		// As on a device, a call the player's state does not allow puts it in its error state;
		// set once create, which sets its data source twice, has returned.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> new Handler(Looper.getMainLooper()).post(() ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)));
	}

	public static ActivityController<SutraKsitigarbha3Activity> start() {
		registerAudio();
		// The audio is registered first, so a player the activity creates while it is built finds
		// its media.
		return Robolectric.buildActivity(SutraKsitigarbha3Activity.class).setup();
	}
}
