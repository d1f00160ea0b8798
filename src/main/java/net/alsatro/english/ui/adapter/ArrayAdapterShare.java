/*
 * Builds the rows of a share chooser list. Each label from the string list is shown in the
 * platform's dialog item layout with black text, and the drawable at the same index is drawn to
 * its left.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ArrayAdapterShare extends ArrayAdapter<String> {

    /**
     * This list runs parallel to the label list by index, so it must hold at least as many
     * drawables as there are labels.
     */
    private List<Drawable> images;
    private Context context;

    public static ArrayAdapterShare getInstance(Context context, List<String> shareContstants, List<Drawable> shareIcons) {
        return new ArrayAdapterShare(context, shareContstants, shareIcons);
    }

    private ArrayAdapterShare(Context context, List<String> shareContstants, List<Drawable> shareIcons) {
        super(context, android.R.layout.select_dialog_item, shareContstants);
        images = shareIcons;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates or reuses the row and sets the label text; only the colour and
        // icon are adjusted here.
        View view = super.getView(position, convertView, parent);

        TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setTextColor(context.getResources().getColor(android.R.color.black));

        Drawable img = images.get(position);
        textView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        // Converts 12 dp to pixels for the current screen, for example 24 pixels at a density of
        // 2.0, then truncates the result to an int.
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getContext().getResources().getDisplayMetrics()));

        return view;
    }
}
