/*
 * Plain data holder; the quiz compares options by cardNumber and shows meaning as the answer text.
 */
package com.galnonex.easykanji;

/**
 * The meaning and example translations of one card, as read by VocabularyXmlReader.
 */
public class KanjiOption {
	public String meaning;
	public String example1;
	public String example2;
	public String example3;
	public int cardNumber;
	public int index;
	public int levelIndex;
}
