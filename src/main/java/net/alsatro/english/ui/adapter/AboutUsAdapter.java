/*
 * Feeds a RecyclerView with one logo header row followed by one text row per about item, and
 * forwards a tap on a text row to the listener given at construction. Row positions are shifted by
 * one against the list: row p shows aboutItems[p - 1]. The count adds one for the header, so an
 * empty list still shows the header.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.ui.viewholder.AboutUsViewHolder;
import net.alsatro.english.ui.viewholder.HeaderLogoViewHolder;

public class AboutUsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static String TAG = AboutUsAdapter.class.getSimpleName();
    private ArrayList<MenuItem> aboutItems;
    /**
     * These are the values returned by getItemViewType; only position 0 gets HEADER.
     */
    private final int HEADER = 1;
    private final int ITEM = 0;
    private OnClickMenuItem menuItemClickListener;

    public interface OnClickMenuItem {
        void onClickMenuItem(MenuItem menuItem);
    }

    public AboutUsAdapter(ArrayList<MenuItem> aboutItems, OnClickMenuItem clickMenuItem) {
        this.aboutItems = aboutItems;
        this.menuItemClickListener = clickMenuItem;
    }

    @Override
    public int getItemViewType(int position) {
        // The base result is discarded; the type depends on the position alone.
        super.getItemViewType(position);
        int viewType = 0;
        switch (position) {
            case 0:
                viewType = HEADER;
                break;
            default:
                viewType = ITEM;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View v = null;

        switch (viewType) {
            case HEADER:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_header_logo, viewGroup, false);
                vh = new HeaderLogoViewHolder(v);
                break;
            default:
                // Any type other than HEADER gets a text row.
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_text, viewGroup, false);
                vh = new AboutUsViewHolder(v);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Header rows bind nothing; only text rows read from the list.
        if (holder instanceof AboutUsViewHolder) {
            // Row 0 is the header, so with three items rows 1 to 3 show indexes 0 to 2.
            final MenuItem menuItem = aboutItems.get(position - 1);
            final AboutUsViewHolder aboutViewHolder = (AboutUsViewHolder) holder;

            aboutViewHolder.setTitle(menuItem);
            aboutViewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener must be non-null by the time a row is tapped.
                    menuItemClickListener.onClickMenuItem(menuItem);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return aboutItems.size() + 1;
    }
}
