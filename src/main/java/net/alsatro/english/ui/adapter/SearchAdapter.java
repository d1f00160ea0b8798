package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.viewholder.SearchViewHolder;

/**
 * Lists search results, one row per News; tapping a row opens it (see SearchViewHolder). The list
 * is kept by reference and must not be null.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<News> newsList;

    public SearchAdapter(ArrayList<News> newsList) {
        this.newsList = newsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_suggested, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast holds because onCreateViewHolder only creates SearchViewHolder.
        ((SearchViewHolder) holder).setData(newsList.get(position));
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }
}
