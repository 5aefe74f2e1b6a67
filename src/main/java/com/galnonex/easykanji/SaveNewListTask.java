/*
 * Runs on a worker thread and writes a new list: it finds a free slot, adds the list row with the
 * stored custom level index, adds one kanji index per card in takenLayout, and posts
 * SaveNewListDoneTask to the UI thread with the slot it used.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the taken cards as a new list in a free slot, off the UI thread.
 */
class SaveNewListTask implements Runnable
{
	final CardSelectorFragment fragment;
	private final String listName;

	SaveNewListTask(final CardSelectorFragment fragment, final String listName)
	{
		this.fragment = fragment;
		this.listName = listName;
	}
	
	@Override
	public void run()
	{
		final int cnt = fragment.takenLayout.getChildCount();
		// The slot is looked up again here. The done task gets the same value and skips the level
		// reset when it is negative.
		final int freeSlotIndex = fragment.listStore.findFreeListIndex();
		final SharedPreferences pref = fragment.mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		// A missing CustomLevelIndex gives level 0.
		final int levelIndex = pref.getInt("CustomLevelIndex", 0);

		// The list row is added before its kanji, which keep the order shown in takenLayout.
		fragment.listStore.addList(listName, levelIndex, freeSlotIndex);

		for (int i = 0; i < cnt; i++)
		{
			final CustomDataTextView tmpDataTV = (CustomDataTextView) fragment.takenLayout.getChildAt(i);
			fragment.listStore.addKanjiIndex(freeSlotIndex, tmpDataTV.getCardIndex());
		}
		
		// Posted after every write, so the done task runs only once the list is complete.
		fragment.mainFragment.runOnUiThread(new SaveNewListDoneTask(this, freeSlotIndex));
	}
}
