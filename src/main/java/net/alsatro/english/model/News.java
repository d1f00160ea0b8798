/*
 * A news item that extends NewsCover with title, summary, type, section, publish date, URLs and
 * data source. Gson fills it through the SerializedName keys, while jsonToModel and
 * customJSONString read two hand-built JSON shapes and toJSon writes a flat shape back. The title,
 * summary, datasource and video URL getters turn null into an empty string; the other getters
 * return fields as stored.
 */
package net.alsatro.english.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import net.alsatro.english.model.article.Author;
import net.alsatro.english.model.article.Summary;
import net.alsatro.english.model.article.Title;
import net.alsatro.english.util.CrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Object News
 */
public class News extends NewsCover {

	/**
	 * Title and summary start as empty objects so setTitle can write title.text without creating
	 * one first.
	 */
	@SerializedName("title")
	public Title title = new Title();

	@SerializedName("summary")
	public Summary summary = new Summary();

	@SerializedName("type")
	private String type;
	@SerializedName("section")
	private String section;
	@SerializedName("pubDate")
	private long pubDate;
	@SerializedName("fullURL")
	private String fullUrl;
	@SerializedName("videoURL")
	private String videoURL;
	@SerializedName("shareURL")
	private String shareUrl;
	@SerializedName("datasource")
	private String datasource;
    private String topicTitle;

	private String TAG = News.class.getSimpleName();

	public enum Types {
		PERSONAL("personal");

		private String value;

		private Types(String type) {
			this.value = type;
		}

		public String getValue() {
			return this.value;
		}
	}

	public News() {
		super();
	}

	public void setGuid(String guid) {
		super.guid = guid;
	}

	public void setFullUrl(String fullUrl) {
		this.fullUrl = fullUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}

	public String getDatasource() {
		return datasource == null ? "" : datasource;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
        return ( title == null || title.text == null || title.text.isEmpty()) ? "" : title.text;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSummary() {
        return summary == null || summary.text == null || summary.text.isEmpty() ? "" : summary.text;
    }

	public void setTitle(String title) {
		// Stores "" for both null and empty input.
		this.title.text = (title == null || title.isEmpty()) ? "" : title; 
	}

	/**
	 * Returns null rather than "" when summary or its content is missing, and the nested text
	 * itself may also be null.
	 */
	public String getSummaryContent() {
		return summary != null && summary.content != null ? summary.content.text : null;
	}

	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	public String getSection() {
		return section;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public long getPubDate() {
		return pubDate;
	}

	public void setPubDate(long pubDate) {
		this.pubDate = pubDate;
	}

	public String getVideoURL() {
		return videoURL == null ? "" : videoURL;
	}

	public static News jsonToModel(JSONObject json) {
		News news = new News();
		try {
			// Fields are read in this order, and a JSONException stops the rest. For example, a
			// title object without "#cdata-section" leaves section, imageURL and pubDate unset but
			// keeps the guid, datasource and type already read.
			if (json.has("guid")) {
				news.setGuid(json.getString("guid"));
			}
			if (json.has("datasource")) {
				news.setDatasource(json.getString("datasource"));
			}
			if (json.has("type")) {
				news.setType(json.getString("type"));
			}
			if (json.has("title")) {
				// The title may be a plain string or an object whose text sits under
				// "#cdata-section"; both paths end in setTitle.
				if (json.get("title") instanceof String) {
                    news.setTitle(json.getString("title"));
				} else {
					news.setTitle(json.getJSONObject("title").getString("#cdata-section"));
				}
			}
			if (json.has("section")) {
				news.setSection(json.getString("section"));
			}
			if (json.has("imageURL")) {
                news.setImageUrl(json.getString("imageURL"));
			}
			if (json.has("pubDate")) {
				news.setPubDate(json.getLong("pubDate"));
			}
		} catch (JSONException e) {
			CrashReport.logException(e);
		}
		return news;
	}

	public JSONObject toJSon() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a missing type, section, image or
			// summary content is simply absent from the output. Title is written as a flat string,
			// and summary only as its content text, not as an object.
			jsonObject.put("guid", getGuid());
			jsonObject.put("datasource", getDatasource());
			jsonObject.put("type", getType());
			jsonObject.put("title", getTitle());
			jsonObject.put("summary", getSummaryContent());
			jsonObject.put("section", getSection());
			jsonObject.put("imageURL", getImageUrl());
			jsonObject.put("pubDate", getPubDate());
		} catch (Exception e) {
			CrashReport.logException(e);
			Log.i(TAG, "Fail creating json!");
		}
		return jsonObject;
	}

	public static News customJSONString(String jsonString) {
		News news = new News();
		try {
			JSONObject jsonNewsObject = new JSONObject(jsonString);
			// guid is required here: without it a JSONException is caught below and a News with no
			// fields set is returned.
			news.setGuid(jsonNewsObject.getString("guid"));
			if (jsonNewsObject.has("imageURL")) {
				news.setImageUrl(jsonNewsObject.getString("imageURL"));
			}
			if (jsonNewsObject.has("pubDate")) {
                news.setPubDate(jsonNewsObject.getLong("pubDate"));
			}
			if (jsonNewsObject.has("title")) {
                news.setTitle(jsonNewsObject.getString("title"));
			}
			if (jsonNewsObject.has("sectionTitle")) {
				news.setSectionTitle(jsonNewsObject.getString("sectionTitle"));
			}
			if (jsonNewsObject.has("datasource")) {
				news.setDatasource(jsonNewsObject.getString("datasource"));
			}
			if (jsonNewsObject.has("name")) {
				news.setName(jsonNewsObject.getString("name"));
			}
			if (jsonNewsObject.has("category")) {
				news.setCategory(jsonNewsObject.getString("category"));
			}
			// Summary and author each get their own try, so a malformed one is only logged. A
			// summary written as a plain string, as toJSon does, fails getJSONObject and keeps the
			// default Summary.
			if (jsonNewsObject.has("summary")) {
				try {
					Gson gson = new Gson();
					Summary summary = gson.fromJson(jsonNewsObject.getJSONObject("summary").toString(), Summary.class);
                    news.setSummary(summary);
				} catch (Exception e) {
					CrashReport.logException(e);
				}
			}
			if (jsonNewsObject.has("author")) {
				try {
					Gson gson = new Gson();
					Author author = gson.fromJson(jsonNewsObject.getJSONObject("author").toString(), Author.class);
                    news.setAuthor(author);
				} catch (Exception e) {
					CrashReport.logException(e);
				}
			}
		} catch (JSONException e) {
			CrashReport.logException(e);
		}
		return news;
	}

    /**
     * topicTitle has no SerializedName, so default Gson matches it by field name; neither JSON
     * reader here sets it.
     */
    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
