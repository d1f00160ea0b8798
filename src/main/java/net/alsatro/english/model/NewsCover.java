/*
 * Base news model filled by Gson from the SerializedName keys. Most getters turn missing values
 * into "" or an empty list, so callers need no null checks. The name is kept in the feed's
 * {"#cdata-section": ...} object form behind a plain-string getter and setter.
 */
package net.alsatro.english.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.alsatro.english.model.article.Author;

public class NewsCover {

	@SerializedName("guid")
	protected String guid;
	@SerializedName("category")
	private String category;
	@SerializedName("blocked")
	private ArrayList<String> blocked;
	@SerializedName("skipBlocked")
	private String skipBlocked;
	@SerializedName("contentType")
	private String contentType;

	@SerializedName("name")
	private Name name;
	@SerializedName("imageURL")
	protected String imageUrl;
	/**
	 * Without a SerializedName, sectionTitle is matched by default Gson under its field name.
	 */
	private String sectionTitle;
	@SerializedName("author")
	private Author author = new Author();

	public class Name {
		@SerializedName("#cdata-section")
		public String cdata_section;

		public String getCdataSection() {
			return cdata_section == null ? "" : cdata_section;
		}
	}

	public NewsCover() {
	}

	/**
	 * A fresh empty list is returned for null, so items added to it are not kept.
	 */
	public ArrayList<String> getBlocked() {
		return blocked == null ? new ArrayList<String>() : blocked;
	}

	public String getGuid() {
		return guid == null ? "" : guid;
	}

	public String getCategory() {
		return category == null ? "" : category;
	}

    /**
     * Starts as an empty Author but is null after setAuthor(null).
     */
    public Author getAuthor() {
        return author;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

	public String getName() {
		return name != null && name.cdata_section != null ? name.cdata_section : "";
	}

	/**
	 * Name is an inner class, so new Name() binds it to this NewsCover. setName(null) keeps the
	 * object, and getName then returns "".
	 */
	public void setName(String name) {
		// Makes the Name when none was deserialized.
		if(this.name == null) {
            this.name = new Name();
        }
        this.name.cdata_section = name;
	}

	public String getSkipBlocked() {
		return skipBlocked == null ? "" : skipBlocked;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getContentType() {
		return contentType;
	}

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSectionTitle() {
		return sectionTitle==null?"":sectionTitle;
	}

	public void setSectionTitle(String sectionTitle) {
		this.sectionTitle = sectionTitle;
	}
}
