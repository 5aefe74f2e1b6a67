/*
 * Submits a list name typed into an EditText: non-empty input is trimmed and passed to the
 * fragment's saveList, and empty input just cancels the dialog.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;
import android.widget.EditText;

class DialogTextSubmitListener implements DialogInterface.OnClickListener {
	
	private final EditText t;
	final CardSelectorFragment fragment;
	
	DialogTextSubmitListener(CardSelectorFragment fragment, EditText t) {
        this.fragment = fragment;
        this.t = t;
     }

	@Override
	public void onClick(DialogInterface dialog, int which) {
				
		if (t.length() > 0) {									
			fragment.saveList(t.getText().toString().trim());
		}		
		else
			dialog.cancel();
	}
}
