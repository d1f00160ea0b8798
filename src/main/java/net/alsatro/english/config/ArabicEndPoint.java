/*
 * Declares the Arabic set of REST endpoint keys. Each constant's value is its own name, and its
 * VolleyRestMethod annotation holds the path or host, the HTTP method and the content type of a
 * JSON GET. All three endpoint classes declare the same eleven keys, so one key name maps to a
 * different request in each set.
 */
package net.alsatro.english.config;

import com.koombea.volley.annotations.VolleyRestMethod;

public class ArabicEndPoint {
    /**
     * Colon-prefixed segments such as :apikey and :id mark the values supplied per request. The
     * content paths here use the aja partner segment.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/articledetails/:id", method = "GET", contentType = "application/json")
    public static final String API_NEWS_DETAIL = "API_NEWS_DETAIL";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/stories/home", method = "GET", contentType = "application/json")
    public static final String API_NEWS_FEED = "API_NEWS_FEED";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/watch/list", method = "GET", contentType = "application/json")
    public static final String API_WATCH = "API_WATCH";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/browse/list", method = "GET", contentType = "application/json")
    public static final String API_BROWSE = "API_BROWSE";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/collection/:id", method = "GET", contentType = "application/json")
    public static final String API_COLLECTIONS = "API_COLLECTIONS";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/epg/schedule", method = "GET", contentType = "application/json")
    public static final String API_SCHEDULE_NEWS = "API_SCHEDULE_NEWS";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aja/search/:search", method = "GET", contentType = "application/json")
    public static final String API_SEARCH = "API_SEARCH";

    /**
     * Everything after the partner segment is a single :value segment, so the caller chooses the
     * resource.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/:value", method = "GET", contentType = "application/json")
    public static final String API_ALTERNATIVE_WATCH = "API_ALTERNATIVE_WATCH";

    @VolleyRestMethod(host = "http://ip-api.com/", path = "json", method = "GET", contentType = "application/json")
    public static final String API_GEOCODER = "API_GEOCODER";

    /**
     * Services and settings give the full address as the host and have no path.
     */
    @VolleyRestMethod(host = "https://sapi.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/appv2/aja/keysAndroid/1", method = "GET", contentType = "application/json")
    public static final String API_SERVICES = "API_SERVICES";

    @VolleyRestMethod(host = "https://sapi.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/appv2/aja/configAndroid/1", method = "GET", contentType = "application/json")
    public static final String API_SETTINGS = "API_SETTINGS";
}
