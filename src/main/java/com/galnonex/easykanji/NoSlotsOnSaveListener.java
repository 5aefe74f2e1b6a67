/*
 * Handles the accept button of the no-free-slot dialog from saveList, calling handleState and
 * leaving without saving the list.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

class NoSlotsOnSaveListener implements DialogInterface.OnClickListener
{
	final CardSelectorFragment fragment;

	NoSlotsOnSaveListener(final CardSelectorFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int whichButton)
	{
		fragment.handleState();
	}
}
