/*
 * Feeds Urban Airship push broadcasts into the app and checks how each "type" is handled. With
 * only the process running, a deep-link push becomes one tray notification whose content intent
 * opens the article. With the main screen open, the push shows as a banner filled from the feed,
 * and tapping the banner opens the article too. A special-report push opens its own screen. An
 * update-config push reloads the stored settings and the home tiles. The started helper drains
 * every recorded start and keeps the last one of the wanted class.
 */
package net.alsatro.english.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.urbanairship.AirshipReceiver;
import com.urbanairship.push.PushMessage;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.activity.SpecialReportActivity;
import net.alsatro.english.controller.SettingsController;
import net.alsatro.english.controller.TimerTaskNewsFeedController;
import net.alsatro.english.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    /**
     * The stub feed article's guid, which the deep-link and special-report pushes carry.
     */
    private static final String GUID = "170100000001";

    /** Delivers a push the way Urban Airship hands it to the app. */
    private static void deliver(String type) {
        // Carries the push's type, its guid and the alert text under the keys the app's receiver
        // reads.
        Bundle push = new Bundle();
        push.putString("type", type);
        push.putString("guid", GUID);
        push.putString(PushMessage.EXTRA_ALERT, "Nova tramvajska linija");
        AppHost.app().sendBroadcast(new Intent(AirshipReceiver.ACTION_PUSH_RECEIVED)
                .putExtra(AirshipReceiver.EXTRA_PUSH_BUNDLE, push));
    }

    /** Waits until the app has started an activity of that class and returns its intent. */
    private static Intent started(Class<? extends Activity> type) throws Exception {
        // A one-element array lets the lambda store the match. Each pass drains every recorded
        // start and keeps the last one of the wanted class, discarding the rest.
        Intent[] found = new Intent[1];
        assertTrue(type.getSimpleName(), AppHost.waitFor(() -> {
            for (Intent next; (next = shadowOf(AppHost.app()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void pushIsANotificationInTheBackgroundAndABannerInTheForegroundAndOpensTheArticle() throws Exception {
        // Only the process runs, with no activity in front, so the push has to end up in the
        // notification tray.
        AppHost.startProcess();
        deliver("deep-link");
        AppHost.runSystem();
        List<Notification> tray = shadowOf(AppHost.app().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, tray.size());
        assertEquals("Nova tramvajska linija", tray.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Activity main = AppHost.startMainScreen();
        // Opens the intent saved in the notification's PendingIntent, as tapping it would.
        AppHost.open(shadowOf(tray.get(0).contentIntent).getSavedIntent());
        assertEquals(GUID, started(ArticleDetailActivity.class).getStringExtra("guid"));

        // With the main screen in front, the same push shows as a banner. The banner uses the
        // article title and the section in upper case from the feed, not the push's alert text.
        deliver("deep-link");
        View screen = main.getWindow().getDecorView();
        assertTrue(AppHost.waitFor(() -> !AppHost.texts(screen, R.id.messageNotificationTextView).isEmpty()));
        assertEquals("Sarajevo dobija novu tramvajsku liniju prema Vogošći",
                AppHost.texts(screen, R.id.messageNotificationTextView).get(0));
        assertEquals("BOSNA I HERCEGOVINA", AppHost.texts(screen, R.id.titleNotificationTextView).get(0));
        screen.findViewById(R.id.notificationLinearLayoutView).performClick();
        assertEquals(GUID, started(ArticleDetailActivity.class).getStringExtra("guid"));
    }

    @Test
    public void specialReportOpensItsScreenAndUpdateConfigStoresNewSettingsAndReloadsTheFeed() throws Exception {
        Activity main = AppHost.startMainScreen();
        // The feed timer's callback is static: this one leaves the main screen's timer idle.
        new TimerTaskNewsFeedController(() -> { });
        // A special-report push starts SpecialReportActivity with the guid.
        deliver("special-report");
        assertEquals(GUID, started(SpecialReportActivity.class).getStringExtra("guid"));

        String settings = new String(Files.readAllBytes(Paths.get("stubs/server/data/settings.json")), "UTF-8");
        // Saves the stub settings with the home title renamed, so a later reload can be seen
        // bringing "Naslovna" back.
        new SettingsController(AppHost.app()).saveAppSettings(settings.replace("\"Naslovna\"", "\"Stara naslovna\""));
        assertTrue(!PreferenceHelper.getStringPreference("APP_SETTINGS_GRID", AppHost.app()).contains("\"Naslovna\""));
        // The update-config push is the trigger that tilesFollowTheFeed waits on for a reload.
        assertTrue(AppHost.tilesFollowTheFeed(main, () -> deliver("update-config")));
        assertTrue(PreferenceHelper.getStringPreference("APP_SETTINGS_GRID", AppHost.app()).contains("\"Naslovna\""));
    }
}
