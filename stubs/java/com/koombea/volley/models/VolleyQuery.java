// Stand-in for the koombea Volley helper's VolleyQuery: a small REST helper on the real Volley,
// written from the app's callers. The endpoint is a static field, named by the caller, among the
// @VolleyRestMethod fields of the endpoint class given to init(); its URL is the annotation's
// host (or the base host given to init) followed by its path with ":name" parts filled in.
package com.koombea.volley.models;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.koombea.volley.annotations.VolleyRestMethod;
import com.koombea.volley.networking.VolleyCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VolleyQuery {

    private static final String TAG = "VolleyQuery";
    private static final int TIMEOUT_MS = 15000;

    private static RequestQueue requestQueue;
    private static String baseHost = "";
    private static Class<?> endpointClass;

    private final Map<String, String> pathIds = new LinkedHashMap<>();
    private final StringBuilder urlParameters = new StringBuilder();

    public VolleyQuery() {
    }

    /**
     * Configures every VolleyQuery: the host used by endpoints whose annotation has no host, the
     * class holding the @VolleyRestMethod fields, and one Volley queue on the application
     * context. Call once at start; a later call replaces host and endpoints and keeps the queue.
     */
    public static synchronized void init(Context context, String baseHost, Class<?> endpoints) {
        VolleyQuery.baseHost = baseHost != null ? baseHost : "";
        VolleyQuery.endpointClass = endpoints;
        if (requestQueue == null) {
            // Built by hand: Volley.newRequestQueue also names the removed Apache HTTP client.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
    }

    /** Fills every ":name" part of the endpoint's path with value (used as given). */
    public void setPathId(String name, String value) {
        pathIds.put(name, value != null ? value : "");
    }

    /** Adds key=value to the query string, percent-encoding what is not already encoded. */
    public void addUrlParameter(String key, String value) {
        if (urlParameters.length() > 0) {
            urlParameters.append('&');
        }
        urlParameters.append(encode(key)).append('=').append(encode(value != null ? value : ""));
    }

    /** GET the endpoint as a JSON object. */
    public void find(String endpointName, final VolleyCallback callback) {
        Endpoint endpoint = start(endpointName, callback);
        if (endpoint == null) {
            return;
        }
        JsonObjectRequest request = new JsonObjectRequest(endpoint.method, endpoint.url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess(response);
                    }
                }, errorListener(callback));
        send(request);
    }

    /** GET the endpoint as text; the text must be a JSON object, handed over parsed. */
    public void findString(String endpointName, final VolleyCallback callback) {
        Endpoint endpoint = start(endpointName, callback);
        if (endpoint == null) {
            return;
        }
        StringRequest request = new StringRequest(endpoint.method, endpoint.url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                        } catch (JSONException | NullPointerException e) {
                            callback.onFail("Response is not a JSON object: " + e.getMessage());
                            return;
                        }
                        callback.onSuccess(json);
                    }
                }, errorListener(callback)) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Text without a declared charset is read as UTF-8.
                try {
                    String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
                    return Response.success(new String(response.data, charset),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        send(request);
    }

    /** Calls onInit, then resolves the endpoint; null (after onFail) when it can't be. */
    private Endpoint start(String endpointName, VolleyCallback callback) {
        callback.onInit();
        try {
            return resolve(endpointName);
        } catch (IllegalStateException e) {
            callback.onFail(e.getMessage());
            return null;
        }
    }

    private static Response.ErrorListener errorListener(final VolleyCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFail(messageOf(error));
            }
        };
    }

    private static String messageOf(VolleyError error) {
        if (error == null) {
            return "Request failed";
        }
        if (error.getMessage() != null && !error.getMessage().isEmpty()) {
            return error.getMessage();
        }
        if (error.networkResponse != null) {
            return "HTTP " + error.networkResponse.statusCode;
        }
        return error.getClass().getSimpleName();
    }

    private static void send(Request<?> request) {
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Log.d(TAG, "Request " + request.getUrl());
        requestQueue.add(request);
    }

    private Endpoint resolve(String endpointName) {
        Class<?> endpoints;
        String host;
        synchronized (VolleyQuery.class) {
            if (requestQueue == null || endpointClass == null) {
                throw new IllegalStateException("VolleyQuery.init was not called");
            }
            endpoints = endpointClass;
            host = baseHost;
        }
        VolleyRestMethod rest = null;
        for (Field field : endpoints.getDeclaredFields()) {
            if (field.getName().equals(endpointName) && Modifier.isStatic(field.getModifiers())) {
                rest = field.getAnnotation(VolleyRestMethod.class);
                break;
            }
        }
        if (rest == null) {
            throw new IllegalStateException("No endpoint " + endpointName + " in "
                    + endpoints.getName());
        }

        String path = rest.path();
        for (Map.Entry<String, String> id : pathIds.entrySet()) {
            Pattern name = Pattern.compile(Pattern.quote(":" + id.getKey()) + "(?![A-Za-z0-9_])");
            path = name.matcher(path).replaceAll(Matcher.quoteReplacement(id.getValue()));
        }
        StringBuilder url = new StringBuilder(rest.host().isEmpty() ? host : rest.host());
        url.append(path);
        if (urlParameters.length() > 0) {
            int question = url.indexOf("?");
            if (question < 0) {
                url.append('?');
            } else if (url.charAt(url.length() - 1) != '?' && url.charAt(url.length() - 1) != '&') {
                url.append('&');
            }
            url.append(urlParameters);
        }
        return new Endpoint(methodOf(rest.method()), url.toString());
    }

    private static int methodOf(String name) {
        switch (name == null ? "" : name.toUpperCase()) {
            case "POST":
                return Request.Method.POST;
            case "PUT":
                return Request.Method.PUT;
            case "DELETE":
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    /**
     * Percent-encodes every byte outside the URL's unreserved characters; a '%' that already
     * starts an escape (%XX) is kept, so a value the caller encoded is not encoded twice.
     */
    private static String encode(String value) {
        StringBuilder out = new StringBuilder();
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            int b = bytes[i] & 0xff;
            boolean unreserved = (b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z')
                    || (b >= '0' && b <= '9') || b == '-' || b == '_' || b == '.' || b == '~';
            boolean escape = b == '%' && i + 2 < bytes.length
                    && isHex(bytes[i + 1]) && isHex(bytes[i + 2]);
            if (unreserved || escape) {
                out.append((char) b);
            } else {
                out.append('%').append(Character.toUpperCase(Character.forDigit(b >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
            }
        }
        return out.toString();
    }

    private static boolean isHex(byte b) {
        return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
    }

    private static final class Endpoint {
        final int method;
        final String url;

        Endpoint(int method, String url) {
            this.method = method;
            this.url = url;
        }
    }
}
