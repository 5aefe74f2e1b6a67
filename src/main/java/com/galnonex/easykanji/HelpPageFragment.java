/*
 * Abstract help screen that steps through a gesture tutorial. Each click moves the help animation
 * view to its next gesture and shows the matching text, and the DONE gesture hands control to the
 * subclass through onHelpFinished. onCreateView sizes the animation from the display metrics, and
 * onDestroyView recycles its bitmaps. Because of that, initAnimations must run again before the
 * view is used after a rebuild.
 */
package com.galnonex.easykanji;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class HelpPageFragment extends BaseFragment implements View.OnClickListener, KanjiConstants {

	private HelpView mHelpView = null;
	private TextView mHelpText = null;

	private View mLayout;

	abstract void onHelpFinished();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayout = inflater
				.inflate(R.layout.help, container, false);
		applyHelpTheme(mLayout);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		mainFragment.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		
		mHelpView = (HelpView)mLayout.findViewById(R.id.helpView);
		mHelpView.initAnimations(displayMetrics.widthPixels, displayMetrics.heightPixels);
		mHelpView.setOnClickListener(this);
		mHelpText = (TextView)mLayout.findViewById(R.id.helpText);
		initialized = true;
		
		return mLayout;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// This releases bitmap memory when the view goes away; a later onCreateView sets up the
		// animations again.
		mHelpView.recycleBitmaps();
		mLayout.setBackgroundResource ( 0 );
	}
	
	@Override
	public void onClick(View v) {
		// nextState advances the animation and returns the gesture now shown. Any gesture not
		// listed below leaves the text unchanged.
		Gesture nextGesture = mHelpView.nextState();
		if(nextGesture == Gesture.SLIDE_LEFT) {
			mHelpText.setText(R.string.help_page_2);
		}
		else if(nextGesture == Gesture.SLIDE_UP) {
			mHelpText.setText(R.string.help_page_3);
		}
		else if(nextGesture == Gesture.SLIDE_DOWN) {
			mHelpText.setText(R.string.help_page_4);
		}
		else if(nextGesture == Gesture.PRESS_BUTTON) {
			mHelpText.setText(R.string.help_page_5);
		}
		else if(nextGesture == Gesture.DONE) {
			onHelpFinished();
		}
	}
	
	@Override
	public boolean isLocked() {
		// Reports locked once onCreateView has set initialized.
		return initialized;
	}

}
