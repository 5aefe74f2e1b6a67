/*
 * Prepares a level quiz for the given fragment off the UI thread. It waits until the fragment is
 * attached and visible, then loads button bitmaps, optional sounds and quiz settings from shared
 * preferences, and parses the level's kanji and answer XML. A custom level resolves to its parent
 * built-in level, and its stored kanji become the card list. Cards are then picked as review or
 * random before LevelQuizStartRunnable is posted.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs off the UI thread. It fills the fragment's fields, then posts LevelQuizStartRunnable to the UI
 * thread to show the first card.
 */
class QuizLoaderTask implements Runnable {
	final LevelQuizSwipeFragment quiz;

	QuizLoaderTask(LevelQuizSwipeFragment quizFragment) {
		this.quiz = quizFragment;
	}

	@Override
	public void run() {
		while (true) {
			// Polls every 100 ms until the fragment has a view and is attached and visible, since
			// getResources needs an attached fragment; an interrupt is only logged and polling
			// continues.
			if (quiz.getView() == null || !quiz.isAdded() || !quiz.isVisible()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				break;
			}
		}
		quiz.badBitmap = BitmapFactory.decodeResource(quiz.getResources(),
				R.drawable.button_bad);
		quiz.okBitmap = BitmapFactory.decodeResource(quiz.getResources(),
				R.drawable.button_ok);
		SharedPreferences pref = quiz.mainFragment
				.getSharedPreferences("KanjiAppPreference",
						Context.MODE_PRIVATE);

		int levelIndex = pref.getInt("LevelQuizIndex", 0);
		int languageIndex = pref.getInt("LangIndex", 0);
		quiz.reviewMode = pref.getBoolean("QuizRM", false);
		quiz.maxQuizSize = pref.getInt("QuizSize", 0);
		boolean sound = pref.getBoolean("QuizSound", true);

		// If either player fails to be created, both are cleared so no sound plays.
		if (sound) {
			try {
				quiz.goodSound = MediaPlayer.create(quiz.mainFragment,
						R.raw.good);
				quiz.badSound = MediaPlayer.create(quiz.mainFragment, R.raw.bad);
			} catch (Exception e) {
				e.printStackTrace();
				quiz.goodSound = null;
				quiz.badSound = null;
			}
		}
		CustomLevelsDataSource culevel = null;
		int customLevelIndex = -1;
		// Indexes past the built-in levels are custom levels; with 5 built-in levels, index 7
		// gives custom index 2.
		if (levelIndex >= quiz.getResources().getStringArray(R.array.levels_array).length) {
			customLevelIndex = levelIndex - quiz.getResources()
					.getStringArray(R.array.levels_array).length;
			culevel = new CustomLevelsDataSource(quiz.mainFragment);
			culevel.open();
			DebugLog.info("custom index " + customLevelIndex);
			int parentIndex = culevel.getParentIndex(customLevelIndex);
			if (parentIndex < 0) {
				// No parent level: the default level 0 is quizzed instead.
				culevel.close();
				culevel = null;
				levelIndex = 0;
			} else {
				DebugLog.info("currentLevelIndex " + parentIndex);
				levelIndex = parentIndex;
			}
		}
		LevelEntry baseLevel = LevelRepository.getInstance().getLevel(
				quiz.mainFragment, levelIndex);
		// Both readers use the resolved base level index, and the answer resource also depends on
		// the language index.
		KanjiXmlReader kanjiParser = new KanjiXmlReader(baseLevel.getName(),
				quiz.mainFragment.getBaseContext().getResources()
						.getXml(LevelQuizSwipeFragment.baseResIds[levelIndex]));
		VocabularyXmlReader answersParser = new VocabularyXmlReader(
				baseLevel.getName(),
				quiz.mainFragment
						.getBaseContext()
						.getResources()
						.getXml(LevelQuizSwipeFragment.langResIds[languageIndex][levelIndex]));
		quiz.kanjiCards = kanjiParser.parseEntries();
		quiz.answerCards = answersParser.parseEntries();
		boolean review = quiz.reviewMode;
		if (culevel != null) {
			if (!quiz.reviewMode) {
				quiz.wrongCardIndexes = new ArrayList<>();
				int counter = 0;
				// Stops once maxQuizSize cards are taken; with maxQuizSize 0 the counter never
				// equals it after incrementing, so every stored index is used.
				for (int index : (List<Integer>) culevel.loadKanjiIndexes(customLevelIndex)) {
					KanjiCard cd = quiz.kanjiCards.get(index);
					DebugLog.info("cardData " + cd.index + " index " + index);
					quiz.wrongCardIndexes.add(Integer.valueOf(cd.index));
					counter++;
					if (counter == quiz.maxQuizSize) {
						break;
					}
				}
				// Marks the quiz as review so that loadWrongCards uses exactly the custom level's
				// cards.
				quiz.reviewMode = true;
				culevel.close();
			} else {
				CustomQuizDataSource cquiz = new CustomQuizDataSource(
						quiz.mainFragment);
				cquiz.open();
				quiz.wrongCardIndexes = cquiz.loadCards();
				cquiz.close();
				culevel.close();
			}
		} else {
			if (quiz.reviewMode) {
				CustomQuizDataSource cquiz = new CustomQuizDataSource(
						quiz.mainFragment);
				cquiz.open();
				quiz.wrongCardIndexes = cquiz.loadCards();
				cquiz.close();
			} else {
				quiz.wrongCardIndexes = new ArrayList();
			}
		}
		quiz.cardCount = 0;
		quiz.currentCardIndex = 0;
		quiz.correctCount = 0;
		// The four branches above have set wrongCardIndexes in every case, so loadWrongCards
		// always has a list.
		if (quiz.reviewMode) {
			quiz.loadWrongCards();
		} else {
			quiz.loadRandomCards();
		}
		quiz.mainFragment.runOnUiThread(new LevelQuizStartRunnable(this));
		// Restores the saved preference value, so the forced review flag lasts only through card
		// loading.
		quiz.reviewMode = review;
	}

}
