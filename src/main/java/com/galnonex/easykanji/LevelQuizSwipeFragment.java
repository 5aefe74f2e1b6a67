/*
 * Runs a three-choice meaning quiz. QuizLoaderTask, started on a worker thread from
 * onActivityCreated, fills kanjiCards and answerCards; loadRandomCards or loadWrongCards turns
 * them into quizCards plus three parallel option lists, and LevelQuizStartRunnable shows card 0
 * and enables input. Each card is drawn into one of two flipper children, chosen by currentGroup,
 * so the next card slides in over the old one. onClick scores the first option tap and advances on
 * the next tap; after the last card, advanceOrFinish saves the score and the missed cards and
 * opens the result screen.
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
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Swipe quiz: shows a kanji with three meanings, one of them correct, and
 * flips between two card groups for each question.
 */
public class LevelQuizSwipeFragment extends BaseFragment implements View.OnClickListener, ClickLockable, ViewLifecycle {

	/**
	 * Created in onCreateView; the load methods and showCurrentCard draw from it, so they need the
	 * view to exist first.
	 */
	private Random random;

	/**
	 * Filled from outside this class. kanjiCards.get(i) and answerCards.get(i) must describe the
	 * same card, because both load methods pick from the two lists with one shared index.
	 */
	ArrayList<KanjiCard> kanjiCards = null;
	ArrayList<KanjiOption> answerCards = null;

	private Button kanjiButtonA;
	private Button kanjiButtonB;

	private Button correctOptionButton;
	private Button wrongOptionButtonA;
	private Button wrongOptionButtonB;
	private Animation slideInAnimation;
	private FixedViewFlipper cardFlipper;

	private ArrayList<KanjiOption> wrongAnswerCardsA = null;
	private ArrayList<KanjiOption> wrongAnswerCardsB = null;
	private ArrayList<KanjiOption> correctAnswerCards = null;

	/**
	 * Questions in the order they are asked; showCurrentCard reads it by currentCardIndex.
	 */
	private ArrayList<KanjiCard> quizCards = new ArrayList<KanjiCard>();

	/**
	 * Which flipper child holds the current card; it is also the row used in viewIds.
	 */
	private CardGroup currentGroup = CardGroup.GROUP_A;

	/**
	 * 0-based position in quizCards; only advanceOrFinish moves it forward.
	 */
	int currentCardIndex;
	int cardCount;
	int correctCount;

	boolean reviewMode;
	/**
	 * Number of questions loadRandomCards draws; it is set from outside before that method runs.
	 */
	int maxQuizSize;
	/**
	 * Raw list of Integer card indexes. onClick appends misses to it, loadWrongCards drains it and
	 * advanceOrFinish saves it.
	 */
	List wrongCardIndexes;
	/**
	 * True from the first answer until the next card is shown; it switches onClick between
	 * answering and advancing.
	 */
	private boolean answered;

	/**
	 * Set into the three result images of each card: okBitmap under the correct option and
	 * badBitmap under the other two.
	 */
	Bitmap badBitmap;
	Bitmap okBitmap;

	private View rootView;

	/**
	 * Built once in onCreateView from the custom_toast layout; feedbackText is its text view and
	 * shows the progress count.
	 */
	private Toast feedbackToast;

	private TextView feedbackText;

	/**
	 * Null means no sound: the play and stop methods skip a null player.
	 */
	MediaPlayer goodSound = null;
	MediaPlayer badSound = null;

	/**
	 * Applies to both card groups at once, not just the one currently shown.
	 */
	void setButtonsVisibility(int visibility) {
		kanjiButtonA.setVisibility(visibility);
		kanjiButtonB.setVisibility(visibility);
		for (int i = 0; i < viewIds.length; i++) {
			for (int a = 0; a < viewIds[i].length; a++) {
				rootView.findViewById(viewIds[i][a]).setVisibility(visibility);
			}
		}
	}

	/**
	 * Rows are indexed by CardGroup ordinal and columns by QuizViewSlot ordinal, so each row
	 * must list its views in that enum's order, from BUTTON_KANJI to OPTION_QUIZ_C.
	 */
	private static final int[][] viewIds = new int[][] {
			new int[] { R.id.ButtonQuizKanjiCard_A, R.id.resultImageA_A,
					R.id.resultImageB_A, R.id.resultImageC_A,
					R.id.buttonOptionA_A, R.id.buttonOptionB_A,
					R.id.buttonOptionC_A, },
			new int[] { R.id.ButtonQuizKanjiCard_B, R.id.resultImageA_B,
					R.id.resultImageB_B, R.id.resultImageC_B,
					R.id.buttonOptionA_B, R.id.buttonOptionB_B,
					R.id.buttonOptionC_B, } };

	/**
	 * Also sets answered, so hiding the result images re-arms the option buttons for the next
	 * card. Only the current group's three result images change.
	 */
	private void setResultVisibility(boolean visible) {
		answered = visible;
		int visibility;
		if (visible) {
			visibility = View.VISIBLE;
		} else {
			visibility = View.INVISIBLE;
		}
		((ImageView) rootView
				.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
						.ordinal()])).setVisibility(visibility);
		((ImageView) rootView
				.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
						.ordinal()])).setVisibility(visibility);
		((ImageView) rootView
				.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
						.ordinal()])).setVisibility(visibility);
	}

	/**
	 * Releases the player and nulls it, so later play calls do nothing. Errors are only printed.
	 */
	protected void stopGoodSound() {
		try {
			if (goodSound != null) {
				if (goodSound.isPlaying()) {
					goodSound.stop();
				}
				// release frees the player, which must not be used afterwards; nulling the field
				// makes later calls skip it.
				goodSound.release();
				goodSound = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as stopGoodSound, for the wrong-answer player.
	 */
	protected void stopBadSound() {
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
	 * Does nothing when sound is off, the player failed to load or was released. A tap while the
	 * sound is still playing is not restarted.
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

	/**
	 * Same rules as playGoodSound, for the wrong-answer player.
	 */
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Buttons stay hidden and a progress indicator runs until LevelQuizStartRunnable shows the
		// first card.
		rootView = inflater.inflate(R.layout.quiz_swipe, container, false);
		setState(MenuState.QuizLevelSelect);
		// set music control
		mainFragment.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// setup custom toast
		View layout = inflater.inflate(R.layout.custom_toast,
				(ViewGroup) rootView.findViewById(R.id.toast_layout_root));

		// The toast's text view; showCurrentCard writes the progress count into it.
		feedbackText = (TextView) layout.findViewById(R.id.toastText);
		feedbackToast = new Toast(mainFragment.getApplicationContext());
		feedbackToast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
				0);
		feedbackToast.setDuration(Toast.LENGTH_SHORT);
		feedbackToast.setView(layout);

		// setup buttons
		kanjiButtonA = (Button) rootView.findViewById(
				viewIds[CardGroup.GROUP_A.ordinal()][QuizViewSlot.BUTTON_KANJI
						.ordinal()]);
		kanjiButtonB = (Button) rootView.findViewById(
				viewIds[CardGroup.GROUP_B.ordinal()][QuizViewSlot.BUTTON_KANJI
						.ordinal()]);

		// Must exist before the load methods append to them.
		wrongAnswerCardsA = new ArrayList<KanjiOption>();
		wrongAnswerCardsB = new ArrayList<KanjiOption>();
		correctAnswerCards = new ArrayList<KanjiOption>();
		random = new Random();

		// Starts in group A, to match the flipper child shown first.
		currentGroup = CardGroup.GROUP_A;

		slideInAnimation = AnimationUtils.loadAnimation(mainFragment,
				R.anim.push_top_in);
		cardFlipper = (FixedViewFlipper) rootView
				.findViewById(R.id.SwipeCardsQuizFlipper);

		setButtonsVisibility(View.INVISIBLE);
		showProgress(-1);
		return rootView;
	}

	
	/**
	 * Only the kanji buttons are registered here. showCurrentCard registers the option buttons for
	 * each card, because they differ per group.
	 */
	protected void setInteractive(boolean initialized) {
		// This flag is also what isLocked reports.
		this.initialized = initialized;
		kanjiButtonB.setOnClickListener(this);
		kanjiButtonA.setOnClickListener(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Loading runs on a worker thread; QuizLoaderTask itself waits until the view exists.
		startLoading();
	}

	private void startLoading() {
		// A plain thread that is not tied to the fragment lifecycle, so every view update from it
		// has to be posted to the UI thread.
		new Thread(new QuizLoaderTask(this)).start();
	}

	@Override
	public void onDestroy() {
		// Both players and both bitmaps are released and nulled, so later calls skip them.
		stopBadSound();
		stopGoodSound();

		// These bitmaps were decoded by QuizLoaderTask and are owned by this fragment.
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

	/**
	 * Returns false while cards remain. On the last card it stores the score, replaces the saved
	 * review list with this session's misses, opens the results screen and returns true.
	 */
	private boolean advanceOrFinish() {

		/* go to next card */
		currentCardIndex++;

		// Example: with cardCount 10, an answer on card index 9 raises the index to 10, which ends
		// the quiz.
		if (currentCardIndex < cardCount) {
			return false;
		} else {
			// show results
			DebugLog.info("show results");
			SharedPreferences pref = mainFragment
					.getSharedPreferences("KanjiAppPreference",
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("QuizOk", correctCount);
			// For example, 10 cards with 7 correct store QuizOk 7 and QuizBad 3.
			editor.putInt("QuizBad", cardCount - correctCount);
			editor.commit();

			// Opened and closed within this call, on the UI thread.
			CustomQuizDataSource cquiz = new CustomQuizDataSource(mainFragment);
			cquiz.open();
			// loadWrongCards empties wrongCardIndexes while it builds the quiz, so only cards
			// missed in this session are saved here.
			cquiz.clearCards();
			cquiz.saveCards(wrongCardIndexes);
			cquiz.close();

			// Pushed after the preferences commit, so the result screen reads this session's
			// score.
			pushFragment(new LevelQuizResultFragment());
			return true;
		}
	}

	/**
	 * Only the group about to be shown is filled. correctAnswerCards, wrongAnswerCardsA and
	 * wrongAnswerCardsB are parallel lists indexed by currentCardIndex, the same as quizCards.
	 */
	final void showCurrentCard() {

		KanjiCard card = quizCards.get(currentCardIndex);

		// Only the incoming group's kanji button is written; the other group keeps the previous
		// card's text until it is reused.
		if (currentGroup == CardGroup.GROUP_A) {
			kanjiButtonA.setText(card.kanji);
		} else {
			kanjiButtonB.setText(card.kanji);
		}

		// Picks the slot for the correct meaning: 0 puts it in A, 1 in B and 2 in C. The two wrong
		// meanings fill the other slots in A, B, C order.
		int type = random.nextInt(3);
		// The viewIds row of the current group, the same row the result images use.
		int alt = currentGroup.ordinal();
		DebugLog.info("mCurrentCard " + currentCardIndex + " < " + cardCount);
		DebugLog.info("kanji cardNumber " + card.cardNumber);
		DebugLog.info("current TYPE " + type);

		// Progress is 1-based, so index 2 of 10 shows "3 / 10".
		feedbackText.setText(String.valueOf(currentCardIndex + 1) + " / "
				+ cardCount);
		feedbackToast.setDuration(Toast.LENGTH_SHORT);
		feedbackToast.show();

		// Each case writes the option texts, records which button is correct and puts okBitmap
		// under it, so onClick judges a tap by which button was pressed, not by its text.
		switch (type) {
		case 0:
			DebugLog.info("0 correct " + type + " "
					+ correctAnswerCards.get(currentCardIndex).meaning);
			DebugLog.info("wrong "
					+ wrongAnswerCardsA.get(currentCardIndex).meaning);
			DebugLog.info("wrong "
					+ wrongAnswerCardsB.get(currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]))
					.setText(correctAnswerCards.get(currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_B
							.ordinal()])).setText(wrongAnswerCardsA.get(
					currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_C
							.ordinal()])).setText(wrongAnswerCardsB.get(
					currentCardIndex).meaning);

			correctOptionButton = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]);

			wrongOptionButtonA = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_B
							.ordinal()]);

			wrongOptionButtonB = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_C
							.ordinal()]);

			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
							.ordinal()])).setImageBitmap(okBitmap);
			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
							.ordinal()])).setImageBitmap(badBitmap);
			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
							.ordinal()])).setImageBitmap(badBitmap);

			break;
		case 1:
			DebugLog.info("1 correct " + type + " "
					+ correctAnswerCards.get(currentCardIndex).meaning);
			DebugLog.info("wrong "
					+ wrongAnswerCardsA.get(currentCardIndex).meaning);
			DebugLog.info("wrong "
					+ wrongAnswerCardsB.get(currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_B
							.ordinal()]))
					.setText(correctAnswerCards.get(currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()])).setText(wrongAnswerCardsA.get(
					currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_C
							.ordinal()])).setText(wrongAnswerCardsB.get(
					currentCardIndex).meaning);

			correctOptionButton = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_B
							.ordinal()]);

			wrongOptionButtonA = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]);

			wrongOptionButtonB = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_C
							.ordinal()]);

			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
							.ordinal()])).setImageBitmap(okBitmap);
			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
							.ordinal()])).setImageBitmap(badBitmap);
			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
							.ordinal()])).setImageBitmap(badBitmap);

			break;
		case 2:
			DebugLog.info("2 correct " + type + " "
					+ correctAnswerCards.get(currentCardIndex).meaning);
			DebugLog.info("wrong "
					+ wrongAnswerCardsA.get(currentCardIndex).meaning);
			DebugLog.info("wrong "
					+ wrongAnswerCardsB.get(currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_C
							.ordinal()]))
					.setText(correctAnswerCards.get(currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()])).setText(wrongAnswerCardsA.get(
					currentCardIndex).meaning);
			((TextView) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_B
							.ordinal()])).setText(wrongAnswerCardsB.get(
					currentCardIndex).meaning);

			correctOptionButton = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_C
							.ordinal()]);

			wrongOptionButtonA = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_A
							.ordinal()]);

			wrongOptionButtonB = (Button) rootView
					.findViewById(viewIds[alt][QuizViewSlot.OPTION_QUIZ_B
							.ordinal()]);

			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_C
							.ordinal()])).setImageBitmap(okBitmap);
			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_A
							.ordinal()])).setImageBitmap(badBitmap);
			((ImageView) rootView
					.findViewById(viewIds[currentGroup.ordinal()][QuizViewSlot.RESULT_QUIZ_OPT_B
							.ordinal()])).setImageBitmap(badBitmap);
			break;
		}
		// All three are set for every card, because which view is the correct one changes with
		// type and group.
		correctOptionButton.setOnClickListener(LevelQuizSwipeFragment.this);
		wrongOptionButtonA.setOnClickListener(LevelQuizSwipeFragment.this);
		wrongOptionButtonB.setOnClickListener(LevelQuizSwipeFragment.this);
		// Hides the previous result and clears answered, so this card accepts one answer.
		setResultVisibility(false);
	}

	/**
	 * The first tap on an option answers the card. Once answered, any tap advances to the next
	 * card. A tap on the kanji before answering reveals the result and counts as wrong.
	 */
	@Override
	public void onClick(View v) {
		// Taps are compared by reference with the three fields showCurrentCard set, so only the
		// current card's option views match.
		if (!answered && (wrongOptionButtonA == v || wrongOptionButtonB == v)) {
			setResultVisibility(true);
			// A shown card's index is always below cardCount, since advanceOrFinish opens the
			// results rather than showing index cardCount.
			if (currentCardIndex < cardCount) {
				playBadSound();
				KanjiCard card = quizCards.get(currentCardIndex);
				// Stores the card's own index field, which loadWrongCards later uses as a position
				// in kanjiCards and answerCards.
				wrongCardIndexes.add(Integer.valueOf(card.index));
				DebugLog.info("wrong index " + card.index);
				DebugLog.info("card wrong "
						+ answerCards.get(card.index).meaning);
			}
		} else if (!answered && correctOptionButton == v) {
			playGoodSound();
			setResultVisibility(true);
			// Counted once per card, because answered blocks a second tap.
			correctCount++;
		} else {
			// Group A moves to B with showNext and B moves back to A with showPrevious, so the
			// flipper alternates between its two children.
			if (currentGroup == CardGroup.GROUP_A) {
				// After an answer, any registered view moves on; when advanceOrFinish has opened
				// the results, nothing else changes here.
				if (answered) {
					if (!advanceOrFinish()) {
						// The group changes before showCurrentCard, which reads currentGroup to
						// pick the views to fill.
						currentGroup = CardGroup.GROUP_B;
						cardFlipper.setInAnimation(slideInAnimation);
						cardFlipper.showNext();
						showCurrentCard();
					}
				} else {
					// correctCount is not raised, so this card ends up in QuizBad.
					setResultVisibility(true);
					if (currentCardIndex < cardCount) {
						playBadSound();
						KanjiCard card = quizCards.get(currentCardIndex);
						wrongCardIndexes.add(Integer.valueOf(card.index));
						logCurrentCard();
					}
				}
			} else if (currentGroup == CardGroup.GROUP_B) {
				if (answered) {
					if (!advanceOrFinish()) {
						currentGroup = CardGroup.GROUP_A;
						cardFlipper.setInAnimation(slideInAnimation);
						cardFlipper.showPrevious();
						showCurrentCard();
					}
				} else {
					setResultVisibility(true);
					if (currentCardIndex < cardCount) {
						playBadSound();
						KanjiCard card = quizCards.get(currentCardIndex);
						wrongCardIndexes.add(Integer.valueOf(card.index));
						logCurrentCard();
					}
				}
			}
		}
	}

	/**
	 * Debug output only; answerCards is read by card.index, the same value the list of misses
	 * stores.
	 */
	public void logCurrentCard() {
		KanjiCard card = quizCards.get(currentCardIndex);
		DebugLog.info("correct index " + card.cardNumber + " mCurrentCard : "
				+ currentCardIndex);
		DebugLog.info("card correct "
				+ answerCards.get(card.index).meaning);
		KanjiOption cardTra1 = wrongAnswerCardsA.get(currentCardIndex);
		KanjiOption cardTra2 = wrongAnswerCardsB.get(currentCardIndex);
		DebugLog.info("card 1 " + cardTra1.cardNumber
				+ " " + cardTra1.meaning);
		DebugLog.info("card 2 " + cardTra2.cardNumber
				+ " " + cardTra2.meaning);
	}

	/**
	 * Each stored index is drawn once, in random order, and then removed, so wrongCardIndexes is
	 * empty afterwards. A duplicate index yields a duplicate question, and an empty list gives
	 * cardCount 0.
	 */
	final void loadWrongCards() {

		// load cards
		ArrayList<KanjiCard> kanjiCards = new ArrayList<>();
		ArrayList<KanjiOption> answerCards = new ArrayList<>();

		// The copies are only read here; unlike in loadRandomCards, nothing is removed from them.
		kanjiCards.addAll(this.kanjiCards);
		answerCards.addAll(this.answerCards);

		DebugLog.info("card wrong size " + wrongCardIndexes.size());
		int maxWrong = wrongCardIndexes.size();
		// Example: stored indexes 4, 9, 4 give three questions, card 4 twice, in random order.
		for (int i = 0; i < maxWrong; i++) {
			int r = random.nextInt(wrongCardIndexes.size());
			// The stored value must be a valid position in both copies, or get throws.
			int index = (Integer) wrongCardIndexes.get(r);
			quizCards.add(kanjiCards.get(index));
			correctAnswerCards.add(answerCards.get(index));
			DebugLog.info("correctIndex " + index + " "
					+ answerCards.get(index).meaning);
			wrongCardIndexes.remove(r);
		}
		fillWrongOptions();
		cardCount = quizCards.size();
		DebugLog.info("card wrong size " + quizCards.size());
	}

	/**
	 * The local copies shrink together, so kanjiCards and answerCards stay aligned and no card is
	 * picked twice. maxQuizSize must not exceed the card count, because nextInt(0) throws
	 * IllegalArgumentException once the copies are empty.
	 */
	final void loadRandomCards() {

		ArrayList<KanjiCard> kanjiCards = new ArrayList<>();
		ArrayList<KanjiOption> answerCards = new ArrayList<>();

		kanjiCards.addAll(this.kanjiCards);
		answerCards.addAll(this.answerCards);

		DebugLog.info("mMaxQuisez " + maxQuizSize + " " + kanjiCards.size());
		for (int i = 0; i < maxQuizSize; i++) {
			// Example: 20 cards with maxQuizSize 10 draw from 20 cards, then 19, and so on,
			// leaving 10 in the copies.
			int r = random.nextInt(kanjiCards.size());
			DebugLog.info("random number " + r + " "
					+ kanjiCards.get(r).cardNumber);
			quizCards.add(kanjiCards.get(r));
			correctAnswerCards.add(answerCards.get(r));
			kanjiCards.remove(r);
			answerCards.remove(r);
		}
		fillWrongOptions();
		// Equals quizCards.size() here, since exactly maxQuizSize cards were added.
		cardCount = maxQuizSize;
	}

	/**
	 * Draws from the full answerCards list and retries until the draw fits. Option A must differ
	 * in kanjiId from the correct answer. Option B must differ from both the correct answer and
	 * option A at the same position. Fewer than three distinct kanjiIds means this never ends.
	 */
	private void fillWrongOptions() {
		int indexA = 0;
		int indexB = 0;

		// set wrong options
		while (wrongAnswerCardsA.size() != correctAnswerCards.size()) {
			// Draws from the full answerCards field, so a wrong option can be any loaded card,
			// including cards that are questions themselves.
			int randomIndex = random.nextInt(answerCards.size());
			KanjiOption kao = answerCards.get(randomIndex);
			// indexA always equals wrongAnswerCardsA.size(), so it follows the position being
			// filled.
			if (correctAnswerCards.get(indexA).cardNumber != kao.cardNumber) {
				DebugLog.info("cardTr " + kao.cardNumber
						+ " " + kao.meaning);
				wrongAnswerCardsA.add(kao);
				indexA++;
			}
		}
		while (wrongAnswerCardsB.size() != correctAnswerCards.size()) {
			int randomIndex = random.nextInt(answerCards.size());
			KanjiOption kao = answerCards.get(randomIndex);
			// indexB follows wrongAnswerCardsB.size() in the same way, so each draw is checked
			// against the correct answer and option A at the position being filled.
			if (correctAnswerCards.get(indexB).cardNumber != kao.cardNumber
					&& wrongAnswerCardsA.get(indexB).cardNumber != kao.cardNumber) {
				DebugLog.info("cardTr " + kao.cardNumber
						+ " " + kao.meaning);
				indexB++;
				wrongAnswerCardsB.add(kao);
			}
		}
	}

	/**
	 * Returns true once LevelQuizStartRunnable has called setInteractive(true).
	 */
	@Override
	public boolean isLocked() {
		return initialized;
	}
}
