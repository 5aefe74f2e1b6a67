/*
 * Fills a spinner with base levels from resources, then custom lists, then mixed levels from their
 * data sources, then two action items: "custom" creates a list and "mixed levels" creates a mixed
 * level. levelTypes runs parallel to the data entries, while customIndex and mixedIndex hold the
 * positions of the two action items. Each button maps the spinner position back to a data-source
 * index and passes it through the KanjiAppPreference preferences to the fragment it pushes.
 */
package com.galnonex.easykanji;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LevelSelectFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, KanjiConstants {
	/**
	 * Backed by the levels list, so any change to levels needs notifyDataSetChanged.
	 */
	private ArrayAdapter levelAdapter;
	private Button startButton, deleteButton, editButton;
	private Spinner levelSpinner;
	private CheckBox examplesCheckBox, infoCheckBox;
	/**
	 * Custom entries follow the base entries directly, so a custom entry at position p is list p -
	 * baseLevelCount in CustomLevelsDataSource.
	 */
	private int baseLevelCount = 0;
	/**
	 * Holds one LevelType per data entry, in the same order as levels, with no entry for the two
	 * trailing action items. It is therefore two shorter than levels.
	 */
	private List levelTypes;
	private List<String> levels;
	/**
	 * Starts at -1 and grows by one per data entry and once more, landing on the "custom" item.
	 * Example: 5 base, 2 custom and 1 mixed give -1+8+1 = 8, with mixedIndex 9.
	 */
	private int customIndex = -1;
	private int mixedIndex = -1;
	/**
	 * Read from ShowHelp, default true, and decides whether a help screen comes before practice.
	 */
	private boolean showHelp = false;

	// Number of mixed levels listed before the given spinner position.
	private int countMixedBefore(int localIndex) {
		// Example: types Base, Base, Custom, Mixed, Mixed and localIndex 4 give 1. Mixed entries
		// come last, so this is the position in the list from MixedLevelsDataSource.
		int mixedCount = 0;
		int i = 0;
		// Counting stops at localIndex, so only entries before it are tallied, which assumes
		// localIndex is a data entry.
		for (Object levelTypeObject : levelTypes) {
			LevelType levelType = (LevelType) levelTypeObject;
			if (i == localIndex)
				break;
			if (levelType == LevelType.Mixed)
				mixedCount++;
			i++;
		}
		return mixedCount;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.level_select, container, false);
		setState(MenuState.MainMenu);

		startButton = (Button) v.findViewById(R.id.buttonLevelStart);
		startButton.setOnClickListener(this);

		deleteButton = (Button) v.findViewById(R.id.buttonDeleteCustomLS);
		deleteButton.setOnClickListener(this);

		editButton = (Button) v.findViewById(R.id.buttonEditCustomLS);
		editButton.setOnClickListener(this);

		levelSpinner = (Spinner) v.findViewById(R.id.spinnerLevelSelect);
		levelSpinner.setOnItemSelectedListener(this);

		levelTypes = new ArrayList<LevelType>();

		// setup Spinner content for level names
		baseLevelCount = getResources().getStringArray(R.array.levels_array).length;
		String[] normalListArray = getResources().getStringArray(R.array.levels_array);
		levels = new ArrayList<String>();
		for (String levelName : normalListArray) {
			levels.add(levelName);
			levelTypes.add(LevelType.Base);
			customIndex++;
		}

		CustomLevelsDataSource customLevelSource = new CustomLevelsDataSource(mainFragment);
		customLevelSource.open();
		List<String> customList = customLevelSource.getListNames();
		for (String listName : customList) {
			levels.add(listName);
			levelTypes.add(LevelType.Custom);
			customIndex++;
		}
		customLevelSource.close();

		MixedLevelsDataSource mixedLevelSource = new MixedLevelsDataSource(mainFragment);
		mixedLevelSource.open();
		List<String> mixedList = mixedLevelSource.getAllNotes();
		for (String listName : mixedList) {
			levels.add(listName);
			levelTypes.add(LevelType.Mixed);
			customIndex++;
		}
		mixedLevelSource.close();

		// This extra step moves customIndex from the last data entry to the "custom" item appended
		// on the next line.
		customIndex++;
		levels.add(getResources().getString(R.string.custom));

		// The "mixed levels" item is appended right after "custom", so it always sits one position
		// later.
		mixedIndex = customIndex + 1;
		levels.add(getResources().getString(R.string.mixed_levels));

		levelAdapter = new ArrayAdapter(mainFragment, android.R.layout.simple_spinner_dropdown_item, levels);
		levelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		levelSpinner.setAdapter(levelAdapter);

		SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		// The stored position is restored as the spinner selection, and it is also written on edit
		// and start so the screen reopens on the same entry.
		int levelIndex = prefs.getInt("LevelIndex", 0); // Index 0 is the default.
		showHelp = prefs.getBoolean("ShowHelp", true);

		examplesCheckBox = (CheckBox) v.findViewById(R.id.cbLSshowExamples);
		examplesCheckBox.setChecked(prefs.getBoolean("ShowAllExamples", true));

		infoCheckBox = (CheckBox) v.findViewById(R.id.cbLSshowInfo);
		infoCheckBox.setChecked(prefs.getBoolean("ShowAllInfo", false));

		// A stored position at or past levelTypes.size(), which covers both action items, falls
		// back to 0.
		if (levelIndex >= levelTypes.size()) {
			DebugLog.info("reset last level select");
			levelIndex = 0;
		}

		levelSpinner.setSelection(levelIndex);
		initialized = true;
		return v;
	}

	// OnClickListener
	@Override
	public void onClick(View v) {
		// Delete is visible only for custom and mixed data entries, as set in onItemSelected.
		if (deleteButton == v) { // remove one from custom levels
			int selectedItem = levelSpinner.getSelectedItemPosition();
			if (levelTypes.get(selectedItem) == LevelType.Custom) {
				CustomLevelsDataSource customLevelSource = new CustomLevelsDataSource(mainFragment);
				customLevelSource.open();
				// Valid only because custom entries come straight after the base levels.
				customLevelSource.deleteList(selectedItem - baseLevelCount);
				customLevelSource.close();
			} else if (levelTypes.get(selectedItem) == LevelType.Mixed) {
				// The mixed data source is addressed by rank among mixed entries, not by spinner
				// position.
				int localIndex = countMixedBefore(selectedItem);
				MixedLevelsDataSource mixedLevelSource = new MixedLevelsDataSource(mainFragment);
				mixedLevelSource.open();
				mixedLevelSource.deleteLevel(localIndex);
				mixedLevelSource.close();
			}
			// Removed by position, as an earlier entry may have the same name.
			levels.remove(selectedItem);
			// Position 0 is always a base level here, so selecting it hides the edit and delete
			// buttons again.
			levelAdapter.notifyDataSetChanged();
			levelSpinner.setSelection(0);
			// Removing one data entry shifts both action items down by one, and levelTypes loses
			// the same position so it stays parallel to levels.
			customIndex--;
			mixedIndex--;
			levelTypes.remove(selectedItem);
		} else if (editButton == v) {
			SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			int selectedItem = levelSpinner.getSelectedItemPosition();

			if (levelTypes.get(selectedItem) == LevelType.Custom) {
				// EditIndex is the list's index in the custom data source, and CustomLevelIndex is
				// the base level whose cards the selector shows.
				edit.putInt("EditIndex", selectedItem - baseLevelCount);
				// The selector lists the cards of the list's own base level.
				CustomLevelsDataSource customLevelSource = new CustomLevelsDataSource(mainFragment);
				customLevelSource.open();
				edit.putInt("CustomLevelIndex", customLevelSource.getParentIndex(selectedItem - baseLevelCount));
				customLevelSource.close();
				// Storing LevelIndex makes the spinner reopen on the edited entry.
				edit.putInt("LevelIndex", selectedItem);
				edit.commit();
				pushFragment(new CustomSelectorScreen());
			} else if (levelTypes.get(selectedItem) == LevelType.Mixed) {
				// Stores the entry's rank among mixed entries, matching the index
				// MixedLevelsDataSource uses.
				edit.putInt("EditMixedIndex", countMixedBefore(selectedItem));
				edit.putInt("LevelIndex", selectedItem);
				edit.commit();
				pushFragment(new MixedCustomSelectorScreen());
			}
		} else if (startButton == v) { // enter a level
			int levelSelected = levelSpinner.getSelectedItemPosition();
			DebugLog.info("levelSelected " + levelSelected + " mCustomIndex:" + customIndex + " mMixedIndex:" + mixedIndex);
			// The "custom" action item opens a dialog listing the base levels plus a cancel entry.
			if (levelSelected == customIndex) {
				// custom = add list: ask which base level the new list is made from
				String[] listNames = getResources().getStringArray(R.array.levels_array);
				// One extra slot holds the cancel label, while CustomListDialogListener gets only
				// listNames, so a tap on cancel falls outside its range.
				String[] choiceList = new String[listNames.length + 1];
				int i = 0;
				for (; i < listNames.length; i++)
					choiceList[i] = listNames[i];

				choiceList[i] = getResources().getString(R.string.cancel);
				AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				builder.setCancelable(true);
				builder.setTitle(getResources().getString(R.string.create_list));
				builder.setItems(choiceList, new CustomListDialogListener(this, listNames));
				AlertDialog alert = builder.create();
				alert.show();
			} else if (levelSelected == mixedIndex) // entered "Mixed levels"
			{
				SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("EditMixedIndex", -1); // create a new list first
				edit.commit();
				pushFragment(new MixedCustomSelectorScreen());
			} else if (levelSelected != -1) {
				SharedPreferences prefs = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putInt("LevelIndex", levelSelected);
				// Mixed entries also need their rank among mixed entries under
				// MixedLevelsDataSource. Base and custom entries go by spinner position alone.
				if (levelTypes.get(levelSelected) == LevelType.Mixed) {
					int localIndex = countMixedBefore(levelSelected);
					edit.putInt("MixedLevelIndex", localIndex);
					// The checkbox states are saved only when a practice run starts.
					edit.putBoolean("ShowAllInfo", infoCheckBox.isChecked());
					edit.putBoolean("ShowAllExamples", examplesCheckBox.isChecked());
					edit.commit();
					DebugLog.info("mixedLevel selected " + localIndex);
					// HelpScreen itself clears ShowHelp and then pushes MixedPracticeFragment, so
					// the help page appears until it is finished once.
					if (showHelp)
						pushFragment(new HelpScreen());
					else
						pushFragment(new MixedPracticeFragment());
				} else {
					edit.putBoolean("ShowAllInfo", infoCheckBox.isChecked());
					edit.putBoolean("ShowAllExamples", examplesCheckBox.isChecked());
					edit.commit();

					DebugLog.info("level selected " + levelSelected);

					if (showHelp)
						pushFragment(new LevelSelectStartScreen());
					else
						pushFragment(new KanjiPracticeFragment());
				}
				addCustomItem("level_select", "button_press", "level_" + levelSelected, null);
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView parent, View v, int position, long id) {
		if (v instanceof TextView)
			((TextView) v).setTextColor(Color.WHITE);

		DebugLog.info("pos " + position + " mCustomIndex " + customIndex + " mNormalListSize " + baseLevelCount);
		// The two action items start no practice, so the example and info checkboxes are hidden
		// for them.
		if (position == customIndex || position == mixedIndex) {
			if (examplesCheckBox.getVisibility() == View.VISIBLE) {
				examplesCheckBox.setVisibility(View.GONE);
				infoCheckBox.setVisibility(View.GONE);
			}
		} else { // normal list
			if (examplesCheckBox.getVisibility() == View.GONE) {
				examplesCheckBox.setVisibility(View.VISIBLE);
				infoCheckBox.setVisibility(View.VISIBLE);
			}
		}

		// Edit and delete apply only to custom and mixed data entries. Positions below
		// baseLevelCount are base levels, and the two action items are excluded.
		if (position == customIndex || position == mixedIndex || position < baseLevelCount) {
			if (deleteButton.getVisibility() == View.VISIBLE) {
				deleteButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
			}
		} else { // custom or mixed list
			if (deleteButton.getVisibility() == View.GONE) {
				deleteButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	public boolean isLocked() {
		return initialized;
	}
}
