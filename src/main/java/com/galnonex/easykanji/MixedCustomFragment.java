/*
 * Builds a new mixed custom list or edits a saved one. onCreateView reads editIndex, where -1
 * means a new list, and opens listStore; onDestroy closes it. onActivityCreated parses every
 * level's cards and meanings on a worker thread, then on the UI thread fills takenLayout with any
 * saved cards and shows the spinner's level in availableLayout. Tapping a row appends a copy of
 * its card to the strip, tapping a strip card removes it, and Clear empties the strip. Done asks
 * for a name, and saveList writes the strip to a slot on another thread before calling
 * handleState.
 */
package com.galnonex.easykanji;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user build a list of cards from several levels. The spinner picks the level listed in
 * availableLayout; each card view's tag is its MixedQuizEntry (card index, level).
 */
public abstract class MixedCustomFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, Scrollable
{
	private LinearLayout availableLayout;
	private CustomLinearLayout takenLayout;
	private HorizontalScrollView cardScroll;
	private Spinner levelSpinner;
	private Button doneButton, clearButton;
	private MixedLevelsDataSource listStore;
	/**
	 * One parsed card list per level, in levelNames order. It stays null until the loader thread
	 * fills it, so showLevel and createCardView must not run before then.
	 */
	private final ArrayList[] levelCards = new ArrayList[levelNames.length];
	/**
	 * Pairs with levelCards by position: levelMeanings[level].get(i) is the meaning of
	 * levelCards[level].get(i).
	 */
	private final ArrayList[] levelMeanings = new ArrayList[levelNames.length];
	/**
	 * A position among used slots, as findTableIndex counts them, not a raw table number.
	 */
	private int editIndex = -1;
	private String listName = "";
	/**
	 * Side length of a square card cell in pixels; it is 0 until onCreateView measures the
	 * display.
	 */
	private int cellSize = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.custom_selector, container, false);

		availableLayout = (LinearLayout) view.findViewById(R.id.availableLayout);
		takenLayout = (CustomLinearLayout) view.findViewById(R.id.takenLayout);
		cardScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalSV);
		doneButton = (Button) view.findViewById(R.id.buttonDoneCS);
		clearButton = (Button) view.findViewById(R.id.buttonClearCS);

		levelSpinner = (Spinner) view.findViewById(R.id.spinnerMixedLevel);
		levelSpinner.setVisibility(View.VISIBLE);
		// The selected spinner position is used directly as a level index into levelCards.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainFragment, android.R.layout.simple_spinner_dropdown_item, getResources().getStringArray(R.array.levels_array));
		levelSpinner.setAdapter(adapter);
		levelSpinner.setOnItemSelectedListener(this);

		// On a 1080-pixel-wide display, cellSize becomes 1080 / 8 - 1 = 134.
		final DisplayMetrics metrics = new DisplayMetrics();
		mainFragment.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Eight cells across the screen; the strip is one cell tall.
		cellSize = (metrics.widthPixels / 8) - 1;
		cardScroll.getLayoutParams().height = cellSize;

		listStore = new MixedLevelsDataSource(mainFragment);
		listStore.open();

		// -1 means a new list is being created; otherwise the position of the list to edit.
		editIndex = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE).getInt("EditMixedIndex", -1);
		if (editIndex >= 0)
		{
			// Prefills the name dialog; getNote gives "" when the position no longer maps to a
			// slot.
			listName = listStore.getNote(editIndex);
		}
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A new list with all ten slots taken stops here: nothing is loaded, initialized is never
		// set, and the dialog's button calls handleState.
		if (editIndex < 0 && listStore.findFreeIndex() < 0)
		{
			showNoFreeSlots();
			return;
		}
		showProgress(R.string.loading);
		new Thread(new Runnable()
		{
			public void run()
			{
				final SharedPreferences pref = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
				final int langIndex = pref.getInt("LangIndex", 0);
				for (int level = 0; level < levelNames.length; level++)
				{
					// All level XML is parsed on this worker thread; langIndex picks the row of
					// langResIds for the meanings.
					levelCards[level] = new KanjiXmlReader(levelNames[level], mainFragment.getResources().getXml(baseResIds[level])).parseEntries();
					levelMeanings[level] = new VocabularyXmlReader(levelNames[level], mainFragment.getResources().getXml(langResIds[langIndex][level])).parseEntries();
				}
				final List saved = editIndex >= 0 ? listStore.loadCards(editIndex) : new ArrayList();
				mainFragment.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// createCardView indexes levelCards with each saved entry's levelId and
						// cardId, so saved entries must fall within the parsed data.
						for (Object entry : saved)
						{
							final TextView cardView = createCardView((MixedQuizEntry) entry);
							cardView.setOnClickListener(MixedCustomFragment.this);
							takenLayout.addView(cardView);
						}
						// This runs after levelCards is filled. onItemSelected ignores spinner
						// events until initialized is set a few lines below.
						showLevel(levelSpinner.getSelectedItemPosition());
						clearButton.setOnClickListener(MixedCustomFragment.this);
						doneButton.setOnClickListener(MixedCustomFragment.this);
						takenLayout.setCustomListener(MixedCustomFragment.this);
						initialized = true;
						progressDialog.cancel();
						showTipDialog(-1, R.string.custom_list_help, "CLShowHelp");
					}
				});
			}
		}).start();
	}

	/**
	 * Rebuilds availableLayout for one level. Each row holds a card view tagged with
	 * MixedQuizEntry(i, level) and the meaning at the same index i; onClick handles rows in its
	 * LinearLayout branch.
	 */
	private void showLevel(final int level)
	{
		availableLayout.removeAllViews();
		for (int i = 0; i < levelCards[level].size(); i++)
		{
			final LinearLayout row = new LinearLayout(mainFragment);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// onClick reads child 0 as the card.
			row.setOnClickListener(this);

			// The meaning is read with the card's index, so the meanings list of a level must be
			// at least as long as its cards list.
			final TextView meaningView = (TextView) mainFragment.getLayoutInflater().inflate(R.layout.custom_text_view_mean, null);
			meaningView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			meaningView.setText(" " + ((KanjiOption) levelMeanings[level].get(i)).meaning + " ");
			meaningView.setHeight(cellSize);
			meaningView.setMinimumHeight(cellSize);
			meaningView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

			row.addView(createCardView(new MixedQuizEntry(i, level)));
			row.addView(meaningView);
			availableLayout.addView(row);
		}
	}

	/**
	 * The entry tag is what onClick and saveList read back. The text size is a quarter of the
	 * cell: with cellSize 134, 134 >> 2 = 33 px.
	 */
	private TextView createCardView(final MixedQuizEntry entry)
	{
		final TextView cardView = (TextView) mainFragment.getLayoutInflater().inflate(R.layout.custom_text_view, null);
		cardView.setText(((KanjiCard) levelCards[entry.levelId].get(entry.cardId)).kanji);
		cardView.setTag(entry);
		cardView.setWidth(cellSize);
		cardView.setHeight(cellSize);
		cardView.setMinimumWidth(cellSize);
		cardView.setMinimumHeight(cellSize);
		cardView.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize >> 2);
		return cardView;
	}

	/**
	 * The dialog cannot be cancelled, so its only way out is the button, which calls handleState.
	 */
	private void showNoFreeSlots()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
		builder.setMessage(R.string.error_no_free_slots).setCancelable(false).setPositiveButton(R.string.accept, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				handleState();
			}
		});
		builder.create().show();
	}

	/**
	 * A new list takes the first free slot; an edited list keeps its slot, and its name and cards
	 * are replaced.
	 */
	void saveList(final String name)
	{
		// slot is a raw table number 0 to 9, because saveNote and saveCard take table numbers. An
		// edited list's position is mapped before deleteLevel shifts the positions.
		final int slot = editIndex >= 0 ? listStore.findTableIndex(editIndex) : listStore.findFreeIndex();
		if (slot < 0)
		{
			showNoFreeSlots();
			return;
		}
		// Tags are read here on the UI thread, in strip order, and saveCard inserts the rows in
		// that order.
		final List entries = new ArrayList();
		for (int i = 0; i < takenLayout.getChildCount(); i++)
		{
			entries.add(takenLayout.getChildAt(i).getTag());
		}
		showProgress(R.string.saving);
		new Thread(new Runnable()
		{
			public void run()
			{
				// Emptying both tables of the edited slot drops its old name and cards, so the
				// saves below replace them rather than add to them.
				if (editIndex >= 0)
				{
					listStore.deleteLevel(editIndex);
				}
				listStore.saveNote(name, slot);
				for (Object entry : entries)
				{
					listStore.saveCard(slot, ((MixedQuizEntry) entry).cardId, ((MixedQuizEntry) entry).levelId);
				}
				mainFragment.runOnUiThread(new Runnable()
				{
					public void run()
					{
						progressDialog.cancel();
						handleState();
					}
				});
			}
		}).start();
	}

	@Override
	public void onClick(final View v)
	{
		// The buttons are tested first. Rows are LinearLayouts, and any other view reaching this
		// method is a card in the strip.
		if (v == doneButton)
		{
			// Done does nothing while the strip is empty.
			if (takenLayout.getChildCount() > 0)
			{
				final EditText input = new EditText(mainFragment);
				input.setText(listName);
				input.setSelection(listName.length());
				input.setMaxLines(1);
				// The list name is capped at 20 characters.
				input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
				final AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				builder.setView(input);
				// The buttons close the dialog; an empty name saves nothing.
				builder.setMessage(R.string.list_input_name).setCancelable(false).setPositiveButton(R.string.done, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The length check runs on the untrimmed text; trim applies only to the
						// name passed to saveList.
						if (input.length() > 0)
						{
							saveList(input.getText().toString().trim());
						}
					}
				}).setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
		}
		else if (v == clearButton)
		{
			takenLayout.removeAllViews();
		}
		else if (v instanceof LinearLayout)
		{
			// The copy carries the row's entry as its tag, and the same card can be appended more
			// than once.
			final TextView cardView = createCardView((MixedQuizEntry) ((LinearLayout) v).getChildAt(0).getTag());
			cardView.setOnClickListener(this);
			takenLayout.addView(cardView);
		}
		else
		{
			// Any other view is a card in takenLayout.
			takenLayout.removeView(v);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// Spinner events that arrive before loading finishes are dropped, because levelCards is
		// still null then.
		if (initialized)
		{
			showLevel(position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	@Override
	public void scrollToEnd()
	{
		// Scrolls only when the strip is wider than its view, bringing the last card into sight.
		if (takenLayout.getWidth() > cardScroll.getWidth())
		{
			cardScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	}

	@Override
	public void onDestroy()
	{
		// The null check and the reset make a second onDestroy skip the store.
		if (listStore != null)
		{
			listStore.close();
			listStore = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean isLocked()
	{
		return initialized;
	}
}
