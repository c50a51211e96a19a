package com.lanvaria.autolek712313.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A Volley request that sends a JSON body and delivers the reply as a JSONObject.
 */
public class VolleyJsonObject extends JsonObjectRequest {

    public VolleyJsonObject(int method, String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }
}
