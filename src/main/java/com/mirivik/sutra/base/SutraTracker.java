/*
 * Wraps a Google Analytics Tracker. Construction sets the app name, package id and version and a
 * 30-second dispatch period, then sends a "Launch" view. Later calls send page views or events,
 * force a dispatch, or turn off the session start flag.
 */
package com.mirivik.sutra.base;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.mirivik.library.EncryptDES;

public class SutraTracker {
	private Tracker GoogleTracker;
	
	public SutraTracker(Activity Activity, String AppName) {
		GoogleTracker = GoogleAnalytics.getInstance(Activity).getTracker(EncryptDES.decode("vkJFYj494U5WbTH7e4WDVQ"));
		GAServiceManager.getInstance().setDispatchPeriod(30);
		GoogleTracker.setAppName(AppName);
		GoogleTracker.setAppId(Activity.getPackageName());
		// "unknow" is kept as the version if the package lookup throws NameNotFoundException.
		String versionStr = "unknow";
		try {
			// Only versionName is read from the result.
			versionStr = Activity.getPackageManager().getPackageInfo(Activity.getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			//取不到版本時沿用預設值
		}
		GoogleTracker.setAppVersion(versionStr);	
		GoogleTracker.sendView("Launch");
	}
	
	public void trackPage(String Page) {
		GoogleTracker.sendView(Page);
	}
	
	public void destroy() {
		GoogleTracker.setStartSession(false);
	}

    public void trackEvent(String category, String action, String optional_label, int optional_value) {
    	// The int value is widened to long for sendEvent.
    	GoogleTracker.sendEvent(category, action, optional_label, (long)optional_value);
    }

    public void dispatch() {
		GAServiceManager.getInstance().dispatch();
    }
}
