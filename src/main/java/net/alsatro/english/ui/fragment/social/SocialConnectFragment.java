/*
 * Offers Twitter and Google sign-in buttons, which act only in the English build. Each login
 * passes platform keys to the login manager and observes the result on the main thread. Both
 * logins share one observer shape: onNext stores the user through SocialConnectController, onError
 * shows the error text, and onCompleted closes the host when it is the onboarding activity.
 */
package net.alsatro.english.ui.fragment.social;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.telvavan.loginmodule.AJLoginManager;
import net.telvavan.loginmodule.model.AJBaseUser;
import net.telvavan.loginmodule.services.SocialPlatform;
import net.alsatro.english.R;
import net.alsatro.english.activity.OnBoardingActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.social.SocialConnectController;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.Utils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class SocialConnectFragment extends Fragment {
    private static final String TAG = SocialConnectFragment.class.getCanonicalName();
    private TextView mSocialConnecTitle;
    private Button mGoogleBtn;
    private Button mTwitterBtn;
    private ProgressBar mLoadingProgressBar;
    private Activity activity;

    public SocialConnectFragment() {
    }

    public static SocialConnectFragment newInstance() {
        return new SocialConnectFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so the view and the login observer can tell whether the host is OnBoardingActivity
        // and finish it.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_connect, container, false);
        mSocialConnecTitle = (TextView) view.findViewById(R.id.social_network_title_txt);
        mLoadingProgressBar =view.findViewById(R.id.sociall_progressbar);
        mTwitterBtn = (Button) view.findViewById(R.id.twitter_btn);
        mTwitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In any build other than English a click does nothing.
                if (LenguageController.isVersionEnglish()) {
                    loginWithTwitter();
                }
            }
        });
        mGoogleBtn = (Button) view.findViewById(R.id.google_login_btn);
        mGoogleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LenguageController.isVersionEnglish()) {
                    loginWithGoogle();
                }
            }
        });

        TextView infoTxt = view.findViewById(R.id.social_network_title_txt);
        AlJazeeraTextViewHelper.applyPlainStyle(infoTxt);
        AlJazeeraTextViewHelper.applyPlainStyle(mGoogleBtn, mTwitterBtn);
        AlJazeeraTextViewHelper.applyBoldStyle(mSocialConnecTitle);
        // Inside onboarding the screen gets a white background; other hosts keep the layout's
        // background.
        if (activity instanceof OnBoardingActivity)
            view.setBackgroundColor(getResources().getColor(android.R.color.white));
        return view;
    }
    
    private void showLoadingIndicator(){
        mLoadingProgressBar.setVisibility(View.VISIBLE);
    }
    
    private void hideLoadingIndicator(){
        mLoadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Reads the Twitter key pair from the stored settings response and passes it as consumer key
     * then secret. The NullPointerException catch covers a missing settings object or any missing
     * level in the data, services or twitter chain. In that case the failure is reported and no
     * login is attempted.
     */
    private void loginWithTwitter() {
        try {
            SettingsResponseModel preferences = Utils.getSettingPreferences(getContext());
            String consumerKey = preferences.data.services.twitter.apiKey;
            String consumerSecret = preferences.data.services.twitter.secretKey;
            String[] keys = new String[]{consumerKey, consumerSecret};

            AJLoginManager.getInstance(getContext()).
                    login(SocialPlatform.TWITTER, keys)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(getSocialLoginObserver());
        } catch (NullPointerException e) {
            CrashReport.logException(e);
        }
    }

    /**
     * Uses only the client ID from string resources, so it does not depend on the stored settings
     * and has no null guard of its own.
     */
    private void loginWithGoogle() {
        String consumerKey = getString(R.string.google_client_id);
        String[] keys = new String[]{consumerKey};

        AJLoginManager.getInstance(getContext()).
                login(SocialPlatform.GOOGLE, keys)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getSocialLoginObserver());
    }

    /**
     * Built fresh for each login call. Because it observes on the main thread, its callbacks may
     * touch the activity and show messages directly.
     */
    private Observer<AJBaseUser> getSocialLoginObserver() {
        return new Observer<AJBaseUser>() {
            @Override
            public void onCompleted() {
                Log.d(TAG, "onCompleted: ");
                // Only onboarding is closed after a successful sign-in; other hosts stay on this
                // screen.
                if (activity instanceof OnBoardingActivity)
                    activity.finish();
            }
            
            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "onError: " + e.getMessage());
                // A failed login shows the error text to the user and does not close the host.
                AlJazeeraApplication.showMessage(e.getMessage());
            }

            @Override
            public void onNext(AJBaseUser user) {
                Log.d(TAG, "onNext: " + user);
                SocialConnectController.setUser(user);
            }
        };
    }

}
