/*
 * Shows a list of News in a RecyclerView with a single row layout. A tapped row is reported to the
 * callback as that item's video URL string, and the caller decides what to do with it.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.viewholder.NewsCollectionViewHolder;

public class AlternativeCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every position returns this one type, so all rows share a single holder pool.
     */
    private static final int ITEM_VIEW_TYPE_ITEM = 1;

    private final ArrayList<News> newsList;
    private onClickView callback;

    public AlternativeCollectionAdapter(ArrayList<News> newsList, onClickView callback) {
        this.newsList = newsList;
        this.callback = callback;
    }

    public interface onClickView {
        void onClickNews(String url);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_section, parent, false);
        return new NewsCollectionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            NewsCollectionViewHolder view = (NewsCollectionViewHolder) holder;
            view.setData(newsList.get(position));
            view.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read again when the row is tapped, at the position captured at
                    // bind time. Only the video URL string goes to the callback, not the News, and
                    // the callback must be set by then.
                    callback.onClickNews(newsList.get(position).getVideoURL());
                }
            });
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_ITEM;
    }
}
