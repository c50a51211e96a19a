/*
 * Collects search criteria (a category, an OEM and three free-text fields) and hands them to
 * ProductDetailFragment. Categories come from the CategoryList service when online or from SQLite
 * otherwise. Choosing a category loads its OEMs the same way, and each OEM from the server is also
 * saved to SQLite under the chosen category id. Both network requests share onResponse, which uses
 * flag to tell which list a reply holds. The pickers are dialogs over cat_list and adv_model, and
 * the search button builds the argument bundle and opens the results through MainActivity.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.CateogryList;
import com.lanvaria.autolek712313.adapter.OemAdapter;
import com.lanvaria.autolek712313.models.AdvanceSearch;
import com.lanvaria.autolek712313.models.OemModel;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvanceSearchFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    private ImageButton _advSrch;

    private TextView title_name;
    private Button btn_srch_product;
    /**
     * spinr_ctgry and spinr_oem are EditTexts used as picker buttons: clicks open dialogs, and the
     * chosen name is written into them.
     */
    private EditText spinr_ctgry, spinr_oem, srch_keyword, srch_oemno, srch_autolekno;
    private ImageButton bck_imge;
    RequestQueue mRequestQueue;
    SqliteDbHelper dbHelper;
    /**
     * cat_list holds AdvanceSearch items and adv_model holds OemModel items. Both stay null until
     * first loaded, and the pickers treat null the same as empty.
     */
    ArrayList<AdvanceSearch> cat_list;
    ArrayList adv_model;
    /**
     * cat_id is the category used to load and cache OEMs. catgy_id is the same id kept for the
     * search bundle, and it is cleared after each search.
     */
    String cat_id;
    String oem_id, value;
    String catgy_id;
    /**
     * Routes responses in onResponse. It stays false until the category list parses or an OEM list
     * is requested, and after that every response is read as an OEM list.
     */
    Boolean flag = false;
    String srch_word;
    /**
     * preferencess is the "list" file, holding the last category name under "value". preferences
     * is the "oem" file, holding the last OEM name under "oems".
     */
    SharedPreferences preferencess, preferences;


    public AdvanceSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = LayoutInflater.from(getContext()).inflate(R.layout.advance_search, null);


        title_name = view.findViewById(R.id.title_name);
        title_name.setText("ADVANCE SEARCH");

        // One helper serves both the offline reads and the writes of the OEM cache.
        dbHelper = new SqliteDbHelper(getContext());
        preferencess = getContext().getSharedPreferences("list", Context.MODE_PRIVATE);
        preferences = getContext().getSharedPreferences("oem", Context.MODE_PRIVATE);
        _advSrch = view.findViewById(R.id.img_srch);
        spinr_ctgry = view.findViewById(R.id.spinr_ctgry);
        spinr_oem = view.findViewById(R.id.spinr_oem);
        btn_srch_product = view.findViewById(R.id.btn_srch_product);
        srch_keyword = view.findViewById(R.id.srch_keyword);
        srch_oemno = view.findViewById(R.id.srch_oemno);
        srch_autolekno = view.findViewById(R.id.srch_autolekno);
        _advSrch.setVisibility(View.GONE);
        srch_autolekno.setSingleLine();
        srch_oemno.setSingleLine();
        srch_keyword.setSingleLine();

        bck_imge = view.findViewById(R.id.title_back);
        spinr_ctgry.requestFocus();

        // When online, the category list comes from the server. When offline, it is read from
        // SQLite. Either way, the category dialog opens only once cat_list has items.
        if (MainActivity.isConnected(getContext())) {
            // The category and OEM requests share this queue. Replies arrive in onResponse and
            // failures in onErrorResponse.
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = "http://api.shop.example/MainService.svc/CategoryList";
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequestQueue.add(volleyJsonObject);
        } else {
            ctgryoffline();

        }


        spinr_ctgry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                category(v);
            }
        });
        spinr_oem.requestFocus();

        spinr_oem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oem();
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before popping, because one of the text fields may still
                // have focus, and this keeps the keyboard from staying open once this screen is
                // removed.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                getFragmentManager().popBackStack();

            }
        });

        btn_srch_product.setOnClickListener(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * The response is handled by onResponse. flag is set here, as categories loaded offline never
     * set it.
     */
    public void omeList(String catid) {
        String url = ApiConstt.omeList(catid);
        flag = true;
        mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();

        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
        mRequestQueue.add(volleyJsonObject);
        Log.e("TAG", "Output" + volleyJsonObject.toString());


    }

    /**
     * A failed request tells the user, unless the screen has been left, and leaves cat_list and
     * adv_model as they were. While a list is still empty, its picker shows the "No Records" toast
     * instead of a dialog.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (getContext() != null) {
            Toast.makeText(getContext(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object response) {

        Log.e("Tag", "Output" + response.toString());
        JSONObject reply = (JSONObject) response;
        if (!flag) {

            try {
                // A missing "CategoryListResult" array throws here, leaving flag false and
                // cat_list unchanged. A bad item later in the array leaves cat_list partly filled,
                // because the list is replaced before the loop.
                JSONArray jsonArray = reply.getJSONArray("CategoryListResult");

                cat_list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    AdvanceSearch advanceSearch = new AdvanceSearch();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Each item needs "catId" and "catTitle"; getString throws if either is
                    // missing, which ends the loop at that item.
                    advanceSearch.setCatid(jsonObject.getString("catId").toString());
                    advanceSearch.setCatname(jsonObject.getString("catTitle").toString());
                    cat_list.add(advanceSearch);
                }
                // flag is set only after the whole array has parsed, so every later reply is read
                // as an OEM list.
                flag = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Log.e("TAG", "Object" + reply.toString());
            try {
                JSONArray oemArray = reply.getJSONArray("OmeListResult");
                // A new list replaces the old one once the array is found, which drops the OEMs of
                // any earlier category.
                adv_model = new ArrayList();
                for (int j = 1; j < oemArray.length(); j++) {
                    OemModel oemModel = new OemModel();
                    JSONObject oemJson = oemArray.getJSONObject(j);
                    String oemid = oemJson.getString("oemid").toString();
                    String oemName = oemJson.getString("oemname").toString();
                    oemModel.setOemid(oemid);
                    oemModel.setOemName(oemName);
                    adv_model.add(oemModel);
                    // Each parsed OEM is also saved to SQLite under cat_id, the id that oemOffline
                    // later passes to getoem.
                    dbHelper.insrtOem(cat_id, oemid, oemName);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a single-choice dialog over cat_list. With no items, it only shows a toast.
     */
    public void category(View V) {
        final Dialog dialog_category = new Dialog(getContext());
        dialog_category.setContentView(R.layout.country_list);
        final ListView list = dialog_category.findViewById(R.id.list_country);
        if (cat_list != null && cat_list.size() > 0) {
            CateogryList categoryAdapter = new CateogryList(getContext(), cat_list);
            list.setAdapter(categoryAdapter);
            dialog_category.show();
            dialog_category.setCancelable(true);
            list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    list.setItemChecked(position, true);
                    AdvanceSearch advanceSearch = cat_list.get(position);
                    spinr_ctgry.setText(advanceSearch.getCatname());
                    // The name is read back from the field, so the preference stores exactly the
                    // text shown.
                    String categoryName = String.valueOf(spinr_ctgry.getText());
                    cat_id = advanceSearch.getCatid();
                    // catgy_id holds the same category id as cat_id, and it is sent as
                    // "ctgry_name".
                    catgy_id = cat_id;
                    try {
                        SharedPreferences.Editor editor = preferencess.edit();
                        editor.putString("value", categoryName);
                        // commit writes synchronously on the main thread.
                        editor.commit();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    // OEMs load for the new category at once. When online, the list arrives later
                    // through onResponse, so opening the OEM picker before then shows the earlier
                    // list or the toast.
                    if (MainActivity.isConnected(getContext())) {
                        omeList(cat_id);
                    } else {
                        oemOffline(cat_id);
                    }
                    dialog_category.cancel();
                }
            });

        } else {
            Toast.makeText(getContext(), "No Records .... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a dialog over adv_model when it has items, and otherwise a toast. A tap fills the OEM
     * field with the chosen name, stores it in the "oem" preferences and closes the dialog.
     */
    public void oem() {
        final Dialog dialog_oem = new Dialog(getContext());
        dialog_oem.setContentView(R.layout.country_list);
        ListView list = dialog_oem.findViewById(R.id.list_country);
        if (adv_model != null && adv_model.size() > 0) {
            Log.e("TAG", "Value" + adv_model);
            OemAdapter oemAdapter = new OemAdapter(getContext(), adv_model);
            list.setAdapter(oemAdapter);
            dialog_oem.show();
            dialog_oem.setCancelable(true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // adv_model is a raw list, so each item is cast back to OemModel; both the
                    // online and offline loaders add only OemModel items.
                    OemModel oemModel = (OemModel) adv_model.get(position);
                    value = oemModel.getOemName();
                    // oem_id holds the OEM id and value holds the OEM name.
                    oem_id = oemModel.getOemid().toString();
                    Log.e("TAG", "Value" + oem_id);
                    spinr_oem.setText(value);
                    String oemName = spinr_oem.getText().toString();
                    try {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("oems", oemName);
                        editor.commit();
                    } catch (Exception e) {
                        e.fillInStackTrace();
                    }
                    dialog_oem.cancel();
                }
            });

        } else {
            Toast.makeText(getContext(), "No Records .... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // The three text fields are sent as typed, empty strings included, and an unpicked
        // category or OEM is sent as null.
        srch_word = srch_keyword.getText().toString();
        String srch_oem = srch_oemno.getText().toString();
        String srch_atl = srch_autolekno.getText().toString();

        ProductDetailFragment productDetailFragment = new ProductDetailFragment();
        Bundle bundle = new Bundle();
        // Online, "ctgry_oem" carries the OEM id; offline, it carries the OEM name.
        // ProductDetailFragment therefore gets a different kind of value under the same key,
        // depending on connectivity at the moment of the search.
        if (MainActivity.isConnected(getContext())) {
            // product_name is the category name as shown, while ctgry_name carries the category
            // id.
            bundle.putString("product_name", spinr_ctgry.getText().toString());
            bundle.putString("srch_word", srch_word);
            bundle.putString("ctgry_name", catgy_id);
            bundle.putString("ctgry_oem", oem_id);
            bundle.putString("oemrefno", srch_oem);
            bundle.putString("ailno", srch_atl);
            productDetailFragment.setArguments(bundle);
        } else {
            bundle.putString("product_name", spinr_ctgry.getText().toString());
            bundle.putString("srch_word", srch_word);
            bundle.putString("ctgry_name", catgy_id);
            bundle.putString("ctgry_oem", value);
            bundle.putString("oemrefno", srch_oem);
            bundle.putString("ailno", srch_atl);
            productDetailFragment.setArguments(bundle);
        }

        // The fields and the picks behind them are cleared only after the bundle is filled, so
        // the next search sends only what it shows.
        catgy_id = oem_id = value = null;
        srch_keyword.setText("");
        spinr_ctgry.setText("");
        spinr_oem.setText("");
        srch_autolekno.setText("");
        srch_oemno.setText("");
        ((MainActivity) getActivity()).beginTransaction(productDetailFragment);
    }

    public void ctgryoffline() {
        ArrayList<HashMap<String, String>> rows = dbHelper.getctgry();

        // With no stored rows, cat_list is left as it was (null on first load), so the category
        // picker later shows its own toast as well.
        if (rows != null && rows.size() > 0) {
            AdvanceSearch advanceSearch = null;
            cat_list = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) {
                HashMap<String, String> row = rows.get(i);
                advanceSearch = new AdvanceSearch();
                advanceSearch.setCatid(row.get("pdct_id"));
                advanceSearch.setCatname(row.get("pdct_name"));
                cat_list.add(advanceSearch);

            }
        } else {
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }

    public void oemOffline(String id) {
        // Rows are maps keyed "oid" and "oname", holding the OEMs stored under this category id.
        ArrayList<HashMap<String, String>> rows = dbHelper.getoem(id);

        if (rows != null && rows.size() > 0) {
            OemModel oemModel = null;
            adv_model = new ArrayList();
            for (int i = 0; i < rows.size(); i++) {
                HashMap<String, String> row = rows.get(i);
                oemModel = new OemModel();
                oemModel.setOemid(row.get("oid"));
                oemModel.setOemName(row.get("oname"));
                adv_model.add(oemModel);

            }
        } else {
            // An empty list replaces the old one, so the OEM picker stops offering the previous
            // category's OEMs and falls back to its toast.
            adv_model = new ArrayList();
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }

    }
}
