/*
 * Handles the accept button of the no-free-slot dialog shown by onCreateView, moving on through
 * handleState because no list can be created.
 */
package com.galnonex.easykanji;

import android.content.DialogInterface;

class NoSlotsOnCreateListener implements DialogInterface.OnClickListener
{
	final CardSelectorFragment fragment;

	NoSlotsOnCreateListener(final CardSelectorFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final DialogInterface dialog, final int which)
	{
		fragment.handleState();
	}
}
