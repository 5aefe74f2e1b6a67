/*
 * Handles the positive button of the no-free-slot message on the quiz result screen: it closes the
 * dialog and hides that screen's list-errors button.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;
import android.view.View;

/**
 * After the user accepts the message, the list button is hidden, since no free slot remains to
 * save into.
 */
class NoSlotsDialogListener implements DialogInterface.OnClickListener {

	final QuizResultFragment resultFragment;
	
	NoSlotsDialogListener(QuizResultFragment resultFragment){
		this.resultFragment = resultFragment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		resultFragment.listErrorsButton.setVisibility(View.INVISIBLE);
		
	}
}
