/*
 * Binds one navigation drawer row from a MenuItem, choosing icon, colors and extra views by the
 * enum key made from the item's identifier. A row counts as selected when the drawer position
 * stored in preferences maps, through NavigationItems, to that same key. Each selectable row that
 * is bound while selected writes its identifier back to preferences. The logout row hands its view
 * to the notification receiver and shows the login title while no user information is stored.
 * ButterKnife fills the view fields in the constructor, and setData depends on them.
 */
package net.alsatro.english.ui.viewholder.navigator;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.notification.AljazeeraNotificationReceiver;
import net.alsatro.english.util.Constants;
import net.alsatro.english.util.NavigationItems;
import net.alsatro.english.util.PreferenceHelper;

/**
 * Binds one navigation drawer row from a MenuItem. Holders are recycled, so setData sets container,
 * divider and switch visibility on every bind before applying row-specific state.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_title)
    TextView mTextView;
    @BindView(R.id.sidebar_icon)
    ImageView mImageView;

    @BindView(R.id.switch_navigator)
    Switch mSwitchView;

    @BindView(R.id.navigation_drawer_container)
    RelativeLayout mContainer;

    private Context mContext;
    private Resources mResources;
    /**
     * The constructor is private, so this factory is the only way to create a holder.
     */
    public static ItemViewHolder newInstance(View parent) {
        return new ItemViewHolder(parent);
    }

    private ItemViewHolder(View itemView) {
        super(itemView);
        // Must run before setData, which reads all four bound fields.
        ButterKnife.bind(this, itemView);
        this.mContext = itemView.getContext();
        this.mResources = this.mContext.getResources();
    }

    public void setData(MenuItem menuItem) {
        // Reset these views first: a recycled holder may last have shown a divider row, which
        // alone hides the container, or the notifications row, which alone shows the switch.
        itemView.findViewById(R.id.container).setVisibility(View.VISIBLE);
        itemView.findViewById(R.id.dividerLinearLayout).setVisibility(View.GONE);
        mSwitchView.setVisibility(View.GONE);
        // The label is shown with only its first letter upper case; the logout case below may
        // replace this text.
        mTextView.setText(getTextCapitalLetter(menuItem.label.text));

        // valueOf throws IllegalArgumentException when the identifier is not the exact name of a
        // KEY_FRAGMENT constant.
        Constants.KEY_FRAGMENT key_fragment = Constants.KEY_FRAGMENT.valueOf(menuItem.identifier);
        int selectedItem = PreferenceHelper.getIntPreference("NAVIGATION_DRAWER_POSITION", mContext);
        // For example, if the stored position maps to browse, only the browse row gets the
        // selected colors and icon.
        boolean isItemSelected = NavigationItems.getKeyByPosition(selectedItem) == key_fragment;

        int colorReference;
        // Zero is a fully transparent ARGB color, so unselected rows get no row background.
        int colorRow = 0;
        // The divider row and any key without a case keep this default icon.
        int imageReference = R.drawable.ic_launcher;
        if (isItemSelected) {
            colorReference = mResources.getColor(R.color.navigation_drawer_selected_text_color);
            colorRow = this.mResources.getColor(R.color.navigation_drawer_selected_row_color);
        } else {
            colorReference = mResources.getColor(R.color.slide_menu_text_color);
        }

        switch (key_fragment) {
            case home:
                // Binding the selected row records its identifier under NAVIGATION_DRAWER_ITEM, so
                // this write happens on every bind of that row, not only on a tap.
                if(isItemSelected)
                    saveLastItemSelected(menuItem.identifier);
                imageReference = isItemSelected ? R.drawable.ic_home_selected: R.drawable.ic_home;
                break;
            case watch:
                if(isItemSelected)
                    saveLastItemSelected(menuItem.identifier);
                imageReference = isItemSelected ? R.drawable.ic_watch_selected: R.drawable.ic_watch;
                break;
            case browse:
                if(isItemSelected)
                    saveLastItemSelected(menuItem.identifier);
                imageReference = isItemSelected ? R.drawable.ic_browse_selected: R.drawable.ic_browse;
                break;
            case about_us:
                if(isItemSelected)
                    saveLastItemSelected(menuItem.identifier);
                imageReference = isItemSelected ? R.drawable.ic_about_selected: R.drawable.ic_about;
                break;
            case logout:
                // Registers this row's view with the receiver on every bind of the logout row.
                AljazeeraNotificationReceiver.getInstance().setAuthenticationCell(itemView);
                // No stored user information means the row offers login; otherwise it shows the
                // label uncapitalized, as it came. Logout keeps the unselected text color and has
                // no selected icon, even when isItemSelected is true.
                if(PreferenceHelper.getStringPreference("USER_INFORMATION", mContext) == null){
                    mTextView.setText(mResources.getString(R.string.login_title));
                }else{
                    mTextView.setText(menuItem.label.text);
                }
                imageReference = R.drawable.ic_logout;
                colorReference = mResources.getColor(R.color.slide_menu_text_color);
                break;
            case notifications:
                if(isItemSelected)
                    saveLastItemSelected(menuItem.identifier);
                imageReference = isItemSelected ? R.drawable.ic_notification_selected: R.drawable.ic_notification;
                // The switch mirrors the stored notification setting; it is shown on this row
                // alone, and is hidden again at the top of the next bind.
                mSwitchView.setChecked(PreferenceHelper.getBooleanPreference("APP_SETTINGS_NOTIFICATION", mContext));
                mSwitchView.setVisibility(View.VISIBLE);
                break;
            case settings:
                if(isItemSelected)
                    saveLastItemSelected(menuItem.identifier);
                imageReference = isItemSelected ? R.drawable.ic_preference_selected: R.drawable.ic_preference;
                break;
            case divider:
                // The divider shows only the divider layout, but the colors, icon and font below
                // are still applied to the hidden views.
                itemView.findViewById(R.id.container).setVisibility(View.GONE);
                itemView.findViewById(R.id.dividerLinearLayout).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Applied after the switch so that the logout case's color override takes effect.
        mContainer.setBackgroundColor(colorRow);
        mTextView.setTextColor(colorReference);
        mImageView.setImageDrawable(mResources.getDrawable(imageReference));
        mTextView.setTypeface(AlJazeeraApplication.getInstance().setFont(mContext, mContext.getString(R.string.HELVETICA_NEUE_LIGH)));
    }

    /**
     * "ABOUT US" becomes "About us": the first character is upper-cased and the rest lower-cased.
     * An empty string throws StringIndexOutOfBoundsException at substring(0,1), and a null throws
     * NullPointerException.
     */
    private String getTextCapitalLetter(String text){
        String wordCapitalFirstLetter = text.substring(0,1).toUpperCase();
        return wordCapitalFirstLetter + text.substring(1).toLowerCase();
    }

    /**
     * Stores the enum constant's name, the same string that valueOf parses in setData.
     */
    private void saveLastItemSelected(String keyFragment){
        PreferenceHelper.saveStringPreference("NAVIGATION_DRAWER_ITEM", keyFragment, mContext);
    }

}
