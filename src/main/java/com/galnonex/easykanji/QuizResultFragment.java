/*
 * Shows how many answers were right and wrong, as saved under QuizOk and QuizBad by the quiz
 * screen, and offers done, retry and saving the errors as a list. Retry commits QuizRM as true and
 * pushes a new QuizSwipeFragment, whose loader then reads the stored wrong cards. Saving first
 * asks MixedLevelsDataSource for a free list slot; without one an alert is shown, otherwise a
 * dialog asks for a name. saveList opens resultStore and runs SaveListTask on it, and onDestroy
 * closes the store.
 */
package com.galnonex.easykanji;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

// quiz result summary with options to retry, save the errors as a list or quit
public class QuizResultFragment extends BaseFragment implements
		View.OnClickListener {
	private Button doneButton;
	private Button retryButton;
	Button listErrorsButton;
	 MixedLevelsDataSource listDatabase;

	/**
	 * The store stays open in resultStore for SaveListTask and is closed in onDestroy.
	 */
	void saveList(String name) {
		// The name is kept on the fragment before the task starts.
		listName = name;
		showProgress(R.string.saving);
		resultStore = new MixedQuizStore(mainFragment);
		resultStore.open();
		new SaveListTask(this).execute(resultStore);
	}

	MixedQuizStore resultStore;
	String listName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.quiz_result, container,
				false);

		// now we have to set state here
		setState(MenuState.QuizLevelSelect);

		SharedPreferences preferences = mainFragment.getSharedPreferences(
				"KanjiAppPreference", Context.MODE_PRIVATE);

		// Both default to 0 when nothing has been saved yet.
		int resultOk = preferences.getInt("QuizOk", 0);
		int resultBad = preferences.getInt("QuizBad", 0);

		((TextView) rootView.findViewById(R.id.quiz_result_ok)).setText(""
				+ resultOk);

		((TextView) rootView.findViewById(R.id.quiz_result_wrong)).setText(""
				+ resultBad);

		doneButton = (Button) rootView.findViewById(R.id.buttonDoneQuizResult);
		retryButton = (Button) rootView.findViewById(R.id.buttonQuizResultRetry);
		listErrorsButton = (Button) rootView.findViewById(R.id.buttonListErrors);

		doneButton.setOnClickListener(this);
		// With no wrong answers the retry and list buttons are hidden and get no listener, so only
		// done reacts.
		if (resultBad == 0) {
			retryButton.setVisibility(View.INVISIBLE);
			listErrorsButton.setVisibility(View.INVISIBLE);
		} else {
			retryButton.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(this);
			listErrorsButton.setVisibility(View.VISIBLE);
			listErrorsButton.setOnClickListener(this);
		}

		initialized = true;

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Null when saveList never ran.
		if(resultStore != null){
			resultStore.close();
			resultStore = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		if (doneButton == view) {
			onBack();
		}
		// retry
		else if (retryButton == view) {
			SharedPreferences preferences = mainFragment.getSharedPreferences(
					"KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = preferences.edit();

			// commit writes synchronously, so the loader of the pushed quiz already sees review
			// mode on.
			prefEditor.putBoolean("QuizRM", true);
			prefEditor.commit();

			pushFragment(new QuizSwipeFragment());
		}
		// list errors
		else if (listErrorsButton == view) {
			listDatabase = new MixedLevelsDataSource(
					mainFragment);
			listDatabase.open();
			// A negative index means no slot is free; the database is closed at once in that case.
			if (listDatabase.findFreeIndex() < 0) {
				listDatabase.close();
				listDatabase = null;
				// no free list slot left, tell the user
				DebugLog.warn("NO more free slots");
				AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				builder.setMessage(R.string.error_no_free_slots);
				// Not cancelable, so the dialog closes only through its button.
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.accept, new NoSlotsDialogListener(
						this));
				AlertDialog alert = builder.create();
				alert.show();

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				EditText input = new EditText(mainFragment);
				input.setMaxLines(1);
				builder.setView(input);

				// Caps the list name at 20 characters.
				input.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
				
				builder.setMessage(R.string.list_input_name);
				builder.setCancelable(false);
				
				builder.setPositiveButton(R.string.done, new SaveListClickListener(this, input));
				builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));

				AlertDialog alert = builder.create();

				alert.show();
			}
		}
	}

	@Override
	public boolean isLocked() {
		// Locked once the view is built, since onCreateView sets initialized.
		return initialized;
	}

}
