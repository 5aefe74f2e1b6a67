/*
 * Runs the kanji flash card practice screen. onCreate starts a LevelLoader thread that reads the
 * saved level and card position and parses the card data. That thread then posts CardViewCreator
 * and LevelLoadFinisher to the UI thread; together they build the swipe controller, show the saved
 * card and set the static ready flag, and the key, touch and click handlers do nothing until then.
 * Two view sets, GROUP_A and GROUP_B, alternate on each swipe, and each swipe writes its position
 * back into a delimited progress string in preferences. mRequestAddNote makes the first touch
 * after entering note or draw mode load the note or clear the pad, once.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;

public class KanjiPracticeFragment extends BaseFragment
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		SeekBar.OnSeekBarChangeListener, ClickLockable, KanjiConstants {

	private Button mButtonA;
	private Button mButtonB;
	
	private SeekBar mStrokeBar;
	private Button mButtonDrawClear;
	private Button mButtonDrawDone;
	private TextView mHelpNote;
	private Button mButtonSave;
	private Button mButtonClear;
	private CheckBox mShowKanji;
	private EditText mNote;
	private TextView mNoteKanji;

	private TextView mPagingTextA, mPagingTextB;
	SwipeCardsController mCardSwiper;

	/**
	 * Row 0 holds GROUP_A view ids and row 1 holds GROUP_B, in the same column order, so a column
	 * index pairs twin views. The last two columns are the kunyomi and onyomi labels: loops skip
	 * them with length - 2, and kana levels hide them.
	 */
	private static final int[][] cardViewIds = {
			{ R.id.kunyomi_valueCardA, R.id.onyomi_valueCardA,
					R.id.ejem1_hiraCardA, R.id.ejem2_hiraCardA,
					R.id.ejem3_hiraCardA, R.id.ejemp1CardA, R.id.ejemp2CardA,
					R.id.ejemp3CardA, R.id.KunyomiLabelCardA,
					R.id.OnyomiLabelCardA },
			{ R.id.kunyomi_valueCardB, R.id.onyomi_valueCardB,
					R.id.ejem1_hiraCardB, R.id.ejem2_hiraCardB,
					R.id.ejem3_hiraCardB, R.id.ejemp1CardB, R.id.ejemp2CardB,
					R.id.ejemp3CardB, R.id.KunyomiLabelCardB,
					R.id.OnyomiLabelCardB } };

	/**
	 * Uses the same row layout as cardViewIds. Columns 3 to 5 are the example translations that
	 * LevelLoadFinisher hides when examples are off. Columns 6 to 8 repeat the example hiragana
	 * ids from cardViewIds, so group visibility toggles those views too.
	 */
	public static final int[][] translationViewIds = {
			{ R.id.kunyomi_trCardA, R.id.onyomi_trCardA, R.id.textView1CardA,
					R.id.ejemp1_enCardA, R.id.ejemp2_enCardA,
					R.id.ejem3_enCardA, R.id.ejem1_hiraCardA,
					R.id.ejem2_hiraCardA, R.id.ejem3_hiraCardA },
			
			{ R.id.kunyomi_trCardB,
					R.id.onyomi_trCardB,
					R.id.textView1CardB,
					R.id.ejemp1_enCardB, R.id.ejemp2_enCardB,
					R.id.ejem3_enCardB,
					R.id.ejem1_hiraCardB, R.id.ejem2_hiraCardB,
					R.id.ejem3_hiraCardB} };

	/**
	 * This is static, so it is shared by all instances. It is false from onCreateView until
	 * LevelLoadFinisher sets it on the UI thread. The key, touch and click handlers return early
	 * until then, because mCardSwiper and the data are not ready before that.
	 */
	static boolean ready = false;
	
	private KanjiDrawView mDrawKanji;

	/**
	 * True for the hiragana and katakana levels; showCard then uses the kana form of example 2 and
	 * hides the reading labels.
	 */
	boolean mIsKana;
	/**
	 * mIsInfoShown is the visible group's info toggle. Each swipe resets it to
	 * mIsAdvancedInfoShown, which holds the saved ShowAllInfo preference.
	 */
	boolean mIsInfoShown, mIsAdvancedInfoShown, mShowExamplesWhenAdvanced, mRequestAddNote;

	View mLayout;

	CardNote mCurrentCard;
	CustomDataSource mDataSource = null;

	int customIndex; // -1 if is main level select
	/**
	 * The built-in level whose data is loaded; for a custom level this is the parent level's
	 * index.
	 */
	int levelIndex;

	/**
	 * Number of built-in levels; progress labels for custom levels start at this offset in
	 * cardLabels.
	 */
	int levelCount;
	
	/**
	 * LevelLoader fills these with KanjiCard and KanjiOption entries at matching positions;
	 * showCard reads both lists by the same index and casts.
	 */
	ArrayList cards = null;
	ArrayList cardExtras = null;

	/**
	 * The group holding the card on display; onSwipe flips it before showCard writes the next
	 * card.
	 */
	private CardGroup currentGroup = CardGroup.GROUP_A;
	
	/**
	 * Button text size read from the layout, which showCard scales down for multi-character
	 * entries.
	 */
	private float mTextSize;
	
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		if(!ready)
			return false;

        // Back first leaves drawing or note mode and re-arms mRequestAddNote; only when neither
        // mode is active does it call onBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if (mCardSwiper.isDrawing()) {
    			mCardSwiper.cancelDraw();
    			mRequestAddNote = true;
    			return true;
    		}
    		else if (mCardSwiper.isNoting()) {
    			mCardSwiper.cancelNote();
    			mRequestAddNote = true;
    			return true;
    		}
    		else {
    			onBack();
    			return true;
    		}
        }
		return false;
    }

	@Override
	public boolean onTouchEvent (MotionEvent event) {
		boolean isHandled = false;

		if(!ready)
			return isHandled;

		// A completed swipe is checked before the mode checks, and it re-arms the flag so the next
		// note or draw mode is set up on its first touch.
		if(mCardSwiper.handleTouch(event)) {
			onSwipe(mCardSwiper.getSwipeDirection());
			mRequestAddNote = true;
			isHandled = true;
		}
		else if(mCardSwiper.isNoting() && mRequestAddNote) {
			mRequestAddNote = false;
			loadNote();
			DebugLog.info("load note");
			isHandled = true;
		}
		else if(mCardSwiper.isDrawing() && mRequestAddNote) {
			DebugLog.info("clear last kanji in draw");
			mRequestAddNote = false;
			mShowKanji.setChecked(true);
			mDrawKanji.redraw();
			isHandled = true;
		}
		
        return isHandled;
    }

	/**
	 * The argument only sets initialized; every listener is attached either way.
	 */
	protected void setListenersEnabled(boolean enabled) {
		initialized = enabled;
        mHelpNote.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonClear.setOnClickListener(this);
        mStrokeBar.setOnSeekBarChangeListener(this);
		mButtonDrawClear.setOnClickListener(this);
		mButtonDrawDone.setOnClickListener(this);
		mButtonB.setOnClickListener(this);
		mButtonA.setOnClickListener(this);
        mShowKanji.setOnCheckedChangeListener(this);
	}

	/**
	 * Loading runs off the UI thread, and LevelLoader itself waits until the fragment is attached
	 * and visible.
	 */
	private void startLoading() {
		Thread kInitiator = new Thread(new LevelLoader(this));
		kInitiator.start();
	}

	// Replaces the card index stored after this level's label in the saved progress string
	private void saveProgress() {
		String dataToSave = mCurrentSavedLevelIndex;
		String headerData = "";
		
		int levelIndexData = levelIndex;
		
		// Custom levels use labels after the built-in ones: with levelCount 10 and customIndex 2,
		// the label is cardLabels[12].
		if(customIndex >= 0) {
			levelIndexData = levelCount + customIndex;
		}
		int index = dataToSave.indexOf(cardLabels[levelIndexData]);

		// Nothing is saved if the label or its | terminator is missing from the string.
		if(index >= 0) {
			String subLevel = dataToSave.substring(index);
			int endIndex = subLevel.indexOf("|");
			
			if(endIndex >= 0) {
				try {
					headerData = dataToSave.substring(0, index);
					subLevel = subLevel.substring(endIndex, subLevel.length());
					// Example: with label "A", the saved string "A7|B3|" and swipe index 9, the
					// result is "A9|B3|". The text before the label and from the | onward is kept
					// unchanged.
					dataToSave = headerData + cardLabels[levelIndexData] + mCardSwiper.getSwipeIndex() + subLevel;
					DebugLog.info("save: "+dataToSave);
					// mCurrentSavedLevelIndex is not updated here, so each save rebuilds from the
					// string read at load time; only this level's entry differs.
					SharedPreferences.Editor editor = mainFragment.getSharedPreferences("KanjiAppPreference", Activity.MODE_PRIVATE).edit();
					editor.putString("LevelCardIndex", dataToSave);
					editor.commit();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}

	/**
	 * Deletes the stored note and empties the input; mCurrentCard's own note text is left as it
	 * was.
	 */
	private void clearNote() {
		mDataSource.deleteNote(mCurrentCard);
		mNote.setText("");
	}
	
	private void saveNote() {
		// Trimmed texts are compared so whitespace-only edits cause no write; the trimmed input is
		// what gets stored.
		if(mCurrentCard.getNote().trim().compareTo(mNote.getText().toString().trim()) == 0) {
			// same note
			return;
		}
		mCurrentCard.setNote(mNote.getText().toString().trim());
		mDataSource.saveNote(mCurrentCard);
	}
	
	/**
	 * Fills mCurrentCard's note from the data source using the index showCard set, then shows the
	 * note and focuses the input.
	 */
	private void loadNote() {
		mDataSource.loadNote(mCurrentCard);
		mNote.setText(mCurrentCard.getNote());
		mNote.requestFocus();
	}

	/**
	 * Copies each GROUP_A view's width to its GROUP_B twin so both card sets lay out alike,
	 * skipping the label columns. getWidth is 0 before layout, so this runs in LevelLoadFinisher
	 * after the first card is shown.
	 */
	final void matchCardWidths() {
		int otherIndex = 1;
		for (int id = 0; id < cardViewIds[0].length - 2; id++) {
			ScrollTextView t1 = (ScrollTextView) mLayout
					.findViewById(cardViewIds[0][id]);
			ScrollTextView t2 = (ScrollTextView) mLayout
					.findViewById(cardViewIds[otherIndex][id]);

			int textWidth = t1.getWidth();

			t2.setCustomWidth(textWidth);
		}
		for (int id = 0; id < translationViewIds[0].length; id++) {
			ScrollTextView t1 = (ScrollTextView) mLayout
					.findViewById(translationViewIds[0][id]);
			ScrollTextView t2 = (ScrollTextView) mLayout
					.findViewById(translationViewIds[otherIndex][id]);

			int textWidth = t1.getWidth();

			t2.setCustomWidth(textWidth);
		}
	}

	/**
	 * Progress string read by LevelLoader, which defaults it to cardLabelSummary; saveProgress
	 * builds each new value from it.
	 */
	String mCurrentSavedLevelIndex;
	
	/**
	 * Returns the number between the label for levelIndexData and the next |, or 0 if the label,
	 * the terminator or a valid number is missing. It skips exactly one character after the
	 * label's start, so this parse expects one-character labels. Example: "A7|B3|" with label "B"
	 * gives the substring "3" and the result 3.
	 */
	int loadCardIndex(int levelIndexData, String currentSavedLevel) {
		int currentCardIndex = 0;

		String savedData; 
		String subLevel;
		
		savedData = currentSavedLevel;
		
		DebugLog.info("get Current card index " + levelIndexData + " "
				+ cardLabels.length);
		
		int index = savedData.indexOf(cardLabels[levelIndexData]);
		
		if(index >= 0) {
			subLevel = savedData.substring(index);
			int endIndex = subLevel.indexOf("|");
			
			if(endIndex >= 0) {
				try {
					subLevel = subLevel.substring(1, endIndex);

					DebugLog.info("load index" + subLevel);
					currentCardIndex = Integer.parseInt(subLevel);
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}

		return currentCardIndex;
	}

	void showCard(int cardIndex, boolean isInfoVisible) {
		KanjiOption extraCardData;
		KanjiCard cardData;

		// Indexes outside the card list are ignored and leave the views unchanged.
		if(!(cardIndex >= 0 && cardIndex < cards.size())) {
			return;
		}

		cardData = (KanjiCard) cards.get(cardIndex);
		extraCardData = (KanjiOption) cardExtras.get(cardIndex);

		// Long entries shrink the button text: with a 90px base, three or more characters give 54
		// and two characters give 60.
		float textSize = mTextSize;
		if(cardData.kanji.length() > 2)
			textSize = mTextSize / 5 * 3;
		else if (cardData.kanji.length() > 1)
			textSize = mTextSize / 3 * 2;
		// The static field passes the letter to the drawing view as its guide.
		KanjiDrawView.kanjiLetter = cardData.kanji;
		mNoteKanji.setText(cardData.kanji);

		// Resets the note state to the new card's index; the note text is loaded only when note
		// mode is entered.
		mNote.setText("");
		mCurrentCard.setIndex(cardData.index);
		mCurrentCard.setNote("");
		
		String matchInfo = "";
		// When a note exists, the paging text gets a hint suffix, as in "3/20 +" followed by the
		// hint string; the position shown is 1-based.
		if(mDataSource.hasNote(mCurrentCard)) {
			matchInfo = " +"+getResources().getString(R.string.note_hint);
		}
		if(currentGroup == CardGroup.GROUP_A) {
			mPagingTextA.setText((1 + mCardSwiper.getSwipeIndex()) + "/" + cards.size() + matchInfo);
			mButtonA.setText(cardData.kanji);
			mButtonA.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		else {
			mPagingTextB.setText((1 + mCardSwiper.getSwipeIndex()) + "/" + cards.size() + matchInfo);
			mButtonB.setText(cardData.kanji);
			mButtonB.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX,textSize);
		}
		// The ordinal picks row 0 or row 1 of both view id tables.
		int o = currentGroup.ordinal();

		((TextView) mLayout.findViewById(cardViewIds[o][0])).setText(cardData.kunyomi);
		((TextView) mLayout.findViewById(cardViewIds[o][1])).setText(cardData.onyomi);
		((TextView) mLayout.findViewById(cardViewIds[o][2])).setText(cardData.example1Hiragana);

		if (mIsKana) {
			((TextView) mLayout.findViewById(cardViewIds[o][3])).setText(cardData.example2Kana);
		}
		else {
			((TextView) mLayout.findViewById(cardViewIds[o][3])).setText(cardData.example2Hiragana);
		}

		((TextView) mLayout.findViewById(cardViewIds[o][4])).setText(cardData.example3Hiragana);
		((TextView) mLayout.findViewById(cardViewIds[o][5])).setText(cardData.example1);
		((TextView) mLayout.findViewById(cardViewIds[o][6])).setText(cardData.example2);
		((TextView) mLayout.findViewById(cardViewIds[o][7])).setText(cardData.example3);

		if (mIsKana) {
			((TextView) mLayout.findViewById(cardViewIds[o][8])).setVisibility(View.INVISIBLE);
			((TextView) mLayout.findViewById(cardViewIds[o][9])).setVisibility(View.INVISIBLE);
		}

		((TextView) mLayout.findViewById(translationViewIds[o][0])).setText(cardData.kunyomiTranslit);
		((TextView) mLayout.findViewById(translationViewIds[o][1])).setText(cardData.onyomiTranslit);
		((TextView) mLayout.findViewById(translationViewIds[o][2])).setText(extraCardData.meaning);

		// Example translations are written only when enabled; otherwise LevelLoadFinisher has
		// already hidden those views.
		if (mShowExamplesWhenAdvanced) {
			((TextView) mLayout.findViewById(translationViewIds[o][3])).setText(extraCardData.example1);
			((TextView) mLayout.findViewById(translationViewIds[o][4])).setText(extraCardData.example2);
			((TextView) mLayout.findViewById(translationViewIds[o][5])).setText(extraCardData.example3);
		}
		
		// Refreshes the scrolling of each text view whose text was just replaced.
		updateScrolls(o);

		DebugLog.info("set current kanji in draw " + cardIndex
				+ " " + cardData.kanji + " cardData.index " + cardData.index);
	}

	private void onSwipe(Direction swipe) {
		// A real swipe moves the card to the other group and resets info visibility to the
		// ShowAllInfo setting. It then shows the card at the new swipe index and saves progress.
		if (swipe != Direction.NONE) {
			mIsInfoShown = mIsAdvancedInfoShown;
			if(currentGroup == CardGroup.GROUP_A) {
				currentGroup = CardGroup.GROUP_B;
				setGroupVisibility(mIsInfoShown, CardGroup.GROUP_B);
			}
			else {
				currentGroup = CardGroup.GROUP_A;
				setGroupVisibility(mIsInfoShown, CardGroup.GROUP_A);
			}
			showCard(mCardSwiper.getSwipeIndex(), mIsInfoShown);
			saveProgress();
		}
	}

	void setGroupVisibility(boolean infoVisible, CardGroup group) {
		int visibility = infoVisible ? View.VISIBLE : View.INVISIBLE;
		int groupIndex = group.ordinal();
		for (int id = 0; id < translationViewIds[groupIndex].length; id++) {
			ScrollTextView textView = (ScrollTextView) mLayout.findViewById(translationViewIds[groupIndex][id]);
			// Views marked hidden, such as disabled example rows, stay hidden whatever the toggle
			// is.
			if(!textView.isHidden())
				textView.setVisibility(visibility);
		}
	}

	/**
	 * Hides all card content during loading and shows it again in LevelLoadFinisher; translation
	 * views are left to setGroupVisibility.
	 */
	void setUiVisibility(int option) {
		mPagingTextA.setVisibility(option);
		mPagingTextB.setVisibility(option);
		mButtonA.setVisibility(option);
		mButtonB.setVisibility(option);
		for (int c : cardViewIds[0])
			mLayout.findViewById(c).setVisibility(option);
		for (int c : cardViewIds[1])
			mLayout.findViewById(c).setVisibility(option);
	}

	private void updateScrolls(int which) {
		DebugLog.info("tr updateScroll " + which);
		for (int id = 0; id < cardViewIds[which].length - 2; id++) {
			ScrollTextView t1 = (ScrollTextView) mLayout.findViewById(cardViewIds[which][id]);
			t1.updateScrolling();
		}
		DebugLog.info("tr updateScroll");
		for (int id = 0; id < translationViewIds[which].length; id++) {
			ScrollTextView t1 = (ScrollTextView) mLayout.findViewById(translationViewIds[which][id]);
			t1.updateScrolling();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Clears the shared flag so that input waits until this instance's load has finished.
		ready = false;
		
		mLayout = inflater.inflate(R.layout.swipe_layout, container,
				false);

		setState(MenuState.LevelSelect);
		
		mPagingTextA = (TextView) mLayout.findViewById(R.id.paddingA);
		mPagingTextB = (TextView) mLayout.findViewById(R.id.paddingB);
		mShowKanji = (CheckBox) mLayout.findViewById(R.id.showKanji);
		mShowKanji.setChecked(true);
		mNoteKanji = (TextView) mLayout.findViewById(R.id.addNoteKanji);

        currentGroup = CardGroup.GROUP_A;
		mButtonA = (Button) mLayout.findViewById(R.id.ButtonKanjiCardA);
		mButtonB = (Button) mLayout.findViewById(R.id.ButtonKanjiCardB);
		// Base size for showCard's scaling, read before any card changes the button's size.
		mTextSize = mButtonB.getTextSize();

		mDrawKanji = (KanjiDrawView) mLayout
				.findViewById(R.id.kanjiDrawView1);

		mButtonDrawClear = (Button) mLayout
				.findViewById(R.id.buttonKanjiDrawClear);
		mButtonDrawDone = (Button) mLayout
				.findViewById(R.id.buttonKanjiDrawDone);

		mStrokeBar = (SeekBar) mLayout.findViewById(R.id.strokeSize);

		// The stroke width runs from 0 to 30 and starts at 15; onProgressChanged passes it to the
		// drawing view.
		mStrokeBar.setMax(30);
		mStrokeBar.setProgress(15);
		
    	mButtonSave = (Button) mLayout.findViewById(R.id.saveButton);
    	mButtonClear = (Button) mLayout.findViewById(R.id.clearButton);
    	mHelpNote = (TextView) mLayout.findViewById(R.id.noteHelp);
    	mNote = (EditText) mLayout.findViewById(R.id.noteInput);


        EasyKanjiApplication app = (EasyKanjiApplication)mainFragment.getApplicationContext();
        Typeface font2load = app.getTypeface("fonts/droidsansjapanese.ttf");
        // A missing Japanese font is reported through addCustomItem with the device maker, model
        // and OS release.
        if (font2load == null) {
        	addCustomItem("FontError1", android.os.Build.MANUFACTURER+"-"+android.os.Build.MODEL, android.os.Build.VERSION.RELEASE + "", null);
        }
		
		// The cards stay hidden and a progress display shows until LevelLoadFinisher cancels it.
		setUiVisibility(View.INVISIBLE);
		showProgress(-1);

		return mLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loading starts before the view exists; LevelLoader polls until the fragment is visible.
		startLoading();
	}
	
	@Override
	public void onDestroyView() {
		// Closes and drops the note data source that LevelLoader opened, then releases the drawing
		// view's bitmaps.
		if (mDataSource != null) {
			mDataSource.close();
			mDataSource = null;
		}
		if (mDrawKanji != null) {
			mDrawKanji.releaseBitmaps();
		}
		super.onDestroyView();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (buttonView == mShowKanji) {
			if (mDrawKanji != null)
				mDrawKanji.setShowKanji(isChecked);
		}
	}

	@Override
	public void onClick(View view) {
		if(!ready)
			return;
		
		if (view == mButtonDrawClear) {
			mDrawKanji.redraw();
		}
		else if (view == mButtonDrawDone) {
			mCardSwiper.cancelDraw();
			mRequestAddNote = true;
		}
		else if (view == mButtonSave) {
			saveNote();
			mCardSwiper.cancelNote();
			mRequestAddNote = true;
		}
		else if (view == mButtonClear) {
			clearNote();
		}
		else if(currentGroup == CardGroup.GROUP_A && mButtonA == view) {
			mIsInfoShown = !mIsInfoShown;
			setGroupVisibility(mIsInfoShown, CardGroup.GROUP_A);
		}
		else if(currentGroup == CardGroup.GROUP_B && mButtonB == view) {
			mIsInfoShown = !mIsInfoShown;
			setGroupVisibility(mIsInfoShown, CardGroup.GROUP_B);
		}
		else if(view == mHelpNote) {
			saveNote();
			mCardSwiper.cancelNote();
			mRequestAddNote = true;
		}
	}

	@Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar == mStrokeBar) {
			mDrawKanji.setStrokeDraw(progress);
		}
		
	}

	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
    public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public boolean isLocked() {
		// Locked once setListenersEnabled(true) has run at the end of loading.
		return initialized;
	}


}
