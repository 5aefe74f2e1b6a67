/*
 * Exercises custom card lists both through the real app and directly through
 * CustomLevelsDataSource: making a list from a base level, finding it in the level spinner,
 * practising it, editing, renaming and deleting it, the ten-slot limit, and saved progress per
 * list. The UI tests start from Splash through AppDriver and wait wherever saving or loading runs
 * on a worker thread. The data-source tests open their own CustomLevelsDataSource on the same
 * application, and every test expects to begin with no lists.
 */
package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomListTest {

    private static Spinner spinner(MainFragment main, int id) {
        return (Spinner) AppDriver.screen(main).getView().findViewById(id);
    }

    /**
     * The spinner's entries as strings, in position order.
     */
    private static List<String> items(MainFragment main, int id) {
        Spinner s = spinner(main, id);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getCount(); i++)
            out.add((String) s.getItemAtPosition(i));
        return out;
    }

    /**
     * Idles afterwards so the selection listener has run before the next step.
     */
    private static void select(MainFragment main, int spinnerId, int position) {
        spinner(main, spinnerId).setSelection(position);
        AppDriver.idle();
    }

    /** The "custom" entry (second to last) -> Start -> the base level at item of the dialog. */
    private static BaseFragment startCustom(MainFragment main, int spinnerId, int startId, int item) {
        select(main, spinnerId, spinner(main, spinnerId).getCount() - 2);
        AppDriver.tap(main, startId);
        // Picks the base level in the dialog that Start opens.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return AppDriver.screen(main);
    }

    /**
     * Waits for isLocked to become true before any row is tapped.
     */
    private static CardSelectorFragment ready(BaseFragment screen) {
        CardSelectorFragment c = (CardSelectorFragment) screen;
        AppDriver.waitFor(c::isLocked);
        return c;
    }

    /**
     * Available rows stay in place when taken, so an index keeps pointing at the same card across
     * taps.
     */
    private static void tapRows(LinearLayout layout, int... rows) {
        for (int r : rows)
            layout.getChildAt(r).performClick();
    }

    /** Done, then the name dialog's Done with name (null keeps the name shown). */
    private static void done(CardSelectorFragment c, String name) {
        c.getView().findViewById(R.id.buttonDoneCS).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (name != null)
            ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    /**
     * The save runs on a worker thread, so the level select screen appears only later.
     */
    private static void waitForLevelSelect(MainFragment main) {
        AppDriver.waitFor(() -> AppDriver.screen(main) instanceof LevelSelectFragment);
    }

    private static KanjiPracticeFragment practise(MainFragment main, int position) {
        select(main, R.id.spinnerLevelSelect, position);
        BaseFragment s = AppDriver.tap(main, R.id.buttonLevelStart);
        // When the level opens on LevelSelectStartScreen, helpView is tapped five times to get
        // past it.
        if (s instanceof LevelSelectStartScreen)
            for (int i = 0; i < 5; i++)
                s.getView().findViewById(R.id.helpView).performClick();
        // ready is static on KanjiPracticeFragment, so it is read without the instance.
        AppDriver.waitFor(() -> AppDriver.screen(main) instanceof KanjiPracticeFragment && KanjiPracticeFragment.ready);
        return (KanjiPracticeFragment) AppDriver.screen(main);
    }

    private static List<String> kanji(List<?> cards) {
        List<String> out = new ArrayList<>();
        for (Object c : cards)
            out.add(((KanjiCard) c).kanji);
        return out;
    }

    /**
     * A second handle on the same store the app uses; the caller closes it.
     */
    private static CustomLevelsDataSource store() {
        CustomLevelsDataSource ds = new CustomLevelsDataSource(RuntimeEnvironment.getApplication());
        ds.open();
        return ds;
    }

    @Test
    public void createFindPractiseEditDelete() {
        MainFragment main = AppDriver.startToMainMenu();
        AppDriver.tap(main, R.id.ButtonMMStart);
        // Dialog item 6 opens no selector, and the level select screen stays.
        assertTrue(startCustom(main, R.id.spinnerLevelSelect, R.id.buttonLevelStart, 6) instanceof LevelSelectFragment);
        // Item 2 opens the selector on Level 1, whose first row shows 一 with its meaning.
        CardSelectorFragment c = ready(startCustom(main, R.id.spinnerLevelSelect, R.id.buttonLevelStart, 2));
        assertEquals(Arrays.asList("一", " one "), AppDriver.texts(c.availableLayout.getChildAt(0)));

        // The tip that opens with the selector is closed with its checkbox ticked; later, opening
        // the editor shows no dialog.
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout tipView = (LinearLayout) shadowOf(tip).getView();
        ((CheckBox) tipView.getChildAt(1)).setChecked(true);
        tipView.getChildAt(2).performClick();
        assertFalse(tip.isShowing());

        // Rows 1, 3 and 5 are taken and the taken card at 1 is removed again, leaving 二 and 月.
        tapRows(c.availableLayout, 1, 3, 5);
        c.takenLayout.getChildAt(1).performClick();
        assertEquals(Arrays.asList("二", "月"), AppDriver.texts(c.takenLayout));
        // An empty name keeps the selector on screen and saves nothing.
        done(c, "");
        assertSame(c, AppDriver.screen(main));
        done(c, "Mine");
        waitForLevelSelect(main);
        // The first custom list sits at spinner position 6, after the fixed entries.
        assertEquals("Mine", items(main, R.id.spinnerLevelSelect).get(6));

        // Practising position 6 loads exactly the two chosen cards, in taken order.
        assertEquals(Arrays.asList("二", "月"), kanji(practise(main, 6).cards));
        main.onBackPressed();

        // Edit opens the selector with the list's cards already taken.
        c = ready(AppDriver.tap(main, R.id.buttonEditCustomLS));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Arrays.asList("二", "月"), AppDriver.texts(c.takenLayout));
        c.takenLayout.getChildAt(0).performClick();
        tapRows(c.availableLayout, 2);
        // A null name keeps Mine, so the list is saved in place and no second list appears.
        done(c, null);
        waitForLevelSelect(main);
        CustomLevelsDataSource ds = store();
        assertEquals(Arrays.asList("Mine"), ds.getListNames());
        // Removing 二 and adding row 2 leaves 月 and then the new card, stored as the indexes 5 and
        // 2.
        assertEquals(Arrays.asList(5, 2), ds.loadKanjiIndexes(0));

        // Delete acts on the list selected in the spinner, removing it from both the spinner and
        // the store.
        AppDriver.tap(main, R.id.buttonDeleteCustomLS);
        assertFalse(items(main, R.id.spinnerLevelSelect).contains("Mine"));
        assertTrue(ds.getListNames().isEmpty());
        ds.close();

        // A list named like its base level: deleting it leaves the base level listed.
        List<String> before = items(main, R.id.spinnerLevelSelect);
        c = ready(startCustom(main, R.id.spinnerLevelSelect, R.id.buttonLevelStart, 2));
        tapRows(c.availableLayout, 0);
        done(c, "Level 1");
        waitForLevelSelect(main);
        select(main, R.id.spinnerLevelSelect, 6);
        AppDriver.tap(main, R.id.buttonDeleteCustomLS);
        // The spinner equals its earlier state, so the base level named Level 1 is still listed.
        assertEquals(before, items(main, R.id.spinnerLevelSelect));
    }

    @Test
    public void editShowsTheListsOwnLevelAndEmptyDoneDeletes() {
        MainFragment main = AppDriver.startToMainMenu();
        // This list is made from the quiz side, starting at Level 1.
        AppDriver.tap(main, R.id.buttonQuiz);
        CardSelectorFragment c = ready(startCustom(main, R.id.spinnerQuizSelect, R.id.buttonQuizStart, 2));
        assertTrue(c instanceof QuizLevelSelectPage);
        // Rows 0 and 1 give the list 一 and 二.
        tapRows(c.availableLayout, 0, 1);
        done(c, "Q1");
        AppDriver.waitFor(() -> AppDriver.screen(main) instanceof QuizSelectFragment);
        // Q1 is the first custom entry in the quiz spinner as well.
        assertEquals("Q1", items(main, R.id.spinnerQuizSelect).get(6));
        main.onBackPressed();

        AppDriver.tap(main, R.id.ButtonMMStart);
        c = ready(startCustom(main, R.id.spinnerLevelSelect, R.id.buttonLevelStart, 0));
        tapRows(c.availableLayout, 3);
        // A second list, Kana, is made from dialog item 0.
        done(c, "Kana");
        waitForLevelSelect(main);

        // Q1 was made from Level 1, the last list from Hiragana.
        select(main, R.id.spinnerLevelSelect, 6);
        c = ready(AppDriver.tap(main, R.id.buttonEditCustomLS));
        assertEquals(Arrays.asList("一", "二"), AppDriver.texts(c.takenLayout));
        // The available cards start at 一, so the editor opened on Q1's own base level.
        assertEquals("一", AppDriver.texts(c.availableLayout).get(0));

        // The strip scrolls to the newest card once the cards overflow it.
        HorizontalScrollView strip = (HorizontalScrollView) c.getView().findViewById(R.id.horizontalSV);
        for (int i = 0; i < 10; i++)
            tapRows(c.availableLayout, 0);
        // One second of looper time lets any delayed scroll run, and computeScroll then applies
        // the scroller's position.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        strip.computeScroll();
        assertTrue(c.takenLayout.getWidth() > strip.getWidth());
        // Fully scrolled means the scroll offset equals the overflow.
        assertEquals(c.takenLayout.getWidth() - strip.getWidth(), strip.getScrollX());

        // Clear empties the taken strip.
        c.getView().findViewById(R.id.buttonClearCS).performClick();
        assertEquals(0, c.takenLayout.getChildCount());
        c.getView().findViewById(R.id.buttonDoneCS).performClick();
        // Done with no cards, once confirmed, deletes the list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLevelSelect(main);
        List<String> levels = items(main, R.id.spinnerLevelSelect);
        // Q1 is gone from the level spinner and Kana moves up to position 6.
        assertEquals("Kana", levels.get(6));
        assertFalse(levels.contains("Q1"));
    }

    @Test
    public void slotsPositionsAndFreeSlotRules() {
        CustomLevelsDataSource ds = store();
        // Three lists in slots 0 to 2, with level indexes 0 to 2 and one kanji each: 10, 11 and
        // 12.
        for (int i = 0; i < 3; i++) {
            int slot = ds.findFreeListIndex();
            ds.addList("L" + i, i, slot);
            ds.addKanjiIndex(slot, i + 10);
        }
        // Deleting position 0 removes L0 and frees slot 0, which is again the lowest free slot.
        ds.deleteList(0);
        assertEquals(0, ds.findFreeListIndex());
        assertEquals(Arrays.asList("L1", "L2"), ds.getListNames());
        assertEquals(Arrays.asList(1, 1), ds.getKanjiCounts());
        // Position 1, L2, lives in slot 2; position 2 no longer exists and gives -1.
        assertEquals(2, ds.findTableIndex(1));
        assertEquals(-1, ds.findTableIndex(2));
        assertEquals("L2", ds.getListName(1));
        // The parent index is the level index L2 was added with.
        assertEquals(2, ds.getParentIndex(1));
        // loadKanjiIndexes(1) returns L2's card, so it takes a list position.
        assertEquals(Arrays.asList(12), ds.loadKanjiIndexes(1));
        // clearKanjiIndexes(2) empties L2, so it takes a slot, not a position.
        ds.clearKanjiIndexes(2);
        assertEquals(Arrays.asList(1, 0), ds.getKanjiCounts());
        // Eight more lists fill slot 0 first, then slots 3 to 9.
        for (int i = 0; i < 8; i++)
            ds.addList("F" + i, 0, ds.findFreeListIndex());
        // F0 sits at position 0 because lists are ordered by slot.
        assertEquals("F0", ds.getListName(0));
        assertEquals(10, ds.getListNames().size());
        // All ten slots are used, so no free slot is left.
        assertEquals(-1, ds.findFreeListIndex());
        ds.close();
    }

    @Test
    public void tenListsNoFreeSlotAndEachKeepsItsOwnProgress() {
        CustomLevelsDataSource ds = store();
        // Fills all ten slots with lists based on level 2, three cards each.
        for (int slot = 0; slot < 10; slot++) {
            ds.addList("L" + slot, 2, slot);
            for (int card = 0; card < 3; card++)
                ds.addKanjiIndex(slot, card);
        }
        ds.close();
        MainFragment main = AppDriver.startToMainMenu();
        AppDriver.tap(main, R.id.ButtonMMStart);
        // Custom entries start at position 6, so L9 is at 15.
        assertEquals("L9", items(main, R.id.spinnerLevelSelect).get(15));

        // Starting a new custom list now shows the no-free-slot message instead of a selector.
        startCustom(main, R.id.spinnerLevelSelect, R.id.buttonLevelStart, 2);
        AlertDialog noSlot = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.error_no_free_slots), shadowOf(noSlot).getMessage());
        noSlot.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLevelSelect(main);

        // Saving an edited list under a new name needs a free slot too.
        select(main, R.id.spinnerLevelSelect, 6);
        CardSelectorFragment c = ready(AppDriver.tap(main, R.id.buttonEditCustomLS));
        done(c, "Renamed");
        // The message that follows Done is accepted, and nothing is saved.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForLevelSelect(main);
        ds.open();
        assertEquals(10, ds.getListNames().size());
        assertFalse(ds.getListNames().contains("Renamed"));
        ds.close();

        // Position 14 is L8.
        KanjiPracticeFragment k = practise(main, 6 + 8);
        long t = SystemClock.uptimeMillis();
        // A 280 px leftward drag within 50 ms swipes to the next card.
        main.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        main.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 200, 0));
        assertEquals(1, k.mCardSwiper.getSwipeIndex());
        main.onBackPressed();
        // L2 at position 8 still starts at card 0.
        assertEquals(0, practise(main, 6 + 2).mCardSwiper.getSwipeIndex());
        main.onBackPressed();
        // L8 reopens at card 1, so each list keeps its own saved position.
        assertEquals(1, practise(main, 6 + 8).mCardSwiper.getSwipeIndex());
    }
}
