/*
 * Test helpers that run the real app under Robolectric: they start Splash, follow the intent it
 * starts into the MainFragment activity, and then read and tap whatever screen sits in that
 * activity's fragment container. Worker threads run for real, so waitFor keeps draining the main
 * looper while it polls, and screen flushes pending fragment transactions before reading.
 */
package com.galnonex.easykanji;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app from its own start, Splash, the way a device and a user would. */
final class AppDriver {

    /**
     * Static helpers only; no instances.
     */
    private AppDriver() {
    }

    /** Runs what the UI thread has due now. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads and the UI thread run until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) {
        // The deadline is fixed once, ten seconds from the first check.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            // Each pass runs UI work that worker threads posted, such as their done tasks.
            idle();
            try {
                // The 20 ms pause gives worker threads time to run between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last pass runs what became due when the condition turned true.
        idle();
    }

    /** Starts Splash, waits for its loading, taps it and starts the main screen it asks for. */
    static MainFragment startToMainMenu() {
        // A device has an ANDROID_ID; Robolectric leaves it null.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "5a1c9e07d3b2f468");
        // setup takes the activity through create, start and resume.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // A non-null timerHandler is the sign that Splash has finished loading and can be tapped.
        waitFor(() -> splash.timerHandler != null);
        splash.splashLayout.performClick();
        // Robolectric records started activities instead of launching them, so the intent is taken
        // here and its activity is built by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainFragment main = Robolectric.buildActivity(MainFragment.class, next).setup().get();
        idle();
        return main;
    }

    /** The screen now shown in the main screen's fragment container, once transactions ran. */
    static BaseFragment screen(MainFragment main) {
        // Without this, a fragment that was just replaced could still be the one found.
        main.getSupportFragmentManager().executePendingTransactions();
        idle();
        return (BaseFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainFragmentView);
    }

    /** Taps a view of the current screen by id and returns the screen shown afterwards. */
    static BaseFragment tap(MainFragment main, int id) {
        screen(main).getView().findViewById(id).performClick();
        return screen(main);
    }

    /** The texts of the shown text views below root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // A hidden view ends the walk, so nothing under an invisible parent is read.
        if (root.getVisibility() != View.VISIBLE)
            return out;
        // Empty texts are skipped; a row showing "一" and " one " yields exactly those two strings.
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }
}
