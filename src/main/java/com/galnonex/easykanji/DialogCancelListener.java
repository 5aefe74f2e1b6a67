/*
 * Dialog button listener that cancels the dialog and then lets the card selector fragment update
 * itself through handleState.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final CardSelectorFragment fragment;
	
	DialogCancelListener(CardSelectorFragment fragment) {
        this.fragment = fragment;
     }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		fragment.handleState();		
	}
}
