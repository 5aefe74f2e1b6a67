/*
 * Drives the app's options screens under Robolectric from the main menu, checking language choice,
 * background picking, the random-background box, practice defaults and the two delete buttons.
 * Each test reaches the main menu with startToMainMenu, taps buttons by id through AppDriver, then
 * checks which fragment is on screen, the state of its views and the "KanjiAppPreference" shared
 * preferences. The small helpers below all read the fragment currently shown, so they must be
 * called after the tap that brings up the screen they look at.
 */
package com.galnonex.easykanji;

import static com.galnonex.easykanji.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {

    /**
     * Opens the preferences file the assertions read; mode 0 is Context.MODE_PRIVATE.
     */
    private static SharedPreferences prefs(MainFragment main) {
        return main.getSharedPreferences("KanjiAppPreference", 0);
    }

    private static View view(MainFragment main, int id) {
        // Looks the id up in the current fragment's view, not the whole activity, so a view of a
        // screen no longer shown is not found.
        return screen(main).getView().findViewById(id);
    }

    private static BaseFragment back(MainFragment main) {
        main.onBackPressed();
        // The screen is read again after onBackPressed so the caller gets the fragment now on top.
        return screen(main);
    }

    private static int backgroundRes(View v) {
        // Robolectric records which drawable resource a background was loaded from, so it can be
        // compared with R.drawable ids directly.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    private static BackgroundSelectFragment openBackgrounds(MainFragment main) {
        BackgroundSelectFragment bs = (BackgroundSelectFragment) tap(main, R.id.buttonBackground);
        // Waits until every entry of KanjiConstants.backgroundDrawables has its thumbnail;
        // getChildAt on a layout still filling could return null.
        waitFor(() -> bs.imagesLayout.getChildCount() == KanjiConstants.backgroundDrawables.length);
        return bs;
    }

    /** From the main menu: level select, start Nivel 1 through the help pages, wait for the card. */
    private static void practiceLevel1(MainFragment main) {
        tap(main, R.id.ButtonMMStart);
        ((Spinner) view(main, R.id.spinnerLevelSelect)).setSelection(2);
        tap(main, R.id.buttonLevelStart);
        // The assertion on the next line fails if these five clicks do not end on the practice
        // screen.
        for (int i = 0; i < 5; i++)
            view(main, R.id.helpView).performClick();
        assertTrue(screen(main) instanceof KanjiPracticeFragment);
        // ready is a static flag; reading card texts before it is set could see an unfilled card.
        waitFor(() -> KanjiPracticeFragment.ready);
    }

    /**
     * The note text is always "n"; only the level name and index matter for hasNote below.
     */
    private static CardNote note(String level, int index) {
        CardNote note = new CardNote();
        note.setLevelName(level);
        note.setIndex(index);
        note.setNote("n");
        return note;
    }

    @Test
    public void frenchMeaningBackgroundAndDeleteNotes() {
        MainFragment main = startToMainMenu();
        tap(main, R.id.ButtonOptions);
        assertTrue(tap(main, R.id.buttonLanguage) instanceof LanguageSelectFragment);
        assertTrue(tap(main, R.id.buttonSelLangFr) instanceof OptionsMenuFragment);
        back(main);
        practiceLevel1(main);
        // The first card's meaning reads "un", so the French choice reaches card content and not
        // only menu labels.
        assertEquals("un", ((TextView) view(main, R.id.textView1CardA)).getText().toString());
        // Two backs leave practice and level select, so ButtonOptions is on screen for the next
        // tap.
        back(main);
        back(main);

        tap(main, R.id.ButtonOptions);
        BackgroundSelectFragment bs = openBackgrounds(main);
        // The first click on thumbnail 3 only previews it and shows the confirm hint; a second
        // click on the same thumbnail confirms, stores index 3 and shows back_bitmap4, the fourth
        // drawable.
        bs.imagesLayout.getChildAt(3).performClick();
        assertEquals(View.VISIBLE, view(main, R.id.BSClickConfirm).getVisibility());
        bs.imagesLayout.getChildAt(3).performClick();
        assertTrue(screen(main) instanceof OptionsMenuFragment);
        assertEquals(3, prefs(main).getInt("BackgroundIndex", -1));
        assertEquals(R.drawable.back_bitmap4, backgroundRes(main.findViewById(R.id.MainFragmentLayout)));

        // Notes for two different levels are written straight to the data source, to check the
        // button clears every level and not one.
        CustomDataSource notes = new CustomDataSource(main);
        notes.open();
        notes.saveNote(note("Nivel 1", 0));
        notes.saveNote(note("Hiragana", 2));
        tap(main, R.id.buttonPracticeModeOption);
        tap(main, R.id.buttonDeleteNotes);
        assertFalse(notes.hasNote(note("Nivel 1", 0)));
        assertFalse(notes.hasNote(note("Hiragana", 2)));
        notes.close();
    }

    @Test
    public void systemLanguageFirstThenStoredLanguageAtNextStart() {
        Locale.setDefault(new Locale("es"));
        MainFragment main = startToMainMenu();
        // With the default locale Spanish and no stored LangIndex, the first start stores index 2.
        assertEquals(2, prefs(main).getInt("LangIndex", -1));

        prefs(main).edit().remove("LangIndex").commit();
        Locale.setDefault(Locale.GERMAN);
        main = startToMainMenu();
        // After removing the stored index, a German default gives index 0.
        assertEquals(0, prefs(main).getInt("LangIndex", -1));

        tap(main, R.id.ButtonOptions);
        tap(main, R.id.buttonLanguage);
        tap(main, R.id.buttonSelLangFr);
        // The stored French choice wins over the German system locale at the next start: both the
        // JVM default and the resource configuration become French.
        Locale.setDefault(Locale.GERMAN);
        main = startToMainMenu();
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals("fr", main.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void otherThumbnailPreviewsAgainAndRandomBoxIsKept() {
        MainFragment main = startToMainMenu();
        tap(main, R.id.ButtonOptions);
        BackgroundSelectFragment bs = openBackgrounds(main);
        // A click on a different thumbnail previews it instead of confirming: the picker stays,
        // shows back_bitmap6 for index 5 and nothing is stored, so the -1 default comes back.
        bs.imagesLayout.getChildAt(1).performClick();
        bs.imagesLayout.getChildAt(5).performClick();
        assertSame(bs, screen(main));
        assertEquals(R.drawable.back_bitmap6, backgroundRes(view(main, R.id.BkgSelectLayout)));
        assertEquals(-1, prefs(main).getInt("BackgroundIndex", -1));

        // The random box is stored at once, and reopening the picker shows it checked again.
        view(main, R.id.checkBoxRandomBkg).performClick();
        assertTrue(prefs(main).getBoolean("RandomBackground", false));
        back(main);
        assertTrue(screen(main) instanceof OptionsMenuFragment);
        openBackgrounds(main);
        assertTrue(((CheckBox) view(main, R.id.checkBoxRandomBkg)).isChecked());
    }

    @Test
    public void practiceDefaultsSavedOnBackKeyReachLevelSelectAndCard() {
        MainFragment main = startToMainMenu();
        tap(main, R.id.ButtonOptions);
        tap(main, R.id.buttonPracticeModeOption);
        // One click each turns info on and examples off, as the checks at level select and on the
        // card show.
        view(main, R.id.checkBoxOpShowInfo).performClick();
        view(main, R.id.checkBoxOpShowExamples).performClick();
        // A raw KEYCODE_BACK event is sent to the activity, the path this test checks saves the
        // defaults.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen(main) instanceof OptionsMenuFragment);
        back(main);

        tap(main, R.id.ButtonMMStart);
        assertTrue(((CheckBox) view(main, R.id.cbLSshowInfo)).isChecked());
        assertFalse(((CheckBox) view(main, R.id.cbLSshowExamples)).isChecked());
        back(main);
        practiceLevel1(main);
        assertEquals(View.VISIBLE, view(main, R.id.textView1CardA).getVisibility());
        assertEquals(View.GONE, view(main, R.id.ejemp1_enCardA).getVisibility());
    }

    @Test
    public void deleteCustomListsEmptiesListsAndResetsIndexes() {
        MainFragment main = startToMainMenu();
        CustomLevelsDataSource custom = new CustomLevelsDataSource(main);
        custom.open();
        // Seeds a custom list and mixed-level data, plus non-zero indexes and progress strings, so
        // each reset below is visible.
        custom.addList("mine", 2, 4);
        custom.addKanjiIndex(4, 1);
        custom.close();
        MixedLevelsDataSource mixed = new MixedLevelsDataSource(main);
        mixed.open();
        mixed.saveNote("mix", 0);
        mixed.saveCard(0, 1, 2);
        mixed.close();
        prefs(main).edit().putInt("LevelIndex", 7).putInt("MixedLevelIndex", 1)
                .putString("LevelCardIndex", "A3|").putString("MixedLevelCardIndex", "A2|").commit();

        tap(main, R.id.ButtonOptions);
        tap(main, R.id.buttonPracticeModeOption);
        tap(main, R.id.buttonDeleteCustomLists);
        custom.open();
        assertTrue(custom.getListNames().isEmpty());
        assertTrue(custom.loadKanjiIndexes(0).isEmpty());
        custom.close();
        mixed.open();
        assertTrue(mixed.getAllNotes().isEmpty());
        assertTrue(mixed.loadCards(0).isEmpty());
        mixed.close();
        assertEquals(0, prefs(main).getInt("LevelIndex", -1));
        assertEquals(0, prefs(main).getInt("MixedLevelIndex", -1));
        // The level progress resets to cardLabelSummary, the mixed one to shortLabelSummary.
        assertEquals(KanjiConstants.cardLabelSummary, prefs(main).getString("LevelCardIndex", ""));
        assertEquals(KanjiConstants.shortLabelSummary, prefs(main).getString("MixedLevelCardIndex", ""));
    }
}
