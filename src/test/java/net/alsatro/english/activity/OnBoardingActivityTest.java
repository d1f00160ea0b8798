/*
 * Covers a first start where the policy is accepted but onboarding is not done. The launcher leads
 * to NavigationDrawerActivity, which starts OnBoardingActivity on top of itself, and the test
 * drives both lifecycles by hand. Of the four pages, the last offers Google sign-in: a run with an
 * empty accounts file must show a toast and stay, and the next run must finish. The resumed main
 * screen then greets the user and stores the email. Opening the main screen again then starts
 * nothing.
 */
package net.alsatro.english.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import java.nio.file.Files;
import java.nio.file.Path;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.controller.TimerTaskNewsFeedController;
import net.alsatro.english.controller.UserController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    @Test
    public void firstStartShowsTheOnboardingPagesThatEndWithSignIn() throws Exception {
        System.setProperty("simpledb.store", Files.createTempDirectory("simpledb").toString());
        // APP_ONBOARDING is left unset, unlike in startMainScreen, which is what makes the
        // onboarding appear.
        AppHost.setPreference("USER_ACCEPT_POLICY", true);
        AppHost.launch();
        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        // Built with a controller instead of AppHost.open so that its pause, stop, restart and
        // resume can be called below.
        ActivityController<NavigationDrawerActivity> mainScreen = Robolectric.buildActivity(NavigationDrawerActivity.class,
                shadowOf(AppHost.app()).getNextStartedActivity()).setup();
        Activity main = mainScreen.get();
        // The feed timer's callback is static: this one leaves the main screen's timer idle.
        new TimerTaskNewsFeedController(() -> { });
        // As Android does, the main screen is paused and stopped under the onboarding it starts.
        mainScreen.pause().stop();
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<OnBoardingActivity> onboardingScreen = Robolectric.buildActivity(OnBoardingActivity.class, started).setup();
        Activity onboarding = onboardingScreen.get();
        ViewPager pager = onboarding.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Vaše vijesti", AppHost.texts(pager, R.id.titleTextView).get(0));
        // Index 3 is the last of the four pages.
        pager.setCurrentItem(3, false);
        // The user pages through for a few seconds: meanwhile the stopped main screen's feed arrives.
        long paged = System.currentTimeMillis() + 3000;
        assertTrue(AppHost.waitFor(() -> onboarding.findViewById(R.id.google_login_btn) != null && System.currentTimeMillis() > paged));

        // A failed sign-in tells why and keeps the onboarding open.
        Path noAccounts = Files.write(Files.createTempFile("accounts", ".json"), "{}".getBytes());
        System.setProperty("loginmodule.accounts", noAccounts.toString());
        try {
            onboarding.findViewById(R.id.google_login_btn).performClick();
            AppHost.runSystem();
        } finally {
            // Cleared in finally, so the second click runs with no accounts override even if the
            // first throws.
            System.clearProperty("loginmodule.accounts");
        }
        assertEquals("No GOOGLE account to sign in with", ShadowToast.getTextOfLatestToast());
        assertFalse(onboarding.isFinishing());

        onboarding.findViewById(R.id.google_login_btn).performClick();
        assertTrue(AppHost.waitFor(onboarding::isFinishing));
        // This is the Android order when a top activity finishes: it pauses, the one beneath
        // restarts and resumes, and only then is it stopped and destroyed.
        onboardingScreen.pause();
        mainScreen.restart().resume();
        onboardingScreen.stop().destroy();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView(), R.id.topic_title).contains("Zdravo Sample,")
                && !AppHost.texts(main.getWindow().getDecorView(), R.id.news_title_field).isEmpty()));
        assertEquals("reader.google@example.com", UserController.getUserPreference(main).email);

        AppHost.open(new Intent(main, NavigationDrawerActivity.class));
        // No activity start is recorded, so the onboarding is not shown a second time.
        assertNull(shadowOf(AppHost.app()).peekNextStartedActivity());
    }
}
