package com.galnonex.easykanji;

import android.view.View;

class ViewReadyTask implements Runnable {
	final LevelLoader2 loader;
	
	ViewReadyTask(LevelLoader2 loader) {
		this.loader = loader;
	}
	
	/**
	 * ready is set last, so key, touch and click handlers do nothing until cards, visibility and
	 * listeners are in place.
	 */
	public void run() {
		//update view
		KanjiPracticeFragment2.setViewsVisibilityOf(loader.fragment, View.VISIBLE);
		// The example translations of both groups are hidden here; setGroupVisibility skips views
		// whose isHidden is true.
		if(!loader.fragment.showAllExamples){
			for(int j = 0; j < 2; j++){
			((ScrollTextView)loader.fragment.rootView.findViewById(KanjiPracticeFragment2.groupInfoIds[j][3])).hideView();
			((ScrollTextView)loader.fragment.rootView.findViewById(KanjiPracticeFragment2.groupInfoIds[j][4])).hideView();
			((ScrollTextView)loader.fragment.rootView.findViewById(KanjiPracticeFragment2.groupInfoIds[j][5])).hideView();
			}
		}
		KanjiPracticeFragment2.showCardOf(loader.fragment, loader.fragment.cardSwiper.getSwipeIndex(), loader.fragment.showExtras);
		KanjiPracticeFragment2.setGroupVisibilityOf(loader.fragment, loader.fragment.showExtras, CardGroup2.GROUP_A);
		loader.fragment.matchCardWidths();
		loader.fragment.progressDialog.cancel();
		loader.fragment.enableInput(true);
		KanjiPracticeFragment2.ready = true;
		
	}

}
