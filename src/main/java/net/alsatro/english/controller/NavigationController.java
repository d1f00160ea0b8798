/*
 * Maps a navigation key to the fragment to show. For the account keys it either logs out or opens
 * the social sign-in screen instead of choosing a new fragment.
 */
package net.alsatro.english.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.social.SocialConnectController;
import net.alsatro.english.ui.fragment.SearchFragment;
import net.alsatro.english.ui.fragment.navigator.BrowseFragment;
import net.alsatro.english.ui.fragment.navigator.NewsFragment;
import net.alsatro.english.ui.fragment.navigator.more.MoreFragment;
import net.alsatro.english.ui.fragment.navigator.more.MoreTabletFragment;
import net.alsatro.english.ui.fragment.navigator.watch.TransitiveFragment;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.PreferenceHelper;

public class NavigationController {

    /**
     * Starts from the fragment currently in R.id.container. The logout and profile keys leave it
     * unchanged, so they return the current fragment, or null if there is none.
     */
    public Fragment getNewsFragment(Constants.KEY_FRAGMENT key_fragment, BaseActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // This base context is used only for the preference reads below.
        Context context = activity.getBaseContext();
        switch (key_fragment) {
            case home:
                fragment = NewsFragment.newInstance();
                break;
            case watch:
                fragment = new TransitiveFragment();
                break;
            case browse:
                fragment = BrowseFragment.newInstance(BrowseFragment.BROWSE_TYPE.BROWSE);
                break;
            case search:
                fragment = SearchFragment.newInstance(new Bundle());
                break;
            case about_us:

                // The tablet and phone variants of the more screen are separate fragments.
                if (ScreenController.isTablet()) {
                    fragment = new MoreTabletFragment();
                    break;
                } else {
                    fragment = MoreFragment.newInstance(new Bundle());
                    break;
                }
            case logout:
                // A stored "USER_INFORMATION" preference counts as being signed in. A signed-in
                // user gets a message and is logged out, and anyone else is sent to sign in.
                if (PreferenceHelper.getStringPreference("USER_INFORMATION", context) != null) {
                    AlJazeeraApplication.showMessage(activity.getString(R.string.logout_message));
                    logOut();
                } else {
                    goToSocialConnect(activity);
                }
                break;
            case profile:
                // A signed-in user asking for the profile gets no new screen and no new fragment.
                if (PreferenceHelper.getStringPreference("USER_INFORMATION", context) == null) {
                    goToSocialConnect(activity);
                }

                break;

            // Any key not handled above falls back to the news fragment.
            default:
                fragment = NewsFragment.newInstance();
        }
        return fragment;
    }

    /**
     * Clears the social session and removes the stored user and topic-count keys. It then sends a
     * local "user_message" broadcast with operation "hide" to in-app listeners.
     */
    public void logOut() {
        SocialConnectController.logout();
        PreferenceHelper.removeKey("USER_INFORMATION", AlJazeeraApplication.getInstance());
        PreferenceHelper.removeKey("USER_TOPICS_NUMBER", AlJazeeraApplication.getInstance());
        Intent i = new Intent("user_message");
        i.putExtra("operation", "hide");
        AlJazeeraApplication.getInstance().sendBroadCast(LocalBroadcastManager.getInstance(AlJazeeraApplication.getInstance()), i);
    }

    /**
     * Started from the given activity, so no new-task flag is needed.
     */
    private void goToSocialConnect(BaseActivity activity) {
        Intent intent = new Intent(activity, SocialConnectActivity.class);
        activity.startActivity(intent);
    }
}
