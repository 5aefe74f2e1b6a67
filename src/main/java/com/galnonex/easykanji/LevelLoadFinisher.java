/*
 * Final UI-thread step of level loading. LevelLoader posts it after CardViewCreator, so the swipe
 * controller already exists when it runs. It shows the card views and hides the example
 * translations in both groups when examples are off. It then displays the saved card in GROUP_A,
 * matches the GROUP_B widths, closes the progress dialog and attaches listeners.
 */
package com.galnonex.easykanji;

import android.view.View;

class LevelLoadFinisher implements Runnable{
	/**
     * Shows the loaded card and enables input on the UI thread.
     */
	private final LevelLoader owner;
	
	LevelLoadFinisher( LevelLoader owner) {
        this.owner = owner;
    }
	
	@Override
	public void run() {

		owner.owner.setUiVisibility(View.VISIBLE);
		if (!owner.owner.mShowExamplesWhenAdvanced) {
			for (int o = 0; o < 2; o++) {
				ScrollTextView textView = (ScrollTextView)owner.owner.mLayout.findViewById(KanjiPracticeFragment.translationViewIds[o][3]);
				textView.hideView();
				textView = (ScrollTextView)owner.owner.mLayout.findViewById(KanjiPracticeFragment.translationViewIds[o][4]);
				textView.hideView();
				textView = (ScrollTextView)owner.owner.mLayout.findViewById(KanjiPracticeFragment.translationViewIds[o][5]);
				textView.hideView();
			}
		}

		owner.owner.showCard(owner.owner.mCardSwiper.getSwipeIndex(), owner.owner.mIsInfoShown);
        owner.owner.setGroupVisibility(owner.owner.mIsInfoShown, CardGroup.GROUP_A);

        owner.owner.matchCardWidths();

		owner.owner.progressDialog.cancel();
		owner.owner.setListenersEnabled(true);

		// Set last, so no input handler runs against a half-built screen.
		KanjiPracticeFragment.ready = true;
		
	}
	
}
