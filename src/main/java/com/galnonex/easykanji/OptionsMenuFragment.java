/*
 * Shows the options menu and opens one sub-screen per button. Building the view wires three
 * buttons to this fragment as their click listener, and each click pushes a new fragment for
 * language, background or practice options. The menu state is set to the main menu while this
 * screen is shown.
 */
package com.galnonex.easykanji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class OptionsMenuFragment extends BaseFragment implements View.OnClickListener {

	private Button languageButton;
	private Button backgroundButton;
	private Button practiceModeButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.options_layout, container, false);
		setState(MenuState.MainMenu);
		languageButton = (Button) view.findViewById(R.id.buttonLanguage);
		languageButton.setOnClickListener(this);

		backgroundButton = (Button) view.findViewById(R.id.buttonBackground);
		backgroundButton.setOnClickListener(this);

		practiceModeButton = (Button) view.findViewById(R.id.buttonPracticeModeOption);
		practiceModeButton.setOnClickListener(this);

		initialized = true;
		return view;
	}

	@Override
	public void onClick(View view) {
		// Buttons are matched by reference against the fields stored in onCreateView, so a click
		// on any other view is ignored.
		if (languageButton == view) {
			pushFragment(new LanguageSelectFragment());
		} else if (backgroundButton == view) {
			pushFragment(new BackgroundSelectFragment());
		} else if (practiceModeButton == view) {
			pushFragment(new PracticeOptionsFragment());
		}
	}

	/**
	 * Reports the flag set at the end of onCreateView, so it stays false until the view has been
	 * built.
	 */
	@Override
	public boolean isLocked() {
		return initialized;
	}
}
