package net.alsatro.english;

import static net.alsatro.english.AppHost.app;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: launches the app from its manifest inside Robolectric, waits for the main
 * screen and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        System.out.println("Started " + activity.getClass().getSimpleName());
        AppHost.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity main = AppHost.openStarted();
        if (main == null) {
            System.out.println("The main screen did not open.");
            return;
        }
        View screen = main.getWindow().getDecorView();
        AppHost.waitFor(() -> !AppHost.texts(screen, R.id.news_title_field).isEmpty());
        System.out.println("Screen: " + main.getClass().getSimpleName());
        System.out.println("Toolbar title: " + AppHost.texts(screen, R.id.titleToolbarTextView));
        System.out.println("Drawer rows: " + AppHost.texts(screen, R.id.item_title));
        System.out.println("Feed tiles:");
        for (String title : AppHost.texts(screen, R.id.news_title_field)) {
            System.out.println("  " + title);
        }
    }
}
