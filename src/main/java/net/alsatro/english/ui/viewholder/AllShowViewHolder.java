/*
 * Holds a list row with one light-styled title. The style is applied once in the constructor, so
 * setTitle changes only the text.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;

public class AllShowViewHolder extends RecyclerView.ViewHolder {


    private TextView titleTextView;

    /**
     * Same as calling the public constructor.
     */
    public static AllShowViewHolder newInstance(View view) {

        return new AllShowViewHolder(view);
    }

    public AllShowViewHolder(View itemView) {
        super(itemView);
        titleTextView = (TextView) itemView.findViewById(R.id.showTexView);
        AlJazeeraTextViewHelper.applyLightStyle(titleTextView);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
