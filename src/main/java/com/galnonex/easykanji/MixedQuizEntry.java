/*
 * One stored mixed-quiz row: a card id paired with its level id.
 */
package com.galnonex.easykanji;

public class MixedQuizEntry {
	public int cardId;
	public int levelId;
	MixedQuizEntry(int cardId, int levelId){
		this.cardId = cardId;
		this.levelId = levelId;
	}
}
