/*
 * Handles a package-replaced broadcast for this app's own package. It sets USER_ONBOARD, and when
 * stored user information exists and the version check passes, it clears APP_ONBOARDING and logs
 * the user out through NavigationController.
 */
package net.alsatro.english.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import net.alsatro.english.controller.NavigationController;
import net.alsatro.english.util.PreferenceHelper;

public class AppStatusReceiver extends BroadcastReceiver {

    private static final String TAG = AppStatusReceiver.class.getSimpleName();
    /**
     * Version codes that getRemovedGigyaAppVersion returns for the Balkan and English application
     * ids.
     */
    private static int VERSION_CODE_REMOVED_GIGYA_BALKAN = 10;
    private static int VERSION_CODE_REMOVED_GIGYA_ENGLISH = 32;
    private static final String APPLICATION_ID_ENGLISH = "net.alsatro.english";
    private static final String APPLICATION_ID_BALKAN = "net.alsatro.balkan";

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        Uri data = intent.getData();

        if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {

            Log.d(TAG, "onReceive: " + data.toString() + "app has been updated");
            // The scheme-specific part of the package URI is the name of the replaced package, so
            // updates to other packages are ignored.
            if (intent.getData().getSchemeSpecificPart().equals(context.getPackageName())) {
                PreferenceHelper.saveBooleanPreference("USER_ONBOARD", true, context);
                // first launch after an update: compare this build's version code (66) with the one that removed Gigya
                if (PreferenceHelper.getStringPreference("USER_INFORMATION", context) != null) {
                    // Logout happens only when the returned version code is greater than 66.
                    if (66 < getRemovedGigyaAppVersion()) {
                        PreferenceHelper.saveBooleanPreference("APP_ONBOARDING", false, context);
                        NavigationController navigationController = new NavigationController();
                        navigationController.logOut();
                    }
                }
            }
        }
    }

    /**
     * Maps the fixed variant id to its version constant. With "net.alsatro.balkan" the switch
     * takes the Balkan case and returns 10, so 66 < 10 is false. An unknown id would return 0.
     */
    private int getRemovedGigyaAppVersion() {
        int versionCodeGigyaRemoved;
        String applicationIdForVariant = "net.alsatro.balkan";
        switch (applicationIdForVariant) {

            case APPLICATION_ID_ENGLISH:
                versionCodeGigyaRemoved = VERSION_CODE_REMOVED_GIGYA_ENGLISH;
                break;
            case APPLICATION_ID_BALKAN:
                versionCodeGigyaRemoved = VERSION_CODE_REMOVED_GIGYA_BALKAN;
                break;
            default:
                versionCodeGigyaRemoved = 0;
        }
        return versionCodeGigyaRemoved;
    }
}
