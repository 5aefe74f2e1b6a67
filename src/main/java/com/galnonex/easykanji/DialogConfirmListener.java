package com.galnonex.easykanji;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final CardSelectorFragment bri;

    DialogConfirmListener(CardSelectorFragment bri) {
        this.bri = bri;
     }
	

	@Override
	public void onClick(DialogInterface dlg, int arg1) {
		
		// The confirm button deletes the entry at editIndex, then hands control to handleState.
		bri.listStore.deleteList(bri.editIndex);					       				
		bri.handleState();
	}

}
