/*
 * Dialog button listener that cancels the dialog whichever button was pressed, so the dialog's
 * cancel handling runs.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

/**
 * Any button press only cancels the dialog; the owner is kept but never used.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final QuizResultFragment owner;

	CancelClickListener(QuizResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
}
