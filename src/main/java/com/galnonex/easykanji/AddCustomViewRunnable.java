package com.galnonex.easykanji;

class AddCustomViewRunnable implements Runnable {
		
		final CardSelectorFragment bri;
		private final CustomDataTextView text;

		  AddCustomViewRunnable(CardSelectorFragment bri, CustomDataTextView text) {
		      this.bri = bri;
		      this.text = text;
		    }
		 
		 
		  public void run() {
			  // Inserts at takenCount and then advances it, so the views keep the order in which
			  // these runnables run.
			  bri.takenLayout.addView(text, bri.takenCount++);
		  }
	}
