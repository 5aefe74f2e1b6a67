/*
 * Runs quizzes from the quiz select screen through the swipe quiz to its result screen, then
 * checks retry, sounds and saving errors as a custom list. select sets the spinner entry and
 * slider, start taps start and waits until the quiz is locked, and answer reads the shown page of
 * the two-page flipper to find the right meaning and tap a right, wrong or kanji answer. The main
 * field is set fresh by setUp for each test, and every helper works on the screen AppDriver
 * reports as current.
 */
package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /** Kanji button, the three option buttons and a result image of flipper page A and page B. */
    private static final int[][] PAGE_IDS = {
            { R.id.ButtonQuizKanjiCard_A, R.id.buttonOptionA_A, R.id.buttonOptionB_A, R.id.buttonOptionC_A, R.id.resultImageA_A },
            { R.id.ButtonQuizKanjiCard_B, R.id.buttonOptionA_B, R.id.buttonOptionB_B, R.id.buttonOptionC_B, R.id.resultImageA_B } };

    private MainFragment main;

    @Before
    public void setUp() {
        // A device decodes the raw sounds; Robolectric's player needs to be told they exist.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        main = AppDriver.startToMainMenu();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens quiz select from the main menu and picks a spinner entry; progress < 0 keeps the slider. */
    private BaseFragment select(int item, int progress) {
        BaseFragment select = AppDriver.tap(main, R.id.buttonQuiz);
        ((Spinner) select.getView().findViewById(R.id.spinnerQuizSelect)).setSelection(item);
        // Lets the spinner's selection be handled before the slider is touched.
        AppDriver.idle();
        if (progress >= 0)
            ((SeekBar) select.getView().findViewById(R.id.quizSlider)).setProgress(progress);
        return select;
    }

    private LevelQuizSwipeFragment start() {
        LevelQuizSwipeFragment quiz = (LevelQuizSwipeFragment) AppDriver.tap(main, R.id.buttonQuizStart);
        // The quiz is only answered once isLocked is true.
        AppDriver.waitFor(quiz::isLocked);
        return quiz;
    }

    private static int page(LevelQuizSwipeFragment quiz) {
        return ((FixedViewFlipper) quiz.getView().findViewById(R.id.SwipeCardsQuizFlipper)).getDisplayedChild();
    }

    /**
     * Checks the shown card has three different meanings, one of them its own, then taps an option
     * (or the kanji when how is "kanji") and taps on. Returns the kanji shown.
     */
    private static String answer(LevelQuizSwipeFragment quiz, String how) {
        int[] ids = PAGE_IDS[page(quiz)];
        View root = quiz.getView();
        String kanji = text(root, ids[0]);
        String meaning = null;
        // The meaning is found by matching the shown kanji to kanjiCards, then taking answerCards
        // at that card's index.
        for (KanjiCard card : quiz.kanjiCards)
            if (card.kanji.equals(kanji))
                meaning = quiz.answerCards.get(card.index).meaning;
        List<String> options = Arrays.asList(text(root, ids[1]), text(root, ids[2]), text(root, ids[3]));
        assertEquals(3, new HashSet<>(options).size());
        assertTrue(options.contains(meaning));
        View pick = root.findViewById(ids[0]);
        if (!how.equals("kanji"))
            pick = root.findViewById(ids[1 + (options.indexOf(meaning) + (how.equals("right") ? 0 : 1)) % 3]);
        pick.performClick();
        assertEquals(View.VISIBLE, root.findViewById(ids[4]).getVisibility());
        // The first click answers and shows the result image; a second click on the same view
        // moves on.
        pick.performClick();
        AppDriver.idle();
        return kanji;
    }

    private static String toast() {
        return AppDriver.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    private static List<String> results(BaseFragment screen) {
        assertTrue(screen instanceof LevelQuizResultFragment);
        // Returns the right count first, then the wrong count.
        return Arrays.asList(text(screen.getView(), R.id.quiz_result_ok), text(screen.getView(), R.id.quiz_result_wrong));
    }

    /** Taps "list errors" and answers the name dialog (name null: no answer); returns the dialog. */
    private static AlertDialog listErrors(BaseFragment result, String name) {
        View button = result.getView().findViewById(R.id.buttonListErrors);
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null) {
            ((EditText) shadowOf(dialog).getView()).setText(name);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        AppDriver.idle();
        // Only a non-empty name is waited on: after an empty one the button stays visible, so
        // waiting would not end.
        if (name != null && !name.isEmpty())
            AppDriver.waitFor(() -> button.getVisibility() != View.VISIBLE);
        return dialog;
    }

    private List<String> customLists() {
        CustomLevelsDataSource lists = new CustomLevelsDataSource(main);
        lists.open();
        List<String> names = lists.getListNames();
        lists.close();
        return names;
    }

    @Test
    public void quizLevelRetryAndSaveErrorsAsList() {
        BaseFragment select = select(0, 2);
        // Slider progress 2 gives a quiz of three cards of six.
        assertEquals("3/6", text(select.getView(), R.id.quizSize));
        LevelQuizSwipeFragment quiz = start();
        assertEquals("1 / 3", toast());
        String missed = answer(quiz, "wrong");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(quiz.badSound).getState());
        // A wrong answer plays the bad sound and turns the flipper to page 1, whose toast shows "2
        // / 3".
        assertEquals(1, page(quiz));
        assertEquals("2 / 3", toast());
        answer(quiz, "right");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(quiz.goodSound).getState());
        answer(quiz, "right");
        BaseFragment result = AppDriver.screen(main);
        assertEquals(Arrays.asList("2", "1"), results(result));

        // Retry quizzes only the one missed card; answering by tapping the kanji itself counts as
        // wrong, giving 0 right and 1 wrong.
        result.getView().findViewById(R.id.buttonQuizResultRetry).performClick();
        LevelQuizSwipeFragment retry = (LevelQuizSwipeFragment) AppDriver.screen(main);
        AppDriver.waitFor(retry::isLocked);
        assertEquals("1 / 1", toast());
        assertEquals(missed, answer(retry, "kanji"));
        result = AppDriver.screen(main);
        assertEquals(Arrays.asList("0", "1"), results(result));

        listErrors(result, "Misses");
        result.getView().findViewById(R.id.buttonDoneQuizResult).performClick();
        select = AppDriver.screen(main);
        assertTrue(select instanceof QuizSelectFragment);
        // Done returns to quiz select with the earlier size kept.
        assertEquals("3/6", text(select.getView(), R.id.quizSize));
        main.onBackPressed();
        AppDriver.screen(main);
        Spinner levels = (Spinner) AppDriver.tap(main, R.id.ButtonMMStart).getView().findViewById(R.id.spinnerLevelSelect);
        // The saved list is offered at level select, at spinner position 6.
        assertEquals("Misses", levels.getItemAtPosition(6));
    }

    @Test
    public void customListQuizzesOwnKanjiCappedAndReviewsItsErrors() {
        CustomLevelsDataSource lists = new CustomLevelsDataSource(main);
        lists.open();
        lists.addList("Mine", 2, 0);
        for (int card : new int[] { 1, 3, 5 })
            lists.addKanjiIndex(0, card);
        lists.close();
        BaseFragment select = select(6, -1);
        // Position 6 is the custom list; with the slider left alone the size is all three cards,
        // and progress 1 gives two.
        assertEquals("3/3", text(select.getView(), R.id.quizSize));
        ((SeekBar) select.getView().findViewById(R.id.quizSlider)).setProgress(1);
        assertEquals("2/3", text(select.getView(), R.id.quizSize));
        LevelQuizSwipeFragment quiz = start();
        assertEquals(2, quiz.cardCount);
        // kanjiCards holds the whole level, so indexes 1, 3 and 5 give the list's own kanji.
        List<String> own = Arrays.asList(quiz.kanjiCards.get(1).kanji, quiz.kanjiCards.get(3).kanji,
                quiz.kanjiCards.get(5).kanji);
        String missed = answer(quiz, "wrong");
        String right = answer(quiz, "right");
        assertTrue(own.contains(missed) && own.contains(right) && !missed.equals(right));
        BaseFragment result = AppDriver.screen(main);
        assertEquals(Arrays.asList("1", "1"), results(result));

        // Retry of a custom list quizzes its errors, not the list.
        result.getView().findViewById(R.id.buttonQuizResultRetry).performClick();
        LevelQuizSwipeFragment retry = (LevelQuizSwipeFragment) AppDriver.screen(main);
        AppDriver.waitFor(retry::isLocked);
        assertEquals(1, retry.cardCount);
        assertEquals(missed, answer(retry, "wrong"));
        listErrors(AppDriver.screen(main), "Again");

        // With "Mine" gone, "Again" takes its spinner entry, whose saved size no longer fits.
        lists.open();
        lists.deleteList(0);
        lists.close();
        select = AppDriver.tap(main, R.id.buttonDoneQuizResult);
        // The size falls to 1/1, the one card "Again" holds.
        assertEquals("1/1", text(select.getView(), R.id.quizSize));
        // Its level is the custom list's parent, so it quizzes the missed kanji.
        assertEquals(missed, answer(start(), "right"));
    }

    @Test
    public void savingErrorsNeedsANameAndAFreeSlot() {
        // Position 1 with progress 0 gives a one-card quiz; with sound unchecked no bad player is
        // made.
        BaseFragment select = select(1, 0);
        ((CheckBox) select.getView().findViewById(R.id.checkBoxSound)).setChecked(false);
        LevelQuizSwipeFragment quiz = start();
        assertNull(quiz.badSound);
        answer(quiz, "wrong");
        BaseFragment result = AppDriver.screen(main);

        AlertDialog dialog = listErrors(result, "");
        // An empty name closes the dialog without saving and leaves the button shown.
        assertFalse(dialog.isShowing());
        assertTrue(customLists().isEmpty());
        assertEquals(View.VISIBLE, result.getView().findViewById(R.id.buttonListErrors).getVisibility());

        CustomLevelsDataSource lists = new CustomLevelsDataSource(main);
        lists.open();
        // Fills slots 0 to 9, which this test treats as all the slots there are.
        for (int slot = 0; slot < 10; slot++)
            lists.addList("List " + slot, 1, slot);
        lists.close();
        dialog = listErrors(result, null);
        assertEquals(main.getString(R.string.error_no_free_slots), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        // Confirming the no-free-slots message hides the button, and no eleventh list is added.
        assertEquals(View.INVISIBLE, result.getView().findViewById(R.id.buttonListErrors).getVisibility());
        assertEquals(10, customLists().size());
    }
}
