// Stand-in for Google Analytics v2's Tracker: keeps the app's name, id and version and queues
// each view and event hit with them in GAServiceManager.
package com.google.analytics.tracking.android;

public class Tracker {
	private final String trackingId;
	private String appName, appId, appVersion;
	private boolean startSession = true;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	/**
	 * Kept but never read, whereas Google Analytics starts a session with it.
	 */
	public void setStartSession(boolean startSession) {
		this.startSession = startSession;
	}

	public void sendView(String appScreen) {
		send("view " + appScreen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		send("event " + category + "/" + action + "/" + label + "/" + value);
	}

	private void send(String hit) {
		GAServiceManager.getInstance().queue(trackingId + " " + appName + " " + appId + " "
				+ appVersion + ": " + hit);
	}
}
