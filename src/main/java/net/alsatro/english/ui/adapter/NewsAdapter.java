/*
 * Lays out a list of News items as a staggered grid of tiles whose sizes come from the settings
 * response held by the application instance. Each item's type chooses either a personal-topics
 * tile or a news tile. onBindViewHolder then sizes the tile from a grid configuration, which is a
 * fixed run of top tiles followed by a repeating pattern chosen for tablet or phone. Taps are
 * routed to OnClickGridAdapter. The settings reference is taken once, in the constructor.
 */
package net.alsatro.english.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.SettingsResponseModel;
import net.alsatro.english.model.settings.Grid;
import net.alsatro.english.ui.viewholder.NewsViewHolder;
import net.alsatro.english.ui.viewholder.PersonalTitleViewHolder;

import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;
import org.lucasr.twowayview.widget.TwoWayView;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<News> mItems;
    private final int PERSONAL_TYPE = 1;
    private final int NEWS_TYPE = 2;
    /**
     * Supplies the tablet and phone grid configurations and is passed on to personal-topics tiles.
     */
    private SettingsResponseModel mSettingsResponseModel;
    /**
     * Used both for its context, to read the tile margin, and through setGridLayout to compute
     * each tile's layout params.
     */
    private TwoWayView mRecyclerView;
    private OnClickGridAdapter onClickGridAdapter;

    public NewsAdapter(TwoWayView mRecyclerView, ArrayList<News> mItems, OnClickGridAdapter onClickGridAdapter) {
        this.mItems = mItems;
        mSettingsResponseModel = AlJazeeraApplication.getInstance().getSettingResponse();
        this.mRecyclerView = mRecyclerView;
        this.onClickGridAdapter = onClickGridAdapter;
    }

    /**
     * Replaces the list reference only; RecyclerView redraws rows only after the adapter is
     * notified of the change.
     */
    public void setData(ArrayList<News> mItems) {
        this.mItems = mItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;

        // Any viewType other than the two constants leaves viewHolder null, and getItemViewType
        // returns only these two.
        switch (viewType) {
            case PERSONAL_TYPE:

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item,
                        parent, false);

                viewHolder = new PersonalTitleViewHolder(view);
                break;

            case NEWS_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item,
                        parent, false);

                viewHolder = new NewsViewHolder(view);
                break;

        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // An item whose type equals the PERSONAL value gets the topics tile, and every other type
        // gets a news tile.
        return News.Types.PERSONAL.getValue().equals(mItems.get(position).getType()) ? PERSONAL_TYPE : NEWS_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        View itemView = holder.itemView;
        final News newsItem = mItems.get(position);

        // The cast requires the list to be laid out by the TwoWayView staggered grid layout
        // manager.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) itemView.getLayoutParams();

        Grid.Latest gridLastest = getGridLastest();
        int topTilesSize = gridLastest.topTiles.size();
        int repeateTilesSize = gridLastest.repeatTiles.size();
        float gridRatio = getAspectRatio();
        int spaceMargin = (int) mRecyclerView.getContext().getResources().getDimension(R.dimen.news_grid__program_margin);
        ArrayList<Grid.Item> configuration;

        int newPosition;

        // The first topTilesSize positions use topTiles one to one, and later positions cycle
        // through repeatTiles. With 3 top tiles and 4 repeat tiles, position 9 gives (9 − 3) % 4 =
        // 2, so it uses repeatTiles.get(2).
        if (position < topTilesSize) {
            Grid.Item itemSize = gridLastest.topTiles.get(position);
            ViewGroup.LayoutParams item = mRecyclerView.setGridLayout(itemSize.rows, itemSize.columns, layoutParams, gridRatio, spaceMargin);
            configuration = gridLastest.topTiles;
            // For top tiles, the index within the configuration is the adapter position itself.
            newPosition = position;
            itemView.setLayoutParams(item);
        } else {
            // Once position reaches topTilesSize, repeatTiles must be non-empty, because a modulo
            // by zero throws ArithmeticException.
            newPosition = (position - topTilesSize) % repeateTilesSize;
            Grid.Item itemSize = gridLastest.repeatTiles.get(newPosition);
            ViewGroup.LayoutParams item = mRecyclerView.setGridLayout(itemSize.rows, itemSize.columns, layoutParams, gridRatio, spaceMargin);
            configuration = gridLastest.repeatTiles;
            itemView.setLayoutParams(item);
        }

        // newPosition and configuration tell the holder which slot of which tile pattern it fills.
        if (holder instanceof NewsViewHolder) {
            ((NewsViewHolder) holder).configureNewsView(newsItem, newPosition, configuration);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position captured at bind time, not the index within the
                    // tile pattern.
                    onClickGridAdapter.onClickNews(newsItem, position);
                }
            });
        } else if (holder instanceof PersonalTitleViewHolder) {
            ((PersonalTitleViewHolder) holder).configureMyTopicsView(newPosition, configuration, mSettingsResponseModel);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickGridAdapter.onClickPersonalTitle();
                }
            });
        }

    }

    private Grid.Latest getGridLastest() {
        // ScreenController.isTablet() chooses between the tablet and phone news grids.
        return ScreenController.isTablet() ? mSettingsResponseModel.data.grids.news.tablet : mSettingsResponseModel.data.grids.news.phone;
    }

    private float getAspectRatio() {
        return AlJazeeraApplication.getInstance().getGridRatio();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return mItems != null ? mItems.size() : 0;
    }

    public interface OnClickGridAdapter {

        void onClickNews(News news, int position);

        void onClickPersonalTitle();
    }
}
