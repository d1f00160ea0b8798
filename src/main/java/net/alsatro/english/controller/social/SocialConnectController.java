package net.alsatro.english.controller.social;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import net.telvavan.loginmodule.model.AJBaseUser;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.UserController;
import net.alsatro.english.model.User;

/**
 * Keeps the signed-in account as the app's User in the USER_INFORMATION preference and tells the
 * "user_message" listeners when it changes.
 */
public class SocialConnectController {

    /**
     * Stores the account the login module signed in, then broadcasts operation "show" so the
     * drawer and the home tile show the user and load the favourites.
     */
    public static void setUser(AJBaseUser baseUser) {
        AlJazeeraApplication application = AlJazeeraApplication.getInstance();
        User user = new User();
        user.UID = baseUser.userId();
        user.nickname = baseUser.userName();
        user.email = baseUser.userEmail();
        user.photoURL = baseUser.photoUrl();
        user.thumbnailURL = baseUser.photoUrl();
        UserController.setUserInformation(application, user);

        Intent intent = new Intent("user_message");
        intent.putExtra("operation", "show");
        application.sendBroadCast(LocalBroadcastManager.getInstance(application), intent);
    }

    /**
     * Ends the social session. The login module keeps none of its own, so there is nothing to end;
     * NavigationController.logOut then clears the stored user and tells the views.
     */
    public static void logout() {
    }
}
