package com.galnonex.easykanji;

import android.content.DialogInterface;

/**
 * Any button press only cancels the dialog; the owner is kept but never used.
 */
class CancelClickListener2 implements DialogInterface.OnClickListener {
	final QuizResultFragment owner;

	CancelClickListener2(QuizResultFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();

	}
}
