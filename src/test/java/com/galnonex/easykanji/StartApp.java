/*
 * Runs the app to its main menu under Robolectric with native graphics, so drawing the decor view
 * gives real pixels that can be written out as a PNG.
 */
package com.galnonex.easykanji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Launcher, not a test (README: start command): the host's part only. Starts Splash, taps it,
 * prints the texts of the main menu it reaches and saves a picture of it to target/main-menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainFragment main = AppDriver.startToMainMenu();
        View root = main.getWindow().getDecorView();
        System.out.println("On screen: " + AppDriver.texts(root));
        // The bitmap takes the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // FileOutputStream throws if the target folder does not exist; try-with-resources closes
        // the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream("target/main-menu.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-menu.png");
    }
}
