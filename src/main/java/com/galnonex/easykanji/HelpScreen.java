/*
 * Help page shown before a mixed-level practice run. Finishing it stores ShowHelp as false, so
 * later starts skip it, and then moves on to mixed practice.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

public class HelpScreen extends HelpPageFragment {
	
	@Override
	void onHelpFinished() {
		SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit(); 
		edit.putBoolean("ShowHelp", false);
		edit.commit();
		pushFragment(new MixedPracticeFragment());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setState(MenuState.LevelSelect);
	}
}
