package com.galnonex.easykanji;

/**
 * Name and card count stay empty and zero until set together.
 */
public class LevelEntry {
	private String name;
	private int cardCount;
	
	LevelEntry(){
		name = "";
		cardCount = 0;
	}
	
	public String getName(){
		return name;
	}
	
	public void setNameAndCardCount(String name, int cardCount){
		this.name = name;
		this.cardCount = cardCount;
	}
	
	public int getCardCount(){
		return cardCount;
	}
}
