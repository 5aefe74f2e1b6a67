package com.galnonex.easykanji;

/**
 * Name and index stay empty and zero until set together.
 */
public class LevelEntry {
	private String name;
	private int index;
	
	LevelEntry(){
		name = "";
		index = 0;
	}
	
	public String getName(){
		return name;
	}
	
	public void setNameAndIndex(String name, int index){
		this.name = name;
		this.index = index;
	}
	
	public int getIndex(){
		return index;
	}
}
