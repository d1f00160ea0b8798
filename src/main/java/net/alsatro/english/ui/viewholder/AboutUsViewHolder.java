/*
 * Holds a settings-menu row that shows a menu item's label in a light typeface and adds a version
 * suffix to the row whose identifier is version.
 */
package net.alsatro.english.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.settings.MenuItem;

public class AboutUsViewHolder extends RecyclerView.ViewHolder {

    private TextView titleTextView;

    public View view;

    public AboutUsViewHolder(View itemView) {
        super(itemView);
        this.view = itemView;
        titleTextView = (TextView) itemView.findViewById(R.id.section_title);

        // The typeface is loaded once per holder, through the application singleton, from the font
        // name kept in string resources.
        Typeface helveticaNeueLightFont = AlJazeeraApplication.getInstance().setFont(AlJazeeraApplication
                .getInstance(), AlJazeeraApplication.getInstance().getString(R.string.HELVETICA_NEUE_LIGH));

        titleTextView.setTypeface(helveticaNeueLightFont);
    }

    public void setTitle(MenuItem menuItem) {
        String title = menuItem.label.text;


        // The match ignores case, so an identifier of Version also gets the suffix. The identifier
        // must not be null.
        if (menuItem.identifier.equalsIgnoreCase("version")) {
            title += getVersion();
        }


        titleTextView.setText(title);

    }

    private String getVersion() {

        // English puts the parenthesised number after the dotted version, and other languages put
        // it before.
        return LenguageController.isVersionEnglish() ? " 3.4(67)" : " (67)3.4";
    }

}
