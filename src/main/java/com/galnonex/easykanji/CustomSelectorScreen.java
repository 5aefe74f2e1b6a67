/*
 * Card selector screen for the level selection step; everything except its menu state comes from
 * CardSelectorFragment.
 */
package com.galnonex.easykanji;

import android.os.Bundle;

public class CustomSelectorScreen extends CardSelectorFragment{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The same card selector, marked as the level select screen after the base setup.
		setState(MenuState.LevelSelect);
	}
}
