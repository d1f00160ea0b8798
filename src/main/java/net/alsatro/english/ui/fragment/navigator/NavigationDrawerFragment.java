package net.alsatro.english.ui.fragment.navigator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.NavigationDrawerActivity;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.asycntask.ValidateExpiration;
import net.alsatro.english.controller.NavigationController;
import net.alsatro.english.controller.OrientationController;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.ui.adapter.NavigatorDrawableAdapter;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.Constants.KEY_FRAGMENT;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.NavigationItems;
import net.alsatro.english.util.NavigationResources;
import net.alsatro.english.util.PreferenceHelper;

/**
 * This class is the navigation drawer module.
 */
public class NavigationDrawerFragment extends Fragment implements NavigatorDrawableAdapter.OnItemClickListener {

    /**
     * Base activity for NavigationDrawerActivity
     */
    private NavigationDrawerActivity mBaseActivity;

    /**
     * There widgets correspond respectively to RecyclerView displayed when the user open the view.
     */
    private RecyclerView mRecyclerView;

    /**
     * Widget that controls all navigator drawer animation
     */
    private DrawerLayout mDrawerLayout;

    /**
     * Backup of the reference of the last fragment
     */
    private Fragment mOldFragment;

    /**
     * Controller that provides the fragment for each menu item
     */
    private NavigationController mNavigationController;

    /**
     * Task that validates the expiration settings in the background
     */
    private ValidateExpiration mValidateExpiration;

    /**
     * List containing all menu items
     */
    private ArrayList<MenuItem> mNavigationDrawerMenu;

    /**
     * Key to identify the fragment
     */
    private Constants.KEY_FRAGMENT keepKey = null;

    /**
     * Inflates the view that contain all list items of the navigation drawer and
     * initialize the controller that helps with the behaviour of the navigation drawer
     * module.
     *
     * @param inflater           to inflate the view
     * @param container          container
     * @param savedInstanceState bundle from the activity
     * @return view inflated
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_navigation_drawer_recycler, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.navigator_recyclerview);
        // The row count comes only from the menu list, so a fixed size is declared.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mNavigationController = new NavigationController();
        mNavigationDrawerMenu = new NavigationItems().getSideMenuList();
        NavigatorDrawableAdapter mAdapter =
                new NavigatorDrawableAdapter(mNavigationDrawerMenu, this);
        mRecyclerView.setAdapter(mAdapter);
        // The stored position counts the profile row as 0. Menu index is position - 1: a stored 3
        // selects menu item 2, and 0 or below falls back to item 0.
        int position = PreferenceHelper.getIntPreference( "NAVIGATION_DRAWER_POSITION", mBaseActivity );
        // With no menu items nothing is selected and no fragment is shown.
        if ( ! mNavigationDrawerMenu.isEmpty() ) {
            onNavigationDrawerItemSelected( mNavigationDrawerMenu.get( position > 0 ? position - 1 : 0 ), position );
        }
        return view;
    }

    /**
     * Set up the drawer and define the interaction between the user and the
     * navigator drawer.
     */
    public void setUp(DrawerLayout drawerLayout) {
        // In landscape on a non-tablet, no scrim is drawn and the list is hidden below.
        if (OrientationController.orientationLandScapeAndDifferentToTablet(mBaseActivity)) {
            drawerLayout.setScrimColor(Color.TRANSPARENT);
        } else {
            drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.END);
        }
        ActionBarDrawerToggle mDrawerToggle =
                new ActionBarDrawerToggle(mBaseActivity, drawerLayout,
                        mBaseActivity.getToolbarController().getToolbar(),
                        R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

                    /**
                     * This is raised when the drawer is closed.
                     * @param drawerView identifier for this listener
                     */
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);
                        // Drawer callbacks can arrive after the fragment is detached, and
                        // mBaseActivity use then is skipped.
                        if (!isAdded()) {
                            return;
                        }

                        mBaseActivity.
                                supportInvalidateOptionsMenu();
                    }

                    /**
                     * This is raised when the drawer is open.
                     * @param drawerView identifier for this listener
                     */
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);
                        if (!isAdded()) {
                            return;
                        }
                        mBaseActivity.supportInvalidateOptionsMenu();

                    }
                };
        drawerLayout.setDrawerListener(mDrawerToggle);
        if (OrientationController.orientationLandScapeAndDifferentToTablet(mBaseActivity))
            mRecyclerView.setVisibility(View.GONE);
        mDrawerLayout = drawerLayout;
    }

    /**
     * Highlight the row and set the enabled icon.
     *
     * @param view     user can see
     * @param resource identifier from drawable
     */
    private void itemSelectorEnable(View view, final int resource) {
        // getChildAt returns null for rows not currently laid out. Resource 0 means no icon is
        // defined for the key. Either one leaves the row untouched.
        if (view == null || resource == 0)
            return;

        TextView titleTextView = (TextView) view.findViewById(R.id.item_title);
        RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.navigation_drawer_container);
        ImageView mImageView = (ImageView) view.findViewById(R.id.sidebar_icon);
        mRelativeLayout.setBackgroundColor(mBaseActivity.getResources().getColor(R.color.navigation_drawer_selected_row_color));
        titleTextView.setTextColor(mBaseActivity.getResources()
                .getColor(R.color.navigation_drawer_selected_text_color));
        mImageView.setImageDrawable(mBaseActivity.getResources().getDrawable(resource));

    }

    /**
     * Remove the row highlight and set the disabled icon.
     *
     * @param view     user can see.
     * @param resource identifier from drawable.
     */
    private void itemSelectorDisable(View view, final int resource) {
        if (view == null || resource == 0)
            return;

        TextView titleTextView = (TextView) view.findViewById(R.id.item_title);
        RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.navigation_drawer_container);
        ImageView mImageView = (ImageView) view.findViewById(R.id.sidebar_icon);
        mRelativeLayout.setBackgroundColor(Color.TRANSPARENT);
        titleTextView.setTextColor(mBaseActivity.getResources()
                .getColor(R.color.slide_menu_text_color));
        mImageView.setImageDrawable(mBaseActivity.getResources().getDrawable(resource));

    }

    /**
     * Listener for navigation drawer items, if the click happen, calls to the
     * onNavigationDrawerItemSelected(position) that change the selected item in the
     * navigation drawer.
     *
     * @param view     view clicked.
     * @param position in the recyclerView.
     */
    @Override
    public void onItemClick(View view, int position) {
        // Adapter position 0 is the profile row, handled by onProfileClick. Menu items therefore
        // start at position 1.
        onNavigationDrawerItemSelected(
                mNavigationDrawerMenu.get(position - 1), position);
    }

    /**
     * Called for the navigator drawer view in the position zero, this is the profile item
     */
    @Override
    public void onProfileClick() {
        // Opens the social connect screen only when no user information is stored. Otherwise the
        // tap does nothing.
        if (PreferenceHelper.getStringPreference("USER_INFORMATION", mBaseActivity) == null) {
            closeNavigation();
            Intent intent = new Intent(mBaseActivity, SocialConnectActivity.class);
            mBaseActivity.startActivity(intent);
        }
    }

    /**
     * Update the drawer content depending on the selected item.
     * @param menuItem selected by the user
     * @param position selected by the user
     */
    public void onNavigationDrawerItemSelected(final MenuItem menuItem, int position) {


        if (positionIsDifferentToProfile(position)) {
            PreferenceHelper.saveIntegerPreference("NAVIGATION_DRAWER_POSITION", position, mBaseActivity);
        }

        final KEY_FRAGMENT oldKey = getOldKey();
        // valueOf throws for an identifier that is not a KEY_FRAGMENT constant name.
        final KEY_FRAGMENT key = KEY_FRAGMENT.valueOf(menuItem.identifier);
        // Only rows within the current child count are restyled. Selection and fragment change
        // still happen for any position.
        if (position <= mRecyclerView.getChildCount()) {
            // Logout never clears the old highlight or becomes the stored item. Selecting the same
            // item again changes nothing stored.
            if (oldKey != null && oldKey != key && keyIsDifferentToLogout(key)) {
                itemSelectorDisable(mRecyclerView.getChildAt(
                        NavigationItems.getItemPosition(oldKey)),
                        NavigationResources.getResourceDisable(oldKey));
                PreferenceHelper.saveStringPreference(
                        "NAVIGATION_DRAWER_ITEM", menuItem.identifier, mBaseActivity);
            }
            // Uses position directly as the child index, since row 0 is the profile.
            itemSelectorEnable(mRecyclerView.getChildAt(position),
                    NavigationResources.getResourceEnable(key));

        }
        // A missing label falls back to an empty title.
        String title = menuItem.label.text != null ? menuItem.label.text : "";
        changeFragment(key, title);
    }

    /**
     * Verify the item key is logout and return true or false regarding.
     *
     * @param key to identify the item in the array.
     * @return true if the key is different than logout, else false.
     */
    private boolean keyIsDifferentToLogout(KEY_FRAGMENT key) {
        return key != KEY_FRAGMENT.logout;
    }

    /**
     * It tracks the last item clicked
     *
     * @return last clicked item by preferences
     */
    private KEY_FRAGMENT getOldKey() {
        String key = PreferenceHelper.getStringPreference("NAVIGATION_DRAWER_ITEM", mBaseActivity);
        // With nothing stored, home is treated as the previous item.
        return key != null ? KEY_FRAGMENT.valueOf(key) : KEY_FRAGMENT.home;
    }

    /**
     * Change fragment depending on what key is sended.
     *
     * @param key       Fragment to identify the fragment.
     * @param menuTitle to show on the up navigation bar.
     */
    private void changeFragment(KEY_FRAGMENT key, String menuTitle) {
        closeNavigation();
        // The first selection shows the chosen key's screen; profile and logout, which have none
        // of their own, show home under its own title. After that, only a change of key replaces
        // the fragment. Logout is the exception and reloads every time.
        if (keepKey == null) {
            if (key == KEY_FRAGMENT.profile || key == KEY_FRAGMENT.logout) {
                key = KEY_FRAGMENT.home;
                menuTitle = null;
            }
            setFragment(mNavigationController.getNewsFragment(key, mBaseActivity), menuTitle);
        } else if (!keepKey.equals(key) || keepKey == KEY_FRAGMENT.logout)
            loadNewFragment(key, menuTitle);
        // Updated after the comparison, so the check above sees the previous key.
        keepKey = key;
    }

    /**
     * Load the new fragment when it's not added already.
     *
     * @param key       to identify the fragment.
     * @param menuTitle to show on the up navigation bar.
     */
    private void loadNewFragment(KEY_FRAGMENT key, String menuTitle) {
        Fragment mFragment = mNavigationController.getNewsFragment(key, mBaseActivity);
        // A fragment already added is left as it is, and mOldFragment then keeps its earlier
        // value.
        if (!mFragment.isAdded()) {
            hideFragment();
            setFragment(mFragment, menuTitle);
            verifyExpirateSetting();
            mOldFragment = mFragment;
        }
    }

    /**
     * This method will add the fragment with a onDelayTime to transition the animations.
     *
     * @param fragment  to display.
     * @param menuTitle to show on the up navigation bar.
     */
    private void setFragment(final Fragment fragment, final String menuTitle) {
        // The replace is delayed so the drawer's close animation can run first.
        final int onDelayTime = 500;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    // The existing arguments are reused so values such as "type" survive. Only
                    // "title" is added or overwritten.
                    Bundle mBundle = fragment.getArguments() != null ?
                            fragment.getArguments() : new Bundle();

                    mBundle.putString("title", menuTitle);
                    fragment.setArguments(mBundle);

                    // commitAllowingStateLoss lets the delayed commit go through even if state was
                    // saved during the delay.
                    mBaseActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, fragment)
                            .commitAllowingStateLoss();
                } catch (IllegalStateException ilex) {
                    // setArguments or the transaction can throw after state is saved. That is
                    // logged instead of crashing.
                    CrashReport.logException(ilex);
                }
            }
        }, onDelayTime);
    }

    /**
     * Hide the fragment.
     */
    private void hideFragment() {
        if (mOldFragment != null) {
            mBaseActivity.getSupportFragmentManager()
                    .beginTransaction().hide(mOldFragment).commit();
        }
    }

    /**
     * Verify the expiration settings on the articles
     */
    private void verifyExpirateSetting() {
        // The application context keeps the background task from holding the activity.
        mValidateExpiration = new ValidateExpiration(mBaseActivity.getApplicationContext());
        mValidateExpiration.execute();
    }

    /**
     * Close the navigation drawer.
     */
    private void closeNavigation() {
        if (mDrawerLayout != null)
            mDrawerLayout.closeDrawers();
    }

    /**
     * Keep the activity as a navigation drawer activity.
     *
     * @param activity that calls the method.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseActivity = (NavigationDrawerActivity) activity;
    }

    /**
     * Check whether the position may be saved as the selected one.
     *
     * @param position to compare
     * @return true if the position may be saved
     */
    private boolean positionIsDifferentToProfile(int position) {
        return position > 0 && position != 6;
    }
}
