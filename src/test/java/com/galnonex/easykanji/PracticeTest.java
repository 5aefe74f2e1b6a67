/*
 * Drives the practice screen: browsing cards by swiping, per-card notes, the draw pad, the back
 * key and the saved position. start picks a level-select spinner entry and taps start; cards taps
 * through any help pages until KanjiPracticeFragment shows and waits for its static ready flag.
 * swipe sends a lone down/up touch pair, back sends a key event, and both let the main looper run
 * so the screen has changed before assertions. notes reads a level's note table straight from the
 * database to check exactly which rows the screen wrote.
 */
package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    private static SharedPreferences prefs(MainFragment main) {
        return main.getSharedPreferences("KanjiAppPreference", 0);
    }

    /** From level select: starts the level, taps through the help if shown, waits for the card. */
    private static View practise(MainFragment main, int level) {
        // Composes start and cards, so the caller must already be on level select.
        return cards(main, start(main, level));
    }

    private static BaseFragment start(MainFragment main, int level) {
        ((Spinner) AppDriver.screen(main).getView().findViewById(R.id.spinnerLevelSelect)).setSelection(level);
        return AppDriver.tap(main, R.id.buttonLevelStart);
    }

    private static View cards(MainFragment main, BaseFragment next) {
        // The loop handles both the first start, where help pages are shown, and later starts
        // where they are skipped.
        while (next instanceof LevelSelectStartScreen)
            next = AppDriver.tap(main, R.id.helpView);
        assertTrue(next instanceof KanjiPracticeFragment);
        AppDriver.waitFor(() -> KanjiPracticeFragment.ready);
        return next.getView();
    }

    /** A finger moved by (dx, dy) over a part of the card no view takes. */
    private static void swipe(MainFragment main, int dx, int dy) {
        // No MOVE events are sent; only the offset between down and up decides the gesture: dx
        // -200 goes to the next card (1/6 to 2/6), dx 200 to the previous, dy -200 opens the note
        // panel and dy 200 the draw pad.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 380, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 160 + dx, 380 + dy, 0));
        AppDriver.idle();
    }

    private static void back(MainFragment main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.idle();
    }

    /** Swipes up to the note panel and returns its input, loaded with the card's note. */
    private static EditText openNote(MainFragment main, View root) {
        swipe(main, 0, -200);
        // root stays the same practice view across swipes, so the input is found there after the
        // panel opens.
        return (EditText) root.findViewById(R.id.noteInput);
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        AppDriver.idle();
    }

    /** The rows of a level's note table as "cardid:note", in row order. */
    private static List<String> notes(MainFragment main, String table) {
        KanjiDbHelper helper = new KanjiDbHelper(main);
        // Ordering by _id gives insertion order, which is why a note re-added after a clear comes
        // last.
        Cursor c = helper.getReadableDatabase().query(table, new String[] { "cardid", "note" },
                null, null, null, null, "_id");
        List<String> out = new ArrayList<>();
        while (c.moveToNext())
            out.add(c.getInt(0) + ":" + c.getString(1));
        // Both cursor and helper are closed so the next call opens a fresh connection.
        c.close();
        helper.close();
        return out;
    }

    @Test
    public void practisesLevelSavesNoteAndResumes() {
        MainFragment main = AppDriver.startToMainMenu();
        AppDriver.tap(main, R.id.ButtonMMStart);
        BaseFragment help = start(main, 2);
        // Spinner position 2 shows help on the first start; after it, ShowHelp is false so later
        // starts skip it.
        assertTrue(help instanceof LevelSelectStartScreen);
        View root = cards(main, help);
        assertFalse(prefs(main).getBoolean("ShowHelp", true));
        assertEquals(Arrays.asList("1/6", "一", "Kun:", "ひと(つ)", "On:", "イチ、イツ", "Examples", "一つ", "一月", "一人"),
                AppDriver.texts(root));
        // Tapping the kanji reveals the meaning, romaji and example translations.
        tap(root, R.id.ButtonKanjiCardA);
        assertTrue(AppDriver.texts(root).containsAll(Arrays.asList("one", "hito(tsu)", "one person")));

        swipe(main, -200, 0);
        assertEquals("2/6", AppDriver.texts(root).get(0));
        openNote(main, root).setText("two strokes");
        tap(root, R.id.saveButton);

        // Back closes the draw pad first, then leaves the screen.
        swipe(main, 0, 200);
        assertTrue(root.findViewById(R.id.kanjiDrawView1).isShown());
        // The pad grows, as on rotation: it draws a bitmap of its new size.
        View pad = root.findViewById(R.id.kanjiDrawView1);
        // Width is doubled and height kept; the expected description lists two bitmaps of the new
        // size and an empty path, so the pad redraws at its new size with no stroke.
        int w = 2 * pad.getWidth(), h = pad.getHeight();
        pad.layout(0, 0, w, h);
        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pad.draw(new Canvas(shot));
        String size = "Bitmap (" + w + " x " + h + ")";
        assertEquals(size + "\n" + size + "\nPath []", shadowOf(shot).getDescription());
        // The first back only closes the pad and practice stays; the second leaves to level
        // select.
        back(main);
        assertTrue(AppDriver.screen(main) instanceof KanjiPracticeFragment);
        back(main);
        assertTrue(AppDriver.screen(main) instanceof LevelSelectFragment);

        BaseFragment next = start(main, 2);
        // No help this time, and the screen resumes at card 2, whose counter now has "+note".
        assertTrue(next instanceof KanjiPracticeFragment);
        root = cards(main, next);
        assertEquals(Arrays.asList("2/6 +note", "二"), AppDriver.texts(root).subList(0, 2));
        assertEquals("two strokes", openNote(main, root).getText().toString());
    }

    @Test
    public void notesAreSavedUpdatedAndDeletedPerCard() {
        MainFragment main = AppDriver.startToMainMenu();
        AppDriver.tap(main, R.id.ButtonMMStart);
        // Spinner position 3 is the level whose notes live in noteslevel2 and whose name is "Nivel
        // 2".
        View root = practise(main, 3);
        openNote(main, root);
        // Saving an empty, unchanged note writes no row, as the row list checked below shows.
        tap(root, R.id.saveButton); // an empty, unchanged note is not written
        // The spaces are trimmed: the row reads "first".
        openNote(main, root).setText(" first ");
        tap(root, R.id.saveButton);
        swipe(main, -200, 0);
        assertEquals("2/6", AppDriver.texts(root).get(0));
        EditText input = openNote(main, root);
        // The second card's input is empty, so the panel reloads per card rather than keeping the
        // last text.
        assertEquals("", input.getText().toString());
        input.setText("second");
        tap(root, R.id.saveButton);
        // cardid is the zero-based card index: card 1/6 is 0, card 2/6 is 1.
        assertEquals(Arrays.asList("0:first", "1:second"), notes(main, "noteslevel2"));

        swipe(main, 200, 0);
        assertEquals("1/6 +note", AppDriver.texts(root).get(0));
        input = openNote(main, root);
        assertEquals("first", input.getText().toString());
        input.setText("first, changed");
        tap(root, R.id.saveButton);
        // Saving a changed note updates its row in place and keeps its position.
        assertEquals(Arrays.asList("0:first, changed", "1:second"), notes(main, "noteslevel2"));

        // Clear deletes the note; one typed after it is the same card's again.
        input = openNote(main, root);
        tap(root, R.id.clearButton);
        assertEquals(Arrays.asList("1:second"), notes(main, "noteslevel2"));
        input.setText("third");
        tap(root, R.id.saveButton);
        // Card 0's new row gets a later _id, so it follows card 1.
        assertEquals(Arrays.asList("1:second", "0:third"), notes(main, "noteslevel2"));

        // A new note saved again without reloading it keeps its one row.
        CustomDataSource notes = new CustomDataSource(main);
        notes.open();
        CardNote note = new CardNote();
        note.setLevelName("Nivel 2");
        note.setIndex(4);
        note.setNote("fifth");
        notes.saveNote(note);
        note.setNote("fifth, changed");
        notes.saveNote(note);
        notes.close();
        // Saving the same CardNote twice keeps one row for index 4, holding the last text.
        assertEquals(Arrays.asList("1:second", "0:third", "4:fifth, changed"), notes(main, "noteslevel2"));
    }

    @Test
    public void progressKeepsOneSegmentPerLevelAndWraps() {
        MainFragment main = AppDriver.startToMainMenu();
        // LevelCardIndex holds one segment per level, a letter, the card index and "|", as in
        // "A0|B0|C0|D0|".
        String saved = prefs(main).getString("LevelCardIndex", "");
        // Level B is set to index 5, its last card, and level C to 9, past its six cards.
        prefs(main).edit().putString("LevelCardIndex", saved.replace("B0|", "B5|").replace("C0|", "C9|")).commit();
        AppDriver.tap(main, R.id.ButtonMMStart);

        View root = practise(main, 1);
        // Index 5 shows as 6/6; the next swipe wraps to 1/6 and stores B0 while C9 stays
        // untouched.
        assertEquals("6/6", AppDriver.texts(root).get(0));
        swipe(main, -200, 0);
        assertEquals("1/6", AppDriver.texts(root).get(0));
        assertTrue(prefs(main).getString("LevelCardIndex", "").startsWith("A0|B0|C9|D0|"));
        swipe(main, 200, 0);
        // Swiping back from 1/6 wraps to 6/6 and stores B5 again.
        assertEquals("6/6", AppDriver.texts(root).get(0));
        back(main);

        // A saved index past the level's cards starts at the first card.
        root = practise(main, 2);
        assertEquals("1/6", AppDriver.texts(root).get(0));
        swipe(main, -200, 0);
        // Only C changes, from 9 to 1 after one swipe; B keeps the 5 stored by the wrap back.
        assertEquals(saved.replace("B0|", "B5|").replace("C0|", "C1|"), prefs(main).getString("LevelCardIndex", ""));

        // A saved index of a custom list that is gone opens the default level.
        prefs(main).edit().putInt("LevelIndex", 9).commit();
        // A fresh KanjiPracticeFragment is put in place directly, so it reads the stored
        // LevelIndex 9 when it starts.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.mainFragmentView, new KanjiPracticeFragment()).commit();
        root = cards(main, AppDriver.screen(main));
        assertEquals(Arrays.asList("1/6", "あ"), AppDriver.texts(root).subList(0, 2));
    }
}
