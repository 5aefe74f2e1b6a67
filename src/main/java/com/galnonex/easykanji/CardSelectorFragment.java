/*
 * Lets the user build a custom kanji list. populateCards reads the level and language chosen in
 * preferences from XML resources and adds one tappable row per card to availableLayout; in edit
 * mode it also refills the horizontal taken strip from the stored list. Tapping a row appends a
 * copy of its card to takenLayout, and tapping a taken card removes it. The done button leads
 * through a name or delete dialog. saveList then writes a new list or rewrites the edited one on a
 * worker thread, using listStore, which is opened in onCreateView and closed in onDestroy.
 */
package com.galnonex.easykanji;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class CardSelectorFragment extends BaseFragment implements View.OnClickListener, Scrollable, ViewLifecycle
{
	LinearLayout availableLayout = null;
	CustomLinearLayout takenLayout = null;
	private Button doneButton = null;
	private Button clearButton = null;

	private ArrayList cards = null;
	private ArrayList meanings = null;
	/**
	 * Insertion position in takenLayout for cards copied from rows: onClick raises it on add,
	 * lowers it on remove and zeroes it on clear.
	 */
	int takenCount = 0;
	CustomLevelsDataSource listStore = null;
	/**
	 * Stored list being edited, read from the EditIndex preference; -1 means a new list is being
	 * made.
	 */
	int editIndex = -1;
	private HorizontalScrollView cardScroll;
	/**
	 * Side of a square card cell in pixels, set in onCreateView before any card view is created.
	 */
	private int cellSize = 0;
	/**
	 * False only when a new list has no free slot, which stops onActivityCreated from starting the
	 * loading thread.
	 */
	private boolean canEdit = true;
	
	final void populateCards()
	{
		final SharedPreferences pref = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		final int levelIndex = pref.getInt("CustomLevelIndex", 0);
		final int langIndex = pref.getInt("LangIndex", 0);
		final LevelEntry entry = LevelRepository.getInstance().getLevel(mainFragment, levelIndex);
		// baseResIds is indexed by levelIndex and langResIds by langIndex then levelIndex, so both
		// preference values must lie inside those arrays.
		final KanjiXmlReader dataParser = new KanjiXmlReader(entry.getName(), mainFragment.getBaseContext().getResources().getXml(baseResIds[levelIndex]));
		final VocabularyXmlReader extraParser = new VocabularyXmlReader(entry.getName(), mainFragment.getBaseContext().getResources().getXml(langResIds[langIndex][levelIndex]));

		cards = dataParser.parseEntries();
		meanings = extraParser.parseEntries();
		
		LinearLayout tmpLayout = null;
		DebugLog.info("cards length " + cards.size());
		// Rows pair cards and meanings by position, so both readers must yield entries in the same
		// order, with at least as many meanings as cards.
		for (int i = 0; i < cards.size(); i++)
		{
			tmpLayout = createRow(((KanjiCard) cards.get(i)).kanji, ((KanjiOption) meanings.get(i)).meaning, ((KanjiCard) cards.get(i)).index);
			// Each row is attached through runOnUiThread, so views reach the hierarchy on the UI
			// thread whichever thread runs this method.
			mainFragment.runOnUiThread(new AddLayoutRunnable(this, tmpLayout));
		}

		if (editIndex >= 0)
		{
			// Stored kanji indexes are used as positions in cards, not as the KanjiCard index
			// field. Cards come back in their stored order.
			for (Integer kanjiIndex : listStore.loadKanjiIndexes(editIndex))
			{
				final CustomDataTextView tmpDataTV = createCardView(((KanjiCard) cards.get(kanjiIndex)).kanji, ((KanjiCard) cards.get(kanjiIndex)).index);
				tmpDataTV.setOnClickListener(this);
				mainFragment.runOnUiThread(new AddCustomViewRunnable(this, tmpDataTV));				
			}
		}
		// Queued last, so it runs after every row and taken card above has been added.
		mainFragment.runOnUiThread(new ShowHelpRunnable(this));
	}

	/**
	 * Builds a row of a square kanji cell beside a meaning text of the same height. The row itself
	 * is the click target, and onClick reads the kanji view back as child 0.
	 */
	private LinearLayout createRow(final String kanji, final String meaning, final int index)
	{
		final LinearLayout tmpLayout = new LinearLayout(mainFragment);
		tmpLayout.setOrientation(LinearLayout.HORIZONTAL);
		tmpLayout.setOnClickListener(this);

		final CustomDataTextView tmpDataTV = createCardView(kanji, index);

		final TextView tmpTV = (TextView) mainFragment.getLayoutInflater().inflate(R.layout.custom_text_view_mean, null);

		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		
		tmpTV.setLayoutParams(params);
		tmpTV.setText(" " +meaning + " ");

		tmpTV.setHeight(cellSize);
		tmpTV.setMinimumHeight(cellSize);
		tmpTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		tmpLayout.addView(tmpDataTV);
		tmpLayout.addView(tmpTV);
		return tmpLayout;
	}

	private CustomDataTextView createCardView(final String kanji, final int index)
	{
		final CustomDataTextView tmpDataTV = (CustomDataTextView) mainFragment.getLayoutInflater().inflate(R.layout.custom_text_view, null);

		tmpDataTV.setText(kanji);
		tmpDataTV.setCardIndex(index);

		tmpDataTV.setWidth(cellSize);
		tmpDataTV.setHeight(cellSize);
		tmpDataTV.setMinimumWidth(cellSize);
		tmpDataTV.setMinimumHeight(cellSize);
		// Text is a quarter of the cell: a 134 px cell gives 33 px text.
		tmpDataTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize >> 2);
		return tmpDataTV;
	}

	void markLevelCompleted(int listIndex)
	{
		// Custom list indexes come after the built-in levels in cardLabels, so the count of
		// levels_array is added first.
		listIndex += getResources().getStringArray(R.array.levels_array).length;

		final SharedPreferences pref = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		String oldS = pref.getString("LevelCardIndex", cardLabelSummary);
		String tmp = null;

		// Replaces everything from this list's label up to the next "|" with the label and "0".
		// For example, "X5|" becomes "X0|" for label X. Nothing is saved when the label or a
		// following "|" is missing.
		int index = oldS.indexOf(cardLabels[listIndex]);
		if (index >= 0)
		{
			tmp = oldS.substring(index);

			int index2 = tmp.indexOf("|");
			if (index2 >= 0)
			{
				try
				{
					String newS = oldS.substring(0, index)
							+ cardLabels[listIndex] + "0" + tmp.substring(index2, tmp.length());
					
					DebugLog.info("save: " + newS);
					final SharedPreferences.Editor editor = pref.edit();
					editor.putString("LevelCardIndex", newS);
					editor.commit();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	void saveList(final String listName)
	{
		boolean editMode = editIndex >= 0;
		// Precedence makes this (editing and same name) ? false : true, so it is false only when
		// an edited list keeps its stored name. For example, list 2 named "Verbs" and saved as
		// "Verbs" goes to DeleteListTask, while saving it as "Verbs2" goes to SaveNewListTask.
		editMode = editMode && listStore.getListName(editIndex).compareTo(listName) == 0 ? false : true;
		if (editMode)
		{
			// The slot is checked before starting the thread so the dialog can be shown here.
			// SaveNewListTask looks it up again.
			int freeSlotIndex = listStore.findFreeListIndex();
			if (freeSlotIndex < 0)
			{
				DebugLog.warn("NO more free slots");
				final AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				builder.setMessage(R.string.error_no_free_slots);
				
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.accept, new NoSlotsOnSaveListener(this));
				
				final AlertDialog alert = builder.create();
				alert.show();
				return;
			}
			else if (takenLayout.getChildCount() > 0)
			{
				showProgress(R.string.saving);
				new Thread(new SaveNewListTask(this, listName)).start();
				return;
			}
		}
		else if (takenLayout.getChildCount() > 0)
		{
			showProgress(R.string.saving);
			new Thread(new DeleteListTask(this)).start();
			return;
		}

		// Reached only when the taken strip is empty, so nothing is written.
		handleState();
	}

	@Override
	public void scrollToEnd()
	{
		// Scrolls only when the strip overflows the viewport, so a short strip keeps its laid-out
		// position.
		if (takenLayout.getWidth() > cardScroll.getWidth())
		{
			cardScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.custom_selector, container, false);
		
		availableLayout = (LinearLayout) view.findViewById(R.id.availableLayout);
		takenLayout = (CustomLinearLayout) view.findViewById(R.id.takenLayout);
		
		cardScroll = (HorizontalScrollView) view.findViewById(R.id.horizontalSV);
				
		doneButton = (Button) view.findViewById(R.id.buttonDoneCS);
		clearButton = (Button) view.findViewById(R.id.buttonClearCS);

		final DisplayMetrics metrics = new DisplayMetrics();
		mainFragment.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Eight cells span the screen width less a pixel each; for example, 1080 px gives 134 px.
		// The scroll view is one cell tall.
		cellSize = (metrics.widthPixels / 8) - 1;
		final ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellSize);
		cardScroll.setLayoutParams(params);

		// A view made again keeps no earlier handle open.
		if (listStore != null)
			listStore.close();
		listStore = new CustomLevelsDataSource(mainFragment);
		listStore.open();

		final SharedPreferences pref = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
		editIndex = pref.getInt("EditIndex", -1);
		DebugLog.info("mEditIndex:" + editIndex);

		// A new list needs a free slot; without one, the dialog's accept goes straight to
		// handleState and no loading is started.
		if (editIndex < 0 && listStore.findFreeListIndex() < 0)
		{
			canEdit = false;
			DebugLog.warn("NO more free slots");
			final AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
			builder.setMessage(R.string.error_no_free_slots);
			
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.accept, new NoSlotsOnCreateListener(this));
			
			final AlertDialog alert = builder.create();
			alert.show();
		}
		else
		{
			canEdit = true;
			showProgress(R.string.loading);
		}

		return view;
	}

	protected void setListenersEnabled(final boolean enabled)
	{
		// Sets the shared initialized flag, which isLocked returns, and attaches or detaches the
		// done, clear and strip listeners together.
		initialized = enabled;
		
		clearButton.setOnClickListener(enabled ? this : null);
		doneButton.setOnClickListener(enabled ? this : null);
		takenLayout.setCustomListener(!enabled ? null : this);
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (canEdit)
		{
			// Loading starts only after the activity exists, and only when an edited list or a
			// free slot is available.
			new Thread(new StartupWaitRunnable(this)).start();
		}
	}
	
	@Override
	public void onDestroy()
	{
		if (listStore != null)
		{
			// Nulled after closing, so onCreateView and later calls see no open handle.
			listStore.close();
			
			listStore = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(final View v)
	{
		// Dispatches by view identity: the two buttons first, then any LinearLayout (the rows from
		// createRow), and otherwise a card in the taken strip.
		if (v == doneButton)
		{
			if (takenLayout.getChildCount() == 0)
			{
				// An empty strip on a new list does nothing; on an edited list it asks whether to
				// delete the list.
				if (editIndex >= 0)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
					builder.setMessage(R.string.delete_this_list).setCancelable(false).setPositiveButton(R.string.yes, new DialogConfirmListener(this)).setNegativeButton(R.string.no,
							new DialogCancelListener(this));
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
			else
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(mainFragment);
				final EditText input = new EditText(mainFragment);
				if (editIndex >= 0)
				{
					// When editing, the stored name is pre-filled with the cursor at its end.
					String oldName = listStore.getListName(editIndex);
					input.setText(oldName);
					input.setSelection(oldName.length());
				}
				input.setMaxLines(1);
				builder.setView(input);
				// Names are capped at 20 characters on one line.
				InputFilter lengthFilter  = new InputFilter.LengthFilter(20);
				input.setFilters(new InputFilter[]{lengthFilter});
				
				builder.setMessage(R.string.list_input_name).setCancelable(false).setPositiveButton(R.string.done, new DialogTextSubmitListener(this, input)).setNegativeButton(R.string.cancel, new DialogDismissListener(this));
				final AlertDialog alert = builder.create();
				alert.show();
			}
		}
		else if (v == clearButton)
		{
			if (takenLayout.getChildCount() > 0)
			{
				takenLayout.removeAllViews();
				/*Reset positon after clear*/
				takenCount = 0;
			}
		}
		else if (v instanceof LinearLayout)
		{
			final CustomDataTextView tmp = (CustomDataTextView) ((LinearLayout) v).getChildAt(0);
			final CustomDataTextView tmpTV = createCardView(tmp.getText().toString(), tmp.getCardIndex());
			
			tmpTV.setOnClickListener(this);
			// Copies rather than moves the card, so a row can be added several times; takenCount++
			// places the copy after earlier added cards.
			takenLayout.addView(tmpTV, takenCount++);
		}
		else
		{
			final CustomDataTextView tmp = (CustomDataTextView) v;
			takenLayout.removeView(tmp);
			takenCount--;
		}
	}

	@Override
	public boolean isLocked()
	{
		return initialized;
	}	
}
