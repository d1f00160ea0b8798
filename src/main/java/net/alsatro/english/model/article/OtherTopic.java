package net.alsatro.english.model.article;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The "otherTopics" row of an article. Unlike People and Place, the entries are typed as Topic, so
 * each row carries the guid of the section it opens.
 */
public class OtherTopic {

    @SerializedName("otherTopics")
    public ArrayList<Topic> list;
}
