/*
 * Shows an in-app banner on top of the current activity, built from a push notification's Intent
 * extras, and routes a tap on it to an article screen or the in-app browser. showNotificationPush
 * stores the Intent in a field, and the helpers read the type, title, label, guid and URL from it,
 * so they only work after that call. A later call replaces the field, and the click handlers of a
 * banner still on screen then read the newer Intent. Closing or tapping the banner fades it out,
 * and it is removed from the window only when the fade ends.
 */
package net.alsatro.english.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

import net.alsatro.english.R;
import net.alsatro.english.activity.InAppBrowserActivity;
import net.alsatro.english.activity.intents.ArticleDetailIntent;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.model.News;
import net.alsatro.english.notification.NotificationPushBuilder;
import net.alsatro.english.util.CrashReport;

public class NotificationPushController {

    private static final String TAG = "NotificationPush";
    private Activity mActivity;
    private Context mContext;
    private TextView titleTextView;
    private Intent intent;

    public NotificationPushController(Activity activity) {
        mActivity = activity;
        mContext = mActivity.getBaseContext();
    }

    public void showNotificationPush(Intent intent) {
        this.intent = intent;

        // The root of the content view is the window's top view, so the banner is laid over the
        // whole screen rather than inside the activity's own layout.
        final ViewGroup viewGroup = (ViewGroup) mActivity.findViewById(android.R.id.content).getRootView();
        // Inflating with a null parent drops the layout root's own parameters, which is why
        // explicit match-parent by wrap-content parameters are set further down, before the view
        // is added.
        final View rootView = LayoutInflater.from(mContext).inflate(R.layout.notification_push_fragment, null);

        final Button button = (Button) rootView.findViewById(R.id.closeNotificationButton);
        titleTextView = (TextView) rootView.findViewById(R.id.titleNotificationTextView);
        final TextView messageTextView = (TextView) rootView.findViewById(R.id.messageNotificationTextView);
        final LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.notificationLinearLayoutView);
        final Animation animationIn = AnimationUtils.loadAnimation(mContext, R.anim.fadein_push_notification);

        linearLayout.startAnimation(animationIn);
        AlJazeeraTextViewHelper.applyBoldStyle(titleTextView, messageTextView);

        // View Style
        button.setBackground(mActivity.getResources().getDrawable(R.drawable.icon_close_white));
        // Must run after titleTextView is assigned above, since setTitle writes to that field.
        setTitle();

        // The message line reads the "title" extra and falls back to "alert" when it is absent,
        // while the title view shows the upper-cased "label"; a push with label "world" reads
        // WORLD above its message.
        messageTextView.setText(getTitle());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragment(viewGroup, rootView, linearLayout);
            }
        });

        // Only a type of "breaking-news", in any letter case, gets the breaking-news colour; a
        // missing type falls through to the navigation bar colour.
        if (isBreakingNewsType()) {
            rootView.setBackgroundColor(mActivity.getResources().getColor(R.color.breaking_news_background));
        } else {
            rootView.setBackgroundColor(mActivity.getResources().getColor(R.color.navigation_bar_color));
        }

        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fade-out starts first and keeps running while the next screen opens.
                // Deep-link and breaking-news pushes both open the article screen by guid, and
                // every other type, including none, opens the "url" extra in the browser.
                hideFragment(viewGroup, rootView, linearLayout);
                if (isDeepLinkType() || isBreakingNewsType()) {
                    intentToArticleDetail();
                } else {
                    intentToInBrowser();
                }
            }
        });

        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the click listener above still
                // fires.
                return false;
            }
        });

        viewGroup.addView(rootView);
    }

    /**
     * Non-external pushes show the upper-cased label, or no text without one. External URLs hide
     * the title view entirely.
     */
    private void setTitle() {
        if (!isExternalUrl()) {
            String label = intent.getStringExtra("label");
            titleTextView.setText(label == null ? null : label.toUpperCase());
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }

    private void intentToArticleDetail() {
        // Only the guid and image URL are copied from the extras into a fresh News before it is
        // handed to ArticleDetailIntent.
        News news = new News();
        news.setGuid(intent.getStringExtra("guid"));
        news.setImageUrl(intent.getStringExtra("imageURL"));

        ArticleDetailIntent articleDetailIntent = new ArticleDetailIntent(news);
        articleDetailIntent.open();
    }

    private void intentToInBrowser() {
        Intent browserIntent = new Intent(mActivity.getApplicationContext(), InAppBrowserActivity.class);
        // The activity is started from the application context, which has no task of its own, so
        // the new-task flag is set.
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.putExtra("url", intent.getStringExtra("url"));
        mActivity.startActivity(browserIntent);
    }

    private String getTitle() {
        String text = intent.getStringExtra("title");
        text = null == text ? intent.getStringExtra("alert") : text;
        return text;
    }

    private boolean isBreakingNewsType() {
        // Calling equalsIgnoreCase on the constant means a missing type extra yields false instead
        // of throwing, as in the two checks below.
        return "breaking-news".equalsIgnoreCase(getType());
    }

    private boolean isExternalUrl() {
        return "external-url".equalsIgnoreCase(getType());
    }

    private boolean isDeepLinkType() {
        return "deep-link".equalsIgnoreCase(getType());
    }

    private String getType() {
        return intent.getStringExtra("type");
    }

    /**
     * Prepares synchronously from the URI that NotificationPushBuilder gives for the notification
     * sound. If setting the source or preparing fails, the error is logged and reported, the
     * player is released, and nothing plays.
     */
    private void playSound() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(mContext, NotificationPushBuilder.getUriSound(mContext));
            mediaPlayer.prepare();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            Log.e(TAG, "You might not set the URI correctly!");
            CrashReport.logException(e);
            mediaPlayer.release();
            return;
        }
        mediaPlayer.start();
    }

    private void hideFragment(final ViewGroup viewGroup, final View rootView, View fadingView) {
        final Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.fadeout_push_notification);
        fadingView.startAnimation(animationOut);
        // The listener is attached right after starting the animation and still gets the end
        // event, because the animation only advances on later frames.
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing rootView, not the faded view, takes the whole banner out of the window
                // once the fade has finished.
                viewGroup.removeView(rootView);
                Log.i("info", "Animation ending...");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
