/*
 * Sends requests through ApiCall and VolleyJsonObject on the shared Volley queue to the stub
 * server, capturing each reply in an AtomicReference. Replies are set on the main looper, so each
 * test polls with waitFor before asserting.
 */
package com.lanvaria.autolek712313.volley;

import static org.junit.Assert.assertEquals;

import com.android.volley.Request;
import com.lanvaria.autolek712313.ServerTestBase;
import com.lanvaria.autolek712313.utils.ApiConstt;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

public class ApiCallTest extends ServerTestBase {

    /**
     * The reference stays null until getResult runs; an empty string is non-null, so a failed
     * request also ends the wait.
     */
    private String call(int method, String url, JSONObject body) {
        AtomicReference<String> result = new AtomicReference<>();
        ApiCall.getInstance().callingApi(method, url, body, result::set);
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void theReplyReachesGetResultAsText() throws Exception {
        String result = call(Request.Method.GET, ApiConstt.categoryList(), new JSONObject());

        JSONObject first = new JSONObject(result).getJSONArray("CategoryListResult").getJSONObject(0);
        assertEquals("1", first.getString("catId"));
        assertEquals("Alternator", first.getString("catTitle"));
    }

    @Test
    public void aFailedRequestReachesGetResultAsEmptyText() {
        // An unknown endpoint is expected to come back as "" rather than an error.
        assertEquals("", call(Request.Method.GET, ApiConstt.getBaseUrl() + "NoSuchEndpoint", new JSONObject()));

        // With the server stopped the request cannot connect at all, and the test expects the same
        // "".
        server.stop();
        assertEquals("", call(Request.Method.GET, ApiConstt.categoryList(), new JSONObject()));
    }

    @Test
    public void volleyJsonObjectDeliversTheReplyAsJsonObject() throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        JSONObject body = new JSONObject().put("name", "Asha").put("query", "Price list?");
        // Added straight to the queue with the tag "VolleyRequest", bypassing ApiCall; the empty
        // error listener means a failure would only surface as waitFor's timeout.
        VolleySingleton.getmInstance(RuntimeEnvironment.getApplication()).addToRequestQueue(
                new VolleyJsonObject(Request.Method.POST, ApiConstt.feedBack(), body, reply::set, error -> { }),
                "VolleyRequest");
        waitFor(() -> reply.get() != null);

        assertEquals("Insert Success", reply.get().getString("SaveFeedBackResult"));
        // The server kept the POSTed body, so the test checks the text that was sent as well as
        // the reply.
        assertEquals(1, server.store().received("SaveFeedBack").size());
        assertEquals("Price list?", server.store().received("SaveFeedBack").get(0).get("query").getAsString());
    }
}
