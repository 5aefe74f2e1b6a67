/*
 * Holds one card's note text together with its level name and card index. The id and index start
 * at -1 and the strings start empty until they are set.
 */
package com.galnonex.easykanji;

public class CardNote {
	
	private long id = -1;
	private String note = "";

	private String levelName = "";
	private int index = -1;
	
	CardNote() {
	}
	
	public long getId() {
		return id;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setId(long id) {
		this.id = id;
	}

	public void setNote(String comment) {
		this.note = comment;
	}
	public String getNote() {
		return note;
	}
	
	public void setLevelName(String name) {
		levelName = name;
	}
	
	public String getLevelName() {
		return levelName;
	}
	
	public int getIndex() {
		return index;
	}
}
