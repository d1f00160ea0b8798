package net.alsatro.english;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;

import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.activity.InAppBrowserActivity;
import net.alsatro.english.activity.MoreSectionActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.MoreItemsController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.ShareController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.ui.adapter.AboutUsAdapter;
import net.alsatro.english.ui.fragment.BrowserFragment;
import net.alsatro.english.ui.fragment.MoreSectionFragment;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.Utils;

/**
 * @class public class MorePresenter
 * @description a MorePresenter keeps the logic of the "more" menu list
 */

public class MorePresenter implements Presenter, AboutUsAdapter.OnClickMenuItem {

    private Activity activity;
    private final String LINK_GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";
    private boolean mIsTablet = false;
    private boolean mIsModal = false;
    private MoreListView moreListView;
    private ToolbarController toolbarController;
    private String title;
    private Resources resources;

    /**
     * isModal is unboxed here, so passing a null Boolean throws NullPointerException.
     */
    public MorePresenter(Activity activity, MoreListView moreListView, Boolean isModal, String title) {
        this.activity = activity;
        this.moreListView = moreListView;
        this.mIsModal = isModal;
        this.title = title;
        // The activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        this.toolbarController = ((BaseActivity) activity).getToolbarController();
        this.resources = activity.getResources();

    }

    @Override
    public void onResume() {
        tracking();

    }

    @Override
    public void onStart() {

        // Set only from ScreenController.isTablet(). Until onStart runs it stays false, so clicks
        // before then take the activity paths.
        mIsTablet = ScreenController.isTablet();
        ArrayList<MenuItem> data = new MoreItemsController(activity).getMoreItems();
        moreListView.loadData(data);
        setNavigationIcon();
        customToolbar();
    }

    /**
     * Method destroy this presenter
     */
    @Override
    public void onDestroy() {
    }

    /**
     * Search on the item and make the action that he received.
     * @param item contains the information of selected an item.
     */
    @Override
    public void onClickMenuItem(MenuItem item) {
        // Read before the switch, so every click needs the settings response and its data to be
        // present, even when the chosen item uses no URL.
        SettingsResponseModel.Data data = AlJazeeraApplication.getInstance().getSettingResponse().data;
        boolean isFromSetTitle = true;
        // A null identifier makes the String switch throw NullPointerException. Unknown
        // identifiers do nothing.
        switch (item.identifier) {
            case "terms-and-conditions":
                AnalyticsController.trackerEvent("OnClick_TermsAndCondition");
                intentToBrowser(data.urls.termsAndConditions);
                break;
            case "support":
                AnalyticsController.trackerEvent("OnClick_Support");
                isFromSetTitle = false;
                intetToEmailSupport();
                break;
            case "more-sections":
                intentToMoreSection();
                break;
            case "share-this-app":
                AnalyticsController.trackerEvent("OnClick_ShareThisApp");
                isFromSetTitle = false;

                Share share = new Share();
                share.setContentDescription(getMessageForShareApp());
                share.setContentTitle(activity.getString(R.string.app_name));
                share.setShareURL(activity.getString(R.string.share_url));

                onClickShareThisAppListener(share);
                break;

            case "about-us":
                AnalyticsController.trackerEvent("OnClick_AboutAljazeera");
                intentToBrowser(data.urls.aboutUs);
                break;
            case "privacy-policy":
                AnalyticsController.trackerEvent("OnClick_PrivacyPolicy");
                intentToBrowser(data.urls.privacyPolicy);
                break;
            case "rate-this-app":
                AnalyticsController.trackerEvent("OnClick_RateThisApp");
                isFromSetTitle = false;
                String appPackageName = activity.getPackageName();
                Utils.openGooglePlay(activity,appPackageName);
                break;
            default:
                isFromSetTitle = false;
                break;

        }
        // The title is changed only for items that stay in this screen's flow: terms, more
        // sections, about us and privacy policy. Email, share and rate leave the app and keep the
        // current title.
        if (mIsTablet && isFromSetTitle) {
            toolbarController.setTitleListener(item.label.text);
        }
    }

    /**
     * Lets navigate to more section.
     */
    private void intentToMoreSection() {
        if (mIsTablet) {
            moreListView.changeFragment(MoreSectionFragment.newInstance(true));
        } else {
            Intent intent = new Intent(activity, MoreSectionActivity.class);
            activity.startActivity(intent);
        }

    }

    /**
     * Returns the message of the share more.
     * @return the message of the share more
     */
    private String getMessageForShareApp() {

        StringBuilder builder = new StringBuilder();
        // Builds share_message, a space, the Play Store link, then the package name.
        builder.append(activity.getString(R.string.share_message)).append(" ").append(LINK_GOOGLE_PLAY).append(
                "net.alsatro.balkan");

        return builder.toString();
    }

    /**
     * Navigate to email to contact support.
     */
    private void intetToEmailSupport() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

        // This MIME type limits the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{Constants.SUPPORT_EMAIL});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getProviderMessage());
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");

        // Without this catch, a device with no app for the intent would crash. Instead the failure
        // is logged and the user sees a message.
        try {
            activity.startActivity(Intent.createChooser(emailIntent,
                    activity.getString(R.string.send_email)));
        } catch (ActivityNotFoundException e) {
            CrashReport.logException(e);
            AlJazeeraApplication
                    .showMessage(activity.getString(R.string.not_email_client));
        }
    }

    /**
     * Add the word Tablet if is detected it
     * @return the message for the support
     */
    private String getProviderMessage() {
        // The subject is the support string, with a space and the tablet string appended on
        // tablets.
        String result = activity.getString(R.string.support);
        if (ScreenController.isTablet()){
            result+=" "+ activity.getString(R.string.tablet);
        }
        return result;
    }

    /**
     * Navigate to the browser to open the given url.
     * There are two ways to do this, first on a tablet,
     * the second when opens the activity.
     * @param url of the link you want to open.
     */
    private void intentToBrowser(String url) {
        // Both paths pass the link under the same "url" key.
        if (mIsTablet) {
            BrowserFragment fragment = new BrowserFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
            moreListView.changeFragment(fragment);
        } else {
            Intent intent = new Intent(activity, InAppBrowserActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Calls configured share with an intent to share this app link.
     * @param share model every share.
     */
    public void onClickShareThisAppListener(Share share) {
        new ShareController(activity, share).configuredShare();
    }

    /**
     * Set the navigation icon.
     */
    public void setNavigationIcon() {
        // A modal screen hides the left button by setting its alpha to 0 instead of showing the
        // drawer icon.
        if (!mIsModal) {
            // This toolbar is not a modal, we need to set the drawer menu
            toolbarController.setNavigationIcon(R.drawable.ic_drawer_white);
        } else {
            toolbarController.setAlphaLeftButton(ToolbarController.MIN_ALPHA);
        }
    }

    /**
     * Turn to visible the toolbar.
     */
    public void customToolbar() {
        toolbarController.setBackgroundToolbar(resources.getColor(R.color.primary_color));
        toolbarController.setTitleTextColor(resources.getColor(android.R.color.white));
        // MAX_ALPHA is fully opaque, so the toolbar stays visible whatever the scroll position.
        toolbarController.setAlphaWithoutScroll(ToolbarController.MAX_ALPHA);
        toolbarController.setTitleListener(title);
        // Called here as well as in onStart, so customToolbar alone also leaves the icon set.
        setNavigationIcon();
    }

    /**
     * Tracking AboutUs being in the About US
     */
    private void tracking() {
        AnalyticsController.trackerView("AboutUs", "AboutUs");
    }
}
