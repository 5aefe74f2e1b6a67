/*
 * Dialog button handler for the result screen: it cancels the dialog, then hides the fragment's
 * list-errors button, which keeps its layout space while invisible.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;
import android.view.View;

class NoFreeSlotsListener implements DialogInterface.OnClickListener {
	final LevelQuizResultFragment quizResultFragment;

	NoFreeSlotsListener(LevelQuizResultFragment aQuizResultFragment) {
		quizResultFragment = aQuizResultFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		quizResultFragment.listErrorsButton.setVisibility(View.INVISIBLE);
	}
}
