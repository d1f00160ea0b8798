/*
 * Loads and shows one article identified by the "guid" argument. onCreateView sets up the views
 * and registers on the EventBus, then getFavorites fetches the user's favorite ids from SimpleDB
 * when logged in before requesting the article detail over the network. The network result returns
 * as a shared EventBus event that each fragment filters by guid. On success the article JSON is
 * saved through ArticleDao, rendered by a phone or tablet adapter, and its share fields are sent
 * to the host's toolbar. On network failure a cached article is rendered if one exists; otherwise
 * an error view with a retry action appears.
 */
package net.alsatro.english.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.services.simpledb.model.Item;
import com.koombea.volley.models.VolleyQuery;
import com.koombea.volley.networking.VolleyCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.alsatro.english.R;
import net.alsatro.english.activity.ArticleDetailActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ImageController;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.dao.ArticleDao;
import net.alsatro.english.interfaces.OnClickTryAgain;
import net.alsatro.english.interfaces.SetShareListener;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.article.Article;
import net.alsatro.english.notification.event.ArticleDetailEvent;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.service.simpledb.SimpleDBCallback;
import net.alsatro.english.service.simpledb.SimpleDBQuery;
import net.alsatro.english.ui.adapter.ArticleDetailAdapter;
import net.alsatro.english.ui.adapter.ArticleDetailTabletAdapter;
import net.alsatro.english.ui.include.IncludeErrorTryAgain;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailFragment extends Fragment implements SetShareListener, OnClickTryAgain {

	private final String TAG = ArticleDetailFragment.class.getSimpleName();

	/**
	 * Ids of the user's favorite articles, passed to the adapters. It stays empty unless the
	 * SimpleDB lookup succeeds before the article loads.
	 */
	private ArrayList<String> favoriteIdsList;

	private RecyclerView recyclerView;
	/**
	 * Fragment arguments. getGuid and loadNewDetailArticle allow null, but getArticleCached and
	 * fillData read it directly.
	 */
	private Bundle mBundle;
	private IncludeErrorTryAgain includeErrorTryAgain;
	/**
	 * Gathers share fields from loadShare and the SetShareListener setters; the same instance is
	 * handed to the toolbar.
	 */
	private Share mShare = new Share();
	private Context mContext;
	private ProgressBar progressBar;
	/**
	 * Kept from onCreateView because the phone adapter is only built later in fillData, after the
	 * network round trip.
	 */
	private LayoutInflater mLayoutInflater;
	private ViewGroup mContainer;
	/**
	 * Looked up only on tablets, so it and mCenterNews stay null on phones and are used only in
	 * the tablet branch of fillData.
	 */
	private LinearLayout mRightNews;
	private LinearLayout mCenterNews;
	private ArticleDetailActivity articleDetailActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an ArticleDetailActivity; its toolbar controller and window are used
		// throughout.
		articleDetailActivity = (ArticleDetailActivity) activity;
	}

	public static ArticleDetailFragment newInstance() {
		return new ArticleDetailFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_article_detail, container,
				false);

		if (ScreenController.isTablet()) {
			mRightNews = (LinearLayout) rootView.findViewById(R.id.rightNews);
			mCenterNews = (LinearLayout) rootView.findViewById(R.id.centerNews);
		}

		// EventBus register throws if the subscriber is already registered. Unregistering happens
		// only in onDestroy, so a view recreated on the same instance would register twice without
		// this check.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		// The application's base context rather than the activity, used for preferences, the DAO,
		// SimpleDB and the layout manager.
		mContext = AlJazeeraApplication.getInstance().getBaseContext();
		includeErrorTryAgain = new IncludeErrorTryAgain(this);
		includeErrorTryAgain.init(rootView);
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.body_reciclerView);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.progressBar);
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		favoriteIdsList = new ArrayList<>();

		mBundle = getArguments();

		mLayoutInflater = inflater;
		mContainer = container;

		DisplayMetrics displayMetrics = new DisplayMetrics();
		articleDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		articleDetailActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		// Resets toolbar alpha to fully transparent for a fresh article.
		articleDetailActivity.getToolbarController().setAlphaListener(0);
		getFavorites();
		return rootView;
	}

	private void getFavorites() {
		// A user counts as logged in whenever a "USER_INFORMATION" preference exists.
		if (userIsLogged()) {
			AmazonSimpleDBHelper amazonSimpleDBHelper = AmazonSimpleDBHelper.getInstance();
			amazonSimpleDBHelper.getUserArticles(mContext,
					new SimpleDBQuery(new SimpleDBCallback() {
						@Override
						public void onSuccess(List<Item> items) {
							// Favorites are stored before the article request so the adapters
							// built in fillData see them.
							favoriteIdsList = AmazonSimpleDBHelper.getFavoriteIds(items);
							loadNewDetailArticle();
						}

						@Override
						public void onFail(List<Item> items) {
							// A SimpleDB failure shows the error view without requesting the
							// article or checking the cache.
							failLoadArticleDetail();
						}
					}));
		} else {
			loadNewDetailArticle();
		}
	}

	private boolean userIsLogged() {
		return (PreferenceHelper.getStringPreference("USER_INFORMATION", mContext) != null);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsController.trackerView("ArticleDetail","ArticleDetail");
		AnalyticsController.trackerEvent("OnClick_ReadArticle");
	}

	private Article getArticleCached(){
		return ArticleDao.getArticleByGuid(mContext, mBundle.getString("guid"));
	}

	private void loadNewDetailArticle() {
		VolleyQuery query = new VolleyQuery();
		if (mBundle != null) {
			// Without arguments no "id" path value is set, and the request goes out with only the
			// api key.
			query.setPathId("id", mBundle.getString("guid"));
		}
		query.setPathId("apikey", AlJazeeraApplication.getInstance().getRequestKey());

		// The guid is captured in the callback so the resulting event can be matched back to this
		// fragment.
		query.find("API_NEWS_DETAIL", new ArticleDetailCallback(getGuid()));
	}

	private void responseNews(JSONObject jsonObject) throws JSONException{
		JSONObject jsonData = new JSONObject(jsonObject.toString());

		// A missing or non-object "data" makes getJSONObject throw, and onEvent turns that into
		// the error view.
		if (jsonData.getJSONObject("data") != JSONObject.NULL) {
			JSONObject finalJsonData = jsonData.getJSONObject("data");
			JSONObject article = finalJsonData.getJSONObject("article");
			// Saved before rendering so a later failed request for the same guid can fall back to
			// getArticleCached.
			ArticleDao.saveArticle(mContext, article);
			fillData(finalJsonData);
			loadShare(article);
		} else {
			failLoadArticleDetail();
		}
	}

	private void loadNewsCached(Article article){
		// A cached row lacking a guid or data is treated as a failed load.
		if(article.getGuid() != null && article.getData() != null) {
			// The cached JSON is read with the same "article" key as the network "data" object, so
			// both paths render alike.
			fillData(article.getJsonData());
			try {
				loadShare(article.getJsonData().getJSONObject("article"));
			} catch (JSONException e) {
				CrashReport.logException(e);
			}
		} else {
			failLoadArticleDetail();
		}
	}

    @Override
    public void onClickTryAgainListener() {
        // Retry shows the spinner again and restarts the whole sequence from the favorites lookup.
        progressBar.setVisibility(View.VISIBLE);
        getFavorites();
    }

	private void failLoadArticleDetail(){
		// Shows the retry view and hides the spinner; onClickTryAgainListener is the way back from
		// here.
		includeErrorTryAgain.visible();
		progressBar.setVisibility(View.GONE);
	}

	private void loadShare(final JSONObject article){
		try {

			if(article.has("shareURL")){
				setShareURL(article.getString("shareURL"));
			}
			if(article.has("fullURL")) {
				setFullURL(article.getString("fullURL"));
			}
			// An article without a "header" object, such as a text-only one, has no image URL.
			if(article.has("header") && article.getJSONObject("header").has("url")){
				setImageURL(article.getJSONObject("header").getString("url"));
			}

			// In the Arabic version the share button goes on the toolbar's left side; otherwise it
			// goes on the right.
			if (LenguageController.isVersionArabic()) {
				articleDetailActivity.getToolbarController().setLeftButtonEnable(true);
				articleDetailActivity.getToolbarController().setIconLeft(0);
			} else {
				articleDetailActivity.getToolbarController().setRightButtonEnable(true);
				articleDetailActivity.getToolbarController().setIconRight(0);
			}

			articleDetailActivity.getToolbarController().setShare(mShare);

		} catch (JSONException e) {
			CrashReport.logException(e);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Runs after unregistering, so no late event reaches a destroyed fragment.
		deleteFileImage();

	}

	private void deleteFileImage(){
		Log.i(ArticleDetailFragment.class.getName(), "Deleting File");
		// Removes the file ImageController exposes; the boolean result of delete is ignored.
		ImageController.getFileImage().delete();
	}

	private void fillData(JSONObject finalJsonData){
        try {
			JSONObject article = finalJsonData.getJSONObject("article");

            String nameSection = article.getString("section");

            // org.json returns a JSON null as the string "null", so such a section falls back to
            // the "TOPIC_TITLE" argument.
            if(nameSection.equals("null")){
                nameSection = mBundle.getString("TOPIC_TITLE");
            }

            articleDetailActivity.getToolbarController().setTitleListener(nameSection);
            String imageURL = mBundle.getString("imageURL");

			// Phones render through a RecyclerView adapter. The tablet adapter fills the right and
			// center LinearLayouts directly, so recyclerView gets no adapter.
			if (!ScreenController.isTablet()) {
				ArticleDetailAdapter adapter = new ArticleDetailAdapter(imageURL, favoriteIdsList, articleDetailActivity, finalJsonData, this);
				adapter.setLayoutInflater(mLayoutInflater);
				adapter.setContainer(mContainer);
				adapter.initArticleView(mBundle);
				recyclerView.setAdapter(adapter);
			} else {
				ArticleDetailTabletAdapter articleDetailTabletAdapter = new ArticleDetailTabletAdapter(finalJsonData, favoriteIdsList, articleDetailActivity, this);
				articleDetailTabletAdapter.setNewsContainers(mContainer, mRightNews, mCenterNews);
				articleDetailTabletAdapter.initArticleView(mBundle, imageURL);
			}

            // Reached only if the JSON parsed; on JSONException the spinner stays visible and the
            // exception is only logged.
            hideLoading();

        } catch (JSONException exception) {
			CrashReport.logException(exception);
		}
    }

	private void hideLoading() {
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void setContentDescription(String contentDescription) {
		mShare.setContentDescription(contentDescription);
	}

	@Override
	public void setContentTitle(String contentTitle) {
		mShare.setContentTitle(contentTitle);
	}

	@Override
	public void setImageURL(String imageURL) {
		// Shared images are always requested at 400 by 400.
		imageURL = ImageUrlController.resizeImage(imageURL,400,400);
		mShare.setImageURL(imageURL);
	}
	@Override
	public void setShareURL(String shareURL) {
		mShare.setShareURL(shareURL);
	}
	@Override
	public void setFullURL(String fullURL) {
		mShare.setFullURL(fullURL);
	}
	// ---------------------------------------------------------------------------------------------------------------------------------- Listeners

	private static final ArticleDetailEvent.VolleyCallback.Onsuccess mOnsuccess = new ArticleDetailEvent.VolleyCallback.Onsuccess();
	/**
	 * One shared event object is posted for every request. Each success replaces its response,
	 * and each result its guid, before it is posted; a fragment handles only its own guid's.
	 */
	private static final ArticleDetailEvent.VolleyCallback.Fail mFail = new ArticleDetailEvent.VolleyCallback.Fail();

	// Relays the network result to the fragment through the EventBus
	private final static class ArticleDetailCallback implements VolleyCallback {
		/**
		 * Guid at request time; it may be null when the fragment has no arguments.
		 */
		private final String guid;

		ArticleDetailCallback(String guid) {
			this.guid = guid;
		}

		@Override
		public void onInit() {
		}

		@Override
		public void onFail(String response) {
			// mFail is one static object, so its guid is overwritten on every failed request
			// before posting.
			mFail.setGuid(guid);
			EventBus.getDefault().post(mFail);
		}

		@Override
		public void onSuccess(JSONObject response) {
			// The response is set before the guid on the same shared object, then the event is
			// posted.
			mOnsuccess.setResponse(response);
			mOnsuccess.setGuid(guid);
			EventBus.getDefault().post(mOnsuccess);
		}
	}

	private String getGuid() {
		return mBundle != null ? mBundle.getString("guid") : null;
	}

	public void onEvent(ArticleDetailEvent.VolleyCallback.Onsuccess onsuccess)
	{
		// Every registered ArticleDetailFragment receives every event, so results for other
		// articles are dropped here. TextUtils.equals treats two nulls as equal.
		if (!TextUtils.equals(onsuccess.getGuid(), getGuid())) {
			return;
		}
		try{
			// A parse error is treated like a failed load: the error view appears and the
			// exception is reported.
			responseNews(onsuccess.getResponse());
		}catch (JSONException e){
			Log.e(TAG, "Error en el article detail ");
			failLoadArticleDetail();
			CrashReport.logException(e);
		}
	}

	public void onEvent(ArticleDetailEvent.VolleyCallback.Fail fail)
	{
		if (!TextUtils.equals(fail.getGuid(), getGuid())) {
			return;
		}
		// A failed request falls back to the copy saved by responseNews on an earlier success.
		Article article = getArticleCached();
		if(article == null){
			failLoadArticleDetail();
		}else{
			loadNewsCached(article);
		}
	}
}
