/*
 * Declares the English set of the same eleven endpoint keys under the aje partner segment, each
 * annotated as a JSON GET.
 */
package net.alsatro.english.config;

import com.koombea.volley.annotations.VolleyRestMethod;

public class EnglishEndPoint {
    /**
     * The path ends in an :id segment, so each request needs an item id.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/articledetails/:id", method = "GET", contentType = "application/json")
    public static final String API_NEWS_DETAIL = "API_NEWS_DETAIL";

    /**
     * Instead of the stories/home used by the other sets, the feed path ends in a fixed numeric
     * story id followed by a literal question mark.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/stories/141014113543716?", method = "GET", contentType = "application/json")
    public static final String API_NEWS_FEED = "API_NEWS_FEED";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/browse/list", method = "GET", contentType = "application/json")
    public static final String API_BROWSE = "API_BROWSE";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/collection/:id", method = "GET", contentType = "application/json")
    public static final String API_COLLECTIONS = "API_COLLECTIONS";

    /**
     * The schedule here is read from epg/list rather than epg/schedule.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/epg/list", method = "GET", contentType = "application/json")
    public static final String API_SCHEDULE_NEWS = "API_SCHEDULE_NEWS";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/search/:search", method = "GET", contentType = "application/json")
    public static final String API_SEARCH = "API_SEARCH";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/:value", method = "GET", contentType = "application/json")
    public static final String API_ALTERNATIVE_WATCH = "API_ALTERNATIVE_WATCH";

    @VolleyRestMethod(host = "http://ip-api.com/", path = "json", method = "GET", contentType = "application/json")
    public static final String API_GEOCODER = "API_GEOCODER";

    /**
     * Services and settings differ from the Arabic ones only in the aje segment.
     */
    @VolleyRestMethod(host = "https://sapi.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/appv2/aje/keysAndroid/1", method = "GET", contentType = "application/json")
    public static final String API_SERVICES = "API_SERVICES";

    @VolleyRestMethod(host = "https://sapi.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/appv2/aje/configAndroid/1", method = "GET", contentType = "application/json")
    public static final String API_SETTINGS = "API_SETTINGS";

    /**
     * Unlike in the other sets, API_WATCH gives its whole address as the host with no path, so it
     * has no :apikey placeholder.
     */
    @VolleyRestMethod(host = "https://sapi.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/partner/aje/watch/list", method = "GET", contentType = "application/json")
    public static final String API_WATCH = "API_WATCH";
}
