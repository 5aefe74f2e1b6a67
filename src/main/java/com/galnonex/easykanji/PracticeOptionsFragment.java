/*
 * Edits practice display options and offers one-shot deletion of user data. onCreateView loads two
 * checkbox states from the private "KanjiAppPreference" preferences file. Both the back callback
 * and the back-key handler write them back, so changes are kept when the user leaves by going
 * back. The two delete buttons wipe notes, or custom and mixed lists, at most once per view
 * creation. Flags guard each button, and onCreateView resets them.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

public class PracticeOptionsFragment extends BaseFragment implements View.OnClickListener, ViewLifecycle {

	private CheckBox showInfoCheckBox;
	private CheckBox showExamplesCheckBox;
	private Button deleteNotesButton;
	private Button deleteCustomListsButton;
	/**
	 * Becomes true once notes were wiped for the current view, so repeat taps do nothing.
	 */
	private boolean notesDeleted = false;
	private boolean customListsDeleted = false;

	/**
	 * commit writes synchronously, so the values are stored before back navigation continues.
	 */
	private void saveOptions() {
		SharedPreferences sp = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("ShowAllInfo", showInfoCheckBox.isChecked());
		edit.putBoolean("ShowAllExamples", showExamplesCheckBox.isChecked());
		edit.commit();
	}

	@Override
	public void onBack() {
		DebugLog.info("BACK PRESSED");
		saveOptions();
		super.onBack();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.practice_options, container, false);
		setState(MenuState.Options);

		SharedPreferences sp = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		showInfoCheckBox = (CheckBox) view.findViewById(R.id.checkBoxOpShowInfo);
		// Defaults differ when nothing was saved: all-info starts unchecked and examples start
		// checked.
		showInfoCheckBox.setChecked(sp.getBoolean("ShowAllInfo", false));

		showExamplesCheckBox = (CheckBox) view.findViewById(R.id.checkBoxOpShowExamples);
		showExamplesCheckBox.setChecked(sp.getBoolean("ShowAllExamples", true));

		deleteNotesButton = (Button) view.findViewById(R.id.buttonDeleteNotes);
		deleteNotesButton.setOnClickListener(this);
		deleteCustomListsButton = (Button) view.findViewById(R.id.buttonDeleteCustomLists);
		deleteCustomListsButton.setOnClickListener(this);
		// Reset on each view creation, so a rebuilt screen allows each deletion once again.
		notesDeleted = false;
		customListsDeleted = false;
		initialized = true;
		return view;
	}

	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveOptions();
			return super.onKeyEvent(keyCode, event);
		}
		// Keys other than back are reported as unhandled and never reach the superclass.
		return false;
	}

	@Override
	public void onClick(View view) {
		if (view == deleteNotesButton && !notesDeleted) {
			CustomDataSource customDataSource = new CustomDataSource(mainFragment);
			customDataSource.open();
			customDataSource.clearAll();
			customDataSource.close();
			notesDeleted = true;
		} else if (view == deleteCustomListsButton && !customListsDeleted) {
			CustomLevelsDataSource customDS = new CustomLevelsDataSource(mainFragment);
			customDS.open();
			customDS.deleteAll();
			customDS.close();
			MixedLevelsDataSource mixedDS = new MixedLevelsDataSource(mainFragment);
			mixedDS.open();
			mixedDS.clearAll();
			mixedDS.close();
			SharedPreferences sp = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString("MixedLevelCardIndex", shortLabelSummary);
			edit.putString("LevelCardIndex", cardLabelSummary);
			edit.putInt("LevelIndex", 0);
			edit.putInt("MixedLevelIndex", 0);
			edit.commit();
			customListsDeleted = true;
		}
	}

	@Override
	public boolean isLocked() {
		return initialized;
	}
}
