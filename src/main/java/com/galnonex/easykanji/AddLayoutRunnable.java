package com.galnonex.easykanji;

import android.widget.LinearLayout;

class AddLayoutRunnable implements Runnable {
		
		final CardSelectorFragment bri;
		private final LinearLayout layout;

		  AddLayoutRunnable(CardSelectorFragment bri, LinearLayout layout) {
		      this.bri = bri;
		      this.layout = layout;
		    }
		 
		 
		  public void run() {
			  // Changes a view, so it must run on the UI thread, since Android views may only be
			  // changed there.
			  bri.availableLayout.addView(layout);
		  }
	}
