/*
 * Creates one row per string in listVideo, inflating programmes_video_adapter for each row.
 * Binding sets only the holder's text colour to black, resolved through the Context given at
 * construction.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.ui.viewholder.ImageOrVideoViewHolder;

public class VideosRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<String> listVideo ;
    private Context context;

    public VideosRecyclerAdapter(Context context,ArrayList<String> listVideo) {
        this.listVideo = listVideo;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // One row per string, read from the list on every call.
        return listVideo.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.programmes_video_adapter,
                parent, false);

        return new ImageOrVideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ImageOrVideoViewHolder imageOrVideoViewHolder = (ImageOrVideoViewHolder) holder;
        // The platform black is resolved through the stored context rather than the holder's own
        // view.
        imageOrVideoViewHolder.setTextColor(context.getResources().getColor(android.R.color.black));
    }
}
