/*
 * Runnable that makes the loaded mixed practice screen usable: it shows the views, hides some rows
 * when not all examples are shown, and displays the swiper's current card, then closes the
 * progress dialog and enables input.
 */
package com.galnonex.easykanji;

import android.view.View;

class ViewReadyTask implements Runnable {
	final MixedLevelLoader loader;
	
	ViewReadyTask(MixedLevelLoader loader) {
		this.loader = loader;
	}
	
	public void run() {
		//update view
		MixedPracticeFragment.setViewsVisibilityOf(loader.fragment, View.VISIBLE);
		if(!loader.fragment.showAllExamples){
			// Hides the views listed in columns 3, 4 and 5 of the first two groupInfoIds rows.
			for(int j = 0; j < 2; j++){
			((ScrollTextView)loader.fragment.rootView.findViewById(MixedPracticeFragment.groupInfoIds[j][3])).hideView();
			((ScrollTextView)loader.fragment.rootView.findViewById(MixedPracticeFragment.groupInfoIds[j][4])).hideView();
			((ScrollTextView)loader.fragment.rootView.findViewById(MixedPracticeFragment.groupInfoIds[j][5])).hideView();
			}
		}
		// This reads the index from cardSwiper, so the controller must exist before this task
		// runs.
		MixedPracticeFragment.showCardOf(loader.fragment, loader.fragment.cardSwiper.getSwipeIndex(), loader.fragment.showExtras);
		MixedPracticeFragment.setGroupVisibilityOf(loader.fragment, loader.fragment.showExtras, CardGroup.GROUP_A);
		loader.fragment.matchCardWidths();
		// The dialog is dismissed only after the card and groups are shown.
		loader.fragment.progressDialog.cancel();
		loader.fragment.enableInput(true);
		MixedPracticeFragment.ready = true;
		
	}

}
