/*
 * Shows one collection of articles in a grid whose first row is a header, and marks the user's
 * favorites in it. getFavoriteList shows the spinner and, when user information is stored, fetches
 * the user's saved article ids from SimpleDB; otherwise it uses an empty list. loadSectionResponse
 * then requests the collection for the guid in the arguments. A parsed response goes to
 * setAdapter, which picks a layout by orientation and installs a CollectionAdapter. Each failure
 * path that reaches failLoadSection shows the retry view, and a retry tap runs getFavoriteList
 * again.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.simpledb.model.Item;
import com.google.gson.Gson;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.R;
import net.alsatro.english.activity.BaseActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.interfaces.OnClickTryAgain;
import net.alsatro.english.model.responses.SectionResponseModel;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.service.simpledb.SimpleDBCallback;
import net.alsatro.english.service.simpledb.SimpleDBQuery;
import net.alsatro.english.ui.adapter.CollectionAdapter;
import net.alsatro.english.ui.include.IncludeErrorTryAgain;
import net.alsatro.english.ui.widget.recyclerView.AutofitRecyclerView;
import net.alsatro.english.ui.widget.recyclerView.MarginDecoration;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONObject;

public class SectionFragment extends BaseFragment implements OnClickTryAgain{

    private Context mContext;
    private AutofitRecyclerView recyclerView;
    private Bundle mBundle;
    private View header;
    private BaseActivity mBaseActivity;
    /**
     * Running sum of every vertical scroll delta, so it follows the list's offset from the top:
     * scrolling down 120 px and back up 40 px leaves 80, which is what the toolbar receives for
     * its alpha.
     */
    private int keepPositionDy;
    private ProgressBar progressBar;
    private IncludeErrorTryAgain includeErrorTryAgain;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means the host must be a BaseActivity; any other activity makes attach throw
        // ClassCastException.
        mBaseActivity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_section, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.articleProgressBar);
        recyclerView.addItemDecoration(new MarginDecoration());
        recyclerView.setHasFixedSize(true);
        mContext = mBaseActivity.getBaseContext();
        includeErrorTryAgain = new IncludeErrorTryAgain(this);
        includeErrorTryAgain.init(view);
        mBundle = getArguments();
        // Inflated against the recycler only for its layout params and not attached; the adapter
        // places it as its header row.
        header = LayoutInflater.from(mContext).inflate(R.layout.header_collection, recyclerView, false);

        if (mBundle != null) {
            mBaseActivity.getToolbarController().setTitleListener(mBundle.getString("TOPIC_TITLE"));
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                keepPositionDy = keepPositionDy + dy;
                mBaseActivity.getToolbarController().setAlphaListener(keepPositionDy);
            }
        });
        // Starts the first load; onClickTryAgainListener runs the same path again after a failure.
        getFavoriteList();
        return view;
    }

    @Override
    public void onClickTryAgainListener() {
        getFavoriteList();
    }

    private void setAdapter(SectionResponseModel sectionResponse, final ArrayList<String> favoriteList) {
        final CollectionAdapter adapter = new CollectionAdapter(header, sectionResponse, mBundle, mContext, favoriteList);
        // In landscape the recycler's existing layout manager is reused and must already be a
        // GridLayoutManager, or the cast throws; only its span lookup is replaced.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            final GridLayoutManager manager = ((GridLayoutManager) recyclerView.getLayoutManager());
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // A header position fills the whole row and every other item takes one cell:
                    // with a span count of 3 the header spans 3 and the items sit three to a row.
                    return adapter.isHeader(position) ? manager.getSpanCount() : 1;
                }
            });
        } else {
            GridLayoutManager manager = new GridLayoutManager(mContext, 1);
            recyclerView.setLayoutManager(manager);
        }

        // Posting to the UI thread keeps the adapter swap and the hiding of the spinner on the
        // main thread, whichever thread delivered the response.
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                hideLoading();
            }
        });
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);

    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Get favorite list.
     */
    private void getFavoriteList() {

        showLoading();
        // Only a stored user information entry triggers the SimpleDB lookup; without one the
        // collection loads with no favorites marked.
        if (PreferenceHelper.getStringPreference("USER_INFORMATION", mContext) != null) {
            AmazonSimpleDBHelper.getInstance().getUserArticles(mContext, new SimpleDBQuery(new SimpleDBCallback() {
                @Override
                public void onSuccess(List<Item> items) {
                    loadSectionResponse(new VolleyQuery(), AmazonSimpleDBHelper.getFavoriteIds(items));

                }

                @Override
                public void onFail(List<Item> items) {
                    // A failed favorites lookup ends the whole load instead of falling back to an
                    // empty list.
                    failLoadSection();
                }
            }));
        } else {
            loadSectionResponse(new VolleyQuery(), new ArrayList<String>());
        }
    }

    private void failLoadSection() {
        includeErrorTryAgain.visible();
        hideLoading();
    }

    private void loadSectionResponse(VolleyQuery volleyQuery, final ArrayList<String> favoriteList) {

        // Without arguments there is no guid to request, so nothing is sent and the spinner stays
        // visible.
        if (mBundle != null) {
            String encodedTitle = null;
            final String encodedGuid;
            try {
                // URLEncoder turns spaces into plus signs, which are then rewritten as %20: a guid
                // of "world news" becomes "world%20news".
                encodedGuid = URLEncoder.encode(mBundle.getString("guid", ""), "UTF-8").replace("+", "%20");
                encodedTitle = URLEncoder.encode(mBundle.getString("title", ""), "UTF-8").replace("+", "%20");
                volleyQuery.setPathId("id", encodedGuid);
                volleyQuery.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());
                // The Arabic version sends a fixed Arabic title, and only when the section flag is
                // true; other versions always send the encoded title from the arguments.
                if (LenguageController.isVersionArabic()) {
                    if ( mBundle.getBoolean("section")){
                        volleyQuery.addUrlParameter("title", "المواضيع المميزة");
                    }
                }else{
                    volleyQuery.addUrlParameter("title", encodedTitle);
                }
                volleyQuery.find("API_COLLECTIONS", new VolleyCallback() {

                    @Override
                    public void onInit() {
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            SectionResponseModel response = new Gson().fromJson(jsonObject.toString(), SectionResponseModel.class);
                            // A response without data counts as a failure, so the user gets the
                            // retry view instead of an empty grid.
                            if(response != null && response.data != null) {
                                setAdapter(response, favoriteList);
                            }else {
                                failLoadSection();
                            }
                        } catch (IllegalStateException e){
                            CrashReport.logException(e);
                            failLoadSection();
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        failLoadSection();
                    }

                });



            } catch (UnsupportedEncodingException e) {
               // An encoding failure is only logged; neither the retry view nor hideLoading is
               // reached.
               CrashReport.logException(e);
            }
        }
    }
}
