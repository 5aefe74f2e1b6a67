/*
 * Handles a pick in the create-list dialog. A choice within the level names stores the chosen base
 * level and resets the quiz index, size and edit index in preferences, then opens the level-select
 * page.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class CustomLevelClickListener implements DialogInterface.OnClickListener {
	final QuizSelectFragment quizSelect;
	private final String[] levelNames;

	CustomLevelClickListener(QuizSelectFragment aQuizSelect, String[] aNames) {
		quizSelect = aQuizSelect;
		levelNames = aNames;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// Indices at or past the names array, such as the trailing cancel item the dialog adds, do
		// nothing.
		if (which < levelNames.length) {
			DebugLog.info("current item selected " + which);

			SharedPreferences preferences = quizSelect.mainFragment
					.getSharedPreferences("KanjiAppPreference",
							Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();

			edit.putInt("CustomLevelIndex", which);
			edit.putInt("LevelQuizIndex", 0);
			edit.putInt("LevelQuizSize", -1);
			edit.putInt("EditIndex", -1);

			edit.commit();

			quizSelect.pushFragment(new QuizLevelSelectPage());

		}
	}
}
