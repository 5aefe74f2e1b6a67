/*
 * Runs on a background thread and fills the owning QuizSwipeFragment's fields with everything a
 * quiz needs, then hands control back to the UI thread. It waits until the fragment is attached
 * and visible, decodes the result bitmaps, reads the quiz settings from preferences and parses the
 * kanji and vocabulary XML of every level. In normal mode the stored entries of the selected level
 * become allKanjiCards and allOptions; in review mode wrongCards is loaded from MixedQuizStore
 * instead. After resetting the counters it has the fragment pick its cards and posts
 * QuizStartRunnable to the UI thread.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

// background thread for quiz screen
class QuizLoader implements Runnable {

	final QuizSwipeFragment owner;

	QuizLoader(QuizSwipeFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		// Polls every 100 ms because getResources and rootView need an attached fragment; an
		// interrupt is only printed and the wait goes on.
		while (owner.getActivity() == null || //
				!owner.isAdded() || //
				!owner.isVisible()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}

		owner.badBitmap = BitmapFactory.decodeResource(owner.getResources(),
				R.drawable.button_bad);

		owner.okBitmap = BitmapFactory.decodeResource(owner.getResources(),
				R.drawable.button_ok);

		SharedPreferences preferences = owner.mainFragment.getSharedPreferences(
				"KanjiAppPreference", Context.MODE_PRIVATE);

		int selectedLevel = preferences.getInt("MixedLevelQuizIndex", 0);
		int selectedLang = preferences.getInt("LangIndex", 0);

		owner.reviewMode = preferences.getBoolean("QuizRM", false);

		owner.quizSize = preferences.getInt("QuizSize", 0);

		// Sound defaults to on; if either player cannot be created both are set to null, and the
		// play methods skip a null player.
		if (preferences.getBoolean("QuizSound", true)) {
			try {
				owner.goodSound = MediaPlayer.create(owner.mainFragment, R.raw.good);
				owner.badSound = MediaPlayer.create(owner.mainFragment, R.raw.bad);
			} catch (Exception e) {
				e.printStackTrace();
				owner.goodSound = null;
				owner.badSound = null;
			}
		}

		final MixedLevelsDataSource levelDatabase = new MixedLevelsDataSource(
				owner.mainFragment);

		levelDatabase.open();

		ArrayList callLevels = new ArrayList();

		int numberOfAvailableLevels = owner.getResources().getStringArray(
				R.array.levels_array).length;

		// Index i must match both resource arrays, since MixedQuizEntry.levelId indexes
		// callLevels.
		for (int i = 0; i < numberOfAvailableLevels; i++) {
			LevelEntry level = LevelRepository.getInstance().getLevel(
					owner.mainFragment, i);
			KanjiXmlReader kanjiParser = new KanjiXmlReader(level.getName(),
					owner.mainFragment.getBaseContext().getResources()
							.getXml(QuizSwipeFragment.baseResIds[i]));
			VocabularyXmlReader langParser = new VocabularyXmlReader(
					level.getName(), owner.mainFragment.getBaseContext()
							.getResources().getXml(QuizSwipeFragment.langResIds[selectedLang][i]));

			callLevels.add(new QuizLevelData(owner, kanjiParser.parseEntries(), langParser
					.parseEntries()));
		}

		// working tools for getting non-repeating random items
		// from allKanjiCard and allOptions
		owner.allKanjiCards = new ArrayList();
		owner.allOptions = new ArrayList();

		List items = levelDatabase.loadCards(selectedLevel);

		int counter = 0;

		// Entries are taken in the order loadCards returns them; with the default quizSize of 0
		// the counter never matches, so every entry is taken.
		if (!owner.reviewMode) {

			// create allKanjiCards & allOptions
			owner.wrongCards = new ArrayList();
			for (Iterator it = items.iterator(); it.hasNext();) {
				MixedQuizEntry entry = (MixedQuizEntry) it.next();

				// The same cardId picks both the card and its word, so each level's cards and
				// words lists must line up by position.
				KanjiCard card = ((KanjiCard) ((QuizLevelData) callLevels
						.get(entry.levelId)).cards
						.get(entry.cardId));
				card.levelIndex = entry.levelId;
				owner.allKanjiCards.add(card);

				KanjiOption option = (KanjiOption) ((QuizLevelData) callLevels
						.get(entry.levelId)).words
						.get(entry.cardId);
				option.levelIndex = entry.levelId;
				owner.allOptions.add(option);

				counter++;
				if (counter == owner.quizSize) {
					break;
				}
			}
		} else {
			// review mode: load the cards answered wrong in the last quiz
			MixedQuizStore quizStore = new MixedQuizStore(owner.mainFragment);
			quizStore.open();
			owner.wrongCards = quizStore.loadEntries();
			quizStore.close();
		}

		levelDatabase.close();

		// cardCount is set again by addWrongCards or loadRandomCards, which run next.
		owner.cardCount = 0;
		owner.currentCard = 0;
		owner.correctCount = 0;

		if (owner.reviewMode) {
			owner.addWrongCards(callLevels);
		} else {
			owner.loadRandomCards(callLevels);
		}

		owner.slideInAnimation = AnimationUtils.loadAnimation(owner.mainFragment,
				R.anim.push_top_in);

		owner.cardFlipper = (FixedViewFlipper) owner.rootView
				.findViewById(R.id.SwipeCardsQuizFlipper);

		// View changes must run on the UI thread, so the start of the quiz is posted there.
		owner.mainFragment.runOnUiThread(new QuizStartRunnable(this));
	}

}
