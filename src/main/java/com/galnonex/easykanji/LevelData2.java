package com.galnonex.easykanji;

import java.util.ArrayList;

//structure for loading quiz cards
class LevelData2 {
	/**
	 * cards and words are parallel: one cardIndex selects a kanji card and its correct option.
	 */
	LevelData2(QuizSwipeFragment quiz, ArrayList cards, ArrayList words) {
		this.quiz = quiz;
		this.cards = null;
		this.words = null;
	
		this.cards = cards;
		this.words = words;
	}
	
	final QuizSwipeFragment quiz;

	public ArrayList cards;

	public ArrayList words;

}
