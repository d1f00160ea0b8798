// Stand-in for the koombea Volley helper's VolleyCallback: what VolleyQuery reports to.
package com.koombea.volley.networking;

import org.json.JSONObject;

public interface VolleyCallback {
    /** Called before the request is sent. */
    void onInit();

    /** Called with the parsed JSON body. */
    void onSuccess(JSONObject result);

    /** Called with a message (never null) when the request or its parsing failed. */
    void onFail(String errorMessage);
}
