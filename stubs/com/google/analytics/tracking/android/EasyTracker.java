// Stand-in for the Google Analytics tracker manager; no tracking service is rebuilt.
package com.google.analytics.tracking.android;

import android.app.Activity;

/**
 * Activity start and stop record nothing here, unlike Google Analytics.
 */
public class EasyTracker {

	private static final EasyTracker manager = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return manager;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	// Start of a tracked activity: nothing to do.
	public void activityStart(Activity activity) {
	}

	// Stop of a tracked activity: nothing to do.
	public void activityStop(Activity activity) {
	}
}
