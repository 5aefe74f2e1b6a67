/*
 * Background loader for the practice screen. It waits for the fragment to be attached and visible,
 * then reads the level, language and display settings from preferences. A custom level resolves to
 * its parent built-in level plus a subset of card indexes. It parses the level's card XML and the
 * language's vocabulary XML, fills the fragment's lists and clamps the saved card index. It then
 * opens the note data source and posts CardViewCreator and LevelLoadFinisher to the UI thread in
 * that order.
 */
package com.galnonex.easykanji;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

class LevelLoader implements Runnable{
	/**
     * A Runnable that loads the level data in a thread other than the UI thread to avoid a hang.
     */
	final KanjiPracticeFragment owner;
	
	LevelLoader( KanjiPracticeFragment owner) {
        this.owner = owner;
    }
	
	@Override
	public void run() {

		// Thread needs to wait for base android objects to be ready
		while ( !(owner.getActivity() != null && owner.isAdded() && owner.isVisible())) {
			// Polls every 100 ms; an interrupt is only logged and polling continues.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		final SharedPreferences prefs = owner.mainFragment.getSharedPreferences("KanjiAppPreference", Activity.MODE_PRIVATE);

		int levelIndex = prefs.getInt("LevelIndex", 0);
		// The progress string falls back to cardLabelSummary when nothing has been saved.
		owner.mCurrentSavedLevelIndex = prefs.getString("LevelCardIndex", KanjiPracticeFragment.cardLabelSummary);
		
		int currentCard = 0;
		int customLevel = -1;
		CustomLevelsDataSource dataSource = null;

		owner.customIndex = -1;

		owner.levelCount = owner.getResources().getStringArray(R.array.levels_array).length;
		
		// LevelIndex values at or above the built-in count are custom levels: with 10 built-in
		// levels, 12 means custom level 2.
		if(levelIndex >= owner.levelCount) {
			customLevel = levelIndex - owner.levelCount;

			dataSource = new CustomLevelsDataSource(owner.mainFragment);
			dataSource.open();

			DebugLog.info("custom index " + customLevel);
			int parentIndex = dataSource.getParentIndex(customLevel);

			if(parentIndex >= 0) {
				levelIndex = parentIndex;
				// The custom level's progress is keyed by its table index plus levelCount, the
				// same offset saveProgress uses.
				owner.customIndex = dataSource.findTableIndex(customLevel);
				currentCard = owner.loadCardIndex(owner.customIndex + owner.levelCount, owner.mCurrentSavedLevelIndex);

				DebugLog.info("levelIndex " + levelIndex + " currentCard "+ currentCard + "  mCurrentSavedLevelIndex " + owner.mCurrentSavedLevelIndex);
			}
			else {
				// With no parent level, the source is dropped and the full data of the default
				// level 0 is loaded below.
				dataSource.close();
				dataSource = null;
				levelIndex = 0;
			}
		}
		else {
			currentCard = owner.loadCardIndex(levelIndex, owner.mCurrentSavedLevelIndex);
		}
        

		owner.levelIndex = levelIndex;

		// The language index picks the row of langResIds that supplies the translations.
		int languageIndex = prefs.getInt("LangIndex", 0);

		owner.mIsAdvancedInfoShown = prefs.getBoolean("ShowAllInfo", false);
		owner.mShowExamplesWhenAdvanced = prefs.getBoolean("ShowAllExamples", true);

		DebugLog.info("show all info "+ owner.mIsAdvancedInfoShown+" "+owner.mCurrentSavedLevelIndex);
		
		// Info visibility starts from the ShowAllInfo setting, and the note flag is armed so the
		// first note or draw touch is handled.
		owner.mIsInfoShown = owner.mIsAdvancedInfoShown;
		owner.mRequestAddNote = true;
		
		LevelRepository lrepo = LevelRepository.getInstance();
		LevelEntry candidate = lrepo.getLevel(owner.mainFragment, levelIndex);

		owner.mIsKana = false;
		// Kana levels are recognised by an index equal to the HIRAGANA or KATAKANA resource set's
		// ordinal.
		if(levelIndex == ResourceSet.HIRAGANA.ordinal() || levelIndex == ResourceSet.KATAKANA.ordinal()) {
			owner.mIsKana = true;
		}

		// Card data and translations come from XML resources chosen by level index, and also by
		// language for the translations.
		KanjiXmlReader reader = new KanjiXmlReader(candidate.getName(), owner.mainFragment.getBaseContext().getResources().getXml(KanjiPracticeFragment.baseResIds[levelIndex]));
		
		VocabularyXmlReader extReader = new VocabularyXmlReader(candidate.getName(), owner.mainFragment.getBaseContext().getResources().getXml(KanjiPracticeFragment.langResIds[languageIndex][levelIndex]));
		
		// A custom level keeps only the stored indexes, in stored order. Each index picks the
		// entries at the same position in both parsed lists, so the two files must list cards in
		// the same order. A repeated index adds that card twice.
		if(dataSource != null) {
			List<?> dataCards = reader.parseEntries();

			List<Integer> indexes = dataSource.loadKanjiIndexes(customLevel);

			int index;

			List<KanjiOption> cardES = extReader.parseEntries();
			DebugLog.info("tr size " + cardES.size());

			owner.cards = new ArrayList<KanjiCard>();
			owner.cardExtras = new ArrayList<KanjiOption>();

			for (Integer nextIndex : indexes) {
				index = nextIndex;
				KanjiCard temp = (KanjiCard) dataCards.get(index);
				KanjiOption tempEs = cardES.get(index);
				DebugLog.info("cardData " + temp.kanji + " index " + index);
				owner.cards.add(temp);
				owner.cardExtras.add(tempEs);
			}

			// Once the subset is copied, the full parsed lists are cleared and the custom-level
			// source is closed.
			dataCards.clear();
			cardES.clear();
			dataSource.close();
		}
		else {
			owner.cards = reader.parseEntries();
			owner.cardExtras = extReader.parseEntries();
		}
		
		// A saved index past the card count (for example 40 with 30 cards) or below zero falls
		// back to the first card.
		if(currentCard >= owner.cards.size() || currentCard < 0) {
			currentCard = 0;
		}

		// Runnables posted from this thread run on the UI thread in posting order, so this runs
		// before LevelLoadFinisher reads the swipe index.
		owner.mainFragment.runOnUiThread(new CardViewCreator(this,currentCard));

		// Note source for the whole session, closed in the fragment's onDestroyView.
		owner.mDataSource = new CustomDataSource(owner.mainFragment);
		owner.mDataSource.open();
		// mCurrentCard carries the level name, and showCard fills in each card's index.
		owner.mCurrentCard = new CardNote();
		owner.mCurrentCard.setLevelName(candidate.getName());

		DebugLog.info("current level [" + candidate.getName() + "]");
		
		owner.mainFragment.runOnUiThread(new LevelLoadFinisher(this));

	}

}
