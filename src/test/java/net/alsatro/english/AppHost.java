package net.alsatro.english;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.alsatro.english.controller.TimerTaskNewsFeedController;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * Plays the parts of Android that Robolectric leaves to the test: it starts the services and
 * runs the jobs the app asks for, runs the main looper and opens the activities the app starts.
 */
public final class AppHost {

    private AppHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void setPreference(String key, boolean value) {
        app().getSharedPreferences("net.alsatro.balkan.util.CONFIG_PREFERENCES", Context.MODE_PRIVATE)
                .edit().putBoolean(key, value).commit();
    }

    /**
     * Starts the app's process: forgets the job queues, the receiver's views, the event bus
     * subscribers, the file provider roots and the feed timers' callback a former process kept
     * (its timers' ticks then reach nothing of it), hands the local broadcast manager to this
     * application and creates the manifest's content providers.
     */
    public static void startProcess() throws Exception {
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        for (Field kept : AljazeeraNotificationReceiver.class.getDeclaredFields()) {
            if (View.class.isAssignableFrom(kept.getType()) || Fragment.class.isAssignableFrom(kept.getType())) {
                kept.setAccessible(true);
                kept.set(null, null);
            }
        }
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field timerCallback = TimerTaskNewsFeedController.class.getDeclaredField("updateDataCallBack");
        timerCallback.setAccessible(true);
        timerCallback.set(null, (TimerTaskNewsFeedController.UpdateData) () -> { });
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Field appContext = LocalBroadcastManager.class.getDeclaredField("mAppContext");
        appContext.setAccessible(true);
        appContext.set(LocalBroadcastManager.getInstance(app()), app());
        for (ProviderInfo provider : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /** Starts the app's process and launches the manifest's launcher activity. */
    public static Activity launch() throws Exception {
        startProcess();
        return open(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName()));
    }

    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity the app started last, or returns null when it started none. */
    public static Activity openStarted() throws Exception {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        Intent last = intent;
        while (intent != null) {
            last = intent;
            intent = shadowOf(app()).getNextStartedActivity();
        }
        return last == null ? null : open(last);
    }

    /** Runs the services and jobs the app started, then the main looper. */
    public static void runSystem() throws Exception {
        ShadowApplication shadow = shadowOf(app());
        Intent started;
        while ((started = shadow.getNextStartedService()) != null) {
            if (started.getComponent() == null) {
                continue; // an intent for another app's service (the Facebook SDK binds one): none is installed here
            }
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, started).create().startCommand(0, 1);
        }
        JobScheduler scheduler = app().getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            Class<? extends JobIntentService> type = Class.forName(job.getService().getClassName()).asSubclass(JobIntentService.class);
            JobIntentService service = Robolectric.buildService(type).create().get();
            Method work = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(service, new Intent());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the system until the condition holds; false after 20 seconds. */
    public static boolean waitFor(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            runSystem();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Launches the app as a returning user and waits for the main screen. */
    public static Activity startMainScreen() throws Exception {
        setPreference("USER_ACCEPT_POLICY", true);
        setPreference("APP_ONBOARDING", true);
        launch();
        if (!waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null)) {
            throw new AssertionError("the main screen was not started");
        }
        return openStarted();
    }

    /** What a test does to the app. */
    public interface Action {
        void run() throws Exception;
    }

    /**
     * Waits for the main screen's home tiles, drops the first story from the stand-in server's
     * feed, runs the action and tells whether the tiles then change. The feed is put back.
     */
    public static boolean tilesFollowTheFeed(Activity main, Action action) throws Exception {
        View screen = main.getWindow().getDecorView();
        if (!waitFor(() -> !texts(screen, R.id.news_title_field).isEmpty())) {
            return false;
        }
        List<String> tiles = texts(screen, R.id.news_title_field);
        Path feed = Paths.get("stubs/server/data/feed.json");
        byte[] saved = Files.readAllBytes(feed);
        JSONObject changed = new JSONObject(new String(saved, StandardCharsets.UTF_8));
        changed.getJSONArray("stories").remove(0);
        Files.write(feed, changed.toString().getBytes(StandardCharsets.UTF_8));
        try {
            action.run();
            return waitFor(() -> !texts(screen, R.id.news_title_field).isEmpty() && !texts(screen, R.id.news_title_field).equals(tiles));
        } finally {
            Files.write(feed, saved);
        }
    }

    /** Taps the drawer row at that adapter position and waits until its section is shown. */
    public static void openSection(AppCompatActivity main, int position, Class<? extends Fragment> section) throws Exception {
        DrawerLayout drawerLayout = main.findViewById(R.id.drawer_layout);
        drawerLayout.openDrawer(GravityCompat.START, false);
        RecyclerView drawer = main.findViewById(R.id.navigator_recyclerview);
        if (!waitFor(() -> drawer.findViewHolderForAdapterPosition(position) != null)) {
            throw new AssertionError("no drawer row " + position);
        }
        drawer.findViewHolderForAdapterPosition(position).itemView.performClick();
        if (!waitFor(() -> section.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container)))) {
            throw new AssertionError(section.getSimpleName() + " was not shown");
        }
        drawerLayout.closeDrawer(GravityCompat.START, false);
    }

    /** The texts of the shown TextViews with that id under the view, in layout order. */
    public static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        collect(root, id, texts);
        return texts;
    }

    private static void collect(View view, int id, List<String> texts) {
        if (view.getId() == id && view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, texts);
            }
        }
    }
}
