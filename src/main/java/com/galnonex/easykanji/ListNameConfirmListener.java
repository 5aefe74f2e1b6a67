package com.galnonex.easykanji;

import android.content.DialogInterface;
import android.widget.EditText;

class ListNameConfirmListener implements DialogInterface.OnClickListener {

	final LevelQuizResultFragment quizResultFragment;
	private final EditText nameInput;

	ListNameConfirmListener(LevelQuizResultFragment aQuizResultFragment,
			EditText aNameInput) {
		quizResultFragment = aQuizResultFragment;
		nameInput = aNameInput;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty or blank input closes the dialog without saving. The name is trimmed before saving.
		if (nameInput.getText().toString().trim().length() > 0)
			quizResultFragment.saveResults(nameInput.getText().toString()
					.trim());
		else
			dialog.cancel();
	}
}
