package com.galnonex.easykanji;

import android.content.DialogInterface;

/**
 * Cancel only closes the dialog; no list is created and nothing is saved.
 */
class ListNameCancelListener implements DialogInterface.OnClickListener {
	final QuizResultFragment2 quizResultFragment;

	ListNameCancelListener(QuizResultFragment2 aQuizResultFragment) {
		quizResultFragment = aQuizResultFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
