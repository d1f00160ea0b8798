/*
 * Starts the app from its manifest launcher inside Robolectric and follows it to the activity it
 * starts next. It waits for the feed tiles, prints the toolbar title, drawer rows and tile titles,
 * then draws the screen to a PNG. It runs as a JUnit test, and the NATIVE graphics mode lets
 * draw() produce real pixels.
 */
package net.alsatro.english;

import static net.alsatro.english.AppHost.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: launches the app from its manifest inside Robolectric, waits for the main
 * screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        System.out.println("Started " + activity.getClass().getSimpleName());
        // The result is not checked: if nothing was started, openStarted returns null and the
        // branch below reports it.
        AppHost.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = AppHost.openStarted();
        if (main == null) {
            System.out.println("The main screen did not open.");
            return;
        }
        View screen = main.getWindow().getDecorView();
        // Also unchecked: after 20 seconds without tiles, the listing below is simply empty.
        AppHost.waitFor(() -> !AppHost.texts(screen, R.id.news_title_field).isEmpty());
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar title: " + AppHost.texts(screen, R.id.titleToolbarTextView));
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // Idles the looper so the opened drawer lays out its rows before they are read; only shown
        // TextViews are collected.
        AppHost.runSystem();
        System.out.println("Drawer rows: " + AppHost.texts(screen, R.id.item_title));
        drawer.closeDrawer(GravityCompat.START, false);
        AppHost.runSystem();
        System.out.println("Feed tiles:");
        for (String title : AppHost.texts(screen, R.id.news_title_field)) {
            System.out.println("  " + title);
        }
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if target
        // does not exist.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
