/*
 * Holds a row that shows a section name in light style.
 */
package net.alsatro.english.ui.viewholder;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.LenguageController;

public class MoreViewHolder extends RecyclerView.ViewHolder {


    private TextView titleTextView;

    public MoreViewHolder(View itemView) {
        super(itemView);
        titleTextView= (TextView) itemView.findViewById(R.id.moreTextView);
    }


    public void setTitleTextView(String section){
        titleTextView.setText(section);
        AlJazeeraTextViewHelper.applyLightStyle(titleTextView);

        // Only the Arabic version right-aligns the text. Other versions keep the layout's gravity,
        // because it is never reset here.
        if(LenguageController.isVersionArabic()) {
            titleTextView.setGravity(Gravity.RIGHT);
        }


    }

}
