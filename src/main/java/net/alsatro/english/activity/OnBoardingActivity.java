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

/**
 * First-start introduction: the three onboarding pages and then the sign-in page, swiped in a
 * ViewPager. A completed sign-in closes it (SocialConnectFragment finishes this activity);
 * APP_ONBOARDING is set once the signed-in user is shown (AljazeeraNotificationReceiver).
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
