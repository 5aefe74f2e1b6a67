/*
 * Robolectric tests for user-built mixed lists that take cards from several levels: building them
 * in the custom selector, practising them with swipes, editing, deleting, running out of slots
 * from the quiz screen, keeping progress and keeping notes per card. A list is made either through
 * the editor UI (fillEditor) or written straight into MixedLevelsDataSource (seed) with a slot, a
 * name and {level, card} pairs. The level select spinner then lists saved lists after its fixed
 * entries, at index 6 onward. Swipes are raw touch events sent to the activity from a fixed point,
 * and back goes through onKeyDown.
 */
package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MixedListTest {

    /** Selects the spinner entry with the given text on the current screen. */
    private static void select(MainFragment main, int spinnerId, String text) {
        // Every entry that equals text is selected in turn, so the last match wins; with no match
        // the selection is left as it was.
        Spinner sp = (Spinner) AppDriver.screen(main).getView().findViewById(spinnerId);
        for (int i = 0; i < sp.getCount(); i++)
            if (sp.getItemAtPosition(i).equals(text))
                sp.setSelection(i);
        AppDriver.idle();
    }

    private static List<String> entries(MainFragment main, int spinnerId) {
        Spinner sp = (Spinner) AppDriver.screen(main).getView().findViewById(spinnerId);
        // The cast below assumes every spinner item is a String.
        String[] out = new String[sp.getCount()];
        for (int i = 0; i < out.length; i++)
            out[i] = (String) sp.getItemAtPosition(i);
        return Arrays.asList(out);
    }

    /** In the open editor: waits for it, takes the given {level, card} picks, saves as name. */
    private static void fillEditor(MainFragment main, String name, int[]... picks) {
        BaseFragment ed = AppDriver.screen(main);
        // Picks are made only after the editor reports isLocked, then the dialog showing at that
        // point is dismissed so the clicks reach the editor.
        AppDriver.waitFor(ed::isLocked);
        ShadowDialog.getLatestDialog().dismiss();
        for (int[] pick : picks) {
            ((Spinner) ed.getView().findViewById(R.id.spinnerMixedLevel)).setSelection(pick[0]);
            AppDriver.idle();
            ((ViewGroup) ed.getView().findViewById(R.id.availableLayout)).getChildAt(pick[1]).performClick();
        }
        AppDriver.tap(main, R.id.buttonDoneCS);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving returns to level select, and callers rely on being there next.
        AppDriver.waitFor(() -> AppDriver.screen(main) instanceof LevelSelectFragment);
    }

    /** From level select: starts the named list, passes the help if shown, waits for the cards. */
    private static BaseFragment practise(MainFragment main, String name) {
        select(main, R.id.spinnerLevelSelect, name);
        BaseFragment next = AppDriver.tap(main, R.id.buttonLevelStart);
        // Help screens may come before the cards; each tap on helpView passes one, for as many as
        // are shown.
        while (next instanceof HelpScreen)
            next = AppDriver.tap(main, R.id.helpView);
        assertTrue(next instanceof MixedPracticeFragment);
        // ready is a static flag on MixedPracticeFragment, read here rather than a value of this
        // fragment instance.
        AppDriver.waitFor(() -> MixedPracticeFragment.ready);
        return next;
    }

    private static void swipe(MainFragment main, int dx, int dy) {
        // The press starts at (160, 235) and lifts at an offset of (dx, dy); in these tests dx of
        // -200 shows the next card, 200 the previous one, and dy of -200 opens the note input.
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 235, 0));
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160 + dx, 235 + dy, 0));
        AppDriver.idle();
    }

    /** The texts of the card now shown. */
    private static List<String> card(BaseFragment kp) {
        // The first text of the shown card is its position, such as "1/2", and the second its
        // kanji or kana.
        return AppDriver.texts(((ViewFlipper) kp.getView().findViewById(R.id.SwipeCardsFlipper)).getCurrentView());
    }

    private static EditText note(BaseFragment kp) {
        return (EditText) kp.getView().findViewById(R.id.noteInput);
    }

    private static void back(MainFragment main) {
        // Only the key-down event is sent, straight to onKeyDown.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.screen(main);
    }

    /** Stores a mixed list in the given slot of the real database. */
    private static void seed(MainFragment main, int slot, String name, int[]... cards) {
        MixedLevelsDataSource db = new MixedLevelsDataSource(main);
        db.open();
        // The name is saved before the cards, in the slot given by the caller, which may leave
        // earlier slots empty.
        db.saveNote(name, slot);
        for (int[] c : cards)
            db.saveCard(slot, c[1], c[0]);
        db.close();
    }

    @Test
    public void createPractiseAndDeleteMixedList() {
        MainFragment main = AppDriver.startToMainMenu();
        AppDriver.tap(main, R.id.ButtonMMStart);
        // Choosing the mixed_levels entry makes Start open the editor instead of a practice
        // screen.
        select(main, R.id.spinnerLevelSelect, main.getString(R.string.mixed_levels));
        assertTrue(AppDriver.tap(main, R.id.buttonLevelStart) instanceof MixedCustomSelectorScreen);
        // {0, 0} is card 0 of level 0 and {2, 1} card 1 of level 2; the practice below shows them
        // as "あ" and "二".
        fillEditor(main, "Mix", new int[] { 0, 0 }, new int[] { 2, 1 });
        assertEquals("Mix", entries(main, R.id.spinnerLevelSelect).get(6));

        BaseFragment kp = practise(main, "Mix");
        assertEquals(Arrays.asList("1/2", "あ"), card(kp).subList(0, 2));
        swipe(main, -200, 0);
        assertEquals(Arrays.asList("2/2", "二"), card(kp).subList(0, 2));
        back(main);

        select(main, R.id.spinnerLevelSelect, "Mix");
        AppDriver.tap(main, R.id.buttonDeleteCustomLS);
        // Deleting removes the list from the spinner and from the database, so slot 0 is free
        // again.
        assertFalse(entries(main, R.id.spinnerLevelSelect).contains("Mix"));
        MixedLevelsDataSource db = new MixedLevelsDataSource(main);
        db.open();
        assertTrue(db.getAllNotes().isEmpty());
        assertEquals(0, db.findFreeIndex());
        db.close();
    }
    @Test
    public void editingReplacesNameAndCardsOfThatList() {
        MainFragment main = AppDriver.startToMainMenu();
        // Slot 0 gets card 1 of level 0 and card 0 of level 3, shown as "い" and "火"; slot 1 holds
        // another list that must stay untouched.
        seed(main, 0, "Old", new int[] { 0, 1 }, new int[] { 3, 0 });
        seed(main, 1, "Other", new int[] { 1, 0 });
        AppDriver.tap(main, R.id.ButtonMMStart);
        select(main, R.id.spinnerLevelSelect, "Old");
        BaseFragment ed = AppDriver.tap(main, R.id.buttonEditCustomLS);
        assertTrue(ed instanceof MixedCustomSelectorScreen);
        AppDriver.waitFor(ed::isLocked);
        // Opening the editor on an existing list fills takenLayout with that list's cards in the
        // stored order.
        assertEquals(Arrays.asList("い", "火"), AppDriver.texts(ed.getView().findViewById(R.id.takenLayout)));
        AppDriver.tap(main, R.id.buttonDoneCS);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Old", ((EditText) shadowOf(d).getView()).getText().toString());
        // The naming dialog is prefilled with the current name; the negative button closes it
        // without saving, leaving the editor open.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clear empties the taken cards, so the save below stores only card 0 of level 2.
        AppDriver.tap(main, R.id.buttonClearCS);
        fillEditor(main, "New", new int[] { 2, 0 });

        // "New" takes the place of "Old" at index 6, and "Other" stays after it.
        assertEquals(Arrays.asList("New", "Other"), entries(main, R.id.spinnerLevelSelect).subList(6, 8));
        BaseFragment kp = practise(main, "New");
        assertEquals(Arrays.asList("1/1", "一"), card(kp).subList(0, 2));
    }

    @Test
    public void noFreeSlotFromQuizScreenReturnsThere() {
        MainFragment main = AppDriver.startToMainMenu();
        // Slots 0 through 9 are filled, after which opening the mixed selector from the quiz shows
        // error_no_free_slots.
        for (int i = 0; i < 10; i++)
            seed(main, i, "L" + i, new int[] { 0, 0 });
        AppDriver.tap(main, R.id.buttonQuiz);
        select(main, R.id.spinnerQuizSelect, main.getString(R.string.mixed_levels));
        assertTrue(AppDriver.tap(main, R.id.buttonQuizStart) instanceof QuizMixedSelectorScreen);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.error_no_free_slots), shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the error returns to the quiz select screen it was opened from, not to level
        // select.
        assertTrue(AppDriver.screen(main) instanceof QuizSelectFragment);
    }

    @Test
    public void progressPastCardTenIsKeptForAListBehindAnEmptySlot() {
        MainFragment main = AppDriver.startToMainMenu();
        int[][] cards = new int[12][];
        // i / 6 gives the level and i % 6 the card, so the twelve cards are cards 0 to 5 of levels
        // 0 and 1.
        for (int i = 0; i < cards.length; i++)
            cards[i] = new int[] { i / 6, i % 6 };
        // The list goes into slot 1 while slot 0 stays empty.
        seed(main, 1, "Late", cards);
        AppDriver.tap(main, R.id.ButtonMMStart);
        BaseFragment kp = practise(main, "Late");
        // Ten swipes to the left move from card 1 to card 11; leaving and starting again must
        // return to "11/12".
        for (int i = 0; i < 10; i++)
            swipe(main, -200, 0);
        back(main);
        kp = practise(main, "Late");
        assertEquals("11/12", card(kp).get(0));
    }

    @Test
    public void kanjiCardAfterKanaShowsReadingLabels() {
        MainFragment main = AppDriver.startToMainMenu();
        // One kana card comes before two kanji cards, so the reading labels first appear on a
        // kanji card reached after a kana one.
        seed(main, 0, "KK", new int[] { 0, 0 }, new int[] { 2, 0 }, new int[] { 2, 1 });
        AppDriver.tap(main, R.id.ButtonMMStart);
        BaseFragment kp = practise(main, "KK");
        // The first card is kana, so its kunyomi label is not shown.
        assertFalse(kp.getView().findViewById(R.id.KunyomiLabelCardA).isShown());
        swipe(main, -200, 0);
        swipe(main, -200, 0);
        assertEquals(Arrays.asList("3/3", "二", "Kun:"), card(kp).subList(0, 3));
    }

    @Test
    public void notesAreKeptPerCardAndLevelAndAfterClear() {
        MainFragment main = AppDriver.startToMainMenu();
        seed(main, 0, "N", new int[] { 0, 0 }, new int[] { 2, 0 });
        AppDriver.tap(main, R.id.ButtonMMStart);
        BaseFragment kp = practise(main, "N");
        // The upward swipe opens the note input for the shown card.
        swipe(main, 0, -200);
        note(kp).setText("first");
        AppDriver.tap(main, R.id.saveButton);
        swipe(main, -200, 0);
        assertEquals("2/2", card(kp).get(0));
        swipe(main, 0, -200);
        // The second card starts with an empty note, so notes are not shared between cards.
        assertEquals("", note(kp).getText().toString());
        AppDriver.tap(main, R.id.saveButton);
        swipe(main, 200, 0);
        swipe(main, 0, -200);
        // Going back to the first card brings back the note saved for it.
        assertEquals("first", note(kp).getText().toString());
        // Clear empties the note before the new text is typed and saved.
        AppDriver.tap(main, R.id.clearButton);
        note(kp).setText("second");
        AppDriver.tap(main, R.id.saveButton);
        swipe(main, 200, 0);
        swipe(main, 200, 0);
        // The position text of a card with a saved note ends in " +" and the note_hint string.
        assertEquals("1/2 +" + main.getString(R.string.note_hint), card(kp).get(0));
        swipe(main, 0, -200);
        assertEquals("second", note(kp).getText().toString());
    }
}
