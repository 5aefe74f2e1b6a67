/*
 * Groups a level's cards and extra items, as untyped lists, together with the level's name.
 */
package com.galnonex.easykanji;

import java.util.ArrayList;

public class LevelData{
	public ArrayList cards = null;
	public ArrayList extras = null;
	public String levelName;

	LevelData(ArrayList cards, ArrayList extras, String lName){
		this.cards = cards;
		this.extras= extras;
		this.levelName = lName;
	}
}
