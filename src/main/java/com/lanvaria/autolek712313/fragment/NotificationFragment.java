/*
 * Lists notification remarks for the logged-in dealer. The dealer id stored under "dealerloginid"
 * in preferences goes into the notification URL, and a GET request is sent while a progress dialog
 * shows. When the status is "200", each entry of the reply's "data" array becomes a Noti built
 * from its "remark". The adapter is created once over the list field, so a reply only appends to
 * that list and then calls notifyDataSetChanged.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.NotificationAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.Noti;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.Preference;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    RecyclerView rcycl_notifn;
    private LinearLayoutManager linear_layot;
    private NotificationAdapter notificationAdapter;
    /**
     * The adapter holds this same list object. Nothing here clears it, so each callApi run appends
     * to whatever is already there.
     */
    private ArrayList<Noti> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.notification_fragment, null);
        rcycl_notifn = view.findViewById(R.id.rcycl_notifn);
        linear_layot = new LinearLayoutManager(getContext());
        linear_layot.setOrientation(RecyclerView.VERTICAL);
        rcycl_notifn.setLayoutManager(linear_layot);
        notificationAdapter = new NotificationAdapter(getContext(), list);
        rcycl_notifn.setAdapter(notificationAdapter);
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
        // Closed first thing in getResult, whatever the reply is.
        Constants.progressDialog(getActivity());
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.getNotification(Preference.getPrefrencesValues(getActivity(), "dealerloginid")), requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String response) {
                Constants.cancelDialog();
                if (response != null && !response.equals("")) {
                    try {
                        JSONObject reply = new JSONObject(response);
                        String status = reply.getString("status");
                        // getString turns a numeric status into text, so both 200 and "200" pass.
                        // Any other status shows "No Record Found!!".
                        if (status.matches("200")) {
                            JSONArray jsonArray = reply.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                // A missing "remark" throws JSONException, which is caught below.
                                // Entries added before it stay in the list, but
                                // notifyDataSetChanged is then not called.
                                Noti noti = new Noti(jsonObj.getString("remark"));
                                list.add(noti);
                            }
                            notificationAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), "No Record Found!!", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown only for a null or empty reply; a reply that is not valid JSON is only
                    // printed.
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
