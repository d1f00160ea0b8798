/*
 * Builds and fills the rows of an article detail list from a JSON array of typed items.
 * getViewHolder reads the "type" field of the item at a position and inflates the matching holder
 * layout; setViewHolderInformation later passes that same item to the holder and applies per-type
 * wiring such as favourites, share text and video blocking. Both paths read the type through
 * getType, so a holder must be filled with the same array and position it was created for, or the
 * casts in the switch throw and are caught and logged. The News object, guid, favourites id list,
 * bundle and share listener are shared state that must be set through the constructor and setters
 * before rows are filled.
 */
package net.alsatro.english.ui.viewholder.articledetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.alsatro.english.R;
import net.alsatro.english.activity.SocialConnectActivity;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.controller.AnalyticsController;
import net.alsatro.english.controller.ArticleController;
import net.alsatro.english.controller.GeoBlockController;
import net.alsatro.english.controller.ImageUrlController;
import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.interfaces.SetShareListener;
import net.alsatro.english.model.News;
import net.alsatro.english.model.Share;
import net.alsatro.english.model.article.Summary;
import net.alsatro.english.model.article.Time;
import net.alsatro.english.model.article.Title;
import net.alsatro.english.model.article.Video;
import net.alsatro.english.service.simpledb.AmazonSimpleDBHelper;
import net.alsatro.english.util.CrashReport;
import net.alsatro.english.util.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Manager Class for ViewHolderParent
 * In this class will find the appropriate view holder for the item in the
 * view container and return the vie
 */
public class ViewHolderManager {

	/* Constants */
	private static String TAG = ViewHolderManager.class.getSimpleName();

	private SetShareListener mShareListener;
	private Context mContext;
	/* Variables to handle the socks social logic in the list of articles   */
	private ArrayList<String> mIdsList;
	/**
	 * Read only by getAuthorView, so it must be set before any "author" row is created.
	 */
	private Bundle mBundle;
	/**
	 * Used only to choose the favourite icon when a time row is filled; the click handler uses
	 * mNews.getGuid() instead.
	 */
	private String mGuid;
	private News mNews;


	/* Share Object to invoke  in the title longClick Event from the layout */
	private Share mShare;

	/* Variable to change place in topic LAyout */
	public int mLeftTopicTag = TopicsViewHolder.TAG_TOPICS.OTHER_TOPICS;
	/**
	 * Empty Constructor
	 */
	public ViewHolderManager(){
	}
	/**
	 * Constructor with setInterfaceContent to listen action from user in articles
	 *
	 * @param context
	 */
	public ViewHolderManager(Context context, SetShareListener shareListener) {
		// Only this constructor sets the listener and context and creates mShare, all of which
		// setViewHolderInformation uses.
		this.mShareListener = shareListener;
		this.mContext = context;
		mShare = new Share();
	}

	public void setBundle(Bundle bundle){
		mBundle = bundle;
	}

	/**
	 * Set articles object needed in the favorites socks action
	 */
	public void setNews(News news){
		mNews = news;
	}

	public void setGuid(String mGuid) {
		this.mGuid = mGuid;
	}


	/**
	 * Set Favorite Ids ArrayList for socks action
	 *
	 * @param mIdsList log user in the app
	 */
	public void setFavoritesIds(ArrayList<String> mIdsList) {
		// Stored by reference, so followAddIds and followRemoveIds change the caller's list as
		// well.
		this.mIdsList = mIdsList;
	}

	/**
	 * Set the favorites action in the time view holder
	 */

	private void setTimeAction(final TimeViewHolder timeHolder) {
		timeHolder.favoritesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
				// A non-null USER_INFORMATION preference counts as a signed-in user; otherwise the
				// social connect screen opens instead of changing favourites.
				if (PreferenceHelper.getStringPreference("USER_INFORMATION", mContext) != null) {
					// An article missing from the id list is added to the remote collection; one
					// already in it is deleted.
					if(!followIds(mNews.getGuid())){
						/* Registry article like favorite to amazon service ( Not article state change ) */
						AnalyticsController.trackerEvent("OnClick_FavoriteArticle");
						new ArticleController().updateCollection(AmazonSimpleDBHelper.getInstance(),
								AlJazeeraApplication.getInstance(),mNews,
								"article",false,new ArticleController.ArticleCallback() {
							@Override
							public void onSuccess(String id) {
								// The icon and id list change only after the remote call succeeds;
								// a failure puts back the icon for the state before the click.
								timeHolder.setDrawableFavorites(setBackgroundFavorites(true));
								followAddIds(mNews.getGuid());
							}

							@Override
							public void onFail(String error) {
								timeHolder.setDrawableFavorites(setBackgroundFavorites(false));
							}
						});
					}else {
						new ArticleController().deleteCollection(AmazonSimpleDBHelper.getInstance(),
								AlJazeeraApplication.getInstance(),mNews,new ArticleController.ArticleCallback(){
							@Override
							public void onSuccess(String id) {
								timeHolder.setDrawableFavorites( setBackgroundFavorites(false));
								followRemoveIds(mNews.getGuid());
							}

							@Override
							public void onFail(String error) {
								timeHolder.setDrawableFavorites(setBackgroundFavorites(true));
							}
						});
					}

				} else {
				/* Configured User Social Socks */
					Intent socksIntent = new Intent(mContext, SocialConnectActivity.class);
					// The new-task flag lets the start succeed whether or not mContext is an
					// Activity.
					socksIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mContext.startActivity(socksIntent);
				}
			}
		});
		// The time styling is applied after the listener, each time the row is filled.
		timeHolder.setTimeStyle();

	}


	/**
	 * Main method to work with the views in the articleDetail
	 */
	public View setViewHolderInformation(JSONArray data, ViewHolderParent holder, int position) {

		if (data != null) {


			JSONObject jsonObject;
			Object object = null;
			String key = null;
			try {
				// An index past the end or a JSON null entry leaves the holder unfilled and
				// returns its view as it is.
				if (position >= data.length() || data.isNull(position)) {
					return holder.itemView;
				}
				if (position == 15) Log.i("TAG", "PAUSE");

				jsonObject = data.getJSONObject(position);
				// An item with no "type" field gives "break", which matches none of the cases
				// below.
				key = getType(data, position);
				/* Check to avoid exception when share */
				if (mNews.getShareUrl() != null) mShare.setFullURL(mNews.getShareUrl());
				if (mNews.getImageUrl() != null)
					mShare.setImageURL(ImageUrlController.resizeImage(mNews.getImageUrl(),400,400));
				// The Share overload runs first; the plain overload's return value is the model
				// that the switch below casts per type.
				holder.setData((Activity) mContext, jsonObject, mShare);
				object = holder.setData(jsonObject);
				switch (key) {
					case "pubDateTimestamp":
						TimeViewHolder timeHolder = (TimeViewHolder) holder;
						Time time = (Time) object;
						// The starting favourite icon comes from mGuid, not from the News object.
						if (followIds(mGuid))
							timeHolder.setDrawableFavorites(setBackgroundFavorites(true));
						if (time.content != null) {
							// The content must be a numeric timestamp string; a
							// NumberFormatException is caught by the outer handler and the row
							// stays as filled so far.
							mNews.setPubDate(Long.parseLong(time.content));
							timeHolder.setVisible(View.VISIBLE);
						} else {
							timeHolder.setVisible(View.GONE);
						}
						setTimeAction(timeHolder);
						break;

					case "title":
						String title = ((Title) object).content.getText();
						mShareListener.setContentTitle(title);
						mNews.setTitle(title);
						break;

					case "summary":
						String summaryText = (String) object;
						// mNews.summary must be non-null here; an existing summary content is kept
						// and only the share description is updated.
						if(mNews.summary.content == null){
							Summary summary = new Summary();
							Summary.Content content =  new Summary.Content();
							content.text  = summaryText;
							summary.content = content;
							mNews.setSummary(summary);
						}
						mShareListener.setContentDescription(summaryText);
						break;

					case "image":
						// Tags image rows with the parent's left-container value, 1.
						holder.setTag(holder.mLeftContainerTag);
						break;

					case "video"://VIDEO INSIDE
					case "In-Article-Video"://VIDEO CENTERED
						Video video = (Video) object;
						VideoViewHolder videoViewHolder = (VideoViewHolder)holder;
						// Both branches call blockVideo so the click flag and play icon always
						// follow the current item's geo-block result.
						if(GeoBlockController.isVideoBlocked(video.getBlocked())){
							videoViewHolder.blockVideo(true);
						}else{
							videoViewHolder.blockVideo(false);
						}
						// The large thumbnail goes to the share listener even when it is null.
						mShareListener.setImageURL(video.large_thumbnail);
						break;

					case "otherTopics":
						TopicsViewHolder topicsViewHolder = (TopicsViewHolder)holder;
						// Gives the topics holder the article image, which sendToSection attaches
						// to the News it opens.
						topicsViewHolder.setURLImage(mNews.getImageUrl());
						break;


				}

			} catch (Exception e) {
				// Any failure in the steps above ends here; the holder view is still returned,
				// possibly partly filled.
				Log.e(TAG, " Problem loading view holder " + key + " Exception : ");
				CrashReport.logException(e); // ERROR
			}

		}
		return holder.itemView;
	}

	/**
	 * function to get author view according OPINION Section OR VIDEOS OR holders
	 * @param parent
	 * @return
	 */
	private ViewHolderParent getAuthorView(ViewGroup parent){
		//ARE THE ITEMS IN AUTHORS SECTION???
		String opinionSectionName = AlJazeeraApplication.getInstance().getApplicationContext().getString(R.string.opinion_type);
		if(mBundle.containsKey("SECTION_TITLE")) {
			// The section title is lowercased and compared exactly with the opinion string
			// resource; any other section gets a break row.
			return mBundle.getString("SECTION_TITLE").toLowerCase().equals(opinionSectionName) ?
					AuthorViewHolder.newInstance(getView(R.layout.article_detail_writer_by_view, parent)) :
					BreakViewHolder.newInstance(getView(R.layout.article_detail_break_item, parent));
		} else {
			return BreakViewHolder.newInstance(getView(R.layout.article_detail_break_item, parent));
		}

	}

	/**
	 * According to item type return viewHolderClass
	 *
	 * @param data
	 * 		key type item
	 * @param parent
	 * 		Parent
	 * @return
	 */
	public ViewHolderParent getViewHolder(JSONArray data, ViewGroup parent, int position) {
		ViewHolderParent viewHolder = null;
		// An empty type from getType falls to the default case and gives a break row.
		switch (getType(data, position)) {
			case "author":
				viewHolder = getAuthorView(parent);
				break;
			case "Picture Gallery":
				viewHolder = MainImageViewHolder.newInstance(getView(R.layout.article_detail_imageview_item, parent));
				break;
			case "pubDateTimestamp":
				viewHolder = TimeViewHolder.newInstance(getView(R.layout.article_detail_time_item, parent));
				break;
			case "source":
				/* In Balkans language we not need the source text */
				viewHolder =  !LenguageController.isVersionBalkans() ? SourceViewHolder.newInstance(getView(R.layout.article_detail_source_item, parent)) :
						BreakViewHolder.newInstance(getView(R.layout.article_detail_break_item, parent));
				break;
			case "title":
				viewHolder = TitleViewHolder.newInstance(getView(R.layout.article_detail_titleview_item, parent));
				break;
			case "summary":
				viewHolder = SummaryViewHolder.newInstance(getView(R.layout.article_detail_summary_item, parent));
				break;

			case "video":
				viewHolder = VideoViewHolder.newInstance(getView(R.layout.article_detail_video_item, parent));
				break;
			case "In-Article-Video":
				viewHolder = VideoViewHolder.newInstance(getView(R.layout.article_detail_video_in_article, parent));
				break;
			case "paragraph":
				viewHolder = ParagraphViewHolder.newInstance(getView(R.layout.article_detail_paragraph, parent));
				break;

			case "subtitle":
				viewHolder = SubtitleViewHolder.newInstance(getView(R.layout.article_detail_subtitleview_item, parent));
				break;
			case "gallery":
				viewHolder = GalleryViewHolder.newInstance(getView(R.layout.article_detail_gallery_item, parent));
				break;
			case "GALLERY_IN_HEADER_TYPE":
				viewHolder = GalleryViewHolder.newInstance(getView(R.layout.article_detail_gallery_item_in_header, parent));
				break;

			case "image":
				viewHolder = ImageViewHolder.newInstance(getView(R.layout.article_detail_image_item, parent));
				break;
			case "In-Article-image":
				viewHolder = ImageViewHolder.newInstance(getView(R.layout.article_detail_image_in_article, parent));
				break;

			case "quote":
				viewHolder = QuoteViewHolder.newInstance(getView(R.layout.article_detail_quotes_item, parent));
				break;
			case "people":
			case "otherTopics":
			case "places":
				viewHolder = TopicsViewHolder.newInstance(getView(R.layout.article_detail_people_item, parent));
				break;
			case "suggestedArticles":
				viewHolder = SuggestedArticleHolder.newInstance(getView(R.layout.article_detail_suggested_article_item, parent));
				break;

			case "break":
			default:
				viewHolder = BreakViewHolder.newInstance(getView(R.layout.article_detail_break_item, parent));
		}
		return viewHolder;
	}

	/**
	 * Returns "" for a null array, an index past the end or a JSON null entry, and "break" for an
	 * item without a "type" field; for example a position equal to data.length() gives "".
	 */
	private String getType(JSONArray data, int position) {
		String type = "";
		try {
			if (data != null && position < data.length() && !data.isNull(position)) {
				JSONObject jsonObject = data.getJSONObject(position);
				type = (jsonObject != null && jsonObject.has("type")) ? jsonObject.getString("type") : "break";
			}
		} catch (Exception e) {
			// Logs the whole array for context; the type then stays "" unless it was already
			// assigned.
			CrashReport.logException(e, "getType Method", data.toString());
		}
		return type;
	}

	/**
	 * @param blockRes block resource for rendering
	 * @param parent   parent views
	 * @return block view
	 */

	private View getView(int blockRes, ViewGroup parent) {
		View view;
		try {
			// Inflating against the parent keeps the layout params from the XML root.
			view = LayoutInflater.from(parent.getContext()).inflate(blockRes, parent, false);
		} catch (Exception e) {
			// The fallback inflates without a parent, so the root's layout params are dropped.
			view = LayoutInflater.from(parent.getContext()).inflate(blockRes, null, false);
		}
		return view;
	}
	/*****************************/
	/**
	 * Helpers to handler favorites logic in the management class *
	 */

	private boolean followIds(String followId) {
		// Matches by equals; the id list must have been set through setFavoritesIds first.
		return mIdsList.contains(followId);
	}

	private void followAddIds(String followId) {
		mIdsList.add(followId);
	}

	private void followRemoveIds(String followId) {
		// Removes only the first matching entry.
		mIdsList.remove(followId);
	}

	private int setBackgroundFavorites(Boolean isFavorites) {
		// Maps the favourite state to the filled or outline icon resource.
		return isFavorites ? R.drawable.icon_favorite_active : R.drawable.icon_favorite;
	}

}
