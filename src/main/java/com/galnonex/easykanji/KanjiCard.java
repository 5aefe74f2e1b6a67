/*
 * Plain data holder with public fields. The quiz reads kanji and cardNumber, and uses index as a
 * position into the loaded card and answer lists.
 */
package com.galnonex.easykanji;

/**
 * One kanji card as read by KanjiXmlReader; the loaders add the level it came from.
 */
public class KanjiCard {
	public String kanji;
	public String onyomi;
	public String kunyomi;
	public String onyomiTranslit;
	public String kunyomiTranslit;
	public String example1;
	public String example2;
	public String example3;
	public String example1Hiragana;
	public String example2Hiragana;
	public String example3Hiragana;
	public String example1Kana;
	public String example2Kana;
	public String example3Kana;
	public int cardNumber;
	public int index;
	public int levelIndex;
	public String levelName;
}
