/*
 * Runs on the UI thread after DeleteListTask. It closes the saving progress dialog, marks the
 * custom level at listIndex through markLevelCompleted, then calls handleState.
 */
package com.galnonex.easykanji;

class DeleteListDoneTask implements Runnable
{
	final DeleteListTask deleteTask;
	private final int listIndex;

	DeleteListDoneTask(final DeleteListTask deleteTask, final int listIndex)
	{
		this.deleteTask = deleteTask;
		this.listIndex = listIndex;
	}
	
	@Override
	public void run()
	{
		deleteTask.fragment.progressDialog.cancel();
		deleteTask.fragment.markLevelCompleted(listIndex);
		deleteTask.fragment.handleState();
	}
}
