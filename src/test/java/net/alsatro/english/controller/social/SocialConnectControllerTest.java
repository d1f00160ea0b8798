/*
 * Signs in from the navigation drawer and checks every place that shows the user: the drawer
 * header, the last drawer item, and the home tile's greeting and count. It also checks that a
 * package-replaced broadcast keeps the stored user. Logging out through the last drawer row clears
 * the stored user info and restores the signed-out texts. That same row, now labelled for sign-in,
 * opens the sign-in screen again.
 */
package net.alsatro.english.controller.social;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.file.Files;
import java.util.List;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SocialConnectControllerTest {

    @Test
    public void signInFromTheDrawerShowsTheUserAndLogoutForgetsIt() throws Exception {
        // Points simpledb.store at a new, empty temporary directory, so the count starts at "0
        // članaka".
        System.setProperty("simpledb.store", Files.createTempDirectory("simpledb").toString());
        Activity main = AppHost.startMainScreen();
        View screen = main.getWindow().getDecorView();
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        RecyclerView drawer = screen.findViewById(R.id.navigator_recyclerview);
        // Waits for the drawer items and the home tiles, because both are read below.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer, R.id.item_title).size() > 1
                && !AppHost.texts(screen, R.id.topic_title).isEmpty()));

        // Signed out, drawer row 0 opens SocialConnectActivity.
        drawer.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity connect = AppHost.openStarted();
        assertEquals(SocialConnectActivity.class, connect.getClass());
        connect.findViewById(R.id.twitter_btn).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(drawer, R.id.user_name_txt).equals(singletonList("Zdravo Sample"))));
        assertEquals("reader.twitter@example.com", UserController.getUserPreference(main).email);
        assertEquals("Odjava", last(AppHost.texts(drawer, R.id.item_title)));
        assertEquals(singletonList("Zdravo Sample,"), AppHost.texts(screen, R.id.topic_title));
        assertEquals(singletonList("0 članaka"), AppHost.texts(screen, R.id.topicCountField));
        // Once the user is signed in, the same row starts no activity.
        drawer.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(shadowOf(AppHost.app()).getNextStartedActivity());

        // An update of the app keeps the user signed in. Robolectric registers manifest receivers
        // by action alone, so this broadcast with data is handed to them as the system does.
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + main.getPackageName()));
        // Each matching receiver is created by class name through its no-argument constructor and
        // called directly with the broadcast.
        for (ResolveInfo receiver : main.getPackageManager().queryBroadcastReceivers(replaced, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(main, replaced);
        }
        assertTrue(PreferenceHelper.getBooleanPreference("USER_ONBOARD", main));
        assertNotNull(PreferenceHelper.getStringPreference("USER_INFORMATION", main));

        // The last drawer row is the logout item while signed in. The same holder is clicked again
        // after logout, when it has become the sign-in item.
        RecyclerView.ViewHolder logout = drawer.findViewHolderForAdapterPosition(drawer.getAdapter().getItemCount() - 1);
        logout.itemView.performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(screen, R.id.topic_title).equals(singletonList("Dobro došli,"))));
        assertNull(PreferenceHelper.getStringPreference("USER_INFORMATION", main));
        assertEquals("Uspješno ste se odjavili.", ShadowToast.getTextOfLatestToast());
        assertEquals("Prijava", last(AppHost.texts(drawer, R.id.item_title)));
        assertEquals(singletonList("Dobro došli, prijavite se i sačuvajte omiljene vijesti"), AppHost.texts(drawer, R.id.user_name_txt));
        assertEquals(singletonList("Nema sačuvanih članaka"), AppHost.texts(screen, R.id.topicCountField));

        logout.itemView.performClick();
        assertEquals(SocialConnectActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the final element. It throws on an empty list.
     */
    private static String last(List<String> texts) {
        return texts.get(texts.size() - 1);
    }
}
