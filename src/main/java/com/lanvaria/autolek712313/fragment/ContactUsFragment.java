/*
 * On creation it reads the optional type argument to decide whether the header shows. When
 * connected, it then queues a Volley GET to ApiConstt.contactUs(); otherwise it loads the cached
 * HTML at once. The fragment itself listens for the request's success and error and for the map
 * button, which opens a geo: URI. The header's search button opens AdvanceSearchFragment and its
 * back button pops the back stack.
 */
package com.lanvaria.autolek712313.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the contact page HTML from the server and caches each entry in SQLite. When offline, or
 * when the request fails, it shows the cached HTML instead.
 */
public class ContactUsFragment extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    private ImageButton bck_imge, _advSrch;
    TextView txt_top;
    RequestQueue mRequestQueue;
    WebView webView;
    SqliteDbHelper helper;
    ImageView btn_contact;
    LinearLayout ll_header;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.contactus, null);
        _advSrch = view.findViewById(R.id.img_srch);
        txt_top = view.findViewById(R.id.title_name);
        webView = view.findViewById(R.id.wbview_cntct);
        btn_contact = view.findViewById(R.id.btn_map_image);
        ll_header = view.findViewById(R.id.ll_header);
        // With no arguments bundle, getArguments() returns null and the call throws. That is
        // caught here, and the header keeps its layout visibility.
        try {
            String from = getArguments().getString("type", "");
            // Only "dealer", in any letter case, hides the header, and any other value shows it.
            if (from.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Created before the request or getOffline runs, since both the response handler and the
        // offline path read or write through it.
        helper = new SqliteDbHelper(getContext());
        btn_contact.setOnClickListener(this);
        // The server and cached HTML both render at a default font size of 12.
        webView.getSettings().setDefaultFontSize(12);
        txt_top.setText("CONTACT US");
        // When offline, no request is sent, so the error toast from onErrorResponse never appears
        // on that path.
        if (MainActivity.isConnected(getContext())) {
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = ApiConstt.contactUs();
            VolleyJsonObject volleyJsonObjReq = new VolleyJsonObject(Request.Method.GET, url,
                    new JSONObject(), this, this);
            mRequestQueue.add(volleyJsonObjReq);
        }
        else
            getOffline();
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the previous fragment on the back stack.
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        // Locale.ENGLISH keeps "." as the decimal separator, and %f prints six decimals, so the
        // URI reads geo:28.223518,77.297442.
        String uri = String.format(Locale.ENGLISH, "geo:%f,%f", 28.2235183, 77.2974423);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(uri));
        // Handled by whichever installed app accepts ACTION_VIEW on a geo: URI, such as a map app.
        getContext().startActivity(intent);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("TAG", "Error" + error.toString());
        // The cached copy, if any, stands in for the page.
        getOffline();
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {
        Log.e("Tag", "\n Output" + response.toString());
        JSONObject obj = (JSONObject) response;
        try {
            JSONArray jr = obj.getJSONArray("ContactusResult");
            // Every entry is loaded into the same WebView, so the last entry in the array is the
            // one left showing. Each entry is still written to the cache by its pageid.
            for (int i = 0; i < jr.length(); i++) {
                JSONObject json = jr.getJSONObject(i);
                String id = json.getString("pageid");
                String htmalString = json.getString("pageDescription");
                // The charset is carried in the MIME type, and a null encoding means the data is
                // not treated as base64.
                webView.loadData(htmalString, "text/html; charset=UTF-8", null);

                // Insert Offline
                helper.instCntc(id, htmalString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads whatever helper.getCont returns into the WebView. Any exception from the lookup or the
     * load is logged, and the WebView keeps its current content.
     */
    public void getOffline() {
        try {
            String html = helper.getCont();
            webView.loadData(html, "text/html; charset=UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
