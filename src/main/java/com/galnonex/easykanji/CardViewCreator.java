/*
 * Runs on the UI thread after LevelLoader posts it. It builds the swipe controller for the loaded
 * cards, sized to the display and starting at the saved card index.
 */
package com.galnonex.easykanji;

import android.util.DisplayMetrics;

class CardViewCreator implements Runnable{
	/**
     * Creates the card swipe controller on the UI thread.
     */
	private final LevelLoader owner;
	private final int cardIndex;
	
	CardViewCreator( LevelLoader owner, int cardIndex) {
        this.owner = owner;
        this.cardIndex = cardIndex;
    }
	
	@Override
	public void run() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		owner.owner.mainFragment.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		// The card count comes from the cards list, which LevelLoader fills before posting this
		// runnable.
		owner.owner.mCardSwiper = new SwipeCardsController(owner.owner.mLayout.getContext(), owner.owner.mLayout, owner.owner.cards.size(), cardIndex, displayMetrics.widthPixels, displayMetrics.heightPixels);

	}

}
