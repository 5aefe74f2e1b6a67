/*
 * Checks app start: splash loading, the level data it leaves in LevelRepository and the main menu
 * it reaches, then that backing out of the splash before loading ends starts no activity.
 */
package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsLevelsAndReachesMainMenu() {
        MainFragment main = AppDriver.startToMainMenu();

        // Every name in LevelCatalog.levelNames2 must map to a loaded level with at least one
        // card.
        for (int level = 0; level < LevelCatalog.levelNames2.length; level++) {
            LevelEntry entry = LevelRepository.getInstance().getLevel(main, level);
            assertEquals(LevelCatalog.levelNames2[level], entry.getName());
            assertTrue(entry.getCardCount() > 0);
        }
        assertTrue(AppDriver.screen(main) instanceof MainMenuFragment);
        int[] buttons = { R.id.ButtonMMStart, R.id.buttonQuiz, R.id.ButtonOptions, R.id.ButtonUsage,
                R.id.ButtonInfoSupport, R.id.ButtonPromo };
        for (int id : buttons)
            assertTrue(AppDriver.screen(main).getView().findViewById(id).isShown());

        // A device with no ANDROID_ID starts too.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        // A second activity is built directly, skipping the splash, after ANDROID_ID was cleared.
        assertTrue(AppDriver.screen(Robolectric.buildActivity(MainFragment.class).setup().get()) instanceof MainMenuFragment);
    }

    @Test
    public void loadingThatEndsAfterBackStartsNothing() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The splash is only backed out of once its timer handler exists.
        AppDriver.waitFor(() -> splash.timerHandler != null);
        splash.onBackPressed();
        // The load task runs on the test thread after back, standing for loading that ends late.
        new SplashLoadTask(splash).run();
        // The timer reads the wall clock; a started one would launch within 5 s.
        long start = System.currentTimeMillis();
        // Runs the main looper in 100 ms steps for 5.5 s of real time, past the 5 s after which a
        // started timer would launch.
        while (System.currentTimeMillis() - start < 5500)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
