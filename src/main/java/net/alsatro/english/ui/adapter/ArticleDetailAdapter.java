/*
 * Turns an article JSON response into a flat JSONArray of row objects and renders each row through
 * ViewHolderManager, which both creates and binds the holders. initArticleView must run after the
 * full constructor and before the list is shown. It fills a News with share, guid, author and
 * summary data, then appends a header row, the accepted body elements, and the people, places,
 * other-topics and suggested-articles blocks, in that order. The JSON steps catch and report their
 * own exceptions, so a bad field drops only its own part of the list.
 */
package net.alsatro.english.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.controller.ScreenController;
import net.alsatro.english.interfaces.SetShareListener;
import net.alsatro.english.model.News;
import net.alsatro.english.model.article.Author;
import net.alsatro.english.model.article.Paragraph;
import net.alsatro.english.model.article.Summary;
import net.alsatro.english.ui.viewholder.articledetail.ViewHolderManager;
import net.alsatro.english.ui.viewholder.articledetail.ViewHolderParent;
import net.alsatro.english.util.CrashReport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleDetailAdapter extends RecyclerView.Adapter<ViewHolderParent> {
    private String TAG = ArticleDetailAdapter.class.getSimpleName();
    /**
     * A running count grown by addPeople, addPlaces and addTopics: each present block adds its
     * array length plus one, and addTopics adds one more on every call. A people array of 3 adds
     * 4.
     */
    int totalTopic = 0;

    private String mArticleUrl;
    private ViewGroup mContainer;
    private LayoutInflater mLayoutInflater;
    private JSONObject mResponse;
    private JSONArray mDatasource;
    private ViewHolderManager mViewHolderManager;
    private ArrayList<String> idsList;
    private News personalArticle;
    private String guidArticle;
    private String type;
    private SetShareListener setShareListener;

    public ArticleDetailAdapter() {

    }

    /**
     * The context and listener go to a new ViewHolderManager; the data source starts empty and is
     * filled only by initArticleView.
     */
    public ArticleDetailAdapter(String articleUrl, ArrayList<String> idsArray, Context context, JSONObject response, SetShareListener setShareListener) {
        mResponse = response;
        mDatasource = new JSONArray();
        idsList = idsArray;
        mArticleUrl = articleUrl;
        this.setShareListener = setShareListener;
        mViewHolderManager = new ViewHolderManager(context, setShareListener);
    }

    public void setContainer(ViewGroup container) {
        mContainer = container;
    }

    public void setLayoutInflater(LayoutInflater layoutInflater) {
        mLayoutInflater = layoutInflater;
    }

    /**
     * The bundle must be non-null, since only JSON errors are caught here. If the response has no
     * "article" object, the method stops at that point and the list stays empty.
     */
    public void initArticleView(Bundle bundle) {
        try {
            personalArticle = new News();
            mViewHolderManager.setBundle(bundle);

            if (bundle.containsKey("TOPIC_TITLE"))
                personalArticle.setTopicTitle(bundle.getString("TOPIC_TITLE"));
            personalArticle.setDatasource(bundle.getString("datasource"));
            personalArticle.setImageUrl(mArticleUrl);
            JSONObject article = mResponse.getJSONObject("article");

            if (article.has("type"))
                type = article.getString("type");

            if (article.has("guid")) {
                guidArticle = article.getString("guid");
                personalArticle.setGuid(guidArticle);
            }

            if (article.has("shareURL"))
                personalArticle.setShareUrl(article.getString("shareURL"));

            if (article.has("fullURL"))
                personalArticle.setFullUrl(article.getString("fullURL"));

            // The header goes in first, so it is row 0.
            JSONObject header = addHeader(mArticleUrl, article);

            if (header != null)
                mDatasource.put(header);

            // Here the passed array is the field itself, so the body rows and the keyword blocks
            // that addBody writes to the field end up in one array.
            mDatasource = addBody(article, mDatasource);

        } catch (JSONException e) {
            CrashReport.logException(e);
        }
    }

    /**
     * Decides whether a body element becomes a row. Empty paragraphs and authors without a name
     * are dropped, and an author with a name is also stored on the News. Summaries are always
     * parsed, so their text reaches the share listener, with content.text preferred over the
     * top-level text. Any other type is kept. If parsing throws, the element keeps the verdict set
     * so far, which is usually kept.
     */
    public boolean validateContentElement(JSONObject jsonNode) {
        boolean isValidElement = true;
        try {

            if (isOfType(jsonNode, "paragraph")) {
                Paragraph object = new Gson().fromJson(jsonNode.toString(), Paragraph.class);
                if (object.content == null || object.content.isEmpty())
                    isValidElement = false;
            } else if (isOfType(jsonNode, "author")) {
                Author object = new Gson().fromJson(jsonNode.toString(), Author.class);

                if (object.name != null) {
                    personalArticle.setAuthor(object);
                } else {
                    isValidElement = false;
                }
            } else if (isOfType(jsonNode, "summary")) {

                // The summary is still read for sharing, but not shown for Arabic news
                if (LenguageController.isVersionArabic() && "news".equalsIgnoreCase(type)) {
                    isValidElement = false;
                }

                Summary summaryModel = new Gson().fromJson(jsonNode.toString(), Summary.class);
                // If content itself is absent, this line throws; the catch below then skips the
                // share text and the summary, but the element is still kept unless the Arabic news
                // check has already dropped it.
                if (summaryModel.content.text != null) {
                    setShareListener.setContentDescription(summaryModel.content.text);
                } else {
                    setShareListener.setContentDescription(summaryModel.text);
                }
                personalArticle.setSummary(summaryModel);
            }
        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return isValidElement;
    }

    private boolean isOfType(JSONObject jsonNode, String elementType) throws JSONException {
        // A node without a "type" makes getString throw; validateContentElement catches that and
        // leaves the node valid.
        return jsonNode.getString("type").equals(elementType);
    }

    public JSONArray addBody(JSONObject article, JSONArray dataSource) {
        try {
            JSONArray body = article.getJSONArray("body");

            // Each element is checked on its own, so one malformed entry is logged and skipped
            // without stopping the loop.
            for (int i = 0; i < body.length(); i++) {
                try {

                    if (validateContentElement(body.getJSONObject(i))) {
                        dataSource.put(body.getJSONObject(i));
                    }

                } catch (JSONException e) {
                    CrashReport.logException(e);
                }
            }

            JSONObject keywords = getKeywords(article);

            JSONObject people = addPeople(keywords);
            if (people != null)
                mDatasource.put(people);

            JSONObject places = addPlaces(keywords);
            if (places != null)
                mDatasource.put(places);

            JSONObject topics = addTopics(article);
            // The wrapper built above already holds an "otherTopics" array, so calling addTopics
            // on it again builds an equivalent object with the same type and array, and adds to
            // totalTopic a second time.
            if (topics != null)
                mDatasource.put(addTopics(topics));


            JSONObject suggestedArticles = addSuggested(article);
            // Likewise, the suggested wrapper is rebuilt from its own "suggestedArticles" key.
            if (suggestedArticles != null)
                mDatasource.put(addSuggested(suggestedArticles));

        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return dataSource;
    }

    /**
     * Returns a default image row built from the article's guid, section and resolved image URL.
     * When the article has its own header, that header object is returned instead, adjusted: image
     * headers get the resolved URL, video headers get it as the thumbnail and become
     * In-Article-Video on tablets, and gallery headers are retyped for the gallery-in-header row.
     * On failure the object built so far is returned, and the result is never null.
     */
    public JSONObject addHeader(String givenImageUrl, JSONObject article) {
        JSONObject header = new JSONObject();

        try {

            String imageUrl = getHeaderImageUrl(givenImageUrl, article);

            header.put("guid", article.getString("guid"));
            header.put("type", "image");
            header.put("section", article.getString("section"));
            header.put("url", imageUrl);

            try {

                if (article.has("header")) {
                    // The article's header object replaces the default one, so the guid and
                    // section set above are not carried over.
                    header = article.getJSONObject("header");
                    if (header.getString("type").equals("image")) {
                        header.put("url", imageUrl);

                    } else if (header.getString("type").equals("video")) {

                        if (ScreenController.isTablet()) {
                            header.put("type", "In-Article-Video");
                        }

                        header.put("thumbnail", imageUrl);

                    } else if (header.getString("type").equals("gallery")) {
                        header.put("type", "GALLERY_IN_HEADER_TYPE");
                    }
                }
            } catch (Exception e) {
                Log.i(TAG, "Problem loading the header");
                CrashReport.logException(e);
            }

        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return header;
    }

    public JSONObject addPeople(JSONObject keywords) {
        JSONObject people = null;
        try {
            if (keywords.has("people")) {
                JSONArray jsonArray = keywords.getJSONArray("people");
                totalTopic = totalTopic + jsonArray.length();
                totalTopic = totalTopic + 1;
                people = new JSONObject();
                people.put("type", "people");
                people.put("people", jsonArray);
            }
        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return people;
    }

    public JSONObject addPlaces(JSONObject keywords) {
        JSONObject places = null;
        try {

            if (keywords.has("places")) {
                JSONArray jsonArray = keywords.getJSONArray("places");
                totalTopic = totalTopic + jsonArray.length();
                totalTopic = totalTopic + 1;
                places = new JSONObject();
                places.put("type", "places");
                places.put("places", jsonArray);
            }


        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return places;
    }

    public JSONObject addTopics(JSONObject article) {
        JSONObject topics = null;
        try {
            if (article.has("otherTopics")) {
                JSONArray jsonArray = article.getJSONArray("otherTopics");
                totalTopic = totalTopic + jsonArray.length();
                totalTopic = totalTopic + 1;
                topics = new JSONObject();
                topics.put("type", "otherTopics");
                topics.put("otherTopics", jsonArray);
            }

        } catch (Exception e) {
            CrashReport.logException(e);
        }
        // This increment runs on every call, even when the article has no other topics.
        totalTopic = totalTopic + 1;
        return topics;
    }

    public JSONObject addSuggested(JSONObject suggested) {
        JSONObject suggestedArticles = null;
        try {

            if (suggested.has("suggestedArticles")) {

                JSONArray jsonArray = suggested.getJSONArray("suggestedArticles");

                suggestedArticles = new JSONObject();
                suggestedArticles.put("type", "suggestedArticles");
                suggestedArticles.put("suggestedArticles", jsonArray);
            }
        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return suggestedArticles;
    }

    /**
     * A missing "keywords" key makes getJSONObject throw, which is caught, so the caller gets an
     * empty object and the people and places blocks are left out.
     */
    public JSONObject getKeywords(JSONObject article) {
        JSONObject keywords = new JSONObject();
        try {
            if (article.getJSONObject("keywords") != JSONObject.NULL) {
                if (article.has("keywords")) {
                    keywords = article.getJSONObject("keywords");
                }
            }
        } catch (Exception e) {
            CrashReport.logException(e);
        }
        return keywords;
    }

    @Override
    public void onBindViewHolder(ViewHolderParent holder, int position) {
        // The guid and favourite ids are pushed to the shared manager before every bind, so it
        // sees the current values for whichever row it binds.
        mViewHolderManager.setGuid(guidArticle);
        mViewHolderManager.setFavoritesIds(idsList);
        mViewHolderManager.setViewHolderInformation(mDatasource, holder, position);
    }

    @Override
    public ViewHolderParent onCreateViewHolder(ViewGroup parent, int viewType) {
        // Relies on initArticleView having built personalArticle. The viewType passed on equals
        // the row position.
        mViewHolderManager.setNews(personalArticle);
        return mViewHolderManager.getViewHolder(mDatasource, parent, viewType);
    }

    @Override
    public int getItemCount() {
        return mDatasource.length();
    }

    private String getHeaderImageUrl(String imageUrl, JSONObject article) {
        try {
            if (article.has("header")) {
                JSONObject header = article.getJSONObject("header");

                if (header.getString("type").equals("image")) {
                    imageUrl = header.getString("url");
                } else if (header.getString("type").equals("video")) {
                    imageUrl = header.getString("thumbnail");
                }

            }
        } catch (JSONException e) {
            CrashReport.logException(e);
        }
        // The placeholders are filled with a fixed 640 by 360 size, so ".../{width}x{height}.jpg"
        // becomes ".../640x360.jpg". A null URL throws here, outside the try, and addHeader's
        // outer catch handles it.
        imageUrl = imageUrl.replace("{height}", "360").replace("{width}", "640");
        return imageUrl;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the row position.
        // Because RecyclerView pools holders by type, a holder is only reused for the same
        // position.
        return position;
    }
}
