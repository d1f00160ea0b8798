/*
 * Builds a navigation drawer list whose first row is a user profile header and whose remaining
 * rows are menu entries. Adapter position 0 maps to the profile, and any position p of 1 or more
 * maps to sideMenusList entry p − 1, so the count is the list size plus one. getItemViewType picks
 * the row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the
 * row and routes taps to OnItemClickListener.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.model.settings.MenuItem;
import net.alsatro.english.ui.viewholder.navigator.ItemViewHolder;
import net.alsatro.english.ui.viewholder.navigator.ProfileViewHolder;

public class NavigatorDrawableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type of the profile header row; every menu row uses type 0.
     */
    private static final int ITEM_USER = 1;
    private ArrayList<MenuItem> sideMenusList;
    private OnItemClickListener mItemClickListener;

    public NavigatorDrawableAdapter(ArrayList<MenuItem> sideMenusList, OnItemClickListener mItemClickListener) {
        this.sideMenusList = sideMenusList;
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onProfileClick();

        /**
         * The position passed here is the adapter position, which is one more than the menu
         * entry's index in sideMenusList.
         */
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProfileViewHolder) {
            ProfileViewHolder profileHolder = ((ProfileViewHolder) holder);
            profileHolder.setUserInformation();

            profileHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onProfileClick();
                }
            });
        } else {
            final ItemViewHolder itemViewHolder = ((ItemViewHolder) holder);
            // Subtracting one skips the header row, so adapter position 1 binds
            // sideMenusList.get(0).
            itemViewHolder.setData(sideMenusList.get(position - 1));

            itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when the row was bound, together with the
                    // row's view.
                    mItemClickListener.onItemClick(itemViewHolder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Only position 0 is the header; with three menu entries, positions 1 to 3 all return 0.
        return position == 0 ? ITEM_USER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_USER:
                // The profile holder is filled right after it is created, and onBindViewHolder
                // fills it again on every bind.
                holder = ProfileViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.navigator_profile, parent, false));
                ((ProfileViewHolder) holder).setUserInformation();
                break;

            default:
                holder = ItemViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation_drawer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty menu list still shows the profile.
        return sideMenusList.size() + 1;
    }
}
