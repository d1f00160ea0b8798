/*
 * Checks where each row of the More list leads, first on a phone-sized screen and then under
 * tablet qualifiers. On the phone, the rows start the in-app browser with a page URL, a chooser
 * around an email, a store view intent, a share dialog, or the sections screen, whose own rows
 * also open the browser. On the tablet, rows 1 and 2 instead put a fragment into the More
 * fragment's child pane.
 */
package net.alsatro.english.ui.fragment.navigator.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.InAppBrowserActivity;
import net.alsatro.english.activity.MoreSectionActivity;
import net.alsatro.english.ui.fragment.BrowserFragment;
import net.alsatro.english.ui.fragment.MoreSectionFragment;
import net.alsatro.english.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @Test
    public void moreRowsReachTheirResults() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        AppHost.openSection(main, 5, MoreFragment.class);
        RecyclerView list = main.findViewById(R.id.about_recyclerview);
        // The list fills after the screen opens, so titles are counted until more than one is
        // bound; assertTrue fails the test whenever AppHost.waitFor gives false.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(list, R.id.section_title).size() > 1));
        assertEquals("O nama", AppHost.texts(list, R.id.section_title).get(0));

        // Each startedBrowserUrl call takes the next queued started-activity intent, so every tap
        // that starts an activity must be read, in tap order, before the next check.
        tap(list, 1);
        assertEquals("https://api.newsapp.example/stranice/o-nama.html", startedBrowserUrl());
        tap(list, 5);
        assertEquals("https://api.newsapp.example/stranice/privatnost.html", startedBrowserUrl());
        tap(list, 6);
        assertEquals("https://api.newsapp.example/stranice/uslovi-koristenja.html", startedBrowserUrl());

        tap(list, 7);
        // Row 7 starts a chooser; the email itself is the intent stored in the chooser's
        // EXTRA_INTENT, and only its first EXTRA_EMAIL recipient is compared.
        Intent chooser = shadowOf(AppHost.app()).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(Constants.SUPPORT_EMAIL, email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        tap(list, 3);
        Intent store = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().endsWith("id=" + main.getPackageName()));

        tap(list, 4);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(main.getString(R.string.title_share), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        tap(list, 2);
        Activity sections = AppHost.openStarted();
        assertTrue(sections instanceof MoreSectionActivity);
        RecyclerView apps = sections.findViewById(R.id.more_recyclerview);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(apps, R.id.moreTextView).size() == 2));
        assertEquals("Vijesti Sport", AppHost.texts(apps, R.id.moreTextView).get(0));
        tap(apps, 1);
        assertEquals("https://api.newsapp.example/stranice/o-nama.html", startedBrowserUrl());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp-land")
    public void onATabletRowsOpenInTheInnerPane() throws Exception {
        AppCompatActivity main = (AppCompatActivity) AppHost.startMainScreen();
        AppHost.openSection(main, 5, MoreTabletFragment.class);
        Fragment more = main.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView list = main.findViewById(R.id.about_recyclerview);
        tap(list, 1);
        // On the tablet the row starts no activity; the result is the fragment in the More
        // fragment's own child manager, and String.valueOf prints what was found, or null, when
        // the type check fails.
        Fragment pane = more.getChildFragmentManager().findFragmentById(R.id.inner_container_frame_layout);
        assertTrue(String.valueOf(pane), pane instanceof BrowserFragment);
        WebView page = pane.getView().findViewById(R.id.webView);
        assertEquals("https://api.newsapp.example/stranice/o-nama.html", shadowOf(page).getLastLoadedUrl());

        tap(list, 2);
        pane = more.getChildFragmentManager().findFragmentById(R.id.inner_container_frame_layout);
        assertTrue(String.valueOf(pane), pane instanceof MoreSectionFragment);
        RecyclerView apps = pane.getView().findViewById(R.id.more_recyclerview);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(apps, R.id.moreTextView).size() == 2));
        tap(apps, 0);
        assertEquals("https://api.newsapp.example/stranice/o-nama.html", startedBrowserUrl());
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition gives null for a row that is not laid
     * out, then waits for the holder, clicks its item view and calls AppHost.runSystem before the
     * caller checks results.
     */
    static void tap(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        assertTrue(AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.runSystem();
    }

    private static String startedBrowserUrl() {
        // Gives null when no activity was started, and the next line then fails with a
        // NullPointerException rather than an assertion message.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(InAppBrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
