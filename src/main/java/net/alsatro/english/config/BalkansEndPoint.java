/*
 * Declares the Balkans set of the same eleven endpoint keys, each annotation describing a JSON GET
 * request. Most content paths use the ajb partner segment.
 */
package net.alsatro.english.config;

import com.koombea.volley.annotations.VolleyRestMethod;

public class BalkansEndPoint {
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/ajb/articledetails/:id", method = "GET", contentType = "application/json")
    public static final String API_NEWS_DETAIL = "API_NEWS_DETAIL";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/ajb/stories/home", method = "GET", contentType = "application/json")
    public static final String API_NEWS_FEED = "API_NEWS_FEED";

    /**
     * The watch list is read from the aje partner path rather than ajb, the same segment the
     * English set uses for its watch list.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/watch/list", method = "GET", contentType = "application/json")
    public static final String API_WATCH = "API_WATCH";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/ajb/browse/list", method = "GET", contentType = "application/json")
    public static final String API_BROWSE = "API_BROWSE";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/ajb/collection/:id", method = "GET", contentType = "application/json")
    public static final String API_COLLECTIONS = "API_COLLECTIONS";

    /**
     * The schedule also uses aje, with epg/schedule as in the Arabic set, while the English set
     * uses epg/list.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/aje/epg/schedule", method = "GET", contentType = "application/json")
    public static final String API_SCHEDULE_NEWS = "API_SCHEDULE_NEWS";

    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/ajb/search/:search", method = "GET", contentType = "application/json")
    public static final String API_SEARCH = "API_SEARCH";

    /**
     * This entry is identical in all three sets, since its path has no partner segment.
     */
    @VolleyRestMethod(path = ":apikey/format=json/apps/partner/:value", method = "GET", contentType = "application/json")
    public static final String API_ALTERNATIVE_WATCH = "API_ALTERNATIVE_WATCH";

    /**
     * This is the same geocoder entry as in the other sets: a fixed public host with the path json
     * and no placeholders.
     */
    @VolleyRestMethod(host = "http://ip-api.com/", path = "json", method = "GET", contentType = "application/json")
    public static final String API_GEOCODER = "API_GEOCODER";

    /**
     * Services and settings come from a different host than the Arabic and English sets.
     */
    @VolleyRestMethod(host = "https://apist.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/appv2/ajb/keysAndroid/1", method = "GET", contentType = "application/json")
    public static final String API_SERVICES = "API_SERVICES";

    /**
     * This uses the same host as API_SERVICES and differs only in configAndroid instead of
     * keysAndroid.
     */
    @VolleyRestMethod(host = "https://apist.newsnetwork.example/apikey=YOUR_API_KEY/format=json/apps/appv2/ajb/configAndroid/1", method = "GET", contentType = "application/json")
    public static final String API_SETTINGS = "API_SETTINGS";
}
