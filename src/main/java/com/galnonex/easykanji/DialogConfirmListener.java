/*
 * Confirms a deletion: removes the list at the fragment's current editIndex from its listStore,
 * then lets the fragment refresh through handleState.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
	
	final CardSelectorFragment fragment;

    DialogConfirmListener(CardSelectorFragment fragment) {
        this.fragment = fragment;
     }
	

	@Override
	public void onClick(DialogInterface dlg, int arg1) {
		
		fragment.listStore.deleteList(fragment.editIndex);					       				
		fragment.handleState();
	}

}
