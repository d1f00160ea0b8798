/*
 * Drives the Watch entry of the navigation drawer against Robolectric's ShadowMediaPlayer and
 * ShadowAudioManager. Most tests begin with startWithLiveStream, which registers the URL stored
 * under PREF_LIVE_STREAMING as playable media and adds each created player's shadow to players, so
 * later checks read players.get(0). tapWatch opens the drawer and taps the Watch row, and
 * container reports which fragment is showing. The tests then check playback and pause, the
 * alternative video list for an address in the country table, the stored schedule and progress
 * bar, screen off and on, a failing stream, audio focus release, and leaving the app right after
 * the tap.
 */
package net.alsatro.english.ui.fragment.navigator.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.controller.VideoControllerView;
import net.alsatro.english.dao.ProgramDao;
import net.alsatro.english.model.schedule.Program;
import net.alsatro.english.service.BackgroundAudioService;
import net.alsatro.english.ui.fragment.VideoScreenFragment;
import net.alsatro.english.ui.fragment.navigator.NewsFragment;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    /**
     * Filled in creation order by the create listener; JUnit makes a new test object for each
     * test, so each test starts with an empty list.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Starts the app with the settings' live stream known to the media player, as a device knows it. */
    private AppCompatActivity startWithLiveStream() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        String url = PreferenceHelper.getStringPreference("PREF_LIVE_STREAMING", main);
        // MediaInfo(3600000, 0) means a one-hour duration and no preparation delay;
        // ShadowMediaPlayer refuses a data source with neither media info nor an exception
        // registered, so without this the stream could not be set.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Set before Watch is tapped, since the listener only sees players created after it is in
        // place.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return main;
    }

    private Fragment container(AppCompatActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void tapWatch(AppCompatActivity main) throws Exception {
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        // Opened and later closed without animation (false), so the drawer state changes at once.
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = main.findViewById(R.id.navigator_recyclerview);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer, R.id.item_title).size() > 2));
        // The title check reads index 1 of the collected titles while the click goes to adapter
        // position 2, so a change to the drawer's rows needs both numbers checked.
        assertEquals("Uživo", AppHost.texts(drawer, R.id.item_title).get(1));
        drawer.findViewHolderForAdapterPosition(2).itemView.performClick();
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    @Test
    public void watchPlaysTheLiveStreamWithItsControls() throws Exception {
        AppCompatActivity main = startWithLiveStream();
        tapWatch(main);
        // Waits for all three together: the live fragment in the container, a created player, and
        // that player started.
        assertTrue(AppHost.waitFor(() -> container(main) instanceof VideoScreenFragment
                && !players.isEmpty() && players.get(0).getState() == State.STARTED));
        assertEquals("BA", PreferenceHelper.getStringPreference("USER_LOCATION", main));
        assertEquals(DataSource.toDataSource(PreferenceHelper.getStringPreference("PREF_LIVE_STREAMING", main)),
                players.get(0).getDataSource());
        ViewGroup controller = main.findViewById(R.id.video_controller);
        assertTrue(controller.getChildAt(controller.getChildCount() - 1) instanceof VideoControllerView);

        View pause = main.findViewById(R.id.pauseButton);
        // Each click on the pause button toggles the first player, from started to paused and then
        // back to started.
        pause.performClick();
        assertEquals(State.PAUSED, players.get(0).getState());
        pause.performClick();
        assertEquals(State.STARTED, players.get(0).getState());
    }

    @Test
    public void aBlockedAddressGetsTheAlternativeVideos() throws Exception {
        // The relative path resolves from the working folder, and Files.write creates no parent
        // folders; the finally block deletes the file so later tests run without this entry.
        Path table = Paths.get("target/stubs/ip-countries.json");
        Files.write(table, "{\"entries\":[{\"address\":\"127.0.0.1\",\"countryCode\":\"US\"}]}".getBytes("UTF-8"));
        try {
            AppCompatActivity main = startWithLiveStream();
            tapWatch(main);
            assertTrue(AppHost.waitFor(() -> container(main) instanceof AlternativeWatchFragment));
            RecyclerView list = main.findViewById(R.id.recycler_view);
            assertTrue(AppHost.waitFor(() -> list.getChildCount() > 0));
            // With the address mapped to US, Watch shows the alternative list and creates no media
            // player at all.
            assertTrue(players.isEmpty());
            String articles = new String(Files.readAllBytes(Paths.get("stubs/server/data/articles.json")), "UTF-8");
            String first = AppHost.texts(list, R.id.section_title).get(0);
            assertTrue(first, articles.contains(first));

            list.getChildAt(0).performClick();
            Intent video = shadowOf(AppHost.app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("video/*", video.getType());
            assertTrue(video.getDataString().endsWith(".m3u8"));
        } finally {
            Files.delete(table);
        }
    }

    @Test
    public void theLiveScreenStoresTheScheduleAndThenShowsTheCurrentProgrammesProgress() throws Exception {
        AppCompatActivity main = startWithLiveStream();
        tapWatch(main);
        JSONObject schedule = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/schedule.json")), "UTF-8"));
        JSONArray programmes = schedule.getJSONArray("programmes");
        // Days around today: for example, daysBefore 1 and daysAfter 2 give 4 days, and with 6
        // listed programmes the wait is for 24 stored rows, each listed programme once per day.
        int days = schedule.getInt("daysBefore") + 1 + schedule.getInt("daysAfter");
        assertTrue(AppHost.waitFor(() -> ProgramDao.getAllProgrammes(main).size() == days * programmes.length()));
        // Each stored programme keeps its series title (its title where the schedule names no series).
        Map<String, String> series = new HashMap<>();
        for (int i = 0; i < programmes.length(); i++) {
            JSONObject programme = programmes.getJSONObject(i);
            // optString falls back to the title when there is no series field; a title listed
            // twice keeps the last entry's series.
            series.put(programme.getString("title"), programme.optString("series", programme.getString("title")));
        }
        for (Program stored : ProgramDao.getAllProgrammes(main)) {
            assertEquals(series.get(stored.getTitle()), stored.getSerieTitle());
        }

        // Back leads to the news screen, and Watch is tapped again; the progress is read on this
        // second visit.
        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> container(main) instanceof NewsFragment));
        tapWatch(main);
        ProgressBar[] bar = new ProgressBar[1];
        assertTrue(AppHost.waitFor(() -> {
            ViewGroup controller = container(main) instanceof VideoScreenFragment ? main.findViewById(R.id.video_controller) : null;
            // The bar is the first child of the last child of video_controller; until the live
            // fragment shows, bar stays null and the wait goes on.
            bar[0] = controller == null ? null : (ProgressBar) ((ViewGroup) controller.getChildAt(controller.getChildCount() - 1)).getChildAt(0);
            return bar[0] != null && bar[0].getProgress() > 0;
        }));

        // The bar shows the share of the current programme already on air, counted in whole minutes.
        long secondOfDay = System.currentTimeMillis() / 1000 % 86400;
        // Defaults cover a programme running from midnight, or one ending at midnight, when no
        // listed start falls at or before, or after, the current second of the UTC day.
        long start = 0;
        long next = 86400;
        for (int i = 0; i < programmes.length(); i++) {
            String[] hms = programmes.getJSONObject(i).getString("start").split(":");
            // Parses HH:MM:SS into seconds of the day; for example, 10:30:00 gives 37800.
            long second = Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
            // start ends as the last listed start at or before now, which is the current
            // programme's start when the list is in time order; next is the earliest start after
            // now.
            if (second <= secondOfDay) {
                start = second;
            } else if (second < next) {
                next = second;
            }
        }
        // Example: at 10:30:00 (37800), with the programme from 10:00:00 (36000) and the next at
        // 11:00:00 (39600), this gives 100 * 1800 / 3600 = 50. The tolerance of 1 + 6000 / 3600,
        // about 2.7 points, allows one whole minute's share plus one point of rounding.
        double onAir = 100.0 * (secondOfDay - start) / (next - start);
        assertEquals(onAir, bar[0].getProgress(), 1 + 100.0 * 60 / (next - start));
    }

    @Test
    public void screenOffAndOnPauseAndResumeTheLiveAudio() throws Exception {
        AppCompatActivity main = startWithLiveStream();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // With music not active, the shadow's default, screen off and then on must stop
        // BackgroundAudioService and start no service.
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AppHost.runSystem();
        assertEquals(BackgroundAudioService.class.getName(),
                shadowOf(AppHost.app()).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(AppHost.app()).getNextStartedService());

        // Once the audio manager reports music as active, the same broadcasts must start a player
        // on the live stream, with BackgroundAudioService as the listener of the last audio focus
        // request.
        shadowOf(audio).setIsMusicActive(true);
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(AppHost.waitFor(() -> !players.isEmpty() && players.get(0).getState() == State.STARTED));
        assertEquals(DataSource.toDataSource(PreferenceHelper.getStringPreference("PREF_LIVE_STREAMING", main)),
                players.get(0).getDataSource());
        assertTrue(shadowOf(audio).getLastAudioFocusRequest().listener instanceof BackgroundAudioService);
    }

    @Test
    public void aLiveStreamThatFailsAtScreenOnDoesNotCrashTheApp() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        String url = PreferenceHelper.getStringPreference("PREF_LIVE_STREAMING", main);
        // Setting this URL as the data source throws the IOException, so the player is never
        // prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("no network"));
        // As on a device, starting a player that is not prepared throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(shadow);
        });
        // On a device an exception that reaches the main thread ends the app.
        Throwable[] crash = new Throwable[1];
        // The thread's handler is swapped for one that stores the throwable in crash, and the old
        // handler is restored in finally for later tests.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            shadowOf((AudioManager) main.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
            main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            main.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            assertTrue(AppHost.waitFor(() -> !players.isEmpty()));
            // Half a second of real time, followed by AppHost.runSystem, gives delayed work its
            // chance to fail before the check that nothing reached the handler.
            Thread.sleep(500);
            AppHost.runSystem();
            assertNull(crash[0]);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
    }

    @Test
    public void leavingTheLiveScreenGivesBackTheAudioFocus() throws Exception {
        AppCompatActivity main = startWithLiveStream();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        tapWatch(main);
        assertTrue(AppHost.waitFor(() -> container(main) instanceof VideoScreenFragment
                && !players.isEmpty() && players.get(0).getState() == State.STARTED));
        Fragment live = container(main);
        assertNull(shadowOf(audio).getLastAbandonedAudioFocusListener());

        main.onBackPressed();
        assertTrue(AppHost.waitFor(() -> container(main) instanceof NewsFragment));
        // After going back, the listener given up with the audio focus is the live fragment object
        // itself.
        assertEquals(live, shadowOf(audio).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void leavingTheAppRightAfterTappingWatchStillRoutesTheLiveScreen() throws Exception {
        AppCompatActivity main = startWithLiveStream();
        tapWatch(main);
        // Pause, stop and a saved state come right after the tap, yet the live fragment must still
        // reach the container, although a plain FragmentTransaction.commit after
        // onSaveInstanceState throws IllegalStateException.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(main, new Bundle());
        assertTrue(AppHost.waitFor(() -> container(main) instanceof VideoScreenFragment));
    }
}
