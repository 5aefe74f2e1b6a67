/*
 * Builds the quiz selection screen. A spinner lists the base levels from resources, then custom
 * lists and mixed sets from their data sources, then two action rows for creating a custom list
 * and for mixed levels. A parallel levelTypes list tags each selectable row, so updateSlider can
 * fetch that row's card count and size the SeekBar. Start opens the create-list dialog or the
 * mixed selector. Otherwise it saves level, size and sound to shared preferences, clears the
 * matching quiz store and pushes the swipe quiz screen.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QuizSelectFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemSelectedListener, ViewLifecycle {
	private Spinner levelSpinner;
	private Button startButton;
	private TextView quizSizeHelp;
	private CheckBox soundCheckBox;

	private int lastLevelSelected = 0;
	private SeekBar quizSlider;
	TextView quizSizeText;

	/**
	 * Card count of the selected level, set by updateSlider; QuizSizeChangeListener reads it as
	 * the denominator of the size label.
	 */
	int levelCount = 0;

	/**
	 * Holds one LevelType per level row in spinner order but none for the two trailing action
	 * rows, so its size is the number of selectable levels.
	 */
	private List levelTypes;
	/**
	 * Starts at -1 and is incremented once per level row, then once more, so it ends at the
	 * create-list row; e.g. 2 base, 1 custom and 1 mixed rows give 3, then 4.
	 */
	private int createListIndex = -1;

	/**
	 * Spinner position of the mixed-levels row, set to one past createListIndex.
	 */
	private int mixedLevelsIndex = -1;
	private List customLevelSizes;
	private List mixedLevelSizes;
	/**
	 * Number of base levels; custom rows begin at this spinner position.
	 */
	private int baseLevelCount = 0;

	/**
	 * Derives the row's card count from its type, then sets the slider to zero-based progress and
	 * the label to a one-based count. A negative or too large progress selects the whole level;
	 * e.g. with 20 cards, progress 5 gives slider 5 and "6/20", while -1 or 25 gives 19 and
	 * "20/20".
	 */
	private void updateSlider(int selectedItem, int progress) {
		LevelType levelType = (LevelType) levelTypes.get(selectedItem);

		if (levelType == LevelType.Mixed)
			levelCount = (Integer) mixedLevelSizes
					.get(toMixedIndex(selectedItem));
		else if (levelType == LevelType.Custom) {
			// Custom rows follow the base rows, so subtracting baseLevelCount gives the position
			// in customLevelSizes.
			int index = selectedItem - baseLevelCount;
			DebugLog.info("index "
					+ selectedItem + " mNormalListSize:"+baseLevelCount+" "+index+ " "+customLevelSizes.size());
			levelCount = (Integer) customLevelSizes.get(index);
		} else if (levelType == LevelType.Base) {
			LevelEntry level = LevelRepository.getInstance().getLevel(mainFragment,
					selectedItem);
			levelCount = level.getCardCount();
		}

		quizSlider.setMax(levelCount - 1);

		int newProgress = -1;

		if (progress < levelCount)
			newProgress = progress;

		if (progress < 0 || newProgress < 0)
			newProgress = levelCount - 1;

		DebugLog.info("progress " + progress);
		quizSlider.setProgress(newProgress);
		newProgress++;
		quizSizeText.setText(new StringBuilder(String.valueOf(newProgress))
				.append("/").append(levelCount).toString());
	}

	/**
	 * The size slider, its label, the help text and the sound checkbox are shown or hidden
	 * together.
	 */
	private void setSliderVisibility(int visibility) {
		quizSlider.setVisibility(visibility);
		quizSizeText.setVisibility(visibility);
		quizSizeHelp.setVisibility(visibility);
		soundCheckBox.setVisibility(visibility);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_select, container, false);
		setState(MenuState.MainMenu);
		startButton = (Button) view.findViewById(R.id.buttonQuizStart);
		startButton.setOnClickListener(this);

		levelSpinner = (Spinner) view.findViewById(R.id.spinnerQuizSelect);
		quizSizeHelp = (TextView) view.findViewById(R.id.textQuizSizeHelp);
		soundCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSound);
		levelTypes = new ArrayList();

		baseLevelCount = getResources().getStringArray(R.array.levels_array).length;

		// populate spinner with levels
		String[] classicLevels = getResources().getStringArray(
				R.array.levels_array);
		String customList = getResources().getString(R.string.custom);

		List allLevels = new ArrayList();

		// Each row added to allLevels gets its tag in levelTypes at the same position.
		for (String elem : classicLevels) {
			allLevels.add(elem);
			levelTypes.add(LevelType.Base);
			createListIndex++;
		}

		CustomLevelsDataSource listStore = new CustomLevelsDataSource(mainFragment);
		listStore.open();

		for (String elem : listStore.getListNames()) {
			DebugLog.info("add to list " + elem);
			allLevels.add(elem);
			levelTypes.add(LevelType.Custom);
			createListIndex++;
		}

		// updateSlider indexes these counts by a custom row's offset, so they pair with
		// getListNames by order.
		customLevelSizes = listStore.getKanjiCounts();

		listStore.close();

		MixedLevelsDataSource mixedListStore = new MixedLevelsDataSource(
				mainFragment);

		mixedListStore.open();

		for (String elem : (List<String>) mixedListStore.getAllNotes()) {
			allLevels.add(elem);
			levelTypes.add(LevelType.Mixed);
			createListIndex++;
		}

		mixedLevelSizes = mixedListStore.getCardCounts();

		mixedListStore.close();

		// This extra increment moves createListIndex from the last level row to the create-list
		// row appended next.
		createListIndex++;
		allLevels.add(customList);
		mixedLevelsIndex = createListIndex + 1;
		allLevels.add(getResources().getString(R.string.mixed_levels));

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				mainFragment, android.R.layout.simple_spinner_dropdown_item,
				allLevels);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		levelSpinner.setAdapter(spinnerArrayAdapter);

		SharedPreferences preferences = mainFragment.getSharedPreferences(
				"KanjiAppPreference", Activity.MODE_PRIVATE);
		// A stored LevelQuizSize of -1, as CustomLevelClickListener writes, makes updateSlider
		// choose the full card count.
		lastLevelSelected = preferences.getInt("LevelQuizIndex", 0);
		int progress = preferences.getInt("LevelQuizSize", 0);
		boolean sound = preferences.getBoolean("QuizSound", true);
		soundCheckBox.setChecked(sound);

		DebugLog.info("progress " + progress);
		DebugLog.info("mLastLevelSelected "
				+ lastLevelSelected + " mNormalListSize " + baseLevelCount + " "
				+ allLevels.size());

		// A saved index past the selectable rows, including either action row, falls back to the
		// first level at full size.
		if (lastLevelSelected >= levelTypes.size()) {
			DebugLog.info("reset last level select");
			lastLevelSelected = 0;
			progress = -1;
		}

		levelSpinner.setSelection(lastLevelSelected);
		levelSpinner.setOnItemSelectedListener(this);

		quizSizeText = (TextView) view.findViewById(R.id.quizSize);
		quizSlider = (SeekBar) view.findViewById(R.id.quizSlider);
		quizSlider
				.setOnSeekBarChangeListener(new QuizSizeChangeListener(this));
		updateSlider(lastLevelSelected, progress);

		// isLocked reports this flag, which is set once the view is built.
		initialized = true;

		return view;
	}

	@Override
	public void onClick(View view) {

		if (startButton == view) {

			int levelselected = levelSpinner.getSelectedItemPosition();

			if (levelselected == createListIndex) {
				String[] menuList = getResources().getStringArray(
						R.array.levels_array);

				// Dialog items are the base level names plus a trailing cancel entry; its index
				// equals menuList.length, which CustomLevelClickListener ignores.
				String[] items = new String[menuList.length + 1];

				int k = 0;
				for (String elem : menuList) {
					items[k] = elem;
					k++;
				}

				items[k] = getResources().getString(R.string.cancel);

				AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				builder.setCancelable(true);
				builder.setTitle(getResources().getString(R.string.create_list));
				builder.setItems(items, new CustomLevelClickListener(this,
						menuList));
				AlertDialog dialog = builder.create();
				dialog.show();
			} else if (levelselected == mixedLevelsIndex) {
				SharedPreferences preferences = mainFragment
						.getSharedPreferences("KanjiAppPreference",
								Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				edit.putInt("EditMixedIndex", -1);
				edit.commit();
				pushFragment(new QuizMixedSelectorScreen());
			} else {
				DebugLog.info("selected quizes "
						+ (quizSlider.getProgress() + 1));

				SharedPreferences preferences = mainFragment
						.getSharedPreferences("KanjiAppPreference",
								Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();

				edit.putInt("LevelQuizIndex", levelselected);
				// LevelQuizSize keeps the zero-based progress to restore the slider, and QuizSize
				// keeps the card count; e.g. progress 9 stores 9 and 10.
				edit.putInt("LevelQuizSize", quizSlider.getProgress());
				edit.putInt("QuizSize", quizSlider.getProgress() + 1);
				edit.putBoolean("QuizSound", soundCheckBox.isChecked());
				edit.putBoolean("QuizRM", false);

				LevelType levelType = (LevelType) levelTypes
						.get(levelselected);

				// Mixed quizzes clear MixedQuizStore and use QuizSwipeFragment; base and custom
				// quizzes clear CustomQuizDataSource and use LevelQuizSwipeFragment. Preferences are
				// committed before the next screen opens.
				if (levelType == LevelType.Mixed) {
					// Stores the position among mixed sets, not the spinner row, via toMixedIndex.
					edit.putInt("MixedLevelQuizIndex",
							toMixedIndex(levelselected));
					edit.commit();

					MixedQuizStore quizStore = new MixedQuizStore(mainFragment);
					quizStore.open();
					quizStore.clearEntries();
					quizStore.close();

					pushFragment(new QuizSwipeFragment());
				} else {
					edit.commit();

					CustomQuizDataSource quizStore = new CustomQuizDataSource(
							mainFragment);
					quizStore.open();
					quizStore.clearCards();
					quizStore.close();

					pushFragment(new LevelQuizSwipeFragment());
				}
			}
		}
	}

	/**
	 * Counts the Mixed rows before the given row; e.g. types Base, Base, Custom, Mixed, Mixed with
	 * index 4 give 1.
	 */
	private int toMixedIndex(int index) {
		int iter = 0;
		int mixedIndex = 0;

		for (Object elem : levelTypes) {
			if (iter == index)
				break;
			else if (elem == LevelType.Mixed)
				mixedIndex++;

			iter++;
		}

		return mixedIndex;
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int selectedItem,
			long arg3) {

		if (arg1 instanceof TextView)
			((TextView) arg1).setTextColor(Color.WHITE);

		// The action rows start no quiz directly, so the size controls are hidden for them.
		if (selectedItem == createListIndex
				|| selectedItem == mixedLevelsIndex) {
			if (quizSlider.isShown()) {
				setSliderVisibility(View.GONE);
			}
		} else {
			// A newly chosen row resets the slider to its full count by passing -1; reselecting
			// the same row keeps the current progress.
			if (selectedItem != lastLevelSelected) {
				if (!quizSlider.isShown()) {
					setSliderVisibility(View.VISIBLE);
				}

				lastLevelSelected = selectedItem;
				updateSlider(selectedItem, -1);
			} else {
				if (!quizSlider.isShown()) {
					setSliderVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public boolean isLocked() {
		return initialized;
	}
}
