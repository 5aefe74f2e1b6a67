package com.galnonex.easykanji;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
	
	final CardSelectorFragment bri;
	
	DialogCancelListener(CardSelectorFragment bri) {
        this.bri = bri;
     }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel closes the dialog and still runs handleState.
		dialog.cancel();
		bri.handleState();		
	}
}
