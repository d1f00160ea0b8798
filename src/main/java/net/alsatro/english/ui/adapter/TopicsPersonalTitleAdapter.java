/*
 * Lists favourite items with a remove button on each row, inflating a row layout chosen by the
 * caller. When a row's button is tapped and a USER_INFORMATION preference exists,
 * ArticleController.deleteCollection is asked to delete that favourite. On success, the item is
 * removed from the list passed in, the adapter refreshes, and onChangeData tells the owner. On
 * failure, the button's background is set to the active favourite icon.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.model.FavoritesNews;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.ui.viewholder.TopicsPersonalTitleViewHolder;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

public class TopicsPersonalTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = TopicsPersonalTitleAdapter.class.getSimpleName();
    private ArrayList<FavoritesNews> mItemList;
    /**
     * The layout resource inflated for every row.
     */
    private int rowLayout;
    /**
     * Used only to read the USER_INFORMATION preference.
     */
    private Context mContext;
    private onNotifyChangeListener listener;

    public interface onNotifyChangeListener{
        public void onChangeData();
    }

    public TopicsPersonalTitleAdapter(int rowLayout, Context mContext, ArrayList<FavoritesNews> mItemList, onNotifyChangeListener listener) {

        this.rowLayout = rowLayout;
        this.mContext = mContext;
        this.mItemList = mItemList;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TopicsPersonalTitleViewHolder.newInstance(LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // Each position gets its own view type, so a holder created at one position is not reused
        // at another; 20 items means 20 view types.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TopicsPersonalTitleViewHolder itemHolder = ((TopicsPersonalTitleViewHolder) holder);
        final FavoritesNews item = mItemList.get(position);
        itemHolder.setNews(item);

        itemHolder.mFavoriteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without stored user information, the tap does nothing.
                if (PreferenceHelper.getStringPreference("USER_INFORMATION",mContext)!=null){
                    // Deletes the news item held by the holder, which is the item set by the
                    // latest bind.
                    new ArticleController().deleteCollection(AmazonSimpleDBHelper.getInstance(), AlJazeeraApplication.getInstance(),itemHolder.getNews(), new ArticleController.ArticleCallback() {

                        @Override
                        public void onSuccess(String response) {
                            try {
                                // Removes the bound favourite itself, which an earlier delete may
                                // have moved. Any exception is reported and logged, not thrown.
                                mItemList.remove(item);
                                // A full refresh after the removal, because every row after the
                                // removed one moves up one position.
                                notifyDataSetChanged();
                                listener.onChangeData();
                            } catch (Exception e) {
                                CrashReport.logException(e);
                                Log.i(TAG,"Failed add favorite action");
                            }
                        }
                        @Override
                        public void onFail(String error) {
                            // On failure only the icon changes: the list stays as it was and the
                            // listener is not called.
                            itemHolder.mFavoriteBtn.setBackgroundResource(R.drawable.icon_favorite_active);
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }
}
