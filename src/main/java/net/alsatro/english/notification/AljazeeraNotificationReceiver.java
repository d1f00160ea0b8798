/*
 * Dispatches local "user_message" broadcasts to the sign-in views and navigator fragments that
 * other code hands to the shared instance. Views and fragments are kept in static fields, so every
 * setter call, whichever instance it goes through, replaces the value that all instances see.
 * onReceive reads the "operation" extra and then does one of these: shows or hides the user
 * information (updating the drawer profile header as well), unregisters itself, passes a response
 * string to a fragment's update or onFail, or enqueues HomeService work. Nothing is handled until
 * a receiver view has been set.
 */
package net.alsatro.english.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import net.alsatro.english.EventFinish;
import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.model.User;
import net.alsatro.english.service.HomeService;
import net.alsatro.english.ui.fragment.navigator.BrowseFragment;
import net.alsatro.english.ui.fragment.navigator.NewsFragment;
import net.alsatro.english.ui.fragment.navigator.watch.WatchFragment;
import net.alsatro.english.ui.viewholder.PersonalTitleViewHolder;
import net.alsatro.english.ui.widget.CircleTransformation;
import net.alsatro.english.util.PreferenceHelper;

/**
 * Broadcast Receiver class that handles the sign-in state changes and the
 * refresh and error messages for the navigator fragments.
 */
public class AljazeeraNotificationReceiver extends BroadcastReceiver {

    private static String TAG = AljazeeraNotificationReceiver.class.getSimpleName();
    /**
     * Created lazily by getInstance, which returns this same object on every later call.
     */
    private static AljazeeraNotificationReceiver mInstance;
    /**
     * mView gates all handling in onReceive. mCell is the authentication cell passed to the show
     * call and retitled on hide. mProfileView is the drawer header that holds the avatar and name
     * views.
     */
    private static View mCell;
    private static View mView;
    private static View mProfileView;

    /**
     * Each fragment stays null until its setter is called, and the matching refresh or error
     * operation is skipped while it is null.
     */
    private static WatchFragment mWatchFragment;
    private static NewsFragment mNewsFragment;
    private static BrowseFragment mBrowserFragment;


    public static AljazeeraNotificationReceiver getInstance() {
        if (mInstance == null)
            mInstance = new AljazeeraNotificationReceiver();
        return mInstance;
    }

    public void setNewsFragment(NewsFragment newsFragment) {
        // This writes a static field through this, so the value is shared by every instance, as in
        // the setters below.
        this.mNewsFragment = newsFragment;
    }

    public void setWatchFragment(WatchFragment watchFragment) {
        this.mWatchFragment = watchFragment;
    }

    public void setBrowseFragment(BrowseFragment browserFragment) {
        this.mBrowserFragment = browserFragment;
    }

    public void setReceiverView(View view) {
        this.mView = view;
    }

    public void setProfileView(View view) {
        this.mProfileView = view;
    }

    public void setAuthenticationCell(View cell) {
        this.mCell = cell;
    }


    @Override
    public void onReceive(final Context context, Intent intent) {
        String actionName = intent.getAction();
        // Broadcasts with any other action, or that arrive before setReceiverView, are ignored.
        // The operation extra must be present, because a null value throws on the first equals
        // call.
        if (actionName.equals("user_message") && mView != null) {
            if (intent.getStringExtra("operation").equals("show")) {
                Log.i(TAG, "BroadcastReceiver show user information");
                // The drawer header update, the APP_ONBOARDING flag and the EventFinish post
                // happen only when the view holder reports success. A failure leaves them
                // untouched.
                PersonalTitleViewHolder.showUserInformation(context, mView, mCell, new ArticleController.ArticleCallback() {
                    @Override
                    public void onSuccess(String message) {
                        showNavigationDrawerUserInfo(context);
                        PreferenceHelper.saveBooleanPreference("APP_ONBOARDING", true, context);
                        EventBus.getDefault().post(new EventFinish());

                    }

                    @Override
                    public void onFail(String message) {
                    }
                });
            } else if (intent.getStringExtra("operation").equals("hide")) {
                Log.i(TAG, "BroadcastReceiver hide user information ");
                PersonalTitleViewHolder.hideUserInformation(context, mView);
                hideNavigationDrawerUserInfo(context);
            } else if (intent.getStringExtra("operation").equals("destroy")) {
                Log.i(TAG, "BroadcastReceiver destroy broadcast receiver");
                // This unregisters through LocalBroadcastManager, so it only takes effect if the
                // receiver was registered there. The static views and fragments keep their values.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            } else if (intent.getStringExtra("operation").equals("REFRESH_WATCH_FLAG")) {
                if (mWatchFragment != null) {
                    // The raw response string goes to the fragment unparsed. A missing extra
                    // arrives as null.
                    String response = intent.getStringExtra("WATCH_DATA_RESPONSE");
                    mWatchFragment.update(response);
                }

            } else if (intent.getStringExtra("operation").equals("REFRESH_BROWSE_FLAG")) {
                if (mBrowserFragment != null) {
                    String response = intent.getStringExtra("BROWSE_DATA_RESPONSE");
                    mBrowserFragment.update(response);
                }

            } else if (intent.getStringExtra("operation").equals("BROWSE_ERROR_FLAG")) {
                if (mBrowserFragment != null) {
                    // Browse, watch and news errors all read the same ERROR_DATA_RESPONSE key.
                    String response = intent.getStringExtra("ERROR_DATA_RESPONSE");
                    mBrowserFragment.onFail(response);
                }

            } else if (intent.getStringExtra("operation").equals("WATCH_ERROR_FLAG")) {
                if (mWatchFragment != null) {
                    String response = intent.getStringExtra("ERROR_DATA_RESPONSE");
                    mWatchFragment.onFail(response);
                }
            } else if (intent.getStringExtra("operation").equals("NEWS_ERROR_FLAG")) {
                if (mNewsFragment != null) {
                    String response = intent.getStringExtra("ERROR_DATA_RESPONSE");
                    mNewsFragment.onFail(response);
                }
            } else if (intent.getStringExtra("operation").equals("REFRESH_NEWS_FLAG")) {
                // A news refresh starts HomeService with an empty intent. It does not pass data to
                // mNewsFragment, which is used here only for errors.
                HomeService.enqueueWork(context, new Intent());
            }

        }
    }


    /**
     * Fills the drawer header from the USER_INFORMATION preference. When the preference is
     * missing, Gson returns null, which leads to the placeholder avatar and the not-logged-in
     * text.
     */
    private void showNavigationDrawerUserInfo(final Context context) {
        if (mProfileView != null && context != null) {
            String jsonUserData = PreferenceHelper.getStringPreference("USER_INFORMATION", context);
            User user = new Gson().fromJson(jsonUserData, User.class);
            ImageView photoUser = mProfileView.findViewById(R.id.user_avatar);
            TextView userNameText = mProfileView.findViewById(R.id.user_name_txt);
            AlJazeeraTextViewHelper.applyPlainStyle(userNameText);

            // A user counts as having a photo only when photoURL is non-null and not blank after
            // trimming.
            if (user != null && user.photoURL != null && !user.photoURL.trim().equals("")) {
                Picasso.get()
                        .load(user.photoURL)
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder)
                        .transform(new CircleTransformation())
                        .into(photoUser);

                if (LenguageController.isVersionArabic()) {
                    // In the Arabic version, a second image load into the same avatar view follows
                    // the user photo, and the greeting leaves out the name.
                    Picasso.get()
                            .load("http://images.example/api/v7/ar/images/logo_arabic.png")
                            .placeholder(R.drawable.avatar_placeholder)
                            .error(R.drawable.avatar_placeholder)
                            .transform(new CircleTransformation())
                            .into(photoUser);
                    userNameText.setText(context.getResources().getString(R.string.user_name_message));
                } else {
                    // Other versions append the first name that UserController derives from the
                    // nickname.
                    userNameText.setText(context.getResources().getString(R.string.user_name_message) + " " + UserController.getUserFirstName(user.nickname));
                }
            } else {
                Picasso.get()
                        .load(R.drawable.avatar_placeholder)
                        .transform(new CircleTransformation())
                        .into(photoUser);
                userNameText.setText(context.getResources().getString(R.string.user_not_logged_welcome) + " " + context.getResources().getString(R.string.user_logged_in));
            }
        }
    }

    /**
     * Resets the header to the signed-out state and retitles the authentication cell. mCell must
     * be set whenever mProfileView is, because it is dereferenced without a check.
     */
    private void hideNavigationDrawerUserInfo(final Context context) {
        if (mProfileView != null) {
            ImageView photoUser = mProfileView.findViewById(R.id.user_avatar);
            TextView userNameText = mProfileView.findViewById(R.id.user_name_txt);
            userNameText.setText(context.getResources().getString(R.string.user_not_logged_welcome) + " " + context.getResources().getString(R.string.user_logged_in));
            AlJazeeraTextViewHelper.applyPlainStyle(userNameText);
            Picasso.get()
                    .load(R.drawable.avatar_placeholder)
                    .transform(new CircleTransformation())
                    .into(photoUser);
            TextView title = mCell.findViewById(R.id.item_title);
            title.setText(context.getResources().getString(R.string.login_title));
        }
    }
}
