/*
 * Binds a RecyclerView of saved articles, with each row inflated from one layout and filled from a
 * FavoritesNews entry. Each row's favorite action gets the entry's JSON parsed by
 * News.customJSONString, the parent fragment and this adapter. setParentFragment should run before
 * rows bind, or the action gets null.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.viewholder.ArticlePersonalTitleViewHolder;

public class ArticlePersonalTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FavoritesNews> mItemList;
    private static String TAG = ArticlePersonalTitleAdapter.class.getSimpleName();
    private Fragment mParentFragment;

    public ArticlePersonalTitleAdapter(ArrayList<FavoritesNews> items){
        this.mItemList = items;
    }

    public void setParentFragment(Fragment mParentFragment) {
        this.mParentFragment = mParentFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.personal_title_articles_adapter, parent,false);
        return ArticlePersonalTitleViewHolder.newInstance(v);
    }
    @Override
    public int getItemViewType(int position) {
        // The superclass result is discarded. Returning position gives every row its own view
        // type, so RecyclerView only reuses a holder for the same position.
        super.getItemViewType(position);
        return position;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ArticlePersonalTitleViewHolder newHolder = (ArticlePersonalTitleViewHolder) holder;
        newHolder.setData(mItemList.get(position));
        newHolder.setFavoriteAction(News.customJSONString(mItemList.get(position).JSONstring),mParentFragment,this);
    }
    @Override
    public int getItemCount() {
        // A null list gives an empty list instead of failing.
        return (mItemList != null) ? mItemList.size() : 0;
    }
}
