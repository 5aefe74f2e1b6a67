/*
 * UI-thread end of a list save: it closes the progress dialog, calls markLevelCompleted for the
 * saved slot when that slot is valid, and lets the fragment handle its state.
 */
package com.galnonex.easykanji;

class SaveNewListDoneTask implements Runnable
{
	final SaveNewListTask saveTask;
	private final int listIndex;

	SaveNewListDoneTask(final SaveNewListTask saveTask, final int listIndex)
	{
		this.saveTask = saveTask;
		this.listIndex = listIndex;
	}
	
	@Override
	public void run()
	{
		saveTask.fragment.progressDialog.cancel();
		// A negative slot would index cardLabels wrongly, so the reset is skipped.
		if (listIndex >= 0)
		{
			saveTask.fragment.markLevelCompleted(listIndex);
		}
		saveTask.fragment.handleState();
	}
}
