/*
 * Runs a multiple-choice quiz in which each card shows a kanji and three meanings, one of them
 * correct. Two identical view groups, A and B, sit in a FixedViewFlipper, and each advance
 * switches to the other group so the next card slides in. onCreateView builds and hides the views,
 * onActivityCreated starts QuizLoader on a thread, and QuizStartRunnable shows the first card once
 * the loader has filled quizCards and the three option lists, which are parallel and indexed by
 * currentCard. A tap on an option reveals the result images and scores the card; the next tap
 * advances, and after the last card the score and wrong cards are stored and QuizResultFragment is
 * pushed.
 */
package com.galnonex.easykanji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

// quiz screen showing a kanji card and three translation options
public class QuizSwipeFragment extends BaseFragment implements View.OnClickListener,
		ClickLockable, KanjiConstants {
	private Button kanjiButtonA;
	private Button kanjiButtonB;

	/**
	 * Rows are indexed by QuizGroup ordinal and columns by QuizViewSlot ordinal, from BUTTON_KANJI
	 * through OPTION_QUIZ_C; for example quizViewIds[1][4] is the first option button of group B.
	 */
	private static final int quizViewIds[][] = {
			{ R.id.ButtonQuizKanjiCard_A, R.id.resultImageA_A,
					R.id.resultImageB_A, R.id.resultImageC_A,
					R.id.buttonOptionA_A, R.id.buttonOptionB_A,
					R.id.buttonOptionC_A },
			{ R.id.ButtonQuizKanjiCard_B, R.id.resultImageA_B,
					R.id.resultImageB_B, R.id.resultImageC_B,
					R.id.buttonOptionA_B, R.id.buttonOptionB_B,
					R.id.buttonOptionC_B } };

	/**
	 * Reassigned by showCard to the buttons that got the correct and wrong meanings; onClick
	 * compares the tapped view against them by identity.
	 */
	private Button correctOptionButton;
	private Button wrongOptionButtonB;
	private Button wrongOptionButtonC;

	FixedViewFlipper cardFlipper;
	Animation slideInAnimation;

	private Random random;

	/**
	 * True once the result images are shown for the current card; it stops a second scoring and
	 * turns the next tap into an advance.
	 */
	private boolean answerShown;

	/**
	 * Position in quizCards, correctOptions, wrongOptionsB and wrongOptionsC; cardCount is their
	 * length once the cards are picked.
	 */
	int currentCard;
	int cardCount;
	int correctCount;
	boolean reviewMode;
	int quizSize;

	/**
	 * MixedQuizEntry items for cards answered wrong in this run; in review mode it first holds the
	 * stored refs that addWrongCards consumes.
	 */
	List wrongCards;

	private Toast feedbackToast;
	private TextView toastText;

	Bitmap okBitmap;
	Bitmap badBitmap;
	View rootView;

	/**
	 * Filled by QuizLoader in matching order and emptied at the end of fillWrongOptions.
	 */
	ArrayList allKanjiCards = null;
	ArrayList allOptions = null;

	private ArrayList wrongOptionsB = null;
	private ArrayList wrongOptionsC = null;
	private ArrayList correctOptions = null;
	private ArrayList quizCards = new ArrayList();

	private QuizGroup currentGroup = QuizGroup.GROUP_A;


	/**
	 * Loading runs off the UI thread; the fields it writes are read on the UI thread only after it
	 * posts QuizStartRunnable.
	 */
	private void startLoading() {
		QuizLoader loader = new QuizLoader(this);
		Thread loadingThread = new Thread(loader);
		loadingThread.start();
	}

	// advance to the next card, show results if the quiz is over
	// return true if quiz is finished.
	private boolean advanceOrFinish() {

		boolean quizFinished=false;

		// Increments before the check: with cardCount 10, the tap after card index 9 makes
		// currentCard 10 and ends the quiz, storing QuizBad as 10 minus correctCount.
		currentCard++;
		if (currentCard>=cardCount){
			DebugLog.info("show results");
			SharedPreferences preferences = mainFragment.getSharedPreferences(
					"KanjiAppPreference", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefEditor = preferences.edit();
			prefEditor.putInt("QuizOk", correctCount);
			prefEditor.putInt("QuizBad", cardCount-correctCount);
			prefEditor.commit();
			MixedQuizStore store=new MixedQuizStore(mainFragment);
			store.open();
			// Stored entries are cleared first so the store holds only this run's wrong answers,
			// which a retry then loads in review mode.
			store.clearEntries();
			store.saveEntries(wrongCards);
			store.close();
			pushFragment(new QuizResultFragment());
			quizFinished=true;
		}
		return quizFinished;
	}

	final void showCard() {

		// currentCard must be below quizCards.size(), which advanceOrFinish keeps by finishing
		// before the index runs past the end.
		KanjiCard currentCardObject = (KanjiCard) quizCards.get(currentCard);

		// always display the card
		if (currentGroup == QuizGroup.GROUP_A) {
			kanjiButtonA.setText(currentCardObject.kanji);
		} else {
			kanjiButtonB.setText(currentCardObject.kanji);
		}

		// randomly choose the slot of the correct option

		int correctSlot = random.nextInt(3);
		// Row of quizViewIds for the group on screen.
		int index = currentGroup.ordinal();

		DebugLog.info("mCurrentCard " + currentCard + " < " + cardCount);

		DebugLog.info("kanji cardNumber " + currentCardObject.cardNumber);

		DebugLog.info("current TYPE " + correctSlot);

		toastText.setText("" + (currentCard + 1) + " / "
				+ cardCount);
		// The text shows e.g. "3 / 10" when currentCard is 2.
		feedbackToast.setDuration(Toast.LENGTH_SHORT);
		feedbackToast.show();

		// this is a specific case for 3 options
		switch (correctSlot) {
		// Each case puts the correct meaning in slot correctSlot and the two wrong meanings in the
		// other two slots in A, B, C order; e.g. correctSlot 1 puts wrongOptionsB in A, the
		// correct one in B and wrongOptionsC in C. The ok bitmap goes behind the correct slot and
		// the bad bitmap behind the others, hidden until the answer is shown.
		case 0:

			DebugLog.info("0 correct " + correctSlot + " "
					+ ((KanjiOption) correctOptions.get(currentCard)).meaning);
			DebugLog.info("wrong " + ((KanjiOption) wrongOptionsB.get(currentCard)).meaning);
			DebugLog.info("wrong " + ((KanjiOption) wrongOptionsC.get(currentCard)).meaning);

			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_A
					.ordinal()]))
					.setText(((KanjiOption) correctOptions.get(currentCard)).meaning);
			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_B
					.ordinal()]))
					.setText(((KanjiOption) wrongOptionsB.get(currentCard)).meaning);
			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_C
					.ordinal()]))
					.setText(((KanjiOption) wrongOptionsC.get(currentCard)).meaning);

			correctOptionButton = (Button) rootView
					.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]);
			wrongOptionButtonB = (Button) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_B
					.ordinal()]);
			wrongOptionButtonC = (Button) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_C
					.ordinal()]);

			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
					.ordinal()])).setImageBitmap(okBitmap);
			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
					.ordinal()])).setImageBitmap(badBitmap);
			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
					.ordinal()])).setImageBitmap(badBitmap);

			break;
		case 1:

			DebugLog.info("1 correct " + correctSlot + " "
					+ ((KanjiOption) correctOptions.get(currentCard)).meaning);
			DebugLog.info("wrong " + ((KanjiOption) wrongOptionsB.get(currentCard)).meaning);
			DebugLog.info("wrong " + ((KanjiOption) wrongOptionsC.get(currentCard)).meaning);

			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_B
					.ordinal()]))
					.setText(((KanjiOption) correctOptions.get(currentCard)).meaning);
			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_A
					.ordinal()]))
					.setText(((KanjiOption) wrongOptionsB.get(currentCard)).meaning);
			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_C
					.ordinal()]))
					.setText(((KanjiOption) wrongOptionsC.get(currentCard)).meaning);

			correctOptionButton = (Button) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_B
					.ordinal()]);
			wrongOptionButtonB = (Button) rootView
					.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]);
			wrongOptionButtonC = (Button) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_C
					.ordinal()]);

			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
					.ordinal()])).setImageBitmap(okBitmap);
			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
					.ordinal()])).setImageBitmap(badBitmap);
			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
					.ordinal()])).setImageBitmap(badBitmap);

			break;

		case 2:

			DebugLog.info("2 correct " + correctSlot + " "
					+ ((KanjiOption) correctOptions.get(currentCard)).meaning);
			DebugLog.info("wrong " + ((KanjiOption) wrongOptionsB.get(currentCard)).meaning);
			DebugLog.info("wrong " + ((KanjiOption) wrongOptionsC.get(currentCard)).meaning);

			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_C
					.ordinal()]))
					.setText(((KanjiOption) correctOptions.get(currentCard)).meaning);
			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_A
					.ordinal()]))
					.setText(((KanjiOption) wrongOptionsB.get(currentCard)).meaning);
			((TextView) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_B
					.ordinal()]))
					.setText(((KanjiOption) wrongOptionsC.get(currentCard)).meaning);

			correctOptionButton = (Button) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_C
					.ordinal()]);
			wrongOptionButtonB = (Button) rootView
					.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]);
			wrongOptionButtonC = (Button) rootView.findViewById(quizViewIds[index][QuizViewSlot.OPTION_QUIZ_B
					.ordinal()]);

			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
					.ordinal()])).setImageBitmap(okBitmap);
			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
					.ordinal()])).setImageBitmap(badBitmap);
			((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
					.ordinal()])).setImageBitmap(badBitmap);

			break;
		}

		// Listeners are set on each card because the three fields now point at this group's
		// buttons.
		correctOptionButton.setOnClickListener(this);
		wrongOptionButtonB.setOnClickListener(this);
		wrongOptionButtonC.setOnClickListener(this);

		// Hides the new group's result images and clears answerShown, so the card starts
		// unanswered.
		showResultImages(false);
	}

	/**
	 * Consumes the stored wrong entries: each pass draws one at random and removes it, so the
	 * cards come in random order and wrongCards ends empty, ready to collect this review's wrong
	 * answers. With 3 entries the draws use nextInt(3), nextInt(2) and nextInt(1). cardCount
	 * becomes the number of entries, so an entry stored twice gives two cards.
	 */
	void addWrongCards(ArrayList levels) {

		DebugLog.info("card wrong size " + wrongCards.size());

		int count = wrongCards.size();

		for (int i = 0; i < count; i++) {

			// The bound shrinks with the list, since each pass removes the drawn entry.
			int randomValue = random.nextInt(wrongCards.size());

			MixedQuizEntry wrongIndexRef = (MixedQuizEntry) wrongCards
					.get(randomValue);

			KanjiCard card = (KanjiCard) ((QuizLevelData) levels
					.get(wrongIndexRef.levelId)).cards
					.get(wrongIndexRef.cardId);
			card.levelIndex = wrongIndexRef.levelId;
			quizCards.add(card);

			KanjiOption option = (KanjiOption) ((QuizLevelData) levels
					.get(wrongIndexRef.levelId)).words
					.get(wrongIndexRef.cardId);
			option.levelIndex = wrongIndexRef.levelId;
			correctOptions.add(option);
			wrongCards.remove(randomValue);
		}

		fillWrongOptions(levels);

		cardCount = quizCards.size();

		DebugLog.info("card wrong size " + quizCards.size());
	}

	/**
	 * Draws quizSize distinct positions from copies of allKanjiCards and allOptions, so no card
	 * repeats. If quizSize exceeds the number of loaded cards, nextInt eventually gets a bound of
	 * 0 and throws IllegalArgumentException.
	 */
	void loadRandomCards(ArrayList levels) {
		// working tools for getting non-repeating random items
		// from allKanjiCard and allOptions
		ArrayList allKanjiCardsTemp = new ArrayList();
		ArrayList allOptionsTemp = new ArrayList();

		allKanjiCardsTemp.addAll(allKanjiCards);
		allOptionsTemp.addAll(allOptions);

		DebugLog.info("mMaxQuisez " + quizSize + " "
				+ allKanjiCardsTemp.size());

		for (int i = 0; i < quizSize; i++) {
			int index = random.nextInt(allKanjiCardsTemp.size());
			DebugLog.info("random number " + index + " "
					+ ((KanjiCard) allKanjiCardsTemp.get(index)).cardNumber);
			quizCards.add((KanjiCard) allKanjiCardsTemp.get(index));
			correctOptions.add((KanjiOption) allOptionsTemp.get(index));
			// Removing the same index from both copies keeps each card aligned with its option.
			allKanjiCardsTemp.remove(index);
			allOptionsTemp.remove(index);
		}

		fillWrongOptions(levels);

		cardCount = quizSize;
	}

	/**
	 * Covers both groups, including the one off screen.
	 */
	void setCardVisibility(int visibility) {
		kanjiButtonA.setVisibility(visibility);
		kanjiButtonB.setVisibility(visibility);
		for (int i = 0; i < quizViewIds.length; i++) {
			for (int j = 0; j < quizViewIds[i].length; j++) {
				rootView.findViewById(quizViewIds[i][j]).setVisibility(
						visibility);
			}
		}
	}

	/**
	 * For every correct option, draws random words from that option's own level until one has a
	 * different cardNumber; a miss retries the same card without advancing. The second pass also
	 * rejects the word already chosen for wrongOptionsB. A level needs at least two words with
	 * distinct cardNumbers for the first loop to end and three for the second. Wrong options can
	 * repeat across cards.
	 */
	private void fillWrongOptions(ArrayList levels) {

		int levelIndex;
		int wordIndex;
		// generate remaining wrong options up to the size of correctOptions
		// one pass option 2
		int currentWrongCard = 0;
		// The loop runs until the sizes match, so any entries the list already held count toward
		// that size.
		while (wrongOptionsB.size() != correctOptions.size()) {

			levelIndex = ((KanjiOption) correctOptions.get(currentWrongCard)).levelIndex;

			wordIndex = random.nextInt(((QuizLevelData) levels.get(levelIndex)).words
					.size());

			KanjiOption cardTr = ((KanjiOption) ((QuizLevelData) levels
					.get(levelIndex)).words.get(wordIndex));

			if (((KanjiOption) correctOptions.get(currentWrongCard)).cardNumber != cardTr.cardNumber) {

				DebugLog.info("cardTr " + cardTr.cardNumber + " " + cardTr.meaning);

				wrongOptionsB.add(cardTr);
				currentWrongCard++;
			}
		}

		// one pass option 3
		currentWrongCard = 0;
		while (wrongOptionsC.size() != correctOptions.size()) {
			// the option tr should not be similar to correctOptions and
			// wrongOptionsB of the currentWrongCard item

			levelIndex = ((KanjiOption) correctOptions.get(currentWrongCard)).levelIndex;

			wordIndex = random.nextInt(((QuizLevelData) levels.get(levelIndex)).words
					.size());

			KanjiOption cardTr = ((KanjiOption) ((QuizLevelData) levels
					.get(levelIndex)).words.get(wordIndex));

			if (((KanjiOption) correctOptions.get(currentWrongCard)).cardNumber != cardTr.cardNumber
					&& ((KanjiOption) wrongOptionsB.get(currentWrongCard)).cardNumber != cardTr.cardNumber) {

				DebugLog.info("cardTr " + cardTr.cardNumber + " "
						+ cardTr.meaning);

				currentWrongCard++;
				wrongOptionsC.add(cardTr);
			}

		}

		// clear lookup lists
		allKanjiCards.clear();
		allOptions.clear();
	}

	/**
	 * Only the current group's three result images change.
	 */
	private void showResultImages(boolean status) {
		answerShown=status;
		int visibility = View.INVISIBLE;
		if(status){
			visibility=View.VISIBLE;
		}
		((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
				.ordinal()])).setVisibility(visibility);
		((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
				.ordinal()])).setVisibility(visibility);
		((ImageView) rootView.findViewById(quizViewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
				.ordinal()])).setVisibility(visibility);
	}

	/**
	 * Stops a playing sound before release and nulls the field so later play calls skip it;
	 * exceptions are only printed.
	 */
	protected void releaseGoodSound() {
		try {
			if (goodSound != null) {
				if (goodSound.isPlaying()) {
					goodSound.stop();
				}
				goodSound.release();
				goodSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void releaseBadSound() {
		try {
			if (badSound != null) {
				if (badSound.isPlaying()) {
					badSound.stop();
				}
				badSound.release();
				badSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A sound already playing is not restarted, so quick taps do not restart it.
	 */
	protected void playGoodSound() {
		try {
			if (goodSound != null) {
				if (!goodSound.isPlaying()) {
					goodSound.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void playBadSound() {
		try {
			if (badSound != null) {
				if (!badSound.isPlaying()) {
					badSound.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	MediaPlayer goodSound = null;
	MediaPlayer badSound = null;

	public void logCurrentCards() {
		KanjiCard kanjiCard = (KanjiCard) quizCards.get(currentCard);
		DebugLog.info("correct index " + kanjiCard.cardNumber
				+ " mCurrentCard : " + currentCard);
		KanjiOption card1 = (KanjiOption) wrongOptionsB.get(currentCard);
		KanjiOption card2 = (KanjiOption) wrongOptionsC.get(currentCard);
		DebugLog.info("card 1 " + card1.cardNumber + " " + card1.meaning);
		DebugLog.info("card 2 " + card2.cardNumber + " " + card2.meaning);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater
				.inflate(R.layout.quiz_swipe, container, false);

		// now we have to set state here
		setState(MenuState.QuizLevelSelect);
		// Hardware volume keys then adjust the music stream used by the quiz sounds.
		mainFragment.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		toastText = (TextView) layout.findViewById(R.id.toastText);

		// The toast shows the card counter set in showCard.
		feedbackToast = new Toast(mainFragment.getApplicationContext());

		feedbackToast.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL, 0, 0);

		feedbackToast.setDuration(Toast.LENGTH_SHORT);
		feedbackToast.setView(layout);

		// Created here, before onActivityCreated starts the loader, because addWrongCards and
		// loadRandomCards append to them.
		wrongOptionsB = new ArrayList();
		wrongOptionsC = new ArrayList();
		correctOptions = new ArrayList();

		random = new Random();

		currentGroup = QuizGroup.GROUP_A;
		kanjiButtonA = (Button) rootView
				.findViewById(quizViewIds[QuizGroup.GROUP_A.ordinal()][QuizViewSlot.BUTTON_KANJI
						.ordinal()]);
		kanjiButtonB = (Button) rootView
				.findViewById(quizViewIds[QuizGroup.GROUP_B.ordinal()][QuizViewSlot.BUTTON_KANJI
						.ordinal()]);

		// The views stay hidden until QuizStartRunnable shows them after loading.
		setCardVisibility(View.INVISIBLE);

		showProgress(-1);

		return rootView;

	}

	/**
	 * The kanji buttons get their listener only here, so card taps are ignored until loading is
	 * done.
	 */
	protected void enableClicks(boolean status) {
		initialized = status;
		kanjiButtonB.setOnClickListener(this);
		kanjiButtonA.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started after onCreateView, so rootView and the option lists already exist.
		startLoading();
	}

	@Override
	public void onDestroy() {
		releaseBadSound();
		releaseGoodSound();
		if (badBitmap != null && !badBitmap.isRecycled()) {
			badBitmap.recycle();
		}
		if (okBitmap != null && !okBitmap.isRecycled()) {
			okBitmap.recycle();
		}
		badBitmap = null;
		okBitmap = null;

		super.onDestroy();
	}

	// handles all input
	@Override
	public void onClick(View view) {

		// A wrong option tapped before the answer is shown reveals the results and records the
		// card in wrongCards, without changing correctCount.
		if (!answerShown && (wrongOptionButtonB == view || wrongOptionButtonC == view)) {

			// show correct option
			showResultImages(true);

			if (currentCard < cardCount) {
				playBadSound();
				KanjiCard card = (KanjiCard) quizCards.get(currentCard);
				wrongCards.add(new MixedQuizEntry(card.index,
						card.levelIndex));
				DebugLog.info("wrong index " + card.index);
			}
		} else if(!answerShown && correctOptionButton == view){
			playGoodSound();
			showResultImages(true);
			correctCount++;
		} 
		
		// a click on the kanji card
		else	if (currentGroup == QuizGroup.GROUP_A) {

			// Any other tap lands here, including an option tap after the answer is shown, so that
			// also advances; a tap on the kanji card before answering counts as wrong.
			if(answerShown){
				if(!advanceOrFinish()){
					// go right
					currentGroup = QuizGroup.GROUP_B;
					// currentGroup is switched first because showCard reads it; group A moves to
					// the next child and group B back to the previous, so the two views alternate.
					cardFlipper.setInAnimation(slideInAnimation);
					cardFlipper.showNext();
					showCard();
				}
			}
			else{
				// show the good answer if not shown
			showResultImages(true);

			// must register wrong index
			if (currentCard < cardCount) {
				playBadSound();
				KanjiCard card = (KanjiCard) quizCards.get(currentCard);
				wrongCards.add(new MixedQuizEntry(card.index,
						card.levelIndex));
				logCurrentCards();
			}
			}
		} else if (currentGroup == QuizGroup.GROUP_B) {
			if(answerShown){
				if(!advanceOrFinish()){
					// go left
					currentGroup = QuizGroup.GROUP_A;
					cardFlipper.setInAnimation(slideInAnimation);
					cardFlipper.showPrevious();
					showCard();
				}
			}
			else{
			// show good answer if not previously shown
			showResultImages(true);

			// must register wrong index
			if (currentCard < cardCount) {
				playBadSound();
				KanjiCard card = (KanjiCard) quizCards.get(currentCard);
				wrongCards.add(new MixedQuizEntry(card.index,
						card.levelIndex));
				logCurrentCards();
			}
		}
			}
		
	}

	@Override
	public boolean isLocked() {
		return initialized;
	}

}
