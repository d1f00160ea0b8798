/*
 * Tests the app's own share dialog. Three apps that accept ACTION_SEND are installed in the shadow
 * package manager, and each is then picked from the dialog opened by the toolbar share button.
 * Mail and Twitter get a send intent carrying the article text, its link and an image stream from
 * the file provider. Facebook goes through the Facebook SDK's activity with the link in its
 * extras. A long press on a body paragraph opens the same dialog for that paragraph's text. Each
 * helper clears or drains recorded dialogs and intents, so every check sees only what its own step
 * caused.
 */
package net.alsatro.english.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.AppHost;
import net.alsatro.english.R;
import net.alsatro.english.ui.fragment.ArticleDetailFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class ShareControllerTest {

    /** Installs an app whose activity takes ACTION_SEND. */
    private static void installSendApp(String packageName, String label) {
        // Registers an activity under the package, labels it, and gives it an ACTION_SEND filter
        // with the default category for every MIME type. Those three parts are what makes the
        // share dialog list it.
        ShadowPackageManager packages = shadowOf(AppHost.app().getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        packages.addActivityIfNotPresent(component).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        packages.addIntentFilterForActivity(component, filter);
    }

    private static AlertDialog shareDialog(View share) {
        // Resets the recorded dialogs before the click, so getLatestDialog returns the dialog this
        // click opened.
        ShadowDialog.reset();
        share.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Taps the app with that label in the share dialog. */
    private static void choose(AlertDialog dialog, String label) {
        // Dialog items are compared with the label using equals, and the first match is clicked.
        // If nothing matches, the test fails and names the label.
        ListAdapter apps = dialog.getListView().getAdapter();
        for (int i = 0; i < apps.getCount(); i++) {
            if (label.equals(apps.getItem(i))) {
                shadowOf(dialog).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError(label + " is not offered");
    }

    /** The intent the app started for the chosen app. */
    private static Intent sent() throws Exception {
        assertTrue(AppHost.waitFor(() -> shadowOf(AppHost.app()).peekNextStartedActivity() != null));
        // getNextStartedActivity removes the intent it returns, so the next call to sent() sees
        // only the following share.
        return shadowOf(AppHost.app()).getNextStartedActivity();
    }

    @Test
    public void toolbarAndLongPressShareReachTheChosenApp() throws Exception {
        // Android grants the manifest's normal permissions at install; the Facebook SDK checks it.
        shadowOf(AppHost.app()).grantPermissions(android.Manifest.permission.INTERNET);
        // Three apps are installed, and the dialog below must list exactly those three.
        installSendApp("com.example.mail", "Pošta");
        installSendApp("com.twitter.android", "Twitter");
        installSendApp("com.facebook.katana", "Facebook");
        Activity article = ArticleDetailFragmentTest.openFromHome("Sarajevo dobija novu tramvajsku liniju prema Vogošći");
        View share = article.findViewById(R.id.toolbar_share);
        assertTrue(AppHost.waitFor(share::isShown));

        String link = "https://api.newsapp.example/vijesti/170100000001.html";

        AlertDialog dialog = shareDialog(share);
        assertEquals(3, dialog.getListView().getAdapter().getCount());
        choose(dialog, "Pošta");
        Intent mail = sent();
        assertEquals("com.example.mail", mail.getPackage());
        // The shared text begins with the article's opening words and ends with its web link.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Gradske vlasti najavile"));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image reaches the chosen app through the file provider's content Uri. The file
        // behind it must not be empty.
        assertEquals("net.alsatro.balkan.fileprovider", image.getAuthority());
        assertTrue(ImageController.getFileImage().length() > 0);

        choose(shareDialog(share), "Twitter");
        Intent tweet = sent();
        assertEquals(Intent.ACTION_SEND, tweet.getAction());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        // Twitter receives the same image Uri that mail received.
        assertEquals(image, tweet.getParcelableExtra(Intent.EXTRA_STREAM));

        choose(shareDialog(share), "Facebook");
        Intent facebook = sent();
        // Facebook is sent to the SDK's own activity rather than the installed app, and the link
        // is found only in the extras' string form.
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
        assertTrue(facebook.getExtras().toString().contains("link=" + link));

        // A long press on a paragraph shares its text.
        RecyclerView body = article.findViewById(R.id.body_reciclerView);
        // Body row 5 holds a paragraph with a link-enabled text view.
        TextView paragraph = body.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.linkEnabledTextView);
        ShadowDialog.reset();
        paragraph.performLongClick();
        // Runs pending work so the long press can open its dialog before it is looked up.
        AppHost.runSystem();
        choose((AlertDialog) ShadowDialog.getLatestDialog(), "Pošta");
        assertTrue(sent().getStringExtra(Intent.EXTRA_TEXT).startsWith(paragraph.getText().toString()));
    }
}
