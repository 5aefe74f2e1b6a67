/*
 * Fills a MixedPracticeFragment with one saved mixed list, working on a background thread. It
 * waits for the fragment to be shown, reads the list position and display options from
 * preferences, and parses each level's cards and extras into LevelData. It then loads the list's
 * entries and appends each card with its extra to the fragment's parallel lists. Finally it posts
 * CardSwiperSetup, opens noteManager and creates noteText, then posts ViewReadyTask.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs on a background thread. It parses every level, builds the card list from the database and
 * posts UI setup back to the mainFragment.
 */
class MixedLevelLoader implements Runnable {
	
	/**
	 * Target of every result; this thread writes the fragment's fields directly, before posting
	 * the UI tasks.
	 */
	final MixedPracticeFragment fragment;
	
	MixedLevelLoader(MixedPracticeFragment f) {
		fragment = f;
	}
	
	public void run(){
		
		// Polls every 100 ms until getActivity() is non-null and isAdded() and isVisible() both hold. An interrupt
		// is printed and the wait goes on.
		while(fragment.getActivity() == null || !fragment.isAdded() || !fragment.isVisible()){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
					
		}

		SharedPreferences preferences = fragment.mainFragment.getSharedPreferences("KanjiAppPreference", Context.MODE_PRIVATE);

		// MixedLevelIndex is a position among used slots, in the form loadCards and findTableIndex
		// expect.
		final int mixedLevelIndex = preferences.getInt("MixedLevelIndex", 0);
		// shortLabelSummary is the default when no index string has been saved yet.
		fragment.savedCardIndex = preferences.getString("MixedLevelCardIndex", MixedPracticeFragment.shortLabelSummary);
		int langIndex = preferences.getInt("LangIndex", 0);
		
		fragment.cards = new ArrayList();
		fragment.cardExtras = new ArrayList();
		//pull all cards into one array
		ArrayList levelDataList = new ArrayList();
		String[] names = fragment.getResources().getStringArray(R.array.levels_array);
		// Level data is indexed by position in levels_array, which MixedQuizEntry.levelId refers to.
		// langIndex picks the translation resource row.
		for(int i = 0; i < names.length; i++){
			// Levels are loaded for indices 0 to names.length - 1, so every entry.levelId used
			// below must fall in that range.
			LevelEntry info = LevelRepository.getInstance().getLevel(fragment.mainFragment, i);
			KanjiXmlReader cardXmlParser = new KanjiXmlReader(info.getName(), fragment.mainFragment.getBaseContext().getResources().getXml(MixedPracticeFragment.baseResIds[i]));
			VocabularyXmlReader extXmlParser = new VocabularyXmlReader(info.getName(), fragment.mainFragment.getBaseContext().getResources().getXml(MixedPracticeFragment.langResIds[langIndex][i]));
			levelDataList.add(new LevelData(cardXmlParser.parseEntries(), extXmlParser.parseEntries(), info.getName()));
		}
		
		MixedLevelsDataSource db = new MixedLevelsDataSource(fragment.mainFragment);
		db.open();
		DebugLog.info("mixedLevelIndex "+mixedLevelIndex);
		// This is the raw table number, or -1 when the position has no slot.
		int tableIndex = db.findTableIndex(mixedLevelIndex);
		int currentCard = MixedPracticeFragment.savedCardIndexOf(fragment, tableIndex, fragment.savedCardIndex);

		// The fragment keeps the table number, while loadCards below is given the position and
		// maps it again.
		fragment.mixedLevelIndex = tableIndex;
		fragment.showAllInfo = preferences.getBoolean("ShowAllInfo", false);
		fragment.showAllExamples = preferences.getBoolean("ShowAllExamples", true);
		DebugLog.info("show all info "+fragment.showAllInfo+" "+fragment.savedCardIndex);
		fragment.showExtras = fragment.showAllInfo;
		fragment.needsRedraw = true;
		// An empty list comes back when the position has no slot, which leaves cards empty.
		final List cardsLoaded = db.loadCards(mixedLevelIndex);
		DebugLog.info("mMixedLevelIndex "+mixedLevelIndex+" "+cardsLoaded.size());
		final Iterator iter = cardsLoaded.iterator();
		while(iter.hasNext()){
			final MixedQuizEntry entry = (MixedQuizEntry) iter.next();
			// cardId indexes both the cards and the extras of a level, and both lists are appended
			// together, so cards and cardExtras stay aligned by position.
			KanjiCard cardData = (KanjiCard) ((LevelData)levelDataList.get(entry.levelId)).cards.get(entry.cardId);
			// The parsed card object itself is modified. A card listed twice is the same object,
			// so both uses share these values.
			cardData.levelIndex = entry.levelId;
			cardData.levelName = ((LevelData)levelDataList.get(entry.levelId)).levelName;
			KanjiOption ext = (KanjiOption) ((LevelData)levelDataList.get(entry.levelId)).extras.get(entry.cardId);
			DebugLog.info("cardData "+cardData.cardNumber+" index "+entry);
			fragment.cards.add(cardData);
			fragment.cardExtras.add(ext);
		}
		db.close();
		// Example: a saved index of 5 with three loaded cards is reset to 0.
		DebugLog.info("currentCard "+currentCard);
		// A stale or failed saved index falls back to 0. With no cards it stays 0 and showCard
		// does nothing.
		if(currentCard >= fragment.cards.size() || currentCard < 0)
			currentCard = 0;
		
		// Tasks posted from this thread run in order. The swiper therefore exists before
		// ViewReadyTask, which is posted only after the note source and note exist because
		// showCard uses both.
		fragment.mainFragment.runOnUiThread(new CardSwiperSetup(this, currentCard));

        fragment.noteManager = new CustomDataSource(fragment.mainFragment);
		fragment.noteManager.open();
		fragment.noteText = new CardNote();

		fragment.mainFragment.runOnUiThread(new ViewReadyTask(this));

	}
}
