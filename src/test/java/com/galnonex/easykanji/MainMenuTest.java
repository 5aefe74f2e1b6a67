/*
 * Robolectric tests that start the app from its splash screen through AppDriver and check the main
 * menu's flows: the rate prompt shown on the fifth launch, the usage tutorial, the options and
 * language screens with back navigation, and the promo screen's links and rotating banner.
 * Launches made within one test add up, and the "KanjiAppPreference" store keeps the rate choice,
 * so earlier steps decide what later launches show. Dialog buttons are found by their displayed
 * text, and the back key and pause/resume are driven through key events and Instrumentation.
 */
package com.galnonex.easykanji;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /** Starts the app from Splash the given number of times; returns the last main screen. */
    private static MainFragment launch(int times) {
        // Stays null when times is 0, so launch(0) returns null.
        MainFragment main = null;
        for (int i = 0; i < times; i++)
            main = AppDriver.startToMainMenu();
        return main;
    }

    private static SharedPreferences prefs(MainFragment main) {
        // Mode 0 is Context.MODE_PRIVATE; the name must match the store the app writes to, or the
        // asserted keys are never found.
        return main.getSharedPreferences("KanjiAppPreference", 0);
    }

    private static void back(MainFragment main) {
        // Both halves of the key press are sent, so a handler that acts on either the down or the
        // up event sees a complete back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Taps the rate dialog's button that shows the given text. */
    private static void press(Dialog dialog, int textId) {
        // Assumes the dialog's content frame holds one ViewGroup whose children are all TextViews;
        // any other child type would throw ClassCastException in the loop.
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Each child whose text equals the resolved string is clicked, so with duplicate labels
        // every match would be clicked.
        for (int i = 0; i < box.getChildCount(); i++)
            if (((TextView) box.getChildAt(i)).getText().toString().equals(dialog.getContext().getString(textId)))
                box.getChildAt(i).performClick();
        // Runs the work posted by the click before the caller asserts on the dialog or the
        // preferences.
        AppDriver.idle();
    }

    private static void pauseAndResume(MainFragment main) {
        Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
        // Pause comes before resume, the order the system uses when the screen is hidden and shown
        // again.
        instrumentation.callActivityOnPause(main);
        instrumentation.callActivityOnResume(main);
        AppDriver.idle();
    }

    @Test
    public void fifthLaunchAsksToRateUsageTutorialEndsInMenuBackReturns() {
        // Four launches leave no dialog; the fifth launch in the same test brings the prompt.
        launch(4);
        assertNull(ShadowDialog.getLatestDialog());
        MainFragment main = launch(1);
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        press(rate, R.string.rate_never);
        assertFalse(rate.isShowing());
        // Five more launches, ten in all, still return the same dialog object, so choosing "never"
        // kept any new prompt from being created.
        main = launch(5);
        assertSame(rate, ShadowDialog.getLatestDialog());
        assertFalse(rate.isShowing());

        BaseFragment usage = AppDriver.tap(main, R.id.ButtonUsage);
        int[] pages = { R.string.help_page_1, R.string.help_page_2, R.string.help_page_3, R.string.help_page_4,
                R.string.help_page_5 };
        // Each tap on helpView moves to the next page; the tap after page five leaves the tutorial
        // and returns to the menu.
        for (int page : pages) {
            assertEquals(main.getString(page), ((TextView) usage.getView().findViewById(R.id.helpText)).getText().toString());
            usage.getView().findViewById(R.id.helpView).performClick();
        }
        assertTrue(AppDriver.screen(main) instanceof MainMenuFragment);

        assertTrue(AppDriver.tap(main, R.id.ButtonOptions) instanceof OptionsMenuFragment);
        // -1 is only the default for a missing key; the value read here is compared after leaving
        // the language screen with back, which must not change it.
        int lang = prefs(main).getInt("LangIndex", -1);
        assertTrue(AppDriver.tap(main, R.id.buttonLanguage) instanceof LanguageSelectFragment);
        back(main);
        assertTrue(AppDriver.screen(main) instanceof OptionsMenuFragment);
        assertEquals(lang, prefs(main).getInt("LangIndex", -1));
        back(main);
        assertTrue(AppDriver.screen(main) instanceof MainMenuFragment);
        back(main);
        // Back from the main menu finishes the activity rather than opening another screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void openRateDialogSurvivesPauseLaterOnlyClosesRateStoresNeverAndOpensStore() {
        MainFragment main = launch(5);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The open prompt must still be showing after the activity is paused and resumed.
        pauseAndResume(main);
        assertTrue(rate.isShowing());
        press(rate, R.string.rate_later);
        // A second pause and resume after "later" must not bring the closed prompt back.
        pauseAndResume(main);
        assertFalse(rate.isShowing());
        assertFalse(prefs(main).contains("NeverRate"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Five more launches, ten in this test, show the prompt again because "later" stored no
        // NeverRate.
        main = launch(5);
        rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        press(rate, R.string.rate_ok);
        assertFalse(rate.isShowing());
        assertTrue(prefs(main).getBoolean("NeverRate", false));
        // "OK" both stores NeverRate and starts a market view intent for the app's own package.
        assertEquals("market://details?id=com.galnonex.easykanji", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void promoLinksAndRotatingBannerOpenStoreElseWebElseToast() throws InterruptedException {
        MainFragment main = AppDriver.startToMainMenu();
        BaseFragment promo = AppDriver.tap(main, R.id.ButtonPromo);
        // The banner under the new screen still shows the promo; its message changes after 8 s.
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.getSupportFragmentManager().findFragmentById(R.id.adsFragment).getView()).getChildAt(0);
        List<String> first = asList(main.getString(R.string.promo_banner_1));
        assertEquals(first, AppDriver.texts(banner));
        // Each pass moves the main looper's clock on by 100 ms and also waits 100 ms of real time,
        // so the banner changes whether its timer follows the looper or the wall clock; after 15 s
        // of real time the loop gives up and the next assertion fails.
        long start = System.currentTimeMillis();
        while (AppDriver.texts(banner).equals(first) && System.currentTimeMillis() - start < 15000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals(asList(main.getString(R.string.promo_banner_2)), AppDriver.texts(banner));

        promo.getView().findViewById(R.id.textViewPromo1).performClick();
        // Activity checking is off by default, so the market intent is recorded as started even
        // though no app is installed to handle it.
        assertEquals("market://details?id=com.galnonex.easykanjiplus", shadowOf(main).getNextStartedActivity().getDataString());

        // No app handles the market link, and no browser: the error toast.
        shadowOf(main.getApplication()).checkActivities(true);
        // With checkActivities(true), starting an intent that nothing resolves throws
        // ActivityNotFoundException, so no started activity is recorded.
        promo.getView().findViewById(R.id.textViewPromo2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.error_link), ShadowToast.getTextOfLatestToast());

        // The fake browser's filter needs CATEGORY_DEFAULT because implicit intents passed to
        // startActivity always carry that category.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        // The market link still has no handler, so the banner falls back to the https store page,
        // which the fake browser now resolves.
        banner.performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.galnonex.easykanjiplus",
                shadowOf(main).getNextStartedActivity().getDataString());
    }
}
