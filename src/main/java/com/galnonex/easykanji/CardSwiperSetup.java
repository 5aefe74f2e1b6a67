/*
 * Runnable that builds the fragment's swipe controller from the display's pixel width and height,
 * the card count and a given starting index.
 */
package com.galnonex.easykanji;

import android.util.DisplayMetrics;

class CardSwiperSetup implements Runnable {
	final MixedLevelLoader loader;
	final private int startIndex;
	
	CardSwiperSetup(MixedLevelLoader loader, int startIndex) {
		this.loader = loader;
		this.startIndex = startIndex;
	}
	
	public void run() {
		DisplayMetrics metrics = new DisplayMetrics();//get interface size
		loader.fragment.mainFragment.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Any controller already held in the fragment's cardSwiper field is replaced by this new
		// one.
		loader.fragment.cardSwiper = new SwipeCardsController(loader.fragment.getActivity(), loader.fragment.rootView, loader.fragment.cards.size(), startIndex, metrics.widthPixels, metrics.heightPixels);
	}
}
