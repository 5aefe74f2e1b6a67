/*
 * Result screen shown after a quiz. It reads QuizOk and QuizBad from the preferences that
 * LevelQuizSwipeFragment wrote and wires the Done, Retry and List errors buttons. Retry sets
 * QuizRM and pushes a new quiz. List errors opens customLevelStore, checks for a free slot and
 * asks for a name in a dialog whose listeners take over from there; saveResults then runs
 * SaveQuizResultTask with a newly opened quizStore while a progress indicator shows.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Shows the counts of correct and wrong answers. When there are errors, it offers a retry and
 * saving the errors as a new custom list.
 */
public class LevelQuizResultFragment extends BaseFragment implements View.OnClickListener {
	private Button doneButton;
	private Button retryButton;
	/**
	 * Package-private, like the fields below it; the dialog listener and task classes in this
	 * package take this fragment as their owner.
	 */
	Button listErrorsButton;
	String listName;
	CustomLevelsDataSource customLevelStore;
	CustomQuizDataSource quizStore;

	/**
	 * customLevelStore must already be open, since the task writes into it. quizStore is closed
	 * when the task finishes, or in onDestroy.
	 */
	void saveResults(String aListName) {
		listName = aListName;

		// Shown before the task starts, so the screen is covered for as long as it runs.
		showProgress(R.string.saving);

		quizStore = new CustomQuizDataSource(mainFragment);
		quizStore.open();

		SaveQuizResultTask saveTask = new SaveQuizResultTask(this);
		// quizStore goes to the task as its argument and also stays in the field, so onDestroy can
		// close it if the screen goes first.
		saveTask.execute(quizStore);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.quiz_result, container, false);
		setState(MenuState.QuizLevelSelect);
		SharedPreferences preferences = mainFragment.getSharedPreferences(
				"KanjiAppPreference", Activity.MODE_PRIVATE);
		// Both default to 0 when no quiz has saved a score; the screen then shows 0 and 0 and
		// hides retry.
		int okCount = preferences.getInt("QuizOk", 0);
		int badCount = preferences.getInt("QuizBad", 0);
		TextView quizOkCount = (TextView) view
				.findViewById(R.id.quiz_result_ok);
		// Concatenating with an empty string turns the int into text; setText(int) would instead
		// look the number up as a string resource.
		quizOkCount.setText("" + okCount);
		TextView quizWrongCount = (TextView) view
				.findViewById(R.id.quiz_result_wrong);
		quizWrongCount.setText("" + badCount);

		doneButton = (Button) view.findViewById(R.id.buttonDoneQuizResult);
		retryButton = (Button) view.findViewById(R.id.buttonQuizResultRetry);
		listErrorsButton = (Button) view.findViewById(R.id.buttonListErrors);

		doneButton.setOnClickListener(this);

		// Retry and error listing need at least one wrong answer. Their listeners are attached
		// only in that case.
		if (badCount == 0) {
			// INVISIBLE rather than GONE, so the layout keeps its spacing.
			retryButton.setVisibility(View.INVISIBLE);
			listErrorsButton.setVisibility(View.INVISIBLE);
		} else {
			retryButton.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(this);
			listErrorsButton.setVisibility(View.VISIBLE);
			listErrorsButton.setOnClickListener(this);
		}

		// Marks the screen as built; isLocked returns this flag.
		initialized = true;

		return view;
	}

	@Override
	public void onDestroy() {
		// Closes the quiz store if the screen is destroyed before the save task finishes.
		if (quizStore != null) {
			quizStore.close();
			quizStore = null;
		}

		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		if (doneButton == view) {
			onBack();
		} else if (retryButton == view) {

			SharedPreferences preferences = mainFragment.getSharedPreferences(
					"KanjiAppPreference", Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();

			// Set true here; starting a quiz from the selection screen writes false.
			edit.putBoolean("QuizRM", true);
			edit.commit();

			// The new quiz screen is pushed after the commit, so it sees QuizRM as true.
			pushFragment(new LevelQuizSwipeFragment());
		} else if (listErrorsButton == view) {

			customLevelStore = new CustomLevelsDataSource(mainFragment);
			// Opened on the UI thread because findFreeListIndex has to answer before either dialog
			// can be chosen.
			customLevelStore.open();

			// Checked here only to fail early. The save task looks the slot up again.
			int freeSlot = customLevelStore.findFreeListIndex();

			// No save will follow, so the store is closed right away.
			if (freeSlot < 0) {
				customLevelStore.close();
				customLevelStore = null;

				DebugLog.warn("NO more free slots");
				AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				builder.setMessage(R.string.error_no_free_slots);
				// Not cancelable, so the accept button is the only way to close this dialog.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.accept,
						new NoFreeSlotsListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			} else {

				// customLevelStore stays open here for SaveQuizResultTask, which closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				final EditText input = new EditText(mainFragment);
				input.setMaxLines(1);
				builder.setView(input);
				// List names are capped at 20 characters.
				InputFilter filters[] = { new InputFilter.LengthFilter(20) };
				input.setFilters(filters);
				builder.setMessage(R.string.list_input_name);
				// Not cancelable, so the dialog closes only through Done or Cancel, and those
				// listeners are left to deal with the still open customLevelStore.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.done,
						new ListNameConfirmListener(this, input));
				builder.setNegativeButton(R.string.cancel,
						new ListNameCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		}
	}

	@Override
	public boolean isLocked() {
		return initialized;
	}
}
