// Stand-in for Google Analytics v2's GAServiceManager: holds the queued hits; dispatch() writes
// them to the log and empties the queue. The dispatch period is kept, not timed.
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();
	private final List<String> hits = new ArrayList<String>();
	private int dispatchPeriod;

	public static GAServiceManager getInstance() {
		return instance;
	}

	public synchronized void setDispatchPeriod(int dispatchPeriodInSeconds) {
		dispatchPeriod = dispatchPeriodInSeconds;
	}

	synchronized void queue(String hit) {
		hits.add(hit);
	}

	/**
	 * Google Analytics sends these hits to its servers instead.
	 */
	public synchronized void dispatch() {
		for (String hit : hits) {
			Log.i("GAServiceManager", hit);
		}
		hits.clear();
	}
}
