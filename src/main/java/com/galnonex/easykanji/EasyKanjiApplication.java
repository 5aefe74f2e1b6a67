/*
 * Application subclass that caches Typeface objects by asset path for the life of the process, so
 * after a successful load each font is read from the assets only once.
 */
package com.galnonex.easykanji;

import android.app.Application;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Application named in the manifest. Asset fonts are loaded once and shared by every screen.
 */
public class EasyKanjiApplication extends Application {

	/**
	 * Keyed by asset path, and only successful loads are stored, so a miss means either a first
	 * call or an earlier failure.
	 */
	private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

	/**
	 * Returns the font at assetPath, or null when it cannot be loaded; a failed load is tried again
	 * on the next call.
	 */
	public Typeface getTypeface(String assetPath) {
		Typeface typeface = typefaces.get(assetPath);
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(getAssets(), assetPath);
				typefaces.put(assetPath, typeface);
			} catch (RuntimeException e) {
				DebugLog.warn("font not loaded " + assetPath);
			}
		}
		return typeface;
	}
}
