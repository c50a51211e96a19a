/*
 * Shows a list of downloadable files fetched from the server. Building the view sets up the header
 * and queues a GET request, with this fragment as both Volley listeners. onResponse turns the
 * downloadlistResult array into Download models and hands them to a DownloadAdapter, while
 * onErrorResponse shows a toast. Both callbacks hide the progress bar that initializeViews shows
 * once the request is queued. The back button pops the back stack, and the search button opens the
 * advanced search screen through the host activity.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.DownloadAdapter;
import com.lanvaria.autolek712313.models.Download;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    private static View view;
    RecyclerView recyclerView;
    /**
     * Scratch holders for the row being parsed in onResponse; after a reply they keep the last
     * row's values.
     */
    String dimage, dpdf, dtitle;
    RequestQueue mRequest;
    /**
     * onResponse refills this list, so a view created again (back from the search screen) lists each
     * file once.
     */
    List<Download> downloadList = new ArrayList<>();
    ImageButton _advSrch;
    private TextView title_name;
    ImageButton bck_imge;
    LinearLayout ll_header;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_download, container, false);
        initializeViews(view);
        return view;
    }

    private void initializeViews(View view) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView = view.findViewById(R.id.download_list);
        recyclerView.setLayoutManager(linearLayoutManager);

        _advSrch = view.findViewById(R.id.img_srch);
        title_name = view.findViewById(R.id.title_name);
        bck_imge = view.findViewById(R.id.title_back);
        progressBar = view.findViewById(R.id.prgrs_show);
        ll_header = view.findViewById(R.id.ll_header);
        // A "dealer" type argument hides the header bar, and any other value shows it. With no
        // arguments getArguments() returns null, the call throws, and the catch leaves the header
        // at its layout default.
        try {
            String type = getArguments().getString("type", "");
            if (type.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        title_name.setText("DOWNLOADS");

        // The reply is delivered later on the main thread to onResponse or onErrorResponse, both
        // implemented by this fragment.
        String api = ApiConstt.downloadList();
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        VolleyJsonObject request = new VolleyJsonObject(Request.Method.GET, api, new JSONObject(), this, this);
        mRequest.add(request);
        // onResponse and onErrorResponse hide this spinner.
        progressBar.setVisibility(View.VISIBLE);
        Log.e("TAG", "Error" + request.toString());

        bck_imge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });

        // The cast assumes the host activity is MainActivity; any other host throws
        // ClassCastException on tap.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());

            }
        });
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object = (JSONObject) response;
        progressBar.setVisibility(View.GONE);
        try {
            // A reply without this key throws before clear(), so the previous list and adapter
            // stay as they were.
            JSONArray jsonArray = object.getJSONArray("downloadlistResult");
            downloadList.clear();
            // A row missing dimage, dpdf or dtitle throws mid-loop: the rows read so far stay in
            // downloadList, but no new adapter is set.
            for (int i = 0; i < jsonArray.length(); i++) {
                Download download = new Download();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                dimage = jsonObject.getString("dimage");
                dpdf = jsonObject.getString("dpdf");
                dtitle = jsonObject.getString("dtitle");
                download.setDimage(dimage);
                download.setDpdf(dpdf);
                download.setDtitle(dtitle);
                downloadList.add(download);
            }
            // An empty array leaves the list cleared and sets no adapter, so a freshly created
            // view stays blank.
            if (downloadList != null && downloadList.size() > 0) {
                DownloadAdapter adapter = new DownloadAdapter(getContext(), downloadList);
                recyclerView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        // getActivity() is null once the fragment is detached, so a late error shows no toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
}
