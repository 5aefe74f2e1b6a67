// Stand-in for the Google Analytics tracker; no tracking service is rebuilt, hits are dropped.
package com.google.analytics.tracking.android;

/**
 * Drops all hits, unlike Google Analytics.
 */
public class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
	}

	public void sendView(String screenName) {
	}
}
