/*
 * Saves the current quiz's cards as a new custom list off the UI thread. Afterwards, on the UI
 * thread, it closes the quiz store, dismisses the progress dialog and hides the list-errors
 * button. The background step reads the quiz level from preferences and maps it to a base level.
 * It then takes a free slot from the fragment's customLevelStore, writes the list and each card
 * index, and closes that store.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import java.util.List;

class SaveQuizResultTask extends AsyncTask<CustomQuizDataSource, Void, Void> {
	final LevelQuizResultFragment quizResultFragment;

	SaveQuizResultTask(LevelQuizResultFragment aQuizResultFragment) {
		quizResultFragment = aQuizResultFragment;
	}

	protected Void saveInBackground(CustomQuizDataSource... dataSources) {

		List kanjiList = quizResultFragment.quizStore.loadCards();

		SharedPreferences preferences = quizResultFragment.mainFragment
				.getSharedPreferences("KanjiAppPreference", Activity.MODE_PRIVATE);
		int currentLevelIndex = preferences.getInt("LevelQuizIndex", 0);

		// Indices past the base levels are custom lists; e.g. with 5 base levels, index 7 is
		// custom list 2, which is replaced by its recorded parent level.
		if (currentLevelIndex >= quizResultFragment.getResources()
				.getStringArray(R.array.levels_array).length) {
			int customIndex = currentLevelIndex
					- quizResultFragment.getResources()
							.getStringArray(R.array.levels_array).length;
			CustomLevelsDataSource listStore = new CustomLevelsDataSource(quizResultFragment.mainFragment);
			listStore.open();

			DebugLog.info("custom index " + customIndex);

			int parentIndex = listStore.getParentIndex(customIndex);

			// A negative parent records the default level 0, which the quiz loaded instead.
			if (parentIndex >= 0) {
				currentLevelIndex = parentIndex;
				DebugLog.info("currentLevelIndex " + currentLevelIndex);
			} else
				currentLevelIndex = 0;
			listStore.close();
		}

		int freeSlot = quizResultFragment.customLevelStore.findFreeListIndex();

		quizResultFragment.customLevelStore.addList(quizResultFragment.listName,
				currentLevelIndex, freeSlot);
		DebugLog.info("free:" + freeSlot + " " + currentLevelIndex + " "
				+ kanjiList.size());

		for (int iKanji : (List<Integer>) kanjiList) {
			quizResultFragment.customLevelStore.addKanjiIndex(freeSlot, iKanji);
		}

		quizResultFragment.customLevelStore.close();
		quizResultFragment.customLevelStore = null;

		return null;
	}

	/**
	 * Runs on the UI thread, so it can touch the dialog and button; quizStore is closed here
	 * rather than in the background step.
	 */
	protected void onSaveFinished(Void result) {

		if (quizResultFragment.quizStore != null) {
			quizResultFragment.quizStore.close();
			quizResultFragment.quizStore = null;
		}

		quizResultFragment.progressDialog.cancel();
		quizResultFragment.listErrorsButton.setVisibility(View.INVISIBLE);
	}

	@Override
	protected Void doInBackground(CustomQuizDataSource... params) {
		return saveInBackground(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		onSaveFinished(result);
	}
}
