/*
 * Shows a flash-card practice screen for a mixed level, with two sets of card views, A and B, that
 * take turns holding the card on screen. Cards are loaded by MixedLevelLoader on a background
 * thread started from onActivityCreated. After that, touches go to cardSwiper, and each swipe
 * flips currentGroup so the next card fills the other set of views. The two static id tables keep
 * the A and B views parallel, so one column index addresses the same field on either card.
 * Per-card notes go through noteManager, the drawing pad is drawView, and needsRedraw defers note
 * loading and drawing reset to the next touch. The swipe position is saved per level into one
 * preference string, and input is ignored until the static ready flag is set.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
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

/**
 * The static methods ending in Of take the fragment as an argument and forward to private methods,
 * so other classes in the package can reach them.
 */
public class MixedPracticeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, ClickLockable, ViewLifecycle  {
	/**
	 * Row 0 belongs to GROUP_A and row 1 to GROUP_B, indexed by CardGroup ordinal, and the
	 * columns of both rows must stay parallel. The last two columns are reading labels: width
	 * matching and scroll updates skip them, and kana cards hide them.
	 */
	private static final int[][] groupFieldIds = {{R.id.kunyomi_valueCardA,R.id.onyomi_valueCardA,R.id.ejem1_hiraCardA,R.id.ejem2_hiraCardA,R.id.ejem3_hiraCardA,
				 R.id.ejemp1CardA,R.id.ejemp2CardA,R.id.ejemp3CardA, R.id.KunyomiLabelCardA,R.id.OnyomiLabelCardA},
				  {R.id.kunyomi_valueCardB,R.id.onyomi_valueCardB,R.id.ejem1_hiraCardB,R.id.ejem2_hiraCardB,R.id.ejem3_hiraCardB,
					 R.id.ejemp1CardB,R.id.ejemp2CardB,R.id.ejemp3CardB, R.id.KunyomiLabelCardB,R.id.OnyomiLabelCardB}};
	/**
	 * Rows follow the CardGroup ordinal, as in groupFieldIds. Columns 3 to 5 hold the example
	 * translations that are hidden when ShowAllExamples is off. Columns 6 to 8 repeat view ids
	 * that groupFieldIds also lists.
	 */
	public final static int[][] groupInfoIds = {{R.id.kunyomi_trCardA,R.id.onyomi_trCardA,R.id.textView1CardA,R.id.ejemp1_enCardA,
		R.id.ejemp2_enCardA, R.id.ejem3_enCardA, R.id.ejem1_hiraCardA,R.id.ejem2_hiraCardA,R.id.ejem3_hiraCardA},
			{R.id.kunyomi_trCardB,R.id.onyomi_trCardB,R.id.textView1CardB,R.id.ejemp1_enCardB,
		R.id.ejemp2_enCardB, R.id.ejem3_enCardB, R.id.ejem1_hiraCardB,R.id.ejem2_hiraCardB,R.id.ejem3_hiraCardB}};	

	/**
	 * No code in this class assigns it; the key, touch and click handlers use it only while ready
	 * is true.
	 */
	SwipeCardsController cardSwiper = null;
	private TextView pageLabelA = null, pageLabelB = null;
	private TextView noteHelpView = null;
	/**
	 * One holder reused for every card: showCard rewrites its index, level name and text, and
	 * loadNote, saveNote and deleteNote all act on whatever key it holds at that moment.
	 */
	CardNote noteText;
	/**
	 * Pixel text size of the card buttons as laid out, the full-size value that showCard scales
	 * down for longer words.
	 */
	private float textSizeBase;
	private EditText noteInput = null;
	private Button buttonCardA = null, buttonCardB = null;
	private Button buttonDrawClear = null, buttonDrawDone = null;
	private Button buttonSave = null, buttonClear = null;
	private TextView addNoteText = null;
	private KanjiDrawView drawView = null;
	private CheckBox showKanjiBox = null;
	private SeekBar strokeSeekBar = null;

	/**
	 * showExtras is the current toggle of the active card's info views, showAllInfo is the value a
	 * swipe resets it to, and showAllExamples decides whether example translations are filled.
	 */
	boolean showExtras = false, showAllInfo = false, showAllExamples = false;
	/**
	 * Raw lists read in parallel: position n of cards is cast to KanjiCard and position n of
	 * cardExtras to KanjiOption.
	 */
	public ArrayList cards = null, cardExtras = null;

	/**
	 * The view set that holds the card now on screen; onCreateView sets it to GROUP_A and every
	 * swipe alternates it.
	 */
	private CardGroup currentGroup = CardGroup.GROUP_A;
	
	/**
	 * Selects the entry of shortLabels whose segment in savedCardIndex belongs to this level.
	 */
	int mixedLevelIndex = 0;
	/**
	 * The stored index string for all levels; saveCurrentIndex builds the new preference value
	 * from it each time and does not write the result back into this field.
	 */
	String savedCardIndex;
	View rootView;
	/**
	 * Static, so it is shared by every instance and read as MixedPracticeFragment.ready from
	 * outside the class.
	 */
	static boolean ready = false;
	
	/**
	 * Closed and set to null in onDestroy.
	 */
	CustomDataSource noteManager = null;
	
	/**
	 * Runs MixedLevelLoader on a new plain thread, off the UI thread; no reference to the thread
	 * is kept, so it is neither joined nor interrupted here.
	 */
	private void startLoader(){
		Thread t = new Thread(new MixedLevelLoader(MixedPracticeFragment.this));
		t.start();
	}
	
	/**
	 * Rewrites only this level's segment of the saved index string. Everything before the label,
	 * and everything from its "|" on, is kept; the part between becomes the current swipe index.
	 * Nothing is written when the label or its "|" is missing.
	 */
	private void saveCurrentIndex(){
		String s = savedCardIndex;
		// Example with hypothetical labels: for the string "A3|B7|" and the label "B", the label
		// is found at 3.
		int n = s.indexOf(shortLabels[mixedLevelIndex]);
		if(n < 0)
			return;
		
		s = s.substring(n);
		// n is measured from the label, giving 2 in "B7|", which is why it is later applied to
		// levelPart, a substring that starts at the same place.
		n = s.indexOf("|");
		if(n < 0)
			return;
		
		int offset = savedCardIndex.indexOf(shortLabels[mixedLevelIndex]);
		if(offset < 0)
			return;
		
		String levelPart = savedCardIndex.substring(offset);
		
		// Any exception is printed and the stored preference stays as it was.
		try {
			String prefix = savedCardIndex.substring(0, offset);
			String suffix = levelPart.substring(n, levelPart.length());
			// With a swipe index of 9 the example becomes "A3|" + "B" + "9" + "|", that is
			// "A3|B9|"; a longer number such as 10 still fits, since the suffix is cut at the "|"
			// and not by length.
			String newSet = prefix + shortLabels[mixedLevelIndex] + cardSwiper.getSwipeIndex() + suffix;
			DebugLog.info("save: "+newSet);
			SharedPreferences preferences = mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
		    editor.putString("MixedLevelCardIndex", newSet);
		    // commit writes synchronously and returns only when the write has finished, and this
		    // runs on the UI thread on every swipe.
		    editor.commit();
		}
		catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	private void deleteNote(){
		noteManager.deleteNote(noteText);
		noteInput.setText("");
	}

	/**
	 * Writes only when the trimmed input differs from the stored note, so saving unchanged text
	 * never touches the data source. The note is stored trimmed.
	 */
	private void saveNote(){
		// For example, a stored "abc" and an input of " abc " compare equal after trimming, so
		// nothing is written.
		if(noteText.getNote().trim().compareTo(noteInput.getText().toString().trim()) != 0){
			noteText.setNote(noteInput.getText().toString().trim());
			noteManager.saveNote(noteText);
		}
	}
	
	/**
	 * Uses the note key that showCard set for the current card.
	 */
	private void loadNote(){
		// The data source fills noteText for its current key, and the result is copied into the
		// input, which then takes focus for typing.
		noteManager.loadNote(noteText);
		noteInput.setText(noteText.getNote());
		noteInput.requestFocus();
	}
	
	/**
	 * Gives each GROUP_B view the width of its GROUP_A counterpart so both cards lay out alike.
	 * getWidth is 0 until a view has been laid out, so this has to run after layout.
	 */
	final void matchCardWidths(){
		// With ten field columns the loop covers columns 0 to 7 and leaves out the two label
		// columns.
		for(int i = 0; i < groupFieldIds[0].length-2; i++){
			int w = ((ScrollTextView)rootView.findViewById(groupFieldIds[0][i])).getWidth();
			((ScrollTextView)rootView.findViewById(groupFieldIds[1][i])).setCustomWidth(w);
		}
		// All nine info columns are copied, so the three example hiragana views, which also sit in
		// the field table, get the same width a second time.
		for(int i = 0; i < groupInfoIds[0].length; i++){
			int w = ((ScrollTextView)rootView.findViewById(groupInfoIds[0][i])).getWidth();
			((ScrollTextView)rootView.findViewById(groupInfoIds[1][i])).setCustomWidth(w);
		}

	}
	
	
	/**
	 * Reads the number stored after a level's label in a string of label, digits and "|" segments.
	 * A missing label, a missing "|" or a parse failure all yield 0, which looks the same as a
	 * saved index of 0.
	 */
	private int getSavedCardIndex(int level, String indices){
	    DebugLog.info("get Current card index "+level + " "+shortLabels.length);
		// indexOf returns the first place the label occurs anywhere in the string.
		int offset = indices.indexOf(shortLabels[level]);
		if(offset >= 0){
			String s = indices.substring(offset);
			int n = s.indexOf("|");
			if(n >= 0){
				try
				{
					// Exactly one character is skipped for the label, so a segment "X12|"
					// gives 12.
					final String sub = s.substring(1, n);
					DebugLog.info("load index" + sub);
					// An empty segment such as "X|" makes parseInt throw, which ends in the return
					// of 0 below.
					final int num = Integer.parseInt(sub);
					DebugLog.info("get current card index:"+num);
					return num;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}

		DebugLog.info("FAIL current card index");
		return 0;
		
	}

	/**
	 * Static pass-through to the private parser, for callers outside the class.
	 */
	static int savedCardIndexOf(MixedPracticeFragment fragment, int level, String indices){
		return fragment.getSavedCardIndex(level, indices);
	}
	
	/**
	 * Positions out of range, including any position on an empty list, are ignored. Only the views
	 * of currentGroup, the incoming card, are filled.
	 */
	private void showCard(int n, boolean showAll){
		if(n < 0 || n >= cards.size())
			return;
		
		// Only cards.size() is checked, so cardExtras must hold at least as many entries.
		KanjiCard cardData = (KanjiCard) cards.get(n);
		KanjiOption ext = (KanjiOption) cardExtras.get(n);
		// Longer words shrink the button text: with a 90 px base, two characters get 60 px and
		// three or more get 54 px.
		float textSize = textSizeBase;
		if(cardData.kanji.length() > 2)
			textSize = textSizeBase/5*3;
		else if(cardData.kanji.length() > 1)
			textSize = textSizeBase/3*2;

		// A static field, so every KanjiDrawView shares this one letter, the kanji of the card
		// just shown.
		KanjiDrawView.kanjiLetter = cardData.kanji;
		addNoteText.setText(cardData.kanji);
		// The input is emptied here; note text is read only by loadNote, on the first touch in
		// note mode after a swipe.
		noteInput.setText("");
		// The note key is set before hasNote is asked, so the hint and a later loadNote both refer
		// to this card.
		noteText.setIndex(cardData.index);
		noteText.setNote("");
		noteText.setLevelName(cardData.levelName);
		String noteHint = "";
		if(noteManager.hasNote(noteText))
			noteHint = " +"+getResources().getString(R.string.note_hint);

		if(currentGroup == CardGroup.GROUP_A){
			// The page label is 1-based, so the first of 40 cards shows "1/40".
			pageLabelA.setText((cardSwiper.getSwipeIndex()+1)+"/"+cards.size()+noteHint);
			buttonCardA.setText(cardData.kanji);
			buttonCardA.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		else{
			pageLabelB.setText((cardSwiper.getSwipeIndex()+1)+"/"+cards.size()+noteHint);
			buttonCardB.setText(cardData.kanji);
			buttonCardB.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		// The ordinal selects the row of both id tables: 0 for GROUP_A, 1 for GROUP_B.
		int gi = currentGroup.ordinal();
		((TextView)rootView.findViewById(groupFieldIds[gi][0])).setText(cardData.kunyomi);
		((TextView)rootView.findViewById(groupFieldIds[gi][1])).setText(cardData.onyomi);
		((TextView)rootView.findViewById(groupFieldIds[gi][2])).setText(cardData.example1Hiragana);
		// Kana levels take the second example from example2Kana instead of example2Hiragana; the
		// other columns use the same fields for every level.
		if(cardData.levelIndex == ResourceSet.HIRAGANA.ordinal() || cardData.levelIndex == ResourceSet.KATAKANA.ordinal())
			((TextView)rootView.findViewById(groupFieldIds[gi][3])).setText(cardData.example2Kana);
		else
			((TextView)rootView.findViewById(groupFieldIds[gi][3])).setText(cardData.example2Hiragana);
		((TextView)rootView.findViewById(groupFieldIds[gi][4])).setText(cardData.example3Hiragana);
		((TextView)rootView.findViewById(groupFieldIds[gi][5])).setText(cardData.example1);
		((TextView)rootView.findViewById(groupFieldIds[gi][6])).setText(cardData.example2);
		((TextView)rootView.findViewById(groupFieldIds[gi][7])).setText(cardData.example3);
		// Kana cards hide the two reading labels; other cards show them again.
		if(cardData.levelIndex == ResourceSet.HIRAGANA.ordinal() || cardData.levelIndex == ResourceSet.KATAKANA.ordinal()){
			((TextView)rootView.findViewById(groupFieldIds[gi][8])).setVisibility(View.INVISIBLE);
			((TextView)rootView.findViewById(groupFieldIds[gi][9])).setVisibility(View.INVISIBLE);
		}
		else{
			((TextView)rootView.findViewById(groupFieldIds[gi][8])).setVisibility(View.VISIBLE);
			((TextView)rootView.findViewById(groupFieldIds[gi][9])).setVisibility(View.VISIBLE);
		}

		
		((TextView)rootView.findViewById(groupInfoIds[gi][0])).setText(cardData.kunyomiTranslit);
		((TextView)rootView.findViewById(groupInfoIds[gi][1])).setText(cardData.onyomiTranslit);
		((TextView)rootView.findViewById(groupInfoIds[gi][2])).setText(ext.meaning);
		// Example translations are filled only when ShowAllExamples is on; otherwise their views
		// are hidden at load time.
		if(showAllExamples){
			((TextView)rootView.findViewById(groupInfoIds[gi][3])).setText(ext.example1);
			((TextView)rootView.findViewById(groupInfoIds[gi][4])).setText(ext.example2);
			((TextView)rootView.findViewById(groupInfoIds[gi][5])).setText(ext.example3);
		}
		// Runs after every text is set, so each scroll view works from the text it now shows.
		updateScrolls(gi);
		DebugLog.info("set current kanji in draw "+n+" "+cardData.cardNumber+" cardData.index "+cardData.index);
	}

	/**
	 * Static pass-through to showCard.
	 */
	static void showCardOf(MixedPracticeFragment fragment, int n, boolean showAll){
		fragment.showCard(n, showAll);
	}

	/**
	 * Static pass-through to setGroupVisibility.
	 */
	static void setGroupVisibilityOf(MixedPracticeFragment fragment, boolean showExtras, CardGroup aGroup){
		fragment.setGroupVisibility(showExtras, aGroup);
	}
	
	/**
	 * Every real swipe flips the active group, so the incoming card goes into the other set of
	 * views. It also resets extras to the ShowAllInfo default and stores the new position.
	 */
	private void handleSwipe(Direction d){
		// A NONE direction leaves the group, the views and the saved index untouched.
		if(d == Direction.NONE)
			return;

		// The new card starts with its info in the default state, whatever the user toggled on the
		// card before.
		showExtras = showAllInfo;
		if(currentGroup == CardGroup.GROUP_A){
			currentGroup = CardGroup.GROUP_B;
			setGroupVisibility(showExtras, CardGroup.GROUP_B);
		} else {
			currentGroup = CardGroup.GROUP_A;
			setGroupVisibility(showExtras, CardGroup.GROUP_A);
		}

		// getSwipeIndex already holds the position the swipe moved to.
		showCard(cardSwiper.getSwipeIndex(), showExtras);
		saveCurrentIndex();
	}
	
    /**
     * Touches only the info views of the given group.
     */
    private void setGroupVisibility(boolean showExtras, CardGroup aGroup)
    {
		// INVISIBLE, not GONE, keeps the hidden views' space, so the card layout does not shift
		// when info is toggled.
		int visibility = (showExtras ? View.VISIBLE : View.INVISIBLE);
		int idx = aGroup.ordinal();

		// don't update visibility for widgets in hidden scroll views
		for (int i = 0, len = groupInfoIds[idx].length; i < len; i++)
		{
        	ScrollTextView v = (ScrollTextView)rootView.findViewById(groupInfoIds[idx][i]);
        	if ( v.isHidden() ) continue;

			v.setVisibility(visibility);
		}

    }

    /**
     * Static pass-through to setViewsVisibility.
     */
    static void setViewsVisibilityOf(MixedPracticeFragment fragment, int visibility){
    	fragment.setViewsVisibility(visibility);
    }
    
    /**
     * Covers the field views of both groups, including the reading labels. The info views are left
     * to setGroupVisibility.
     */
    private void setViewsVisibility(int visibility){

		pageLabelA.setVisibility(visibility);
		pageLabelB.setVisibility(visibility);

    	buttonCardA.setVisibility(visibility);
    	buttonCardB.setVisibility(visibility);
    	
	// Both rows and all ten columns are set, so the reading labels follow too, even on kana cards.
	for(int i = 0; i < groupFieldIds.length; i++){
		for(int j = 0; j < groupFieldIds[i].length; j++){
			rootView.findViewById(groupFieldIds[i][j]).setVisibility(visibility);
		}
    	}
    }
    
    
    /**
     * Only the first eight field columns are cast to ScrollTextView; the two label columns are
     * only ever cast to TextView.
     */
    private void updateScrolls(int gi){
    	DebugLog.info("tr updateScroll "+gi);
    	for(int i = 0; i < groupFieldIds[gi].length-2; i++){
        	((ScrollTextView)rootView.findViewById(groupFieldIds[gi][i])).updateScrolling();    		
    	}
    	DebugLog.info("tr updateScroll");
    	// Every info column is a ScrollTextView, including the three shared with the field table,
    	// which therefore update twice.
    	for(int i = 0; i < groupInfoIds[gi].length; i++){
        	((ScrollTextView)rootView.findViewById(groupInfoIds[gi][i])).updateScrolling();    		
    	}
    }
    
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Key, touch and click handlers check ready, so it is cleared here and set again only when
		// loading finishes.
		ready = false;
    	// Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.swipe_layout, container, false);

	    setState(MenuState.LevelSelect);
    	
		
	    pageLabelA = ((TextView)rootView.findViewById(R.id.paddingA));
	    pageLabelB = ((TextView)rootView.findViewById(R.id.paddingB));
	    showKanjiBox = (CheckBox)rootView.findViewById(R.id.showKanji);
	    // The checkbox listener is attached only in enableInput, so checking it here does not
	    // reach drawView.
	    showKanjiBox.setChecked(true);
	    addNoteText = (TextView)rootView.findViewById(R.id.addNoteKanji);
	    currentGroup = CardGroup.GROUP_A;
		
		buttonCardA = (Button)rootView.findViewById(R.id.ButtonKanjiCardA);
		buttonCardB = (Button)rootView.findViewById(R.id.ButtonKanjiCardB);
		// The base size is read from the layout before showCard shrinks any button text.
		textSizeBase = buttonCardB.getTextSize();
		drawView = (KanjiDrawView)rootView.findViewById(R.id.kanjiDrawView1);
		buttonDrawClear = (Button)rootView.findViewById(R.id.buttonKanjiDrawClear);
		buttonDrawDone = (Button)rootView.findViewById(R.id.buttonKanjiDrawDone);
		// drawView is assigned before the listener is set, so setProgress(15) already hands it the
		// starting stroke width. The range is 0 to 30.
		strokeSeekBar = (SeekBar)rootView.findViewById(R.id.strokeSize);
		strokeSeekBar.setMax(30);
	    strokeSeekBar.setOnSeekBarChangeListener(this);
	    strokeSeekBar.setProgress(15);
	    
		buttonSave = (Button)rootView.findViewById(R.id.saveButton);
		buttonClear = (Button)rootView.findViewById(R.id.clearButton);
		noteHelpView = (TextView)rootView.findViewById(R.id.noteHelp);
		noteInput = (EditText)rootView.findViewById(R.id.noteInput);
        
		// When the Japanese font cannot be loaded, the device maker, model and OS release go to
		// addCustomItem under FontError1.
		if(((EasyKanjiApplication)mainFragment.getApplicationContext()).getTypeface("fonts/droidsansjapanese.ttf") == null)
			addCustomItem("FontError1", Build.MANUFACTURER+"-"+Build.MODEL, ""+Build.VERSION.RELEASE, null);
		// Card views stay hidden, with progress shown, until ViewReadyTask runs.
		setViewsVisibility(View.INVISIBLE);
		showProgress(-1);
		return rootView;
	}
	
	/**
	 * Back first leaves drawing or note mode, and only otherwise leaves the screen. Before loading
	 * finishes the key is not consumed.
	 */
	@Override
	public boolean onKeyEvent(int keyCode, KeyEvent event){
		if(ready){
	        if(keyCode == KeyEvent.KEYCODE_BACK){
	        	if(cardSwiper.isDrawing()){
	        		cardSwiper.cancelDraw();
	        		needsRedraw = true;
	        	}
	        	else if(cardSwiper.isNoting()){
	        		cardSwiper.cancelNote();
	        		needsRedraw = true;
	        	}
	        	else
	        		onBack();
	        	// Back is consumed whether it cancelled a mode or left the screen.
	        	return true;
	        }        	
		}
        // Returning false leaves the key to the caller, both before loading finishes and for any
        // key but Back.
        return false;
	}
	
	/**
	 * Set after a swipe or after leaving draw or note mode. The next touch in note mode then loads
	 * the note once, and in draw mode resets the drawing and the checkbox once.
	 */
	boolean needsRedraw;
	@Override
    public boolean onTouchEvent(MotionEvent event){
		if(ready){
			if(cardSwiper.handleTouch(event)){//if cardSwiper can handle the touch event, handle it and do nothing else
				handleSwipe(cardSwiper.getSwipeDirection());
				// Set after the swipe so the next touch in note or draw mode refreshes for the new
				// card.
				needsRedraw = true;
				return true;
			}
			else if(cardSwiper.isNoting() &&  needsRedraw){
				needsRedraw = false;
				loadNote();
				DebugLog.info("load note");
				return true;
			}
			else if(cardSwiper.isDrawing() &&  needsRedraw){
				DebugLog.info("clear last kanji in draw");
				needsRedraw = false;
				showKanjiBox.setChecked(true);
				drawView.redraw();
				return true;
			}
		}
		// False when not ready or when no branch used the touch, leaving it to the caller.
		return false;
	}
	
	/**
	 * Listeners are attached whatever the argument; only initialized, which isLocked returns,
	 * follows it.
	 */
	protected void enableInput(boolean enable){
		initialized = enable;
		noteHelpView.setOnClickListener(this);
		buttonSave.setOnClickListener(this);
		buttonClear.setOnClickListener(this);
		buttonDrawClear.setOnClickListener(this);
		buttonDrawDone.setOnClickListener(this);
		buttonCardB.setOnClickListener(this);
		buttonCardA.setOnClickListener(this);
		showKanjiBox.setOnCheckedChangeListener(this);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the loader starts with rootView and all
		// view fields already set.
		startLoader();
	}
	
	/**
	 * The data source is nulled after closing, so a repeated call does not close it twice.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(noteManager != null){
			noteManager.close();
			noteManager = null;
		}
		if(drawView != null)
			drawView.releaseBitmaps();
	}
	
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean checked) {
		// Only showKanjiBox is handled, and only once drawView exists.
		if (btn == showKanjiBox && drawView != null) {
			drawView.setShowKanji(checked);
		}
	}
	
	/**
	 * Clicks before loading finishes are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(!ready)
			return;

		// The tests run in order, so the drawing and note buttons are matched before the card
		// buttons.
		if(v == buttonDrawClear){
			drawView.redraw();
		} else if(v == buttonDrawDone){
			cardSwiper.cancelDraw();
			needsRedraw = true;
		} else if(v == buttonSave){
			saveNote();
			cardSwiper.cancelNote();
			needsRedraw = true;
		} else if(v == buttonClear){
			deleteNote();
		}
		else if(currentGroup == CardGroup.GROUP_A && buttonCardA == v){
			showExtras = !showExtras;
			setGroupVisibility(showExtras, CardGroup.GROUP_A);
		}
		else if(currentGroup == CardGroup.GROUP_B && buttonCardB == v){
			showExtras = !showExtras;
			setGroupVisibility(showExtras, CardGroup.GROUP_B);
		}
		else if(v == noteHelpView){
			saveNote();
			cardSwiper.cancelNote();
			needsRedraw = true;
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not read, so programmatic changes reach drawView the same way as drags.
		if(seekBar == strokeSeekBar){
			drawView.setStrokeDraw(progress);
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

	@Override
	public boolean isLocked() {
		// True once enableInput(true) has run, and false after enableInput(false).
		return initialized;
	}
   
    
}
