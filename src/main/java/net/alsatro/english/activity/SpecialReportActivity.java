package net.alsatro.english.activity;

/**
 * Opens a special-report push while the app is in the foreground. The push extras (guid,
 * imageURL, title, label, type) are those of an article, whose copy GuidUrbarAirShipService has
 * already fetched and stored, so the report is shown as that article, the way the same push
 * opens the article when the app is in the background.
 */
public class SpecialReportActivity extends ArticleDetailActivity {

}
