/*
 * Dialog button handler that saves the typed list name through the owning result fragment, or
 * cancels the dialog when the field is empty.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;
import android.widget.EditText;

class SaveListClickListener implements DialogInterface.OnClickListener {
	private final EditText input;
	final QuizResultFragment owner;

	SaveListClickListener(QuizResultFragment owner, EditText input) {
		this.owner = owner;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		// Length is checked before trimming, so whitespace-only input passes and is saved as an
		// empty name.
		if (input.length() > 0) {
			owner.saveList(input.getText().toString().trim());
		} else {
			dialog.cancel();
		}
	}

}
