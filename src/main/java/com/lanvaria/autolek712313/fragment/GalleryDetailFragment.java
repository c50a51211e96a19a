/*
 * Shows the photos of one album in a two-column vertical grid. onCreateView reads the "albumid"
 * argument and then calls addPram, which starts a GET request for that album while a progress
 * dialog is shown. The callback closes the dialog, parses the reply with Gson into a
 * GalleryResponse and sets a new GalleryImageAdapter over its data list. A null or empty reply
 * shows an error toast instead.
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
import com.lanvaria.autolek712313.adapter.GalleryImageAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.Gallery;
import com.lanvaria.autolek712313.models.GalleryResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GalleryDetailFragment extends Fragment {
    RecyclerView rcycl_notifn;
    private GridLayoutManager gridLayoutManager;
    GalleryImageAdapter galleryAdapter;
    GalleryResponse galleryResponse;
    List<Gallery> galleryList;
    ArrayList pdct_Detail = new ArrayList();
    /**
     * Kept when the arguments lack "albumid", because getString then returns the default "1". It
     * is also kept when there are no arguments at all, because the catch below swallows the
     * failure.
     */
    String album_id = "1";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.gallery_detail_fragment, null);
        rcycl_notifn = view.findViewById(R.id.rcycl_notifn);
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rcycl_notifn.setLayoutManager(gridLayoutManager);
        try {
            album_id = getArguments().getString("albumid", "1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        addPram();
        return view;
    }

    public void addPram() {
        try {
            // The body is an empty JSON object; the album is chosen only through the URL that
            // ApiConstt builds from album_id.
            callApi(new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callApi(JSONObject requestBody) {
        // Opened before the call and closed first in getResult, whether the reply is empty or not.
        Constants.progressDialog(getActivity());
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newPhotodetails(album_id), requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String response) {
                Constants.cancelDialog();
                if (response != null && !response.equals("")) {
                    try {
                        Gson gson = new Gson();
                        // A parse failure is caught and only printed, which leaves the grid
                        // without an adapter and shows no toast.
                        galleryResponse = gson.fromJson(response.toString(), GalleryResponse.class);
                        galleryList = galleryResponse.getData();
                        // A new adapter is built for each reply rather than updating an existing
                        // one.
                        galleryAdapter = new GalleryImageAdapter(getContext(), galleryList);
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
