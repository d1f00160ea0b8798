/*
 * Supplies the entries of the "more" menu. It takes the list from the application's settings
 * response and falls back to eight built-in items with localized labels when that list is null.
 */
package net.alsatro.english.controller;

import android.content.Context;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.settings.MenuItem;

public class MoreItemsController {

    private Context context;

    public MoreItemsController(Context context) {
        this.context = context;
    }

    /**
     * The insertion order here is the order in which the fallback entries appear. Each label is
     * read from string resources through the stored context.
     */
    private ArrayList<MenuItem> getDefaultMoreItems() {

        ArrayList<MenuItem> default_more_items = new ArrayList<>();

        default_more_items.add(getMenuItem(KeyItem.KEY_ABOUT, context.getString(R.string.about)));
        default_more_items.add(getMenuItem(KeyItem.KEY_MORE_SECTION, context.getString(R.string.more_section)));
        default_more_items.add(getMenuItem(KeyItem.KEY_RATE_THIS_APP, context.getString(R.string.rate_app)));
        default_more_items.add(getMenuItem(KeyItem.KEY_SHARE_THIS_APP, context.getString(R.string.share_app)));
        default_more_items.add(getMenuItem(KeyItem.KEY_PRIVACY_POLICY, context.getString(R.string.privacy)));
        default_more_items.add(getMenuItem(KeyItem.KEY_TERM_AND_CONDITIONS, context.getString(R.string.term)));
        default_more_items.add(getMenuItem(KeyItem.KEY_SUPPORT, context.getString(R.string.support)));
        default_more_items.add(getMenuItem(KeyItem.KEY_VERSION, context.getString(R.string.version)));
        return default_more_items;
    }

    /**
     * Fills only the identifier and the label text. Every other MenuItem field is left at its
     * default.
     */
    private MenuItem getMenuItem(String key, String value) {
        MenuItem item =new MenuItem();
        item.identifier = key;
        MenuItem.Label label = new MenuItem.Label();
        label.text = value;
        item.label = label;
        return item;
    }

    public ArrayList<MenuItem> getMoreItems() {
        // Only the final list is null-checked. The settings response, data and menus must already
        // be non-null, and an empty server list is returned as is, without the fallback.
        ArrayList<MenuItem> more_items = AlJazeeraApplication.getInstance().getSettingResponse().data.menus.more;

        if (more_items == null) {
            return getDefaultMoreItems();
        }
        return more_items;
    }

    /**
     * Identifier strings used for the built-in fallback entries.
     */
    public interface KeyItem {

        String KEY_ABOUT = "about-us";
        String KEY_MORE_SECTION = "more-sections";
        String KEY_RATE_THIS_APP = "rate-this-app";
        String KEY_SHARE_THIS_APP = "share-this-app";
        String KEY_PRIVACY_POLICY = "privacy-policy";
        String KEY_TERM_AND_CONDITIONS = "terms-and-conditions";
        String KEY_SUPPORT = "support";
        String KEY_VERSION = "version";
    }


}
