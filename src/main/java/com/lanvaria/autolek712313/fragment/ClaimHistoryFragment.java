/*
 * Lists the dealer's warranty claims, with approved and rejected totals, for an optional date
 * range. The screen asks once with empty dates when it is created. After that, the search button
 * sends whatever dates the two pickers have set. addPostParam builds the request body, callApi
 * posts it while a progress dialog shows, and the reply is parsed with Gson into
 * ClaimHistoryResponse to fill the expandable list and the totals. calendar keeps fromDate and
 * toDate in MM/dd/yyyy form and rejects a to date earlier than the from date.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.ClaimHistoryAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.ClaimData;
import com.lanvaria.autolek712313.models.ClaimHistoryResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.Preference;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimHistoryFragment extends Fragment implements View.OnClickListener{
    RelativeLayout rl_fromdate,rl_todate;
    private int mYear, mMonth, mDay;
    TextView searchBtn;
    /**
     * Empty until a date is picked, and an empty value is sent as it is.
     */
    String toDate="",fromDate="";
    ExpandableListView expListView;
    TextView tv_ttlRejected,tv_ttlApproved,tv_fromDate,tv_toDate, tv_nodatafound;
    ClaimHistoryAdapter claimHistoryAdapter;
    ClaimHistoryResponse claimHistoryResponse;
    /**
     * Claims from the last reply, replaced on each successful parse.
     */
    List<ClaimData> claimDataList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= LayoutInflater.from(getContext()).inflate(R.layout.claim_history_fragment,null);
        expListView = v.findViewById(R.id.lvExp);
        tv_ttlApproved=v.findViewById(R.id.tv_ttlApproved);
        tv_ttlRejected=v.findViewById(R.id.tv_ttlRejected);
        tv_fromDate=v.findViewById(R.id.tv_fromDate);
        tv_toDate=v.findViewById(R.id.tv_toDate);
        searchBtn=v.findViewById(R.id.searchBtn);
        tv_nodatafound=v.findViewById(R.id.tv_nodatafound);


        rl_fromdate=v.findViewById(R.id.rl_fromDate);
        rl_todate=v.findViewById(R.id.rl_toDate);
        rl_fromdate.setOnClickListener(this);
        rl_todate.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        // First load: both dates are still empty at this point.
        addPostParam(fromDate,toDate);
        return v;
    }

    /**
     * Posts an empty JSON object rather than the objDetails wrapper.
     */
    public void addPram(){
        callApi(new JSONObject());
    }

    public void addPostParam(String fromDate,String toDate){
        // The body has the shape objDetails holding dealerid, fromdate and todate.
        JSONObject requestBody=new JSONObject();
        try{
            JSONObject details=new JSONObject();
            details.put("dealerid",Preference.getPrefrencesValues(getActivity(),"dealerloginid"));
            details.put("fromdate",fromDate);
            details.put("todate",toDate);
            requestBody.put("objDetails",details);
            callApi(requestBody);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    public void callApi(final JSONObject requestBody){
         // The dialog shown here is closed at the start of getResult, before any other check.
         Constants.progressDialog(getActivity());
        // The dealer login id also goes into the URL, not only into the body.
        String url = ApiConstt.newclaimformlist(Preference.getPrefrencesValues(getActivity(),"dealerloginid"));
        ApiCall.getInstance().callingApi(Request.Method.POST, url, requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                // A screen already left shows nothing.
                if (getActivity() == null) {
                    return;
                }
                // A null or empty result, or one that fails to parse, shows a toast and leaves the
                // previous list and totals on screen.
                if(result!=null && !result.equals("")){
                try {
                    if (claimDataList != null && !claimDataList.isEmpty()) {
                        claimDataList.clear();
                    }
                    JSONObject reply = new JSONObject(result);
                    // The payload sits under "ZNewclaimformlistPostResult"; a missing key throws,
                    // and the screen keeps its current content with the toast.
                    JSONObject jsonresult = reply.getJSONObject("ZNewclaimformlistPostResult");
                    Gson gson = new Gson();
                    claimHistoryResponse = gson.fromJson(jsonresult.toString(), ClaimHistoryResponse.class);
                    claimDataList = claimHistoryResponse.getData();

                    tv_ttlApproved.setText(claimHistoryResponse.getApprovedstatus());
                    tv_ttlRejected.setText(claimHistoryResponse.getRejectstatus());
                    // An empty or missing data list hides the list and shows the no-data message.
                    // The totals above are still updated.
                    if (claimDataList != null && !claimDataList.isEmpty()) {
                        tv_nodatafound.setVisibility(View.GONE);
                        expListView.setVisibility(View.VISIBLE);
                        claimHistoryAdapter = new ClaimHistoryAdapter(getActivity(), claimDataList);
                        expListView.setAdapter(claimHistoryAdapter);
                    } else {
                        expListView.setVisibility(View.GONE);
                        tv_nodatafound.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"Oops! Something went wrong",Toast.LENGTH_SHORT).show();
                }
                }else{
                    Toast.makeText(getActivity(),"Oops! Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void calendar(final String check) {
        // The picker opens on today's date.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // check selects which field is set, and any other value does nothing.
                        if (check.equalsIgnoreCase("fromdate")) {
                            fromDate = "";
                            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                            Date pickedDate;
                            // Picker months start at 0, so month 0 and day 7 build 1/7/ plus the
                            // year. Parsing and formatting then turn this into 01/07/ plus the
                            // year.
                            String date =(monthOfYear+1) + "/" + dayOfMonth + "/" + year;

                            try {
                                pickedDate = formatter.parse(date);
                                formatter = new SimpleDateFormat("MM/dd/yyyy");
                                fromDate = formatter.format(pickedDate);
                                tv_fromDate.setText(fromDate);
                            } catch (Exception exp) {
                                fromDate = "";
                                exp.printStackTrace();
                            }
                        } else if (check.equalsIgnoreCase("todate")) {
                            toDate = "";
                            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                            Date pickedDate;
                            String date = (monthOfYear+1) + "/" + dayOfMonth + "/" + year;


                            try {
                                pickedDate = formatter.parse(date);

                                Date fromdate;
                                // The from date is read back from its label. If none was picked,
                                // the empty text fails to parse, toDate stays empty and the to
                                // label is not changed.
                                fromdate = formatter.parse(tv_fromDate.getText().toString());

                                formatter = new SimpleDateFormat("MM/dd/yyyy");
                                toDate = formatter.format(pickedDate);

                                // A to date on the same day as the from date is accepted.
                                if (pickedDate.before(fromdate)) {
                                    // A to date before the from date is not kept for the search
                                    toDate = "";
                                    tv_toDate.setText("");
                                    showDailogdate("Please select to date after from date");
                                } else {
                                    tv_toDate.setText(toDate);
                                }
                            } catch (ParseException exp) {
                                toDate = "";
                                exp.printStackTrace();
                            }
                        }

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setEnabled(true);
        // The picker does not allow dates after the current moment.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    public void showDailogdate(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The dialog can only be closed with OK, and that button does nothing else.
        builder.setMessage(msg)
                .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onClick(View v) {
        // The ids of the two date rows and the search button, all registered in onCreateView.
        switch (v.getId()){
            case R.id.rl_fromDate:
                calendar("fromdate");
                break;
            case R.id.rl_toDate:
                calendar("todate");
                break;
            case R.id.searchBtn:
                addPostParam(fromDate,toDate);
                break;

        }
    }
}
