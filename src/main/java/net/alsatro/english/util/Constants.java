/*
 * Holds the app's shared literal values: job ids, request codes, loader ids, preference and bundle
 * keys, JSON field names, screen and event names, and a few fixed addresses and file paths. Nested
 * interfaces group related string keys, and their fields are implicitly public static final. Every
 * top-level field except SUPPORT_EMAIL is a compile-time constant. Code that uses one gets its
 * value copied in when it is compiled, so that code must be rebuilt after a value changes.
 * SUPPORT_EMAIL is not final, so any code can reassign it at run time.
 */
package net.alsatro.english.util;

public class Constants {

    // // Service //////////////////////////////////
    public static final int JOB_ID_HOME_SERVICE = 1000;
    /**
     * The four job ids are all distinct (1000, 1002, 1003, 1004), and a new id should not reuse
     * any of them.
     */
    public static final int JOB_ID_SCHEDULE_SERVICE = 1002;
    public static final int JOB_ID_BROWSE_SERVICE = 1003;


    public static final int JOB_ID_FAVORITE_SERVICE = 1004;


    /**
     * The value is what gets matched, not the constant name, so changing a value changes the key
     * itself.
     */
    public static final String BROWSE_DATA_RESPONSE = "BROWSE_DATA_RESPONSE";
    public static final String ERROR_DATA_RESPONSE = "ERROR_DATA_RESPONSE";

    /**
     * Preference keys: editing a value makes the constant refer to a different key, and anything
     * saved under the old value is no longer reached through it.
     */
    public static final String PREF_VERSION_CODE = "PREF_VERSION_CODE";
    public static final String PREF_VERSION_NAME = "PREF_VERSION_NAME";
    /**
     * Unlike its neighbours, this value drops the PREF_ prefix and is "APP_SERVICES"; only the
     * value counts in a lookup.
     */
    public static final String PREF_APP_SERVICES = "APP_SERVICES";
    public static final String PREF_APP_BROWSE_ARTICLE = "APP_BROWSE_ARTICLE";
    public static final String PREF_APP_BROWSE_DATE_UPDATE = "APP_BROWSE_DATE_UPDATE";
    public static final String PREF_LIVE_STREAMING = "PREF_LIVE_STREAMING";

    public static final String APP_NEWS_ARTICLE = "APP_NEWS_ARTICLE";
    public static final String APP_SETTINGS_NOTIFICATION = "APP_SETTINGS_NOTIFICATION";
    public static final String APP_SETTINGS_ASPECT_RADIO = "APP_SETTINGS_ASPECT_RADIO";
    /**
     * The name says DATA but the stored value is "APP_SETTINGS_GRID", and matching uses that
     * value.
     */
    public static final String APP_SETTINGS_DATA = "APP_SETTINGS_GRID";
    public static final String APP_USER_FAVORITES_ARTICLE = "APP_USER_FAVORITES_ARTICLE";
    public static final String APP_HOME_UPDATE = "APP_HOME_UPDATE";
    public static final String APP_HOME_DATE_UPDATE = "APP_HOME_DATE_UPDATE";
    public static final String APP_WATCH_ARTICLE = "APP_WATCH_ARTICLE";
    public static final String APP_WATCH_DATE_UPDATE = "APP_WATCH_DATE_UPDATE";
    public static final String APP_BLOCK_WATCH_ARTICLE = "APP_BLOCK_WATCH_ARTICLE";
    public static final String APP_ONBOARDING = "APP_ONBOARDING";

    // // Shared Preference //////////////////////////////////
    public static final String PREF_LAST_DATE_SAVE_LOCATION = "USER_LOCATION_SAVE";
    public static final String PREF_LAST_DATE_SAVE_SETTING = "LAST_DATE_SETTING";

    // // Key Reference //////////////////////////////////
    public static final String KEY_USER_ONBOARDING_STATUS = "USER_ONBOARD";
    public static final String KEY_USER_ACCEPT_POLICY = "USER_ACCEPT_POLICY";


    public static final String SAHRE_DIALOG_KEY = "SAHRE_DIALOG_KEY";
    /**
     * "ltl" and "rtl" are distinct strings compared by value, and LENGUAGE_ARABIC holds the
     * two-letter language code "ar".
     */
    public static final String LTL_SUPPORT = "ltl";
    public static final String RTL_SUPPORT = "rtl";
    public static final String LENGUAGE_ARABIC = "ar";
    public static final String ALL_SHOWS_TITLE = "All Shows";
    /**
     * A fixed display title kept as a Java literal rather than a resource, so locale changes do
     * not swap it.
     */
    public static final String ARABIC_TITLE_CONSTANT = "المواضيع المميزة";
    public static final String TOPIC_TITLE = "TOPIC_TITLE";
    public static final String SKIP_VIDEO_STREAM = "SKIP_VIDEO_STREAM";
    /**
     * This request code (2002) differs from INTENT_REQUEST_CODE (2001), and a new code should not
     * reuse either.
     */
    public static final int REQUEST_CODE_APP_SUNSET = 2002;
    public static final String IS_MODAL = "IS_MODAL";
    public static final int INTENT_REQUEST_CODE = 2001;
    public static final String NAVIGATION_DRAWER_ITEM = "NAVIGATION_DRAWER_ITEM";
    public static final String NAVIGATION_DRAWER_POSITION = "NAVIGATION_DRAWER_POSITION";
    public static final String SOCIAL_PROVIDER = "provider";
    public static final String PASSWORD_DEFAULT_SOCIAL = "<DEFAULT_SOCIAL_PASSWORD>";
    public static final String USER_BROADCAST_FLAG = "operation";
    public static final String USER_BROADCAST_MESSAGE = "user_message";
    public static final String USER_INFORMATION = "USER_INFORMATION";
    public static final String REFRESH_NEWS_FLAG = "REFRESH_NEWS_FLAG";
    public static final String REFRESH_BROWSE_FLAG = "REFRESH_BROWSE_FLAG";
    public static final String REFRESH_WATCH_FLAG = "REFRESH_WATCH_FLAG";
    public static final int CACHE_UPDATE = 1;
    public static final String NEWS_DATA_RESPONSE = "NEWS_RESPONSE";
    public static final String WATCH_DATA_RESPONSE = "WATCH_DATA_RESPONSE";
    public static final String NEWS_ERROR_FLAG = "NEWS_ERROR_FLAG";
    public static final String WATCH_ERROR_FLAG = "WATCH_ERROR_FLAG";
    public static final String BROWSE_ERROR_FLAG = "BROWSE_ERROR_FLAG";

    /**
     * Loader ids are consecutive and distinct, 0 to 2.
     */
    public static final int NEWS_LOADER = 0;
    public static final int WATCH_LOADER = 1;
    public static final int BROWSE_LOADER = 2;

    public static final String SKIP_CATEGORIES = "SKIP_CATEGORIES";
    public static final String BREAK_TYPE = "break";

    public static final String COLLECTION_TYPE = "collection";
    public static final String IMAGE_VIEW_URLS = "urls";
    public static final String IMAGE_VIEW_CAPTION = "caption";
    public static final String IMAGE_VIEW_POSITION = "position";

    /**
     * Keys are compared exactly and case-sensitively, so "fullURL" and "fullUrl" would count as
     * different keys.
     */
    public static final String REQUEST_API_KEY = "apikey";
    public static final String REQUEST_DATA = "data";
    public static final String RERFRESH_DATE = "refresh_date";
    public static final String ARTICLE_KEY = "article";
    public static final String ARTICLE_DATASOURCE = "datasource";
    public static final String ARTICLE_FULL_URL = "fullURL";
    public static final String ARTICLE_SHARE_URL = "shareURL";
    public static final String ARTICLE_TITLE = "title";
    public static final String ARTICLE_CONTAINER_TYPE = "ARTICLE_CONTAINER_TYPE";
    /**
     * This and the next constant both hold "skipBlocked", so they name the same key and either one
     * reaches it. Changing only one of the values would split them.
     */
    public static final String ARTICLE_VIDEO_SKIP_BLOCKED = "skipBlocked";
    public static final String ARTICLE_SKIP_BLOCKED = "skipBlocked";
    public static final String ARTICLE_SMALL_THUMBNAIL = "smallThumbnail";
    public static final String ARTICLE_MEDIA_TYPE = "contentType";
    public static final String ARTICLE_CATEGORY = "category";
    public static final String ARTICLE_LARGE_THUMBNAIL = "largeThumbnail";
    public static final String ARTICLE_THUMBNAIL = "thumbnail";
    public static final String ARTICLE_IMAGE_URL = "imageURL";
    public static final String ARTICLE_SECTION = "section";
    public static final String ARTICLE_SECTION_TITLE = "sectionTitle";
    /**
     * The leading '#' is part of this key, so the whole string must match.
     */
    public static final String ARTICLE_CDATA_SECTION = "#cdata-section";
    public static final String ARTICLE_IMAGES = "images";
    /**
     * "Top Topics" here and "Picture Gallery" below contain a space and capitals. Under exact
     * matching, a trimmed or lower-cased variant would not equal them.
     */
    public static final String ARTICLE_TOP_TOPIC = "Top Topics";
    public static final String ARTICLE_HEADER = "header";
    public static final String ARTICLE_AUTHOR_NAME = "quoted-auther";
    public static final String ARTICLE_CONTENT = "content";
    public static final String ARTICLE_GUID = "guid";
    public static final String ARTICLE_CAPTION = "caption";
    public static final String ARTICLE_KEYWORDS = "keywords";
    public static final String ARTICLE_PICTURE = "Picture Gallery";
    public static final String ARTICLE_PICTURE_TYPE = "picture";

    /**
     * Several short keys repeat values found elsewhere; for example ARTICLE_NAME and UI_FONT_NAME
     * are both "name". Such constants are interchangeable in any lookup.
     */
    public static final String ARTICLE_URL = "url";
    public static final String ARTICLE_BODY = "body";
    public static final String ARTICLE_NAME = "name";
    public static final String ARTICLE_OBJECT = "object";
    public static final String ARTICLE_TYPES = "type";


    public static final String SUGESTED_ARTICLE_TYPE = "suggestedArticles";
    /**
     * UI Views
     **/
    public static final String UI_FONT = "font";
    public static final String UI_FONT_COLOR = "color";
    public static final String UI_FONT_NAME = "name";
    public static final String UI_FONT_SIZE = "size";
    public static final String UI_VIEV_COLOR = "backgroundColor";

    public static final String USER_UID = "UID";
    public static final String USER_EMAIL = "email";
    public static final String USER_NICKNAME = "nickname";
    public static final String USER_FIRST_NAME = "firstName";
    public static final String USER_IMAGE_URL = "photoURL";
    public static final String USER_TOPICS_NUMBER = "USER_TOPICS_NUMBER";

    public static final String VIEW_ALL_COLLECTION_JSON = "json";
    /**
     * IS_COLLECTION_TRUE and IS_COLLECTION_FALSE encode yes and no as the ints 1 and 0. A
     * comparison against one of them treats any other int, such as 2, as neither.
     */
    public static final int POSITION_ZERO = 0;
    public static final String PEOPLE_TYPE = "people";
    public static final String PLACE_TYPE = "places";
    public static final int IS_COLLECTION_TRUE = 1;
    public static final int IS_COLLECTION_FALSE = 0;
    /**
     * The in-article type values are hyphenated and mixed case, and "In-Article-image" has a
     * lower-case i. VIDEO_TYPE and IMAGE_TYPE are plain lower-case words.
     */
    public static final String VIDEO_IN_ARTICLE_TYPE = "In-Article-Video";
    public static final String VIDEO_TYPE = "video";
    public static final String IMAGE_IN_ARTICLE_TYPE = "In-Article-image";
    public static final String GALLERY_IN_HEADER_TYPE = "GALLERY_IN_HEADER_TYPE";
    public static final String IMAGE_TYPE = "image";
    public static final String GALLERY_TYPE = "gallery";
    public static final String PARAGRAPH_TYPE = "paragraph";
    /**
     * Exact comparison keeps "pubDate" and "pubDateTimestamp" apart, but a startsWith("pubDate")
     * test would match both.
     */
    public static final String PUD_DATE_TYPE = "pubDate";
    public static final String TIME_TYPE = "pubDateTimestamp";
    public static final String SUMMARY_TYPE = "summary";
    public static final String TITLE_TYPE = "title";
    public static final String SUBTITLE_TYPE = "subtitle";
    public static final String QUOTES_TYPE = "quote";
    public static final String SOURCE_TYPE = "source";
    public static final String AUTHOR_TYPE = "author";
    public static final String ITEM_CONTENT_TYPE = "item";


    public static final String SEARCH_KEY = "search";
    public static final String SEARCH_NAME = "SEARCH_NAME";
    public static final String NAVIGATOR_DIVIDER = "divider";
    public static final String OTHER_TOPIC_TYPE = "otherTopics";

    /**
     * Two fixed image addresses that differ only in the file name: the full logo and its
     * thumbnail.
     */
    public static final String URL_PHOTO_ARABIC = "http://media.example/api/v7/ar/images/logo_arabic.png";
    public static final String URL_THUMBNAIL_ARABIC = "http://media.example/api/v7/ar/images/logo_arabic_thumbnail.png";
    public static final String USER_FAVORITE_NEWS = "USER_FAVORITE_NEWS";
    public static final String USER_DELETE_FAVORITE = "USER_DELETE_FAVORITE";
    public static final String USER_LOCATION = "USER_LOCATION";

    // // Emergency File Name //////////////////////////////////
    public static final String EMERGENCY_LOCAL_CONFIG_FILE = "configs/services.json";
    /**
     * Both bundled file paths are relative and sit in the same configs folder.
     */
    public static final String EMERGENCY_LOCAL_SETTINGS_FILE = "configs/settings.json";

    /**
     * Animate Value
     **/
    public static final int ALPHA_TRANSITION = 100;
    public static final int HEIGHT_ALPHA_TOOLBAR = 500;

    // support
    public static String SUPPORT_EMAIL = "support@app.example";


    /**
     * A nested static class rather than an interface, grouping Android package names in
     * reverse-domain form. Its fields are reached statically through Constants.SHARE_APP.
     */
    public static class SHARE_APP {
        public static final String FACEBOOK = "com.facebook.katana";
        public static final String TWITTER = "com.twitter.android";
        public static final String GOOGLE_PLUS = "com.google.keys.apps.plus";
        public static final String POCKET = "com.ideashower.readitlater.pro";
    }

    /**
     * DATA and VIDEO here hold the same values as REQUEST_DATA and VIDEO_TYPE above, so they match
     * the same keys.
     */
    public interface SettingsResponseModel {
        String DATA = "data";
        String SETTINGS = "settings";
        String GEO_BLOCKED_COUNTRIES = "geoBlockedCountries";
        String VIDEO = "video";
        String ACCESS = "access";

    }


    /**
     * Notification type values are lower-case and hyphenated. Matching is exact, so
     * "Breaking-News" would not equal BREAKING_NEWS.
     */
    public interface TYPE_NOTIFICATION_URBAN_AIRSHIP {
        String DEEPLINK = "deep-link";
        String LINK = "external-url";
        String BREAKING_NEWS = "breaking-news";
        String SPECIAL_REPORT = "special-report";
        String ALERT = "alert-info";
        String UPDATE_CONFIG = "update-config";
    }

    /**
     * GUID, URL and TITLE share values with ARTICLE_GUID, ARTICLE_URL and TITLE_TYPE, and
     * URL_IMAGE equals ARTICLE_IMAGE_URL.
     */
    public interface KEYS_URBAN_AIRSHIP {
        String URL_IMAGE = "imageURL";
        String TYPE = "type";
        String LABEL = "label";
        String ALERT = "alert";
        String GUID = "guid";
        String URL = "url";
        String TITLE = "title";
    }

    /**
     * TOPIC_TITLE equals the top-level TOPIC_TITLE, so both constants name the same key.
     * SECTION_TITLE, "SECTION_TITLE", differs from ARTICLE_SECTION_TITLE, "sectionTitle".
     */
    public interface KeysBundleArticleDetail {
        String IMAGE_URL = "imageURL";
        String TOPIC_TITLE = "TOPIC_TITLE";
        String SECTION_TITLE = "SECTION_TITLE";
        String DATASOURCE = "datasource";
        String GUID = "guid";
    }

    /**
     * Screen names are PascalCase strings that need not match the constant names; for example,
     * REGISTRE_USER holds "RegisterUser".
     */
    public interface VIEW {
        String PERSONAL_TITLE = "PersonalTitle";
        String LOGIN = "Login";
        String REGISTRE_USER = "RegisterUser";
        String FORGOT_PASSWORD = "ForgotPassword";
        String ONBOARDING = "OnBoarding";
        String BROWSE = "Browse";
        String NEWS = "News";
        String WATCH = "Watch";
        String SETTING = "Setting";
        String SEARCH = "Search";
        String ARTICLE_DETAIL = "ArticleDetail";
        String FULL_SCREEN_IMAGE = "FullScreenImage";
        String VIEW_ALL = "ViewAll";
        String ABOUT_US = "AboutUs";
        String COLLECTION = "Collection";
        String MORE_SECTION = "MoreSection";
        String BROWSER_NAVIGATOR = "BrowserNavigator";
    }

    /**
     * Event values begin with "OnClick_". In the PT ones the PT comes straight after that prefix,
     * as in "OnClick_PT_Topics", while the constant names put it last.
     */
    public interface EVENT {
        String ONCLICK_READ_ARTICLE = "OnClick_ReadArticle";
        String ONCLICK_SHARE_ARTICLE = "OnClick_ShareArticle";
        String ONCLICK_FAVORITE_ARTICLE = "OnClick_FavoriteArticle";
        String ONCLICK_SUGGEST_ARTICLES = "OnClick_SuggestArticles";
        String ONCLICK_ITEM_NEWS = "OnClick_Item_News";
        String ONCLICK_ITEM_COLLECTION = "OnClick_Item_Collection";
        String ONCLICK_FAVORITE_COLLECTION = "OnClick_FavoriteCollection";
        String ONCLICK_TOPICS_PT = "OnClick_PT_Topics";
        String ONCLICK_PROGRAMMES_PT = "OnClick_PT_Programmes";
        String ONCLICK_ARTICLE_PT = "OnClick_PT_Article";

        String ONCLICK_SEARCH = "OnClick_Search";
        String ONCLICK_SHARE = "OnClick_Share";
        String ONCLICK_ABOUT_ALJAZEERA = "OnClick_AboutAljazeera";
        String ONCLICK_SHARE_THIS_APP = "OnClick_ShareThisApp";
        String ONCLICK_RATE_THIS_APP = "OnClick_RateThisApp";
        String ONCLICK_PRIVACY_POLICY = "OnClick_PrivacyPolicy";
        String ONCLICK_SUPPORT = "OnClick_Support";
        String ONCLICK_TERMS_AND_CONDITION = "OnClick_TermsAndCondition";
    }

    /**
     * TOPICS holds the singular "TOPIC" while the other two values are plural, so comparing
     * against the literal "TOPICS" would not match it.
     */
    public interface ARTICLE_TYPE {
        String ARTICLES = "ARTICLES";
        String PROGRAMMES = "PROGRAMMES";
        String TOPICS = "TOPIC";
    }

    /**
     * Constants are lower case, so name() and valueOf() use strings such as "about_us". divider
     * and search give the same strings as NAVIGATOR_DIVIDER and SEARCH_KEY. Reordering the
     * constants changes ordinal() values and the order of values().
     */
    public enum KEY_FRAGMENT {
        profile,
        home,
        watch,
        browse,
        about_us,
        notifications,
        favourites,
        topics,
        logout,
        settings,
        divider,
        more,
        search
    }

    /**
     * VIDEO here is "video", the same value as VIDEO_TYPE and SettingsResponseModel.VIDEO.
     */
    public interface MEDIA_TYPE {
        String VIDEO = "video";
        String ARTICLE = "article";
    }

    /**
     * These are plain strings in an interface, not an enum, so nothing stops a caller from passing
     * some other String where one of these three is expected.
     */
    public interface USER_INFO {
        String SHOW = "show";
        String HIDE = "hide";
        String DESTROY = "destroy";
    }
}
