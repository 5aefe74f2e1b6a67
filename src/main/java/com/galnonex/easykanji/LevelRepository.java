/*
 * Reads each level's XML resource once and caches its name and card count in a process-wide
 * singleton. getLevel parses only on first use, and loadAll fills every entry once, from the
 * splash loader.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class LevelRepository implements ClickLockable {

	private static LevelRepository instance = null;
	private List caches;

	private LevelRepository() {
		caches = new ArrayList();

		// There is one LevelEntry per resource id, so caches uses the same level index as
		// levelResIds.
		for (int iLevel = 0; iLevel < levelResIds.length; iLevel++)
			caches.add(new LevelEntry());
	}

	protected static LevelRepository getInstance() {
		if (instance == null) {
			instance = new LevelRepository();
		}
		return instance;
	}

	private void parseLevelXml(Activity activity, int levelIndex) {
		int counter = 0;
		XmlResourceParser xpp = activity.getBaseContext().getResources()
				.getXml(levelResIds[levelIndex]);
		DebugLog.info("process Size " + levelNames2[levelIndex]);

		String key = "";

		try {

			xpp.next();
			int eventType = xpp.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				if (eventType == XmlPullParser.START_TAG) {

					// Each cardnumber start tag counts one card. A nivel start tag supplies the
					// level name from its first attribute, and its end tag stores that name with
					// the running count.
					if (xpp.getName().compareToIgnoreCase("cardnumber") == 0) {
						++counter;
					} else if (xpp.getName().compareToIgnoreCase("nivel") == 0) {
						key = xpp.getAttributeValue(0);
					}
				} else if (eventType == XmlPullParser.END_TAG) {
					if (xpp.getName().compareToIgnoreCase("nivel") == 0) {
						((LevelEntry) caches.get(levelIndex)).setNameAndCardCount(
								key, counter);
					}
				}

				eventType = xpp.nextToken();
			} // end while

		} catch (Exception e) {
			e.printStackTrace();
		}

		DebugLog.info(key
				+ " key : "
				+ ((LevelEntry) caches.get(levelIndex)).getName()
				+ " "
				+ ((LevelEntry) caches.get(levelIndex)).getCardCount());

		xpp.close();
	}

	public final LevelEntry getLevel(Activity activity, int levelIndex) {

		// A zero count means not yet parsed, so a level whose XML holds no cards is parsed again
		// on every call.
		if (((LevelEntry) caches.get(levelIndex)).getCardCount() == 0)
			parseLevelXml(activity, levelIndex);

		return (LevelEntry) caches.get(levelIndex);
	}

	private static boolean loaded = false;

	public void loadAll(Activity activity) {
		// The static flag turns every later loadAll call into a no-op.
		if (loaded == false) {
			for (int iLevel = 0; iLevel < levelResIds.length; iLevel++)
				getLevel(activity, iLevel);

			loaded = true;
		}
	}
}
