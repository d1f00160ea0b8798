/*
 * Builds a share chooser for one Share item: configuredShare creates a plain-text send intent with
 * the description, title and image stream, asks the package manager which activities accept it,
 * and shows their labels and icons in a dialog. A tap in the dialog looks up the chosen
 * ResolveInfo by position. It then routes to a Facebook dialog, a Twitter composer, a URL-only
 * send for one fixed package, or the stored default intent aimed at that package. Paths that need
 * the image load it through getImage and finish their work in a CallBack. configuredShare must run
 * before any click, because the click handler reads the activities and intentDefault fields it
 * fills.
 */
package net.alsatro.english.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.URLSpan;
import android.widget.TextView;

import androidx.core.app.ShareCompat;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.R;
import net.alsatro.english.model.Share;
import net.alsatro.english.ui.adapter.ArrayAdapterShare;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

import rx.android.schedulers.AndroidSchedulers;

public class ShareController {
    private static String TAG = ShareController.class.getName();
    public static final String SHARE_IMAGE = "share_image.jpg";
    private Activity activity;
    private Share share;
    /**
     * Optional; only the three-argument constructor sets it, and the dismiss listener makes its
     * background transparent when it is present.
     */
    private TextView textView;
    /**
     * Set in configuredShare and reused by shareIntentDefault, so extras and a package added on
     * one click stay on this intent for later clicks.
     */
    private Intent intentDefault;
    /**
     * Chooser targets in the same order as the dialog rows, so a row index picks its ResolveInfo
     * directly.
     */
    private List<ResolveInfo> activities;
    /**
     * Length in characters above which getTextForTwitter cuts the description.
     */
    private static final int MAX_TEXT_TWEET = 90;

    public ShareController(TextView textView, Activity activity, Share share) {
        this.activity = activity;
        this.share = share;
        this.textView = textView;
    }

    public ShareController(Activity activity, Share share) {
        this.activity = activity;
        this.share = share;
    }

    public void configuredShare() {
        AnalyticsController.trackerEvent("OnClick_Share");
        Intent i = ShareCompat.IntentBuilder.from(activity)
                .setType("text/plain")
                .setText(share.contentDescription)
                .setSubject(share.contentTitle)
                .setStream(share.imageURL).getIntent();

        intentDefault = i;
        // Flag 0 applies no extra filtering; this list drives both the dialog rows and the click
        // lookup.
        activities = activity.getPackageManager().queryIntentActivities(i, 0);

        List<String> names = new ArrayList<>();
        List<Drawable> icons = new ArrayList<>();

        if (share.imageURL != null) {
            CallBack task = uri -> {};
            getImage(task, share.imageURL.toString());
        }
        // Labels and icons are added in list order, so index i in the adapter matches
        // activities.get(i).
        for (ResolveInfo info : activities) {
            names.add(info.loadLabel(activity.getPackageManager()).toString());
            icons.add(info.loadIcon(activity.getPackageManager()));
        }
        showDialog(icons, names);
    }

    private void showDialog(List<Drawable> icons, List<String> names) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getResources().getString(R.string.title_share));
        ArrayAdapterShare adapter = ArrayAdapterShare.getInstance(activity.getApplicationContext(), names, icons);
        builder.setAdapter(adapter, dialogOnClickListener);
        AlertDialog alert = builder.create();
        // SAHRE_DIALOG_KEY is true while the dialog is showing and is set back to false on
        // dismiss.
        alert.setOnShowListener(dialogInterface -> PreferenceHelper.saveBooleanPreference("SAHRE_DIALOG_KEY",
                true, activity.getBaseContext()));

        alert.setOnDismissListener(dialogInterface -> {
            if (textView != null) {
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
            PreferenceHelper
                    .saveBooleanPreference("SAHRE_DIALOG_KEY", false, activity.getBaseContext());
        });

        alert.show();

    }

    /**
     * Returns the description, a newline, then the share URL text as a plain String; with no
     * shareURL the URL part is empty, so a description of "Hello" gives "Hello\n".
     */
    private static String getContentDescription(Share share) {
        String uri = "";
        if (share.shareURL != null) {
            uri = share.shareURL.toString();
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(share.contentDescription + "\n");
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append(uri);
        int end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new URLSpan(uri), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder.toString();
    }

    /**
     * With an image, the intent is started only after the image load finishes, carrying the loaded
     * stream URI, which is null if loading failed, and the description plus share URL as text;
     * errors while starting are logged. Without an image it gets the title as subject and starts
     * at once.
     */
    private void shareIntentDefault(String packageName) {
        if (share.imageURL != null) {
            CallBack task = uri -> {
                try {
                    intentDefault.putExtra(Intent.EXTRA_STREAM, uri);
                    intentDefault.putExtra(Intent.EXTRA_TEXT, getContentDescription(share));
                    intentDefault.setPackage(packageName);
                    activity.startActivity(intentDefault);
                } catch (Exception e) {
                    CrashReport.logException(e);
                }

            };
            getImage(task, share.imageURL.toString());
        } else {
            intentDefault.putExtra(Intent.EXTRA_SUBJECT, share.contentTitle);
            intentDefault.setPackage(packageName);
            activity.startActivity(intentDefault);
        }
    }

    private void shareFacebook() {
        FacebookSdk.sdkInitialize(activity);
        ShareDialog shareDialog = new ShareDialog(activity);
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();

        // Each field is set only when present; fullURL is applied after shareURL, so when both
        // exist the content URL ends up as fullURL.
        if (share.contentTitle != null) builder.setContentTitle(share.contentTitle);
        if (share.contentDescription != null) builder.setContentDescription(share.contentDescription);
        if (share.shareURL != null) builder.setContentUrl(share.shareURL);
        if (share.fullURL != null) builder.setContentUrl(share.fullURL);

        // The callback adds the loaded image URI to the same builder; a null URI from a failed
        // load leaves the image unset.
        if (share.imageURL != null) {
            CallBack task = new CallBack() {
                @Override
                public void callBack(Uri uri) {
                    if (uri != null) {
                        builder.setImageUrl(uri);
                    }
                }
            };
            getImage(task, share.imageURL.toString());
        }
        // The dialog is shown only if the SDK reports it can display link content.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            shareDialog.show(builder.build());
        }
    }



    /**
     * The composer is built and shown inside the image callback, so it opens only when imageURL is
     * set. The link prefers shareURL and falls back to fullURL; a bad URL is logged and the
     * composer still shows with its text and any image.
     */
    private void shareTwitter() {
        TweetComposer.Builder builder = new TweetComposer.Builder(activity)
                .text(getTextForTwitter())
                ;
        if (share.imageURL != null) {
            CallBack task = new CallBack() {
                @Override
                public void callBack(Uri uri) {
                    if (uri != null) {
                        builder.image(uri);
                    }
                    try {
                        String url = share.shareURL != null ? share.shareURL.toString() : null;
                        if (url == null) {
                            url = share.fullURL.toString();
                        }
                        builder.url(new URL(url));
                    } catch (Exception e) {
                        CrashReport.logException(e);
                    }
                    builder.show();
                }
            };
            getImage(task, share.imageURL.toString());
        }
    }

    /**
     * Subscribes to the image loader on the main thread; on error it logs and calls the callback
     * with null, so every CallBack must accept a null URI.
     */
    private void getImage(CallBack task, String url) {
        ImageController.getLoadImage(url)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(uri -> {
                    task.callBack(uri);
                }, error -> {
                    CrashReport.logException(error);
                    task.callBack(null);
                });
    }

    /**
     * Descriptions up to 90 characters pass unchanged; a 120-character one becomes its first 90
     * characters followed by " @" and the twitter string resource. A null description yields an
     * empty string.
     */
    private String getTextForTwitter() {
        String contentDescription = "";
        if (share.contentDescription != null) {
            contentDescription = share.contentDescription;
            if (contentDescription != null && contentDescription.length() > MAX_TEXT_TWEET) {
                contentDescription = contentDescription
                        .substring(0, MAX_TEXT_TWEET) + " @" + activity.getString(R.string.twitterAlJazeera);
            }
        }
        return contentDescription;
    }

    /**
     * Receives the loaded image URI, or null when getImage failed.
     */
    public interface CallBack {
        public void callBack(Uri uri);
    }

    /**
     * number is the clicked row position, used as an index into activities.
     */
    DialogInterface.OnClickListener dialogOnClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int number) {
            ResolveInfo info = activities.get(number);
            String packageName = info.activityInfo.packageName;
            switch (packageName) {
                case "com.facebook.katana":
                    shareFacebook();
                    break;
                // This package receives only fullURL as plain text in a fresh ACTION_SEND intent
                // instead of the default intent.
                case "com.ideashower.readitlater.pro":
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, share.fullURL.toString());
                    intent.setPackage(info.activityInfo.packageName);
                    activity.startActivity(intent);

                    break;
                case "com.twitter.android":
                    shareTwitter();
                    break;
                default:
                    shareIntentDefault(info.activityInfo.packageName);
            }
        }
    };

}
