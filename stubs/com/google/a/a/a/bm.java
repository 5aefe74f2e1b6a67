// Stand-in for the Google Analytics tracker (obfuscated bm); no tracking service is rebuilt, hits are dropped.
package com.google.a.a.a;

public class bm {

	// An event: category, action, label, value.
	public void a(String category, String action, String label, Long value) {
	}

	// A screen view.
	public void c(String screenName) {
	}
}
