/*
 * Shows the static info and support layout and resets the menu state to the main menu when its
 * view is created. isLocked reports true from then on.
 */
package com.galnonex.easykanji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class InfoSupportFragment extends BaseFragment {

	@Override
	public boolean isLocked() {
		return initialized;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mLayout = inflater.inflate(R.layout.info_support,
				container, false);

		setState(MenuState.MainMenu);
		
		initialized = true;

		return mLayout;
	}

}
