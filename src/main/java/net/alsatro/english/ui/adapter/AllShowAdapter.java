/*
 * Lists shows by name in a RecyclerView, one row per News, and on a tap opens that show's article
 * detail with the content type and topic title carried in the Bundle given at construction.
 */
package net.alsatro.english.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.News;
import net.alsatro.english.ui.viewholder.AllShowViewHolder;

public class AllShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<News> listData;
    private Bundle mBundle;

    public AllShowAdapter(ArrayList<News> listData, Bundle bundle) {
        this.listData = listData;
        mBundle = bundle;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        AllShowViewHolder holder = (AllShowViewHolder) viewHolder;
        final News newsCover = listData.get(position);
        // The row text is the item's name.
        holder.setTitle(newsCover.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap writes the name into the category of the same News object held in the
                // list before handing it on, so the change stays on the shared item.
                newsCover.setCategory(newsCover.getName());
                // The Bundle is read only here, at tap time, so it must be non-null then; a
                // missing key just passes null.
                SectionIntentController.goToArticleDetail(newsCover, mBundle.getString("contentType"), mBundle.getString("TOPIC_TITLE"));
            }
        });

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.programmes_audio_adapter, parent, false);
        return AllShowViewHolder.newInstance(view);
    }
}
