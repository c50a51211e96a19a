/*
 * Runs an advanced search form. Categories come from a network request or, when offline, from
 * SQLite, and are shown in a dialog. Picking a category loads its OEM list, either from the
 * network (storing each entry in SQLite) or from that local table, and the OEM dialog shows this
 * list. The search button packs the picks and typed fields into a Bundle for
 * ProductDetailDealerFragment and clears the form. The category must be picked first, because the
 * OEM list stays empty until then, and flag decides how each network reply is parsed.
 */
package com.lanvaria.autolek712313.dealerfragment;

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
import com.lanvaria.autolek712313.BaseActivity;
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

/**
 * The fragment is both the click listener of the search button and the listener of every Volley
 * request, so the category and OEM replies both land in onResponse.
 */
public class AdvanceDealerSearchFragment extends Fragment implements View.OnClickListener, Response.Listener,
        Response.ErrorListener {

    RequestQueue mRequestQueue;
    /**
     * Null until categories load. The category dialog refuses to open while it is null or empty,
     * so a tap before the reply arrives shows the no-records toast.
     */
    ArrayList<AdvanceSearch> cat_list;
    /**
     * A raw list of OemModel, replaced on each OEM load. oem() reads it and casts each element
     * back.
     */
    ArrayList adv_model;
    /**
     * False until the category list has been parsed or an OEM list is requested. After that, every
     * response is read as an OEM list.
     */
    Boolean flag = false;
    private EditText spinr_ctgry, srch_keyword, srch_oemno, srch_autolekno;
    private EditText spinr_oem;
    private ImageButton _advSrch;
    private ImageButton bck_imge;
    private Button btn_srch_product;
    /**
     * cat_id and catgy_id both hold the chosen category id. oem_id holds the OEM id and value
     * holds the OEM display name.
     */
    String oem_id, cat_id, srch_word, catgy_id;
    private TextView title_name;
    SqliteDbHelper dbHelper;
    String value;
    /**
     * The "list" file stores the picked category name under "value", and the "oem" file stores the
     * picked OEM name under "oems".
     */
    SharedPreferences preferences, preferencess;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.advance_search, null);
        title_name = v.findViewById(R.id.title_name);
        title_name.setText("ADVANCE SEARCH");
        dbHelper = new SqliteDbHelper(getContext());
        preferencess = getContext().getSharedPreferences("list", Context.MODE_PRIVATE);
        preferences = getContext().getSharedPreferences("oem", Context.MODE_PRIVATE);

        _advSrch = v.findViewById(R.id.img_srch);
        spinr_ctgry = v.findViewById(R.id.spinr_ctgry);
        spinr_oem = v.findViewById(R.id.spinr_oem);
        btn_srch_product = v.findViewById(R.id.btn_srch_product);
        srch_keyword = v.findViewById(R.id.srch_keyword);
        srch_oemno = v.findViewById(R.id.srch_oemno);
        srch_autolekno = v.findViewById(R.id.srch_autolekno);
        // The advanced search button is hidden because this screen is already the advanced search.
        _advSrch.setVisibility(View.GONE);
        srch_autolekno.setSingleLine();
        srch_oemno.setSingleLine();
        srch_keyword.setSingleLine();

        bck_imge = v.findViewById(R.id.title_back);
        spinr_ctgry.requestFocus();
        // Online, the category request goes on the shared Volley queue and its reply is parsed
        // while flag is still false. Offline, categories come from the local table instead.
        if (BaseActivity.isConnected(getContext())) {
            mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            VolleyJsonObject categoryRequest = new VolleyJsonObject(Request.Method.GET,
                    "http://api.partscatalog.example/MainService.svc/CategoryList", new JSONObject(),
                    this, this);

            mRequestQueue.add(categoryRequest);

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
                // The keyboard is hidden using the tapped view's window token before the fragment
                // is popped, so it does not stay open over the previous screen.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), imm.HIDE_NOT_ALWAYS);
                getFragmentManager().popBackStack();
            }

        });

        btn_srch_product.setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The reply arrives in onResponse, which treats it as an OEM list only once flag is true. flag
     * is set here, as categories loaded offline never set it.
     */
    public void omeList(String id) {
        // The URL is built from the category id by ApiConstt.omeList.
        String url = ApiConstt.omeList(id);
        flag = true;

        mRequestQueue = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        VolleyJsonObject oemRequest = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(),
                this, this);

        mRequestQueue.add(oemRequest);
        Log.e("TAG", "Output" + oemRequest.toString());


    }

    // The first response holds the categories, every later one the OEM list
    @Override
    public void onResponse(Object response) {
        Log.e("Tag", "Output" + response.toString());
        JSONObject result = (JSONObject) response;
        if (!flag) {
            try {
                // Each array entry becomes one AdvanceSearch from its catId and catTitle. On a
                // JSONException flag stays false, so the next reply is read as categories again,
                // and cat_list keeps any entries added before the error.
                JSONArray categoryArray = result.getJSONArray("CategoryListResult");


                cat_list = new ArrayList<>();
                for (int a = 0; a < categoryArray.length(); a++) {
                    AdvanceSearch cat = new AdvanceSearch();
                    JSONObject obj = categoryArray.getJSONObject(a);
                    cat.setCatid(obj.getString("catId").toString());
                    cat.setCatname(obj.getString("catTitle").toString());

                    cat_list.add(cat);
                }
                flag = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("TAG", "Object" + result.toString());
            try {
                // Each oemid and oemname pair goes into adv_model and is also stored in SQLite
                // under the current cat_id, which lets oemOffline read the same list later without
                // a connection. On a JSONException, entries parsed before the error remain.
                JSONArray array = result.getJSONArray("OmeListResult");
                adv_model = new ArrayList<>();
                for (int i = 1; i < array.length(); i++) {
                    OemModel ome = new OemModel();
                    JSONObject obj = array.getJSONObject(i);
                    String oemId = obj.getString("oemid").toString();
                    String oemName = obj.getString("oemname").toString();
                    ome.setOemid(oemId);
                    ome.setOemName(oemName);
                    adv_model.add(ome);
                    dbHelper.insrtOem(cat_id, oemId, oemName);


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    // A failed request tells the user, unless the screen has been left.
    @Override
    public void onErrorResponse(VolleyError error) {
        // getContext is null once the fragment is detached, and a Toast needs a context.
        if (getContext() != null) {
            Toast.makeText(getContext(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows categories in a single-choice dialog. Picking one fills the field, stores the id,
     * saves the name to preferences and starts the OEM load for that id.
     */
    public void category(View view) {

        final Dialog dialog_country = new Dialog(getContext());
        dialog_country.setContentView(R.layout.country_list);
        final ListView list = dialog_country.findViewById(R.id.list_country);
        if (cat_list != null && cat_list.size() > 0) {

            list.setAdapter(new CateogryList(getContext(), cat_list));
            dialog_country.show();
            dialog_country.setCancelable(true);
            list.setChoiceMode(list.CHOICE_MODE_SINGLE);

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    list.setItemChecked(position, true);
                    AdvanceSearch product_modal = cat_list.get(position);
                    spinr_ctgry.setText(product_modal.getCatname());
                    final String ctgry_name = String.valueOf(spinr_ctgry.getText());
                    // Both cat_id and catgy_id take the id. cat_id keys the OEM rows stored in
                    // SQLite, and catgy_id is what the search bundle sends.
                    cat_id = product_modal.getCatid();
                    catgy_id=cat_id;
                    try {
                        SharedPreferences.Editor editor = preferencess.edit();
                        editor.putString("value", ctgry_name);
                        editor.commit();
                    } catch (Exception e) {

                        e.fillInStackTrace();
                    }


                    // Connectivity is checked per pick, so the OEM source can differ from the one
                    // used for categories.
                    if (BaseActivity.isConnected(getContext())) {

                        omeList(cat_id);
                    } else {
                        oemOffline(cat_id);
                    }

                    dialog_country.cancel();

                }
            });

        } else {
            Toast.makeText(getContext(), "No Records .... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows whatever adv_model holds, which is only filled after a category pick. Before that the
     * toast is shown instead.
     */
    public void oem() {
        final Dialog dialog_country = new Dialog(getContext());
        dialog_country.setContentView(R.layout.country_list);
        final ListView lst = dialog_country.findViewById(R.id.list_country);

        if (adv_model != null && adv_model.size() > 0) {
            Log.e("TAG", "Value" + adv_model);

            lst.setAdapter(new OemAdapter(getContext(), adv_model));
            dialog_country.show();
            dialog_country.setCancelable(true);

            lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    OemModel selected = (OemModel) adv_model.get(position);
                    value = selected.getOemName();
                    // oem_id is sent by an online search, while value, the display name, is sent
                    // offline.
                    oem_id = selected.getOemid().toString();
                    Log.e("TAG", "Value" + oem_id);
                    spinr_oem.setText(value);
                    final String oemTitle = spinr_oem.getText().toString();
                    try {
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("oems", oemTitle);
                        editor.commit();
                    } catch (Exception e) {

                        e.fillInStackTrace();
                    }
                    dialog_country.cancel();

                }
            });
        } else {
            Toast.makeText(getContext(), "No Records .... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onClick(View v) {
        // All typed fields are read before the form is cleared below.
        srch_word = srch_keyword.getText().toString();
        String _oemno = srch_oemno.getText().toString();
        String _aileno = srch_autolekno.getText().toString();

        Fragment fragment = new ProductDetailDealerFragment();
        Bundle bundle = new Bundle();
        // The two branches differ only in "ctgry_oem". For example, with an OEM picked, an online
        // search sends its oem_id and an offline search sends its name from value. The
        // "ctgry_name" key carries the category id, not its name.
        if (BaseActivity.isConnected(getContext())) {
            bundle.putString("product_name", spinr_ctgry.getText().toString());
            bundle.putString("srch_word", srch_word);
            bundle.putString("ctgry_name", catgy_id);
            bundle.putString("ctgry_oem", oem_id);
            bundle.putString("oemrefno",_oemno);
            bundle.putString("ailno",_aileno);
            fragment.setArguments(bundle);
        } else {
            bundle.putString("product_name", spinr_ctgry.getText().toString());
            bundle.putString("srch_word", srch_word);
            bundle.putString("ctgry_name", catgy_id);
            bundle.putString("ctgry_oem", value);
            bundle.putString("oemrefno",_oemno);
            bundle.putString("ailno",_aileno);
            fragment.setArguments(bundle);
        }

        // The visible text and the picks behind it (catgy_id, oem_id and value) are cleared,
        // so the next search sends only what it shows.
        catgy_id = oem_id = value = null;
        srch_keyword.setText("");
        spinr_ctgry.setText("");
        spinr_oem.setText("");
        srch_autolekno.setText("");
        srch_oemno.setText("");
        ((BaseActivity) getActivity()).changeFragment(fragment);
    }

    /**
     * Rebuilds cat_list from the local table using the pdct_id and pdct_name columns. An empty
     * table shows the toast and leaves cat_list as it was.
     */
    public void ctgryoffline() {
        ArrayList<HashMap<String, String>> list;
        list = dbHelper.getctgry();
        if (list == null || list.isEmpty()) {
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        } else {
            cat_list = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> map = list.get(i);
                AdvanceSearch search = new AdvanceSearch();
                search.setCatid(map.get("pdct_id"));
                search.setCatname(map.get("pdct_name"));
                cat_list.add(search);
            }

        }

    }

    /**
     * Reads the OEM rows stored under this category id, using the oid and oname columns. On an
     * empty result adv_model is reset to an empty list, so the OEM dialog shows the toast instead
     * of the previous category's OEMs.
     */
    public void oemOffline(String id) {
        ArrayList<HashMap<String, String>> list;
        list = dbHelper.getoem(id);
        if (list == null || list.isEmpty()) {
            adv_model = new ArrayList<>();
            Toast.makeText(getContext(), "No Records... Please Connect To Internet", Toast.LENGTH_SHORT).show();
        } else {
            adv_model = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                HashMap<String, String> map = list.get(i);
                OemModel oem = new OemModel();
                oem.setOemid(map.get("oid"));
                oem.setOemName(map.get("oname"));
                adv_model.add(oem);

            }
        }
    }

}
