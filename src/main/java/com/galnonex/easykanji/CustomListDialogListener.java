/*
 * Handles a tap in the create-list dialog. Picking a level name saves that level as the base of a
 * new custom list and opens the card selector.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class CustomListDialogListener implements DialogInterface.OnClickListener {
	private final String[] levelNames;
	final LevelSelectFragment screen;
	
	CustomListDialogListener(LevelSelectFragment screen, String[] levelNames) {
		this.screen = screen;
		this.levelNames = levelNames;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The dialog shows one item more than levelNames, a trailing cancel entry, so item ==
		// levelNames.length does nothing and just closes.
		if (item < levelNames.length) {
			DebugLog.info("current item selected " + item);
			SharedPreferences prefs = screen.mainFragment
					.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			edit.putInt("CustomLevelIndex", item);
			// CustomSelectorScreen reads this -1 as a request for a fresh list rather than an edit
			// of an existing one.
			edit.putInt("EditIndex",
					-1); // -1 means create a new
			// one.
			edit.commit();
			screen.pushFragment(new CustomSelectorScreen());
		}

	}
}
