package com.lanvaria.autolek712313.volley;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.AppController;
import com.lanvaria.autolek712313.intefaces.InstanceListner;

import org.json.JSONObject;

/**
 * Sends a JSON request through the app's queue and hands the reply text to the listener on the
 * main thread, or "" when the request fails.
 */
public class ApiCall {

    private static ApiCall mInstance;

    public static synchronized ApiCall getInstance() {
        if (mInstance == null) {
            mInstance = new ApiCall();
        }
        return mInstance;
    }

    public void callingApi(int method, String url, JSONObject body, final InstanceListner<String> listener) {
        VolleyJsonObject request = new VolleyJsonObject(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                listener.getResult(response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.getResult("");
            }
        });
        VolleySingleton.getmInstance(AppController.getInstance()).getmRequestQueue().add(request);
    }
}
