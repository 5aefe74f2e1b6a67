/*
 * Dialog button handler that cancels the dialog it is attached to and leaves the stored result
 * fragment untouched.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

class ListNameCancelListener implements DialogInterface.OnClickListener {
	final LevelQuizResultFragment quizResultFragment;

	ListNameCancelListener(LevelQuizResultFragment aQuizResultFragment) {
		quizResultFragment = aQuizResultFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
