/*
 * Lists albums in a two-column vertical grid. When the view is created, it sends one GET request
 * to the album-list URL, built with "0", with an empty JSON body. The reply is parsed with Gson
 * into a GalleryResponse, and its data list becomes a new GalleryAdapter. Unlike
 * GalleryDetailFragment, it shows no progress dialog while waiting.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.GalleryAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.Gallery;
import com.lanvaria.autolek712313.models.GalleryResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalleryFragment extends Fragment {
    RecyclerView rcycl_notifn;
    private GridLayoutManager gridLayoutManager;
    GalleryAdapter galleryAdapter;
    GalleryResponse galleryResponse;
    List<Gallery> galleryList;
    ArrayList pdct_Detail = new ArrayList();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_fragment, null);
        rcycl_notifn = view.findViewById(R.id.rcycl_notifn);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcycl_notifn.setLayoutManager(gridLayoutManager);
        // The request starts before the view is returned, so the grid stays empty until the
        // callback sets an adapter.
        addPram();
        return view;
    }

    public void addPram() {
        try {
            callApi(new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callApi(JSONObject requestBody) {
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newAlbumListshow("0"), requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String response) {
                // A null or empty reply gives a toast. A reply that fails to parse is only printed
                // and leaves the grid empty with no message.
                if (response != null && !response.equals("")) {
                    try {
                        Gson gson = new Gson();
                        galleryResponse = gson.fromJson(response.toString(), GalleryResponse.class);
                        galleryList = galleryResponse.getData();
                        // The adapter is created only here, so the RecyclerView has none until the
                        // first non-empty reply parses.
                        galleryAdapter = new GalleryAdapter(getContext(), galleryList);
                        rcycl_notifn.setAdapter(galleryAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
