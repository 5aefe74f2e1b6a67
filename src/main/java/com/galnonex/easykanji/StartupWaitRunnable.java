/*
 * Blocks the thread it runs on, checking every 100 ms, until the fragment has an activity and is
 * both added and visible, then fills in the cards and enables its listeners. An interrupt is
 * printed and polling continues.
 */
package com.galnonex.easykanji;

class StartupWaitRunnable implements Runnable {
	
	
	final CardSelectorFragment fragment;

	  StartupWaitRunnable(CardSelectorFragment fragment) {
	      this.fragment = fragment;
	    }
	 
	 
	  public void run() {
		  
		  	while(fragment.getActivity()==null || !fragment.isAdded() || !fragment.isVisible())
		  	{
		  		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		  	}
		  	
		  	fragment.populateCards();	
		  	fragment.setListenersEnabled(true);
	  }
}
