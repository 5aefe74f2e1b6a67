/*
 * Appends a prepared row layout to the fragment's available layout when run, with no index, so
 * each row lands after the rows already added.
 */
package com.galnonex.easykanji;

import android.widget.LinearLayout;

class AddLayoutRunnable implements Runnable {
		
		final CardSelectorFragment fragment;
		private final LinearLayout layout;

		  AddLayoutRunnable(CardSelectorFragment fragment, LinearLayout layout) {
		      this.fragment = fragment;
		      this.layout = layout;
		    }
		 
		 
		  public void run() {
			  fragment.availableLayout.addView(layout);
		  }
	}
