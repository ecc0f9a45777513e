/*
 * Builds the launcher activity and makes it visible so its window is laid out, draws the decor
 * view into a bitmap, writes it as a PNG and passes when the file is not empty.
 */
package com.zennolix.bestapplock.appslocker2019.ui;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its launcher does and saves its screen to target/screenshot-main.png
 * (README: mvn -q test -Dtest=LaunchTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherActivityStartsAndDraws() throws Exception {
        // visible() attaches the decor view to a window so it gets a real width and height;
        // createBitmap throws on a zero size.
        MainActivityAppslock activity = Robolectric.buildActivity(MainActivityAppslock.class).setup().visible().get();
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory; the target folder must already
        // exist or opening the stream fails.
        File file = new File("target/screenshot-main.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(file.length() > 0);
    }
}
