/*
 * End-to-end checks of app start. The launcher reaches NavigationDrawerActivity, which shows home
 * feed tiles taken from the stub server's article file. The privacy policy dialog shows while the
 * policy is not accepted: agreeing hides it, and cancelling finishes only the activity that showed
 * it. A feed whose field has the wrong JSON type is logged as a failed save and leaves the splash
 * screen running. The last test edits the shared stub file in place and restores its original
 * bytes in a finally block.
 */
package net.alsatro.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLoadsSettingsAndShowsTheHomeFeed() throws Exception {
        Activity main = AppHost.startMainScreen();
        assertEquals(NavigationDrawerActivity.class, main.getClass());

        assertTrue(AppHost.waitFor(() -> !AppHost.texts(main.getWindow().getDecorView(), R.id.news_title_field).isEmpty()));
        List<String> tiles = AppHost.texts(main.getWindow().getDecorView(), R.id.news_title_field);
        // The first tile's title must occur somewhere in the raw stub feed, which ties the tiles
        // to the stub server's data.
        String articles = new String(Files.readAllBytes(Paths.get("stubs/server/data/articles.json")), "UTF-8");
        assertFalse(tiles.get(0).isEmpty());
        assertTrue(tiles.toString(), articles.contains(tiles.get(0)));
        assertEquals("Naslovna", AppHost.texts(main.getWindow().getDecorView(), R.id.titleToolbarTextView).get(0));
    }

    @Test
    public void policyShowsUntilAcceptedAndCancelClosesTheApp() throws Exception {
        // With onboarding marked as done, launch goes straight to the screen that shows the policy
        // dialog. The wait covers the activity that launch starts next.
        AppHost.setPreference("APP_ONBOARDING", true);
        AppHost.launch();
        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        Activity first = AppHost.openStarted();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        assertTrue(((TextView) policy.findViewById(R.id.body)).getText().toString().contains("privatnosti"));
        policy.findViewById(R.id.btn_agree).performClick();
        assertFalse(policy.isShowing());

        // Clears the recorded dialogs, so the assertNull below proves that no dialog was shown
        // once the policy had been accepted.
        ShadowDialog.reset();
        AppHost.open(new Intent(AppHost.app(), NavigationDrawerActivity.class));
        assertNull(ShadowDialog.getLatestDialog());

        // Marking the policy as not accepted brings the dialog back on the next open.
        AppHost.setPreference("USER_ACCEPT_POLICY", false);
        Activity again = AppHost.open(new Intent(AppHost.app(), NavigationDrawerActivity.class));
        ShadowDialog.getLatestDialog().cancel();
        // Runs pending work so that the cancel can finish the activity. Only the activity that
        // showed this dialog is finishing, and the first one is left untouched.
        AppHost.runSystem();
        assertTrue(again.isFinishing());
        assertFalse(first.isFinishing());
    }

    @Test
    public void aFeedWithAFieldOfAnotherTypeLeavesTheAppRunning() throws Exception {
        Path articles = Paths.get("stubs/server/data/articles.json");
        byte[] saved = Files.readAllBytes(articles);
        JSONObject changed = new JSONObject(new String(saved, StandardCharsets.UTF_8));
        // Replaces the first article's section, a string in the stub, with a one-element JSON
        // array.
        changed.getJSONArray("articles").getJSONObject(0).put("section", new JSONArray().put("Vijesti"));
        Files.write(articles, changed.toString().getBytes(StandardCharsets.UTF_8));
        try {
            AppHost.setPreference("USER_ACCEPT_POLICY", true);
            AppHost.setPreference("APP_ONBOARDING", true);
            Activity splash = AppHost.launch();
            // Waits for the app's log message about the failed save, matched exactly as the app
            // writes it.
            assertTrue(AppHost.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> "Failed saving the artilces data".equals(log.msg))));
            assertFalse(splash.isFinishing());
        } finally {
            // Restores the original bytes even if an assertion fails, because other tests read the
            // same file.
            Files.write(articles, saved);
        }
    }
}
