/*
 * Dialog button listener that only cancels the dialog; unlike the cancel listener, it leaves the
 * fragment's state untouched.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	
	final CardSelectorFragment fragment;
	
	DialogDismissListener(CardSelectorFragment fragment) {
        this.fragment = fragment;
     }
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
