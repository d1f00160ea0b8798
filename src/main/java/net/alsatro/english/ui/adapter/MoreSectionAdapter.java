/*
 * Shows a list of App entries as tappable rows in a RecyclerView, each row displaying the app's
 * name. Each tap passes that app's url to the OnClickMoreSection callback. The list and the
 * callback are handed in at construction and kept as given, and the row count is read from the
 * list size on every call.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.model.App;
import net.alsatro.english.ui.viewholder.MoreViewHolder;

public class MoreSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<App> appArrayList;
    private OnClickMoreSection onClickMoreSection;

    /**
     * Receives only the url of the tapped row; the adapter itself takes no other action on a
     * click.
     */
    public interface OnClickMoreSection {
        public void onClickItem(String url);
    }

    public MoreSectionAdapter(ArrayList<App> appArrayList, OnClickMoreSection onClickMoreSection) {
        this.appArrayList = appArrayList;
        this.onClickMoreSection = onClickMoreSection;
    }

    @Override
    public int getItemCount() {
        return appArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row the parent's layout params, and attachToRoot
        // is false because RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_more_sections, parent, false);
        return new MoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The url is copied into a final local at bind time, so a tap reports the url this row
        // showed when it was last bound.
        final String url = appArrayList.get(position).url;
        MoreViewHolder moreHolder = ((MoreViewHolder) holder);
        moreHolder.setTitleTextView(appArrayList.get(position).name);

        moreHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMoreSection.onClickItem(url);
            }
        });
    }
}
