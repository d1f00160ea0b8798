/*
 * Drives the update popup raised by a daily repeating alarm. Each case saves settings whose
 * updateApp.updatePopup carries a type and an expected date, fires the alarm, runs the services it
 * starts and opens the activity it started. It then checks the title, description and close
 * button. The alarm is peeked, never consumed, so every case fires the same one.
 */
package net.alsatro.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.controller.SettingsController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AppSunsetTest {

    /**
     * 86,400,000 ms: both the expected repeat interval and the unit for the dates below.
     */
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    /** Stores settings carrying that update popup, fires the sunset alarm and opens what it shows. */
    private static Activity sunset(ShadowAlarmManager alarms, String type, long date) throws Exception {
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/settings.json")), "UTF-8"));
        // Only updatePopup is replaced; the rest of the settings file is saved as read. The date
        // is written as a string of epoch milliseconds.
        settings.getJSONObject("data").getJSONObject("updateApp").put("updatePopup",
                new JSONObject().put("type", type).put("expected-date", String.valueOf(date)).put("config-days", 1));
        new SettingsController(AppHost.app()).saveAppSettings(settings.toString());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Runs what the receiver started and idles the looper so the activity start is recorded;
        // openStarted returns the last one, or null if the alarm started none.
        AppHost.runSystem();
        return AppHost.openStarted();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sunsetAlarmShowsEachTypeAndRequireHasNoWayOut() throws Exception {
        AppHost.startMainScreen();
        ShadowAlarmManager alarms = shadowOf(AppHost.app().getSystemService(AlarmManager.class));
        assertEquals(DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        long future = System.currentTimeMillis() + 20 * DAY;

        Activity suggest = sunset(alarms, "suggestion", future);
        assertEquals(suggest.getString(R.string.text_main_title_suggest), text(suggest, R.id.textViewTitle));
        assertEquals(suggest.getString(R.string.text_description_suggest), text(suggest, R.id.textViewDescription));
        suggest.findViewById(R.id.closeButton).performClick();
        assertTrue(suggest.isFinishing());

        Activity request = sunset(alarms, "Request", future);
        assertEquals(request.getString(R.string.text_main_title_request), text(request, R.id.textViewTitle));
        // The description ends with the expected date formatted by the activity's FORMATTER, so
        // the same long must be used on both sides.
        assertEquals(request.getString(R.string.text_description_request) + AppSunsetActivity.Companion.getFORMATTER().format(future),
                text(request, R.id.textViewDescription));
        assertEquals(View.VISIBLE, request.findViewById(R.id.closeButton).getVisibility());

        // future minus 40 days is 20 days in the past: a suggestion whose date has passed is
        // expected to show the same blocking texts as require.
        for (Activity blocked : new Activity[]{sunset(alarms, "require", future), sunset(alarms, "suggestion", future - 40 * DAY)}) {
            assertEquals(blocked.getString(R.string.text_main_title_require), text(blocked, R.id.textViewTitle));
            assertEquals(blocked.getString(R.string.text_description_require), text(blocked, R.id.textViewDescription));
            assertEquals(View.GONE, blocked.findViewById(R.id.closeButton).getVisibility());
            // With no close button, back must not finish the activity either.
            blocked.onBackPressed();
            assertFalse(blocked.isFinishing());
        }

        assertFalse(AppHost.open(new Intent(AppHost.app(), DisconinuedWarningActivity.class)).isFinishing());
    }
}
