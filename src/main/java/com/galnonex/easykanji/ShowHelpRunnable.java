/*
 * Closes the fragment's progress dialog, then shows the custom list help tip under the name
 * CLShowHelp.
 */
package com.galnonex.easykanji;

class ShowHelpRunnable implements Runnable {
		
	final CardSelectorFragment fragment;
	
	  ShowHelpRunnable(CardSelectorFragment fragment) {
		  this.fragment = fragment;
	   }
	 
	  
	  public void run() {
		  fragment.progressDialog.cancel();					
		  fragment.showTipDialog(-1, R.string.custom_list_help,"CLShowHelp");
	  }
}
