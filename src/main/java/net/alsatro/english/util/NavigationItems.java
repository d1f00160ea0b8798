/*
 * Builds the side drawer list from the settings the application holds: the main menu entries, then
 * a divider item, then the profile entries. The constructor indexes these entries by identifier.
 * The index is filled once per instance, while each getSideMenuList call reassigns sideMenuList.
 * Static helpers translate between drawer positions and fragment keys through the fixed
 * KeyNavigator constants.
 */
package net.alsatro.english.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.MenuItem;

public class NavigationItems {

    /**
     * Reassigned by every getSideMenu call; getPositionOfHome searches it.
     */
    public ArrayList<MenuItem> sideMenuList;
    /**
     * Lookup by identifier in insertion order. A repeated identifier keeps its first position but
     * maps to the last item with that identifier.
     */
    private LinkedHashMap<String, MenuItem> itemsByIdentifier = new LinkedHashMap<>();

    public NavigationItems() {
        indexMenuItems();
    }

    /**
     * Carga la lista de elementos que necesitamos en el menu lateral de la aplicacion
     *
     * @return ArrayList order of MenuItem icons
     */
    private ArrayList getSideMenu() {
        // A failure while reading the settings is reported to CrashReport, and sideMenuList is
        // returned as it stood. That is an empty list if the main menu could not be read.
        SettingsResponseModel settingResponse = AlJazeeraApplication.getInstance().getSettingResponse();

        sideMenuList = new ArrayList<>();
        try {
            sideMenuList = settingResponse.data.menus.main;
            sideMenuList.add(createDividerItem());
            sideMenuList.addAll(settingResponse.data.menus.profile);
        } catch (Exception e) {
            CrashReport.logException(e);
        }

        return sideMenuList;
    }

    public ArrayList<MenuItem> getSideMenuList() {
        return getSideMenu();
    }

    private void indexMenuItems() {
        // Fills the map only while it is empty, so the index is built once per instance.
        if (itemsByIdentifier.isEmpty()) {

            ArrayList<MenuItem> arrayList = getSideMenu();

            for (MenuItem menuItem : arrayList) {
                itemsByIdentifier.put(menuItem.identifier, menuItem);
            }

        }
    }

    /**
     * Marker entry between the main and profile items; its identifier and every label field are
     * "divider".
     */
    private MenuItem createDividerItem() {
        MenuItem menuItem = new MenuItem();
        menuItem.identifier = "divider";
        menuItem.label = new MenuItem.Label();
        menuItem.label.text = "divider";
        menuItem.label.highlightedStyle = "divider";
        menuItem.label.style = "divider";
        return menuItem;
    }

    /**
     * Null when no entry has the identifier "home".
     */
    public MenuItem getMenuItemHome() {
        return itemsByIdentifier.get("home");
    }

    /**
     * The drawer position of the home entry, matched by reference; row 0 is the profile, so it is
     * the list index plus one. If it is not found, this returns HOME_MENU_INDEX.
     */
    public int getPositionOfHome() {
        int len = sideMenuList.size();

        for (int i = 0; i < len; i++) {
            // Identity comparison, so the list must hold the very object stored in the map.
            if (sideMenuList.get(i) == itemsByIdentifier.get("home")) {
                return i + 1;
            }
        }

        return KeyNavigator.HOME_MENU_INDEX;
    }

    /**
     * Maps a drawer position to its fragment key. Positions with no key, such as
     * PROFILE_MENU_INDEX or 4, return null.
     */
    public static Constants.KEY_FRAGMENT getKeyByPosition(int position) {
        Constants.KEY_FRAGMENT key_fragment = null;

        if (KeyNavigator.HOME_MENU_INDEX == position) {
            key_fragment = Constants.KEY_FRAGMENT.home;
        }

        if (KeyNavigator.WATCH_MENU_INDEX == position) {
            key_fragment = Constants.KEY_FRAGMENT.watch;
        }

        if (KeyNavigator.BROWSE_MENU_INDEX == position) {
            key_fragment = Constants.KEY_FRAGMENT.browse;
        }

        if (KeyNavigator.ABOUT_MENU_INDEX == position) {
            key_fragment = Constants.KEY_FRAGMENT.about_us;
        }

        if (KeyNavigator.SETTINGS_MENU_INDEX == position) {
            key_fragment = Constants.KEY_FRAGMENT.settings;
        }

        if (KeyNavigator.LOGOUT_MENU_INDEX == position) {
            key_fragment = Constants.KEY_FRAGMENT.logout;
        }

        return key_fragment;
    }

    /**
     * Inverse of getKeyByPosition. Keys not listed return 0, which equals PROFILE_MENU_INDEX, and
     * a null key throws NullPointerException at the switch.
     */
    public static int getItemPosition(Constants.KEY_FRAGMENT key_fragment) {
        int position = 0;

        switch (key_fragment) {
            case home:
                position = KeyNavigator.HOME_MENU_INDEX;
                break;
            case watch:
                position = KeyNavigator.WATCH_MENU_INDEX;
                break;
            case browse:
                position = KeyNavigator.BROWSE_MENU_INDEX;
                break;
            case about_us:
                position = KeyNavigator.ABOUT_MENU_INDEX;
                break;
            case settings:
                position = KeyNavigator.SETTINGS_MENU_INDEX;
                break;
            case logout:
                position = KeyNavigator.LOGOUT_MENU_INDEX;
                break;
        }

        return position;
    }

    /**
     * Fixed drawer rows: profile at 0, then home, watch and browse; no key maps to 4.
     */
    public interface KeyNavigator {
        int PROFILE_MENU_INDEX = 0;
        int HOME_MENU_INDEX = 1;
        int WATCH_MENU_INDEX = 2;
        int BROWSE_MENU_INDEX = 3;
        int ABOUT_MENU_INDEX = 5;
        int SETTINGS_MENU_INDEX = 7;
        int LOGOUT_MENU_INDEX = 6;
    }

}
