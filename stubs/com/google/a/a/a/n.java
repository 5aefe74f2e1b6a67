// Stand-in for the Google Analytics tracker manager (obfuscated n); no tracking service is rebuilt.
package com.google.a.a.a;

import android.app.Activity;

public class n {

	private static final n manager = new n();
	private static final bm tracker = new bm();

	public static n a() {
		return manager;
	}

	public static bm b() {
		return tracker;
	}

	// Start of a tracked activity: nothing to do.
	public void a(Activity activity) {
	}

	// Stop of a tracked activity: nothing to do.
	public void b(Activity activity) {
	}
}
