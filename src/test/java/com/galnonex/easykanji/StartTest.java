package com.galnonex.easykanji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLoadsLevelsAndReachesMainMenu() {
        MainFragment main = AppDriver.startToMainMenu();

        for (int level = 0; level < LevelCatalog.levelNames2.length; level++) {
            LevelEntry entry = LevelRepository.getInstance().getLevel(main, level);
            assertEquals(LevelCatalog.levelNames2[level], entry.getName());
            assertTrue(entry.getIndex() > 0);
        }
        assertTrue(AppDriver.screen(main) instanceof MainMenuFragment);
        int[] buttons = { R.id.ButtonMMStart, R.id.buttonQuiz, R.id.ButtonOptions, R.id.ButtonUsage,
                R.id.ButtonInfoSupport, R.id.ButtonPromo };
        for (int id : buttons)
            assertTrue(AppDriver.screen(main).getView().findViewById(id).isShown());
    }
}
