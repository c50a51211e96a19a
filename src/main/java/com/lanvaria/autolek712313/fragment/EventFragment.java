/*
 * Fetches the event list with one GET through ApiCall and shows it in a vertical RecyclerView.
 * onCreateView sets up the list and calls addPram, which sends an empty JSON body through callApi.
 * callApi shows the shared progress dialog from Constants. Its callback cancels that dialog,
 * parses the reply with Gson into an EventResponse, and feeds that response's data to a new
 * EventAdapter.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.EventAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.Event;
import com.lanvaria.autolek712313.models.EventResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventFragment extends Fragment {

    RecyclerView rcycl_notifn;
    ArrayList pdct_Detail = new ArrayList();
    private LinearLayoutManager linear_layot;
    EventAdapter eventAdapter;
    EventResponse eventResponse;
    List<Event> eventList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.event_fragment,null);
        rcycl_notifn = view.findViewById(R.id.rcycl_notifn);
        linear_layot = new LinearLayoutManager(getContext());
        linear_layot.setOrientation(LinearLayoutManager.VERTICAL);
        rcycl_notifn.setLayoutManager(linear_layot);

        addPram();
        return view;
    }
    public void addPram() {

        // An exception thrown while starting the request is printed, and the list stays empty.
        try {
            callApi(new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void callApi(JSONObject requestBody) {

        Constants.progressDialog(getActivity());

        // Only the getResult callback is passed here; no separate error listener is given to
        // callingApi.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newEventListshow("0"), requestBody,
                new InstanceListner<String>() {
                    @Override
                    public void getResult(String response) {
                        // Cancelled first, so the spinner goes away whether the reply parses,
                        // fails to parse or is empty.
                        Constants.cancelDialog();
                        // A null or empty reply shows a toast instead of touching the list.
                        if (response != null && !response.equals("")) {
                            try {
                                Gson gson = new Gson();
                                eventResponse = gson.fromJson(response.toString(), EventResponse.class);
                                eventList = eventResponse.getData();
                                eventAdapter = new EventAdapter(getContext(),eventList);
                                rcycl_notifn.setAdapter(eventAdapter);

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
