/*
 * Robolectric tests for quizzes over mixed lists: lists are written straight into
 * MixedLevelsDataSource, a quiz is started from quiz select with an optional size, and each answer
 * is checked against the level XML the app itself parses. The quiz shows its cards on two flipper
 * pages, A and B, and the OPTIONS, IMAGES and KANJI tables are indexed by the page now displayed.
 * After the last card the result screen shows the counts, a retry of the wrong cards and a button
 * that saves the wrong cards as a new mixed list. Media playback is set to succeed so the answer
 * sounds can be checked.
 */
package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MixedQuizTest {

    /**
     * Row 0 holds page A's views and row 1 page B's; the columns are option slots A, B and C.
     */
    private static final int[][] OPTIONS = {
            { R.id.buttonOptionA_A, R.id.buttonOptionB_A, R.id.buttonOptionC_A },
            { R.id.buttonOptionA_B, R.id.buttonOptionB_B, R.id.buttonOptionC_B } };
    private static final int[][] IMAGES = {
            { R.id.resultImageA_A, R.id.resultImageB_A, R.id.resultImageC_A },
            { R.id.resultImageA_B, R.id.resultImageB_B, R.id.resultImageC_B } };
    private static final int[] KANJI = { R.id.ButtonQuizKanjiCard_A, R.id.ButtonQuizKanjiCard_B };

    /** Saves a mixed list of (card, level) pairs into the first free slot. */
    private static void saveMixedList(String name, int... refs) {
        MixedLevelsDataSource ds = new MixedLevelsDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        int slot = ds.findFreeIndex();
        ds.saveNote(name, slot);
        // refs holds flat (card, level) pairs, so {0, 2, 1, 3} saves card 0 of level 2 and then
        // card 1 of level 3; an odd length would overflow the array.
        for (int i = 0; i < refs.length; i += 2)
            ds.saveCard(slot, refs[i], refs[i + 1]);
        ds.close();
    }

    private static List mixedNames() {
        MixedLevelsDataSource ds = new MixedLevelsDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        // Names come back in the stored order, which the tests compare as a list.
        List names = ds.getAllNotes();
        ds.close();
        return names;
    }

    private static List<Object> spinnerItems(BaseFragment screen, int id) {
        Spinner spinner = (Spinner) screen.getView().findViewById(id);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++)
            items.add(spinner.getItemAtPosition(i));
        return items;
    }

    /** Taps button to reach quiz select, picks the list, sets the size (0 keeps it), starts. */
    private static QuizSwipeFragment startQuiz(MainFragment main, int button, String list, int size) {
        BaseFragment select = AppDriver.tap(main, button);
        ((Spinner) select.getView().findViewById(R.id.spinnerQuizSelect))
                .setSelection(spinnerItems(select, R.id.spinnerQuizSelect).indexOf(list));
        AppDriver.idle();
        if (size > 0)
            ((SeekBar) select.getView().findViewById(R.id.quizSlider)).setProgress(size - 1);
        QuizSwipeFragment quiz = (QuizSwipeFragment) AppDriver.tap(main, R.id.buttonQuizStart);
        // The caller gets the quiz only once it reports isLocked.
        AppDriver.waitFor(() -> quiz.isLocked());
        return quiz;
    }

    private static int page(QuizSwipeFragment quiz) {
        // 0 means page A is shown and 1 page B; this picks the row in the view tables.
        return quiz.cardFlipper.getDisplayedChild();
    }

    /** The option slot whose result image is the "ok" one, on the shown page. */
    private static int correctSlot(QuizSwipeFragment quiz) {
        int slot = 0;
        // Bitmaps are compared by identity with the quiz's own okBitmap; if no slot holds it, the
        // index runs past the three slots and the test errors.
        while (((BitmapDrawable) ((ImageView) quiz.getView().findViewById(IMAGES[page(quiz)][slot]))
                .getDrawable()).getBitmap() != quiz.okBitmap)
            slot++;
        return slot;
    }

    private static String text(BaseFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static String kanji(QuizSwipeFragment quiz) {
        return text(quiz, KANJI[page(quiz)]);
    }

    private static String toast() {
        // The toast uses a custom layout, so its text is read from toastText; it carries the
        // progress, such as "1 / 3".
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText))
                .getText().toString();
    }

    /** Kanji (or meanings, in English) of a base level, read as the app reads them. */
    private static List entries(MainFragment main, int level, boolean meanings) {
        // The level name from LevelRepository is passed to the readers together with that level's
        // XML resource.
        String name = LevelRepository.getInstance().getLevel(main, level).getName();
        List out = new ArrayList();
        if (meanings)
            for (Object o : new VocabularyXmlReader(name, main.getResources()
                    .getXml(KanjiConstants.langResIds[0][level])).parseEntries())
                out.add(((KanjiOption) o).meaning);
        else
            for (Object o : new KanjiXmlReader(name, main.getResources()
                    .getXml(KanjiConstants.baseResIds[level])).parseEntries())
                out.add(((KanjiCard) o).kanji);
        return out;
    }

    /** Checks the shown options come from the card's level, answers, then taps the card. */
    private static void answer(MainFragment main, QuizSwipeFragment quiz, boolean right) {
        int p = page(quiz);
        // The card's level is found by looking up its kanji in level 2, and any other kanji is
        // taken to be level 3, so this only holds for lists built from levels 2 and 3.
        int level = entries(main, 2, false).contains(kanji(quiz)) ? 2 : 3;
        Set<String> options = new HashSet<>();
        for (int id : OPTIONS[p])
            options.add(text(quiz, id));
        // The three options must be different, and all must be meanings of the card's own level.
        assertEquals(3, options.size());
        assertTrue(entries(main, level, true).containsAll(options));
        // A wrong answer takes the slot after the correct one, wrapping round: correct slot 2
        // gives slot 0.
        int slot = right ? correctSlot(quiz) : (correctSlot(quiz) + 1) % 3;
        quiz.getView().findViewById(OPTIONS[p][slot]).performClick();
        // After any answer the result image in slot 0 is shown.
        assertEquals(View.VISIBLE, quiz.getView().findViewById(IMAGES[p][0]).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED,
                shadowOf(right ? quiz.goodSound : quiz.badSound).getState());
        // Tapping the card moves the quiz on to the next card, or to the result screen after the
        // last one.
        quiz.getView().findViewById(KANJI[p]).performClick();
    }

    @Test
    public void quizMixedListRetryAndSaveErrors() {
        // The host's media player plays any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Card 0 and card 1 of level 2, then card 2 of level 3.
        saveMixedList("Mix", 0, 2, 1, 2, 2, 3);
        MainFragment main = AppDriver.startToMainMenu();
        QuizSwipeFragment quiz = startQuiz(main, R.id.buttonQuiz, "Mix", 0);

        assertEquals("1 / 3", toast());
        String wrongKanji = kanji(quiz);
        answer(main, quiz, false);
        // After the first answer the next card is on page B, and the one after that on page A
        // again.
        assertEquals(1, page(quiz));
        assertEquals("2 / 3", toast());
        answer(main, quiz, true);
        assertEquals(0, page(quiz));
        answer(main, quiz, true);

        BaseFragment result = AppDriver.screen(main);
        assertEquals("2", text(result, R.id.quiz_result_ok));
        assertEquals("1", text(result, R.id.quiz_result_wrong));

        // The retry holds only the one card answered wrongly, so its progress reads "1 / 1".
        QuizSwipeFragment retry = (QuizSwipeFragment) AppDriver.tap(main, R.id.buttonQuizResultRetry);
        AppDriver.waitFor(() -> retry.isLocked());
        assertEquals("1 / 1", toast());
        assertEquals(wrongKanji, kanji(retry));
        answer(main, retry, false);
        result = AppDriver.screen(main);
        assertEquals("0", text(result, R.id.quiz_result_ok));
        assertEquals("1", text(result, R.id.quiz_result_wrong));

        AppDriver.tap(main, R.id.buttonListErrors);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(" Errors ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View listErrors = result.getView().findViewById(R.id.buttonListErrors);
        // Once the list is saved, the save button is hidden rather than removed.
        AppDriver.waitFor(() -> listErrors.getVisibility() == View.INVISIBLE);
        assertEquals(List.of("Mix", "Errors"), mixedNames());

        // The result screen's done button leads to quiz select, where the saved "Errors" list can
        // be chosen at once.
        QuizSwipeFragment again = startQuiz(main, R.id.buttonDoneQuizResult, "Errors", 0);
        assertEquals("1 / 1", toast());
        assertEquals(wrongKanji, kanji(again));
        // Two back presses go from the quiz back to the main menu, and level select there also
        // lists "Errors".
        for (int i = 0; i < 2; i++) {
            main.onBackPressed();
            AppDriver.screen(main);
        }
        assertTrue(spinnerItems(AppDriver.tap(main, R.id.ButtonMMStart), R.id.spinnerLevelSelect)
                .contains("Errors"));
    }

    @Test
    public void chosenSizeTakesTheFirstCardsAndAllRightHidesRetryAndSave() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Cards are stored as card 0 of level 2, card 1 of level 3 and card 2 of level 2; a size
        // of 2 keeps only the first two.
        saveMixedList("Mix", 0, 2, 1, 3, 2, 2);
        MainFragment main = AppDriver.startToMainMenu();
        QuizSwipeFragment quiz = startQuiz(main, R.id.buttonQuiz, "Mix", 2);
        assertEquals("1 / 2", toast());
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            shown.add(kanji(quiz));
            answer(main, quiz, true);
        }
        // Compared as a set, so the order in which the two cards were shown is not checked.
        assertEquals(Set.of(entries(main, 2, false).get(0), entries(main, 3, false).get(1)), shown);
        BaseFragment result = AppDriver.screen(main);
        assertEquals("2", text(result, R.id.quiz_result_ok));
        assertEquals("0", text(result, R.id.quiz_result_wrong));
        // With no wrong answers neither retry nor save is shown.
        assertFalse(result.getView().findViewById(R.id.buttonQuizResultRetry).isShown());
        assertFalse(result.getView().findViewById(R.id.buttonListErrors).isShown());
    }

    @Test
    public void emptyNameOnlyClosesAndFullSlotsShowNoFreeSlots() {
        // Card 4 of level 5 goes into the first free slot, and eight more lists follow, so nine
        // slots are in use.
        saveMixedList("Mix", 4, 5);
        for (int i = 1; i < 9; i++)
            saveMixedList("L" + i, 0, 2);
        MainFragment main = AppDriver.startToMainMenu();
        QuizSwipeFragment quiz = startQuiz(main, R.id.buttonQuiz, "Mix", 0);
        // The card is tapped twice without choosing an option, which ends the one-card quiz.
        quiz.getView().findViewById(KANJI[0]).performClick();
        quiz.getView().findViewById(KANJI[0]).performClick();
        BaseFragment result = AppDriver.screen(main);
        View listErrors = result.getView().findViewById(R.id.buttonListErrors);

        AppDriver.tap(main, R.id.buttonListErrors);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no name typed, the positive button only closes the dialog: no list is saved and the
        // save button stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(dialog.isShowing());
        assertEquals(9, mixedNames().size());
        assertTrue(listErrors.isShown());

        // A tenth list fills the last free slot, so the next save attempt shows
        // error_no_free_slots, closing it hides the save button, and no eleventh list is stored.
        saveMixedList("L9", 0, 2);
        AppDriver.tap(main, R.id.buttonListErrors);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_no_free_slots), shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
        assertFalse(listErrors.isShown());
        assertEquals(10, mixedNames().size());
    }
}
