/*
 * Inserts a custom text view into the fragment's taken layout at index takenCount and advances
 * that shared counter, so successive runs add views in order.
 */
package com.galnonex.easykanji;

class AddCustomViewRunnable implements Runnable {
		
		final CardSelectorFragment fragment;
		private final CustomDataTextView text;

		  AddCustomViewRunnable(CardSelectorFragment fragment, CustomDataTextView text) {
		      this.fragment = fragment;
		      this.text = text;
		    }
		 
		 
		  public void run() {
			  fragment.takenLayout.addView(text, fragment.takenCount++);
		  }
	}
