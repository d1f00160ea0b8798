/*
 * Binds a list of News items to a RecyclerView: each row inflates browse_collection_item into a
 * RightSectionWatchViewHolder, which gets its item plus the container width and height fixed at
 * construction. A click on a row passes that row's News to
 * SectionIntentController.goToArticleDetail.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.viewholder.RightSectionWatchViewHolder;

public class WatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<News> data;

    private int widthContainer;
    private int heightContainer;

    public WatchAdapter(ArrayList<News> data, int widthContainer, int heightContainer) {
        this.data = data;
        this.widthContainer = widthContainer;
        this.heightContainer = heightContainer;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.browse_collection_item, parent, false);
        return new RightSectionWatchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates RightSectionWatchViewHolder,
        // whatever the viewType.
        RightSectionWatchViewHolder holder = (RightSectionWatchViewHolder) viewHolder;
        // Every holder gets the same container size from the constructor, not a size measured per
        // row.
        holder.setData(data.get(position), widthContainer, heightContainer);
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener reads data.get(position) with the position captured when the row
                // was bound, so it opens whichever item sat at that index at bind time.
                SectionIntentController.goToArticleDetail(data.get(position));
            }
        });
    }
}
