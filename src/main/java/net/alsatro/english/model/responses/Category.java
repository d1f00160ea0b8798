/*
 * Gson model for one category: its title, its content type and its news list, with a setter that
 * reorders the news for the Arabic version.
 */
package net.alsatro.english.model.responses;

import com.google.gson.annotations.SerializedName;
import com.koombea.volley.models.VolleyModel;

import java.util.ArrayList;
import java.util.Collections;

import net.alsatro.english.controller.LenguageController;
import net.alsatro.english.model.News;

public class Category extends VolleyModel{

    public String title;

    public String contentType;
    @SerializedName("content")
    private ArrayList<News> content;

    /**
     * Reverses the passed list in place when isVersionArabic is true, so the caller's list changes
     * too: [a, b, c] is stored as [c, b, a]. Gson fills content directly and skips this setter.
     */
    public void setContent(ArrayList<News> content){
        if (LenguageController.isVersionArabic())
            Collections.reverse(content);
        this.content = content;
    }

    public ArrayList<News> getContent() {
        return content;
    }
}
