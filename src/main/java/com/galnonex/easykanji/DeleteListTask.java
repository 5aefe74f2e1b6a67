/*
 * Runs on a worker thread to rewrite the edited list. It clears that list's stored kanji, adds
 * each taken card index in strip order, and then posts DeleteListDoneTask to the UI thread.
 */
package com.galnonex.easykanji;

class DeleteListTask implements Runnable
{
	final CardSelectorFragment fragment;

	DeleteListTask(final CardSelectorFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void run()
	{
		final int listIndex = fragment.listStore.findTableIndex(fragment.editIndex);
		fragment.listStore.clearKanjiIndexes(listIndex);

		final int size = fragment.takenLayout.getChildCount();
		for (int i = 0; i < size; i++)
		{
			final CustomDataTextView tmp = (CustomDataTextView) (fragment.takenLayout.getChildAt(i));
			fragment.listStore.addKanjiIndex(listIndex, tmp.getCardIndex());
		}

		fragment.mainFragment.runOnUiThread(new DeleteListDoneTask(this, listIndex));
	}	
}
