package net.alsatro.english.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.alsatro.english.R;
import net.alsatro.english.controller.ToolbarController;
import net.alsatro.english.ui.fragment.onboarding.DiscoverFragment;
import net.alsatro.english.ui.fragment.onboarding.FavouritesFragment;
import net.alsatro.english.ui.fragment.onboarding.PersonalTitleFragment;
import net.alsatro.english.ui.fragment.social.SocialConnectFragment;
import net.alsatro.english.util.PreferenceHelper;

/**
 * First-start introduction: the three onboarding pages and then the sign-in page, swiped in a
 * ViewPager. A completed sign-in closes it (SocialConnectFragment finishes this activity).
 */
public class OnBoardingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        final ToolbarController toolbarController = (ToolbarController) getSupportFragmentManager().findFragmentById(R.id.article_toolbar);
        setToolbarController(toolbarController);

        // A fixed id lets the pager's fragments find their container again after a recreation.
        ViewPager viewPager = new ViewPager(this);
        viewPager.setId(R.id.pager);
        viewPager.setAdapter(new OnBoardingPagerAdapter(getSupportFragmentManager()));
        ((ViewGroup) findViewById(R.id.container)).addView(viewPager,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The main screen under these pages missed its feed: APP_HOME_UPDATE has NewsFragment.onResume
     * reload it. Its home tile isn't bound, so the sign-in's "show" message, which stores
     * APP_ONBOARDING, finds no view: a signed-in user's onboarding ends here.
     */
    @Override
    public void onPause() {
        super.onPause();
        PreferenceHelper.saveBooleanPreference("APP_HOME_UPDATE", true, this);
        if (PreferenceHelper.getStringPreference("USER_INFORMATION", this) != null) {
            PreferenceHelper.saveBooleanPreference("APP_ONBOARDING", true, this);
        }
    }

    /**
     * Page order is fixed: personal title, discover, favourites, then sign-in.
     */
    private static class OnBoardingPagerAdapter extends FragmentPagerAdapter {

        OnBoardingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new PersonalTitleFragment();
                case 1:
                    return new DiscoverFragment();
                case 2:
                    return new FavouritesFragment();
                default:
                    return SocialConnectFragment.newInstance();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
