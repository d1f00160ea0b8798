/*
 * Builds rows of horizontal news carousels, one per category of a CollectionNews, and adds them to
 * that object's mBrowseContainer. The host calls createContainer only after onAttach and
 * onCreateView have stored the activity, inflater, parent and the settings-driven maxItemCount;
 * the row building is then posted to the UI thread. Each row gets a title and a RecyclerView
 * filled by the inner CollectionAdapter with at most maxItemCount items. When a category has more
 * items than that, a button opens AllShowActivity with the full list serialized as JSON, and
 * tapping an item hands it to SectionIntentController.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.AllShowActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.base.helper.AlJazeeraButtonHelper;
import net.alsatro.english.base.helper.AlJazeeraTextViewHelper;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.GeoBlockController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.controller.SectionIntentController;
import net.alsatro.english.model.CollectionNews;
import net.alsatro.english.model.News;
import net.alsatro.english.model.responses.Category;
import net.alsatro.english.ui.viewholder.CollectionViewHolder;
import net.alsatro.english.util.ViewWatchTablet;

public class CollectionNewsFragment extends Fragment {

    /**
     * Per-row cap and "view all" threshold, loaded from settings in onCreateView; it stays 0 until
     * then.
     */
    private int maxItemCount = 0;
    /**
     * Parent used only for layout params when each row is inflated; rows are attached to
     * collectionNews.mBrowseContainer instead.
     */
    private ViewGroup mContainer;
    private CollectionNews collectionNews;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private String type;
    private ViewWatchTablet viewWatchTablet;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_colletion_section, container, false);
        mContainer = container;
        mInflater = inflater;
        // Needs the settings response already loaded; a null anywhere in this chain throws a
        // NullPointerException here.
        maxItemCount = AlJazeeraApplication.getInstance().getSettingResponse().data.lists.browse.maxItemCount;
        viewWatchTablet = new ViewWatchTablet(mActivity);
        return rootView;
    }

    /**
     * Must follow onAttach and onCreateView, which set mActivity, mInflater and mContainer. The
     * data and type are stored in fields before posting so the runnable can read them.
     */
    public void createContainer(CollectionNews collectionNews, String type) {
        this.collectionNews = collectionNews;
        this.type = type;
        // View changes must run on the UI thread, so the row building is posted there whatever
        // thread calls this.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addContainerItem();
            }
        });
    }

    private void addContainerItem() {
        int size = collectionNews.categoryArrayList.size();
        // Rows start at index 0 or 1; getPositionInit decides which.
        int positionInit = getPositionInit();
        for (int i = positionInit; i < size; i++) {
            final Category categoryContent = collectionNews.categoryArrayList.get(i);
            // The "view all" payload uses the uncapped list (allList true), still without
            // geo-blocked items. It is built once per row up front, so the click listener only
            // reads the string.
            final String arrayNewsString = new Gson().toJson(getListNews(categoryContent, "", true));
            int itemCount = categoryContent.getContent().size();
            View container = mInflater.inflate(R.layout.browse_collection_container, mContainer, false);
            // Categories titled exactly "Top Topics" get no row at all; the comparison is
            // case-sensitive.
            if(!categoryContent.title.equals("Top Topics")) {

                TextView textView = (TextView) container.findViewById(R.id.section_name);
                AlJazeeraTextViewHelper.applyBoldStyle(textView);
                textView.setText(categoryContent.title.toUpperCase());
                addCollectionImage(categoryContent, container, collectionNews.mediaType);
                container.setTag("ARTICLE_CONTAINER_TYPE");
                // Empty categories are not added to the screen, though the row view is still set
                // up.
                if (itemCount > 0) {
                    collectionNews.mBrowseContainer.addView(container);
                }
                Button button = (Button) container.findViewById(R.id.viewAllShowTextView);
                AlJazeeraButtonHelper.applyPlainStyle(button);
                // Compares the raw item count, before geo-block filtering, with the cap: with
                // maxItemCount 5, seven items show the button and five items hide it.
                if (maxItemCount < itemCount) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mActivity, AllShowActivity.class);
                            intent.putExtra("TOPIC_TITLE", categoryContent.title);
                            intent.putExtra("json", arrayNewsString);
                            intent.putExtra("contentType", collectionNews.contentType);
                            intent.putExtra("collection", collectionNews.isCollection);
                            mActivity.startActivity(intent);
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Returns 1, skipping the first category, in three cases and 0 otherwise: type
     * APP_BLOCK_WATCH_ARTICLE on any device, APP_WATCH_ARTICLE on a tablet, and APP_BROWSE_ARTICLE
     * in the Arabic or Balkans version. A null type gives 0, and APP_WATCH_ARTICLE on a phone also
     * starts at index 0.
     */
    private int getPositionInit() {
        int positionInit = 0;
        if (("APP_BLOCK_WATCH_ARTICLE").equals(type)) {
            positionInit = 1;
        }
        if (ScreenController.isTablet() && ("APP_WATCH_ARTICLE").equals(type)) {
            positionInit = 1;
        }
        if (versionInitPositionOne() && ("APP_BROWSE_ARTICLE").equals(type)) {
            positionInit = 1;
        }
        return positionInit;
    }

    private boolean versionInitPositionOne() {
        return LenguageController.isVersionArabic() || LenguageController.isVersionBalkans();
    }

    private void addCollectionImage(Category categoryContent, View container, String mediaType) {
        RecyclerView recyclerViewCollection = container.findViewById(R.id.collection_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // In the Arabic version the row runs right to left, so the first item sits at the right
        // edge.
        linearLayoutManager.setReverseLayout(LenguageController.isVersionArabic());
        recyclerViewCollection.setLayoutManager(linearLayoutManager);
        // Capped list: at most maxItemCount items, minus geo-blocked ones.
        ArrayList<News> newsList = getListNews(categoryContent, mediaType, false);
        final CollectionAdapter collectionAdapter = new CollectionAdapter(newsList, categoryContent, mediaType);
        collectionAdapter.notifyDataSetChanged();
        recyclerViewCollection.setAdapter(collectionAdapter);
    }

    /**
     * With allList false, reads at most maxItemCount items. For example, 10 items and
     * maxItemCount 5 read indices 0 to 4. Empty content gives size -1 and an empty list.
     * Geo-blocked entries are dropped after the cut, so the result can be shorter.
     */
    private ArrayList<News> getListNews(Category categoryContent, String mediaType, boolean allList) {
        ArrayList<News> newsList = new ArrayList<News>();
        int size = categoryContent.getContent().size() - 1;
        if ((size < maxItemCount) || allList) {
        } else {
            size = maxItemCount - 1;
        }
        for (int position = 0; position <= size; position++) {
            News news = categoryContent.getContent().get(position);
            // Every read item gets the category's content type, including items then dropped as
            // blocked. These are the category's own News objects, so the change is also visible
            // through the category.
            news.setContentType(categoryContent.contentType);
            if (!GeoBlockController.isVideoBlocked(news.getBlocked())) {
            newsList.add(news);
            }
        }
        return newsList;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view on every resume, not only when the fragment is first created.
        AnalyticsController.trackerView("Collection", "Collection");
    }

    /**
     * Binds one category's news list to image-and-title cards; mediaType and the category are kept
     * for the tap handler.
     */
    public class CollectionAdapter extends RecyclerView.Adapter<CollectionViewHolder> {
        private ArrayList<News> data;
        private String mediaType;
        private Category collectionCategory;

        public CollectionAdapter(ArrayList<News> data, Category collectionCategory, String mediaType) {
            this.data = data;
            this.mediaType = mediaType;
            this.collectionCategory = collectionCategory;
        }

        @Override
        public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.collection_item, parent, false);
            return new CollectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CollectionViewHolder holder, final int position) {
            final News news = data.get(position);
            holder.setImage(news.getImageUrl());
            holder.setText(news.getName());
            // On tap, the item's category is set to its own name and its content type to the
            // category's. It then goes to the detail screen with this adapter's mediaType and the
            // category title.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    news.setCategory(news.getName());
                    news.setContentType(collectionCategory.contentType);
                    SectionIntentController.goToArticleDetail(news, mediaType, collectionCategory.title);
                }
            });
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
    }

    /**
     * Stores the activity used by the ViewWatchTablet built in onCreateView, which runs after
     * this, and by the posted row building and both intents.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


}
