/*
 * Common parent for the app's screens. On create it lets the system choose the orientation and,
 * until the user has accepted the privacy policy, shows a full-screen policy dialog; cancelling
 * that dialog finishes the screen and posts a FinishScreen event. While resumed it listens for
 * local broadcasts with the NOTIFICATION_PUSH_KEY action and hands each received intent to a new
 * NotificationPushController. It also holds the screen's ToolbarController, which subclasses set
 * after inflating their layout, and wraps the base context with ViewPump.
 */
package net.alsatro.english.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.greenrobot.event.EventBus;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import net.alsatro.common.component.widgets.AJCustomDialog;
import net.alsatro.english.R;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.notification.event.UIEvent;
import net.alsatro.english.ui.NotificationPushController;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

public class BaseActivity extends AppCompatActivity {

    private ToolbarController mToolbarController;

    /**
     * The receiver is registered only between onResume and onPause, so pushes that arrive while
     * the screen is paused are not shown here. Each broadcast builds a fresh controller bound to
     * this activity.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mNotificationPushController = new NotificationPushController(BaseActivity.this);
            mNotificationPushController.showNotificationPush(intent);
        }
    };

    /*
     *
     * NOTIFICATION BROADCASTS
     *
     */

    private NotificationPushController mNotificationPushController;
    /**
     * Created once in onCreate, before setUpGDPRDialog uses it. Both dialog variants come from
     * this single builder.
     */
    private AJCustomDialog.Builder dialogBuilder;

    /**
     * Action string the receiver filters on; senders must put the same value in their Intent.
     */
    public static final String NOTIFICATION_PUSH_KEY = "notificationPushBrodcast";

    /**
     * CICLYC LIFE
     **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setOrientation is protected so subclasses can override it. The policy dialog is set up
        // here, so dialogGDPR is already assigned by the time a subclass's onCreate continues
        // after calling super.
        super.onCreate(savedInstanceState);
        setOrientation();
        dialogBuilder = new AJCustomDialog.Builder(this);
        setUpGDPRDialog();
    }

    protected void setOrientation(){
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    /**
     * Null until a subclass calls setToolbarController or setBackToolbarController.
     */
    public ToolbarController getToolbarController() {
        return mToolbarController;
    }

    void setToolbarController(ToolbarController toolbarController) {
        this.mToolbarController = toolbarController;
    }

    /**
     * Enables the toolbar's back button, the right one in Arabic builds and the left one otherwise,
     * and keeps the toolbar as this screen's.
     */
    void setBackToolbarController(ToolbarController toolbarController) {
        if (LenguageController.isVersionArabic()) {
            toolbarController.setLeftButtonEnable(false);
            toolbarController.setRightButtonEnable(true);
        } else {
            toolbarController.setLeftButtonEnable(true);
            toolbarController.setRightButtonEnable(false);
        }

        setToolbarController(toolbarController);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(NOTIFICATION_PUSH_KEY));


        Intent intent = getIntent();

        if (intent != null) {
            Bundle args = getIntent().getExtras();
        }

    }

    @Override
    public void onPause() {
        try {
            // Unregistering pairs with the registration in onResume. Any exception raised here is
            // reported through CrashReport and logged instead of propagating.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
            super.onPause();
        } catch (Exception e) {
            CrashReport.logException(e);
            Log.i("BaseActivity", "onPause problem");
        }
    }

    /**
     * Removes every direct child whose tag equals "ARTICLE_CONTAINER_TYPE". After a removal the
     * later children shift left by one, so i is decremented to test the child that now sits at the
     * same index. For example, with tags [A, A, B], both A views are removed at index 0 in turn
     * and B stays.
     */
    public void removeAllArticleContainers(LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View v = linearLayout.getChildAt(i);

            if (v.getTag() != null && v.getTag().equals("ARTICLE_CONTAINER_TYPE")) {
                linearLayout.removeView(v);
                i--;
            }
        }
    }


    private void intentToInBrowser() {

        Intent intent = new Intent(getApplicationContext(), InAppBrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", getIntent().getStringExtra("url"));
        this.startActivity(intent);
    }

    /**
     * Assigned only when the policy has not yet been accepted, so it stays null otherwise. It is
     * protected so subclasses can dismiss it, as NavigationDrawerActivity does before starting
     * onboarding.
     */
    protected AJCustomDialog dialogGDPR;

    private void setUpGDPRDialog() {
        // Nothing is shown once USER_ACCEPT_POLICY is true. Otherwise USER_ONBOARD, held in userOnboard,
        // picks the layout: false gets the first-time layout, true the existing-user one.
        boolean userOnboard = PreferenceHelper.getBooleanPreference("USER_ONBOARD", getApplicationContext());
        if (!PreferenceHelper.getBooleanPreference("USER_ACCEPT_POLICY", getApplicationContext())) {
            if (!userOnboard) {
                dialogGDPR = dialogBuilder.cancelTouchout(false)
                        .view(R.layout.layout_ajb_dialog_policy_first_time_user)
                        .style(R.style.Dialog2)
                        .fullscreen()
                        .setClickableTextViewWithHTML(R.id.body, "<p>Kako bismo Vam pru\u017eili najbolje mogu\u0107e iskustvo, prikupljamo podatke o kori\u0161tenju ove aplikacije.<br/><br/><b><a href='https://publisher.example/privacy/ba'>Saznajte vi\u0161e</a></b><br/><br/>Morate biti saglasni s uvjetima na\u0161e politike za\u0161tite privatnosti da biste koristili aplikaciju.</p>", "url", InAppBrowserActivity.class)
                        .addViewOnclick(R.id.btn_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Agreeing stores the acceptance flag, so later screens skip the
                                // dialog. It dismisses rather than cancels, so the cancel listener
                                // does not close the screen.
                                PreferenceHelper.saveBooleanPreference("USER_ACCEPT_POLICY", true, getApplicationContext());
                                dialogGDPR.dismiss();
                            }
                        }).build();
            } else {
                dialogGDPR = dialogBuilder.cancelTouchout(false)
                        .view(R.layout.layout_ajb_dialog_policy_existing_user)
                        .style(R.style.Dialog2)
                        .fullscreen()
                        .setClickableTextViewWithHTML(R.id.body, "<p>A\u017eurirali smo na\u0161u politiku za\u0161tite privatnosti kako bismo Vam omogu\u0107ili ve\u0107u transparentnost, kada je rije\u010d o podacima koje prikupljamo i njihovoj upotrebi.<br/><br/><b><a href='https://publisher.example/privacy/ba'>Saznajte vi\u0161e</a></b><br/><br/>Morate biti saglasni s uvjetima na\u0161e politike za\u0161tite privatnosti da biste koristili aplikaciju.</p>", "url", InAppBrowserActivity.class)
                        .addViewOnclick(R.id.btn_agree, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferenceHelper.saveBooleanPreference("USER_ACCEPT_POLICY", true, getApplicationContext());
                                dialogGDPR.dismiss();
                            }
                        }).build();
            }
            // Any cancel closes this screen and posts UIEvent.FinishScreen on the default EventBus
            // for its subscribers. This includes the cancel that finishScreen issues itself.
            dialogGDPR.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finishScreen();
                    EventBus.getDefault().post(new UIEvent.FinishScreen());
                }
            });
            dialogGDPR.show();
        }
    }

    /**
     * Cancels a policy dialog that is still showing, then finishes. From Lollipop on,
     * finishAndRemoveTask also removes the task from the recent-apps list.
     */
    public void finishScreen(){
        if (dialogGDPR != null && dialogGDPR.isShowing()) dialogGDPR.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        }else{
            finish();
        }
    }

    /**
     * A policy dialog still showing is dismissed, not cancelled, so its window does not leak and
     * the screen is not finished.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogGDPR != null && dialogGDPR.isShowing()) dialogGDPR.dismiss();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Each view this activity inflates goes through the ViewPump wrapper and its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
