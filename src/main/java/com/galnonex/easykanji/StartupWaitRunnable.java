package com.galnonex.easykanji;

class StartupWaitRunnable implements Runnable {
	
	
	final CardSelectorFragment splash;

	  StartupWaitRunnable(CardSelectorFragment splash) {
	      this.splash = splash;
	    }
	 
	 
	  public void run() {
		  
		  	// Polls every 100 ms with no timeout. An interrupt is only logged, and the wait goes
		  	// on.
		  	while(splash.getActivity()==null || !splash.isAdded() || !splash.isVisible())
		  	{
		  		try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		  	}
		  	
		  	splash.populateCards();	
		  	splash.setListenersEnabled(true);
	  }
}
