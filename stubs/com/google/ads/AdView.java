// Stand-in for the old AdMob SDK's banner: a plain view that asks no network and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	/**
	 * Loads nothing here, unlike the SDK, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
