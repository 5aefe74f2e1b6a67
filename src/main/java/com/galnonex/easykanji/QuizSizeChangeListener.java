/*
 * Keeps the quiz-size label in step with the SeekBar, showing one-based progress over the selected
 * level's card count; e.g. progress 4 with levelCount 12 shows "5/12".
 */
package com.galnonex.easykanji;

import android.widget.SeekBar;

class QuizSizeChangeListener implements SeekBar.OnSeekBarChangeListener {
	final QuizSelectFragment quizSelect;

	QuizSizeChangeListener(QuizSelectFragment aQuizSelect) {
		quizSelect = aQuizSelect;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		progress++;
		quizSelect.quizSizeText.setText(new StringBuilder(String.valueOf(progress)).append("/").append(quizSelect.levelCount).toString());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
