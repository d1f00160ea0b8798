/*
 * Opens the detail screen for a tapped news item. Items whose content type is "collection" go to
 * SectionActivity with their fields as extras, and all others go through ArticleDetailIntent. Each
 * path logs an analytics event first.
 */
package net.alsatro.english.controller;

import android.content.Intent;

import com.google.gson.Gson;

import net.alsatro.english.activity.SectionActivity;
import net.alsatro.english.activity.intents.ArticleDetailIntent;
import net.alsatro.english.base.AlJazeeraApplication;
import net.alsatro.english.model.News;
import net.alsatro.english.model.NewsCover;

public class SectionIntentController {

    /**
     * Passes null for the origin and the topic title.
     */
    public static void goToArticleDetail(News content) {
        goToArticleDetail(content, null, null);
    }

    public static void goToArticleDetail(News content, String origin,String topicTitle) {
        if (isCollection(content)) {
            goToCollection(content,origin,topicTitle);
        } else {
            goToArticle(content);
        }
    }

    private static void goToCollection( News content, String origin,String topicTitle) {
        AnalyticsController.trackerEvent("OnClick_Item_Collection");
        // The activity is started from the application context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK, set below.
        Intent intent = new Intent(AlJazeeraApplication.getInstance(), SectionActivity.class);
        intent.putExtra("TOPIC_TITLE", topicTitle);
        intent.putExtra("guid", content.getGuid());
        intent.putExtra("images", content.getImageUrl());
        intent.putExtra("imageURL", content.getImageUrl());
        intent.putExtra("title", content.getSectionTitle());
        intent.putExtra("category", content.getCategory());
        intent.putExtra("contentType", origin);
        // The whole item is also passed as Gson JSON under "object".
        intent.putExtra("object", new Gson().toJson(content));
        // The Arabic check short-circuits, so getDatasource is only read in the Arabic edition,
        // where it must be non-null.
        if (LenguageController.isVersionArabic() && content.getDatasource().equalsIgnoreCase("toptopics")) {
            intent.putExtra("section", true);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlJazeeraApplication.getInstance().startActivity(intent);
    }



    private static void goToArticle(News content) {
        AnalyticsController.trackerEvent("OnClick_Item_News");
        ArticleDetailIntent intent = new ArticleDetailIntent(content);
        intent.open();
    }

    private static boolean isCollection(NewsCover newsCover) {
        // Case-sensitive match, and a null content type gives false.
        return "collection".equals(newsCover.getContentType());
    }
}
