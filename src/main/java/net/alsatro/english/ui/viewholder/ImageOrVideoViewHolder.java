/*
 * Holds a media row whose only configurable part is the colour of its date text. The constructor
 * finds that text view once.
 */
package net.alsatro.english.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.alsatro.english.R;

public class ImageOrVideoViewHolder extends RecyclerView.ViewHolder {

    private TextView timeTextView;

    public ImageOrVideoViewHolder(View itemView) {
        super(itemView);
        timeTextView=(TextView)itemView.findViewById(R.id.dateTextView);
    }


    public void setTextColor(int color){
        timeTextView.setTextColor(color);
    }
}
