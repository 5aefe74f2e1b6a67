/*
 * Background task that copies the owner's quiz result entries into a new mixed list. It reserves a
 * free list index, saves the owner's list name under it and writes each entry's card and level
 * ids. It then closes and releases the owner's list database. On completion it cancels the
 * progress dialog and hides the list-errors button.
 */
package com.galnonex.easykanji;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

class SaveListTask extends AsyncTask<MixedQuizStore, Void, Void> {
	final QuizResultFragment owner;

	SaveListTask(QuizResultFragment owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(MixedQuizStore... params) {
		return saveCardsInBackground(params);
	}

	protected Void saveCardsInBackground(MixedQuizStore... params) {
		List<MixedQuizEntry> list = owner.resultStore.loadEntries();
		MixedLevelsDataSource ds = new MixedLevelsDataSource(owner.mainFragment);
		ds.open();
		// The same index names the list and tags every saved card.
		int firstAvailableId = ds.findFreeIndex();
		ds.saveNote(owner.listName, firstAvailableId);
		DebugLog.info("free:" + firstAvailableId + "  size:" + list.size());
		for (MixedQuizEntry qe : list) {
			owner.listDatabase.saveCard(firstAvailableId, qe.cardId, qe.levelId);
		}
		ds.close();
		owner.listDatabase.close();
		// Cleared so the owner cannot reuse the closed database.
		owner.listDatabase = null;
		return null;
	}
	@Override
	protected void onPostExecute(Void v) {
		finishSave(v);
	};
	
	/**
	 * Runs on the UI thread through onPostExecute, which is required for these view changes.
	 */
	protected void finishSave(Void v) {
		owner.progressDialog.cancel();
		owner.listErrorsButton.setVisibility(View.INVISIBLE);
	}
}
