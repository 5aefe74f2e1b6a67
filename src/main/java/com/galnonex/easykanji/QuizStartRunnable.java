/*
 * Runs on the UI thread once QuizLoader finishes: shows the quiz views and first card, closes the
 * progress dialog and enables clicks.
 */
package com.galnonex.easykanji;

import android.view.View;

class QuizStartRunnable implements Runnable {

	final QuizLoader loader;
	
	QuizStartRunnable(QuizLoader loader){
		this.loader = loader;
	}

	@Override
	public void run() {
		loader.owner.setCardVisibility(View.VISIBLE);
		loader.owner.showCard();
		loader.owner.progressDialog.cancel();
		loader.owner.enableClicks(true);
	}
	
	
}
