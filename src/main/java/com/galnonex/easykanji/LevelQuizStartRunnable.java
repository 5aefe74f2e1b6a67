/*
 * Posted by QuizLoaderTask once the cards are loaded. It shows the quiz buttons and card 0, drops
 * the progress dialog and enables the kanji buttons.
 */
package com.galnonex.easykanji;

import android.view.View;

class LevelQuizStartRunnable implements Runnable {
	final QuizLoaderTask loader;

	LevelQuizStartRunnable(QuizLoaderTask loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// Touches views, so it has to run on the UI thread.
		loader.quiz.setButtonsVisibility(View.VISIBLE);
		loader.quiz.showCurrentCard();

		// Order matters: the first card is shown before the kanji buttons get listeners.
		loader.quiz.progressDialog.cancel();
		
		loader.quiz.setInteractive(true);
	}
}
