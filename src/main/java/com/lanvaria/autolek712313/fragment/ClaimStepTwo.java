/*
 * Second claim-form step: on view creation it shows a progress dialog and sends a GET for the
 * category problem list through ApiCall. It parses the reply with Gson into
 * CategoryProblemResponse and puts the reply's data into an expandable list through
 * ClaimFormTwoAdapter. Next opens ClaimStepThree at any time, whether or not the list has loaded
 * or anything is selected.
 */
package com.lanvaria.autolek712313.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.ClaimFormTwoAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.CategoryProblem;
import com.lanvaria.autolek712313.models.CategoryProblemResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.util.List;

import org.json.JSONObject;

public class ClaimStepTwo extends Fragment {

    ExpandableListView expListView;
    CategoryProblemResponse categoryProblemResponse;
    ClaimFormTwoAdapter claimFormTwoAdapter;
    TextView tv_next;
    List<CategoryProblem> categoryProblemsList;
    private int lastExpandedPosition = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.claimform_step2, null);
        expListView = view.findViewById(R.id.lvExp);
        tv_next = view.findViewById(R.id.tv_next);
        // Runs on every view creation, so returning to this step fetches and parses the list
        // again.
        addPram();

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity)getActivity()).changeFragment(new ClaimStepThree());
            }
        });
        return view;
    }

    public void addPram() {
        // The GET carries an empty JSON object as its body.
        callApi(new JSONObject());
    }

    public void callApi(JSONObject requestBody) {
        Constants.progressDialog(getActivity());
        String url = ApiConstt.newCategoryProblemList();
        ApiCall.getInstance().callingApi(Request.Method.GET, url, requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                // Dismissed before any parsing, so the dialog closes alike on success, on an empty
                // reply and on a parse failure.
                Constants.cancelDialog();
                // A null or empty response, or a parse failure, shows a generic toast. A parse
                // failure leaves the list without an adapter.
                if (result != null && !result.equals("")) {
                    try {
                        Gson gson = new Gson();
                        categoryProblemResponse = gson.fromJson(result.toString(), CategoryProblemResponse.class);
                        categoryProblemsList = categoryProblemResponse.getData();
                        // A new adapter is built for each reply and replaces any earlier one on
                        // the list.
                        claimFormTwoAdapter = new ClaimFormTwoAdapter(getActivity(), categoryProblemsList);
                        expListView.setAdapter(claimFormTwoAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Swaps the content of frame_container without a back-stack entry, so Back does not return to
     * the replaced fragment.
     */
    public void changefragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
