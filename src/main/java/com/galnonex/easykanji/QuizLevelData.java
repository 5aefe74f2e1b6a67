/*
 * Bundles a quiz screen with the card and option lists loaded for it, so all three can be handed
 * on together.
 */
package com.galnonex.easykanji;

import java.util.ArrayList;

//structure for loading quiz cards
class QuizLevelData {
	/**
	 * cards and words are parallel: one cardIndex selects a kanji card and its correct option.
	 */
	QuizLevelData(QuizSwipeFragment quiz, ArrayList cards, ArrayList words) {
		this.quiz = quiz;
	
		this.cards = cards;
		this.words = words;
	}
	
	final QuizSwipeFragment quiz;

	public ArrayList cards;

	public ArrayList words;

}
