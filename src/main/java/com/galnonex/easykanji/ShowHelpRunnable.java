package com.galnonex.easykanji;

class ShowHelpRunnable implements Runnable {
		
	final CardSelectorFragment bri;
	
	  ShowHelpRunnable(CardSelectorFragment bri) {
		  this.bri = bri;
	   }
	 
	  
	  public void run() {
		  // The progress dialog is closed before the custom list help tip is shown.
		  bri.progressDialog.cancel();					
		  bri.showTipDialog(-1, R.string.custom_list_help,"CLShowHelp");
	  }
}
