/*
 * Holds the logo header row and chooses its drawable once, at construction, from the device type.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.controller.ScreenController;

public class HeaderLogoViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;

    public static HeaderLogoViewHolder newInstance(View view) {

        return new HeaderLogoViewHolder(view);
    }

    public HeaderLogoViewHolder(View itemView) {
        super(itemView);

        imageView = itemView.findViewById(R.id.image_logo);

        if (ScreenController.isTablet()) {
            // The drawable is set as the background, not the image source. Tablets get the splash
            // icon and other devices the about icon.
            imageView.setBackgroundResource(R.drawable.splash_screen_icon);
        } else {
            imageView.setBackgroundResource(R.drawable.icon_about);
        }
    }
}
