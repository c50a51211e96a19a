/*
 * Shows catalog products for one category or search, loading them from a web service when online
 * and from a local SQLite store when offline. onCreateView resolves the search criteria from the
 * arguments or from state saved in the "prdtDetail" preferences. netCheck then takes either the
 * online path (categoryList and withnet, whose reply reaches onResponse) or the offline path
 * (ctgryoffline and notnet, which fill the list through returnResult). Each product parsed online
 * is also passed to setdataDatabase, which downloads its image in the background and records the
 * image path and row in the database. Tapping a row saves the criteria and opens the full detail
 * screen, while tapping the search field opens a category picker that reloads through netCheck.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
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
import com.lanvaria.autolek712313.RecyclerItemClickListener;
import com.lanvaria.autolek712313.adapter.CateogryList;
import com.lanvaria.autolek712313.adapter.ProductDetailListAdapter;
import com.lanvaria.autolek712313.models.AdvanceSearch;
import com.lanvaria.autolek712313.models.RecyleProductDetail;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    /**
     * Shows productDetails; every successful load sets a new adapter on it instead of notifying
     * the old one.
     */
    private RecyclerView _rcylprdct;
    /**
     * Null until the first list is shown; productDetail's click handler tests it to decide whether
     * old rows must be cleared first.
     */
    private ProductDetailListAdapter _productDetail;
    /**
     * Rows now on screen, rebuilt by onResponse and returnResult and cleared in place by the
     * category picker; the row click handler indexes it by adapter position.
     */
    ArrayList<RecyleProductDetail> productDetails;
    private RequestQueue mRequest;
    private LinearLayoutManager _layot;
    private ImageButton bck_imge,_advSrch;
    /**
     * withnet fills the optional filters with the literal two-quote marker for an empty path
     * segment; catid is the category used by the fallback branches of withnet and notnet.
     */
    String catid, typeid, modelid, brandid, prodcode, oemid, prodfor, deviceId;
    /**
     * Choices for the category picker, filled by categoryList online or ctgryoffline offline;
     * productDetail reads it when the dialog opens.
     */
    ArrayList<AdvanceSearch> prodctcatgry = new ArrayList<>();
    ArrayList pdct_data;
    /**
     * These hold, in turn, the "DeviceID" store read by withnet, the "list" store that receives
     * the picked category name, and the "prdtDetail" store used to restore this screen.
     */
    SharedPreferences sharedPreferences, preferences, sharedPreferencesFragmnt;
    private TextView txt_top;
    private TextView txt_error;
    private String prdct_name;
    /**
     * srchName, srch_catd, srch_oem, oemref and autlokno are one-shot criteria: the branch of
     * withnet or notnet that uses one overwrites it with usrValue, so a later reload skips it.
     */
    private String srchName;
    private String srch_catd;
    private String srch_oem;
    String autlokno;
    SqliteDbHelper helper;
    /**
     * Result of the last helper.getSearch call, read by returnResult.
     */
    ArrayList<HashMap<String, String>> offlineRows;
    /**
     * Scratch copies of the tapped row's values, filled just before they are put into the full
     * detail bundle.
     */
    String oemref, pdctid, pdctCat_name, pdctCode, pdcatid, pdct_image, pdct_oem, pdct_amps, pdct_Applctn, prdriveod,
            prheight, prkw, prlength, prrotation, prspline, prteeth, prvolt, prbrand, prcoil, proemtitle, prprodcodeone, prstatus;
    ProgressBar progressBar;
    private EditText product_detail;
    AdvanceSearch srch;
    /**
     * Written into a criterion once it has been used, so the isEmpty checks pass over it on the
     * next load.
     */
    private String usrValue = "";
    String TAG;

    /**
     * Wires the views, settles the criteria, queues or runs the first load through netCheck, then
     * installs the click handlers and returns the view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout parameters from the container are not applied to the inflated
        // root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productdetail, null);

        product_detail = view.findViewById(R.id.product_detail);
        txt_top = view.findViewById(R.id.title_name);
        txt_error = view.findViewById(R.id.rcyclr_empty);
        _advSrch = view.findViewById(R.id.img_srch);


        _rcylprdct = view.findViewById(R.id.rcycl_catal);
        _layot = new LinearLayoutManager(getContext());
        _layot.setOrientation(LinearLayoutManager.VERTICAL);
        _rcylprdct.setLayoutManager(_layot);
        progressBar = view.findViewById(R.id.prgrs_show);

        // Serves both the offline reads in notnet and ctgryoffline and the inserts made after each
        // image is saved.
        helper = new SqliteDbHelper(getContext());

        // getArguments() must not be null here, so the fragment has to be created with an argument
        // Bundle.
        srchName = getArguments().getString("srch_word");
        srch_catd = getArguments().getString("ctgry_name");
        srch_oem = getArguments().getString("ctgry_oem");
        oemref = getArguments().getString("oemrefno");
        autlokno = getArguments().getString("ailno");

        // Receives the picked category name under "value" in productDetail.
        preferences = getContext().getSharedPreferences("list", Context.MODE_PRIVATE);

        // State saved before opening the full detail screen takes precedence over the arguments
        // only when the user comes back to this list. A list opened fresh (no products yet) drops
        // the state a full detail that was left forward kept.
        sharedPreferencesFragmnt = getContext().getSharedPreferences("prdtDetail", Context.MODE_PRIVATE);
        if (productDetails == null) {
            sharedPreferencesFragmnt.edit().clear().commit();
        }
        if (sharedPreferencesFragmnt.contains("catid")) {
            catid = sharedPreferencesFragmnt.getString("catid", "");
            prdct_name = sharedPreferencesFragmnt.getString("pd_name", "");
            srch_oem = sharedPreferencesFragmnt.getString("pdct_id", "");
            srch_catd = sharedPreferencesFragmnt.getString("pdct_name", "");
            srchName = sharedPreferencesFragmnt.getString("srch_name", "");
            // The state is cleared after one read, so it is restored once only.
            sharedPreferencesFragmnt.edit().clear().commit();
        } else {
            // Fresh-open path: the category id and title come straight from the arguments.
            catid = getArguments().getString("product_id");
            prdct_name = getArguments().getString("product_name");
        }
        product_detail.setText(prdct_name);
        txt_top.setText(prdct_name);

        // The online reply arrives later, on the main thread, while the offline branch fills the
        // list before the listeners below are attached.
        netCheck();

        // The search button replaces this screen with the advanced search screen through
        // MainActivity.
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        product_detail.requestFocus();
        // Tapping the field opens the category picker rather than starting a text search.
        product_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productDetail();
            }
        });

        _rcylprdct.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductFullDetail fullDetail = new ProductFullDetail();
                // Position indexes productDetails, the same list the adapter was built from.
                RecyleProductDetail productDetail = productDetails.get(position);
                pdctid = productDetail.getPROD_ID();
                // The title comes from the header, which holds the last picked category or the
                // opening title.
                pdctCat_name = txt_top.getText().toString();
                pdctCode = productDetail.getPRODCODE1();
                pdcatid = productDetail.getCAT_ID();
                pdct_image = productDetail.getUPLOAD_IMG();
                pdct_oem = productDetail.getOEM_NO();
                pdct_amps = productDetail.getAMPS();
                prdriveod = productDetail.getDRIVEOD();
                prheight = productDetail.getHEIGHTOFSTACK();
                prkw = productDetail.getKW();
                prlength = productDetail.getLENGTH();
                prrotation = productDetail.getROTATION();
                prspline = productDetail.getSPLINE();
                prteeth = productDetail.getTEETH();
                prvolt = productDetail.getVOLT();
                prbrand = productDetail.getBRAND();
                prcoil = productDetail.getCOIL();
                proemtitle = productDetail.getOEMTITLE();
                prstatus = productDetail.getSTATUS();
                pdct_Applctn = productDetail.getAPPLICATION();

                // Keys match what onCreateView reads back on return: catid gets the tapped row's
                // category, pd_name the title, and the other three the current criteria. Since
                // withnet clears the criterion it used, these are usually the empty value; after a
                // category search srch_catd is already "", so "pdct_name" stores "".
                sharedPreferencesFragmnt = getContext().getSharedPreferences("prdtDetail", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferencesFragmnt.edit();
                editor.putString("catid", pdcatid);
                editor.putString("pd_name", pdctCat_name);
                editor.putString("pdct_id", srch_oem);
                editor.putString("pdct_name", srch_catd);
                editor.putString("srch_name", srchName);
                editor.commit();

                // Every value goes in as a string; cat_id carries this list's catid, not the
                // tapped row's pdcatid.
                Bundle bundle = new Bundle();
                bundle.putString("pdctId", pdctid);
                bundle.putString("pdct_catName", pdctCat_name);
                bundle.putString("pdct_code", pdctCode);
                bundle.putString("cat_id", catid);
                bundle.putString("pdct_image", pdct_image);
                bundle.putString("pdct_oem", pdct_oem);
                bundle.putString("pdct_amps", pdct_amps);
                bundle.putString("pdct_Applctn", pdct_Applctn);
                bundle.putString("prdriveod", prdriveod);
                bundle.putString("prheight", prheight);
                bundle.putString("prkw", prkw);
                bundle.putString("prlength", prlength);
                bundle.putString("prrotation", prrotation);
                bundle.putString("prspline", prspline);
                bundle.putString("prteeth", prteeth);
                bundle.putString("prvolt", prvolt);
                bundle.putString("prbrand", prbrand);
                bundle.putString("prcoil", prcoil);
                bundle.putString("proemtitle", proemtitle);
                bundle.putString("prprodcodeone", prprodcodeone);
                bundle.putString("prstatus", prstatus);
                fullDetail.setArguments(bundle);

                ((MainActivity) getActivity()).beginTransaction(fullDetail);
            }
        }));
        // Back pops the fragment back stack instead of opening a screen.
        bck_imge = view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        return view;
    }

    /**
     * Handles the product list reply from withnet. If the device reports no connection when the
     * reply arrives, the screen is left as it is.
     */
    @Override
    public void onResponse(Object response) {
        Log.d("TAG", "Response" + response.toString());
        if (MainActivity.isConnected(getActivity())) {
            // The request is a VolleyJsonObject, so the reply is a JSONObject.
            JSONObject jsonObject = (JSONObject) response;
            // isNull is true both when the key is missing and when it holds JSON null; either case
            // shows the empty message.
            if (!jsonObject.isNull("ProductListResult")) {
                try {
                    txt_error.setVisibility(View.GONE);
                    // A value that is not an array throws here and reaches the catch below.
                    JSONArray prdct_array = jsonObject.getJSONArray("ProductListResult");
                    // An empty array shows "No Record Found..." as a missing list does.
                    if (prdct_array.length() > 0 && prdct_array != null) {
                        productDetails = new ArrayList<>();
                        // getString throws on any missing key. That stops the loop, so the adapter
                        // is not replaced, while rows already parsed have started their downloads;
                        // the user is told.
                        for (int i = 0; i < prdct_array.length(); i++) {
                            RecyleProductDetail recyleProductDetail = new RecyleProductDetail();
                            JSONObject productJson = prdct_array.getJSONObject(i);


                            // Keys are case-sensitive and must match the reply exactly, mixed case
                            // included.
                            recyleProductDetail.setATLPARTNO(productJson.getString("AILPartNo"));
                            recyleProductDetail.setAMPS(productJson.getString("AMPS"));
                            recyleProductDetail.setAPPLICATION(productJson.getString("Application"));
                            recyleProductDetail.setBOREDIA(productJson.getString("BoreDia"));
                            recyleProductDetail.setCURRENT(productJson.getString("Current"));
                            recyleProductDetail.setDRIVEOD(productJson.getString("DriveOD"));
                            recyleProductDetail.setHEIGHTOFSTACK(productJson.getString("HEIGHTOFSTACK"));
                            recyleProductDetail.setPID(productJson.getString("ID"));
                            recyleProductDetail.setKW(productJson.getString("KW"));
                            recyleProductDetail.setLEAD(productJson.getString("Lead"));
                            recyleProductDetail.setLENGTH(productJson.getString("Length"));
                            recyleProductDetail.setLENTGHMM(productJson.getString("Lengthmm"));
                            recyleProductDetail.setNHOLES(productJson.getString("Nholes"));
                            recyleProductDetail.setOD(productJson.getString("OD"));
                            recyleProductDetail.setPOLE(productJson.getString("Pole"));
                            recyleProductDetail.setPOSITIONDEGREE(productJson.getString("Positiondegree"));
                            recyleProductDetail.setROTATION(productJson.getString("Rotation"));
                            recyleProductDetail.setSHOFT_DIA(productJson.getString("SHAFTDia"));
                            recyleProductDetail.setSPLINE(productJson.getString("SPLINE"));
                            recyleProductDetail.setTEETH(productJson.getString("Teeth"));
                            recyleProductDetail.setVOLT(productJson.getString("VOLT"));

                            recyleProductDetail.setBRAND(productJson.getString("brand"));
                            recyleProductDetail.setCAT_ID(productJson.getString("catid"));
                            recyleProductDetail.setCAT_TITLE(productJson.getString("cattitle"));
                            recyleProductDetail.setCOIL(productJson.getString("coil"));
                            recyleProductDetail.setOEM_NO(productJson.getString("oemno"));
                            recyleProductDetail.setOEMTITLE(productJson.getString("oemtitle"));
                            recyleProductDetail.setPRODCODE1(productJson.getString("prodcode1"));
                            recyleProductDetail.setPROD_ID(productJson.getString("prodid"));
                            recyleProductDetail.setTYPE(productJson.getString("type"));
                            recyleProductDetail.setSTATUS(productJson.getString("status"));
                            recyleProductDetail.setUPLOAD_IMG(productJson.getString("uploadImage"));

                            productDetails.add(recyleProductDetail);
                            // Starts one background image download per row; that row's database
                            // insert waits until its image is written.
                            setdataDatabase(recyleProductDetail);

                        }
                        // The progress bar is hidden only after every row has parsed.
                        _productDetail = new ProductDetailListAdapter(getContext(), productDetails);
                        progressBar.setVisibility(View.GONE);
                        _rcylprdct.setAdapter(_productDetail);


                    } else {
                        progressBar.setVisibility(View.GONE);
                        txt_error.setVisibility(View.VISIBLE);
                        txt_error.setText("No Record Found...");
                    }

                } catch (JSONException e) {
                    // Both a missing key and a non-array result end here with a toast; the
                    // previous adapter stays in place.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                }

            } else {
                progressBar.setVisibility(View.GONE);
                txt_error.setVisibility(View.VISIBLE);
                txt_error.setText("No Record Found...");
            }
        }
    }

    // A failed product or category request hides the progress bar and tells the user, unless the
    // screen has been left.
    @Override
    public void onErrorResponse(VolleyError error) {
        progressBar.setVisibility(View.GONE);
        if (getContext() != null) {
            Toast.makeText(getContext(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both branches fill the category choices before loading products; the online category request
     * finishes later, the offline one at once.
     */
    public void netCheck() {
        if (MainActivity.isConnected(getContext())) {
            categoryList();
            withnet();
        } else {

            ctgryoffline();
            notnet();
        }
    }

    // Builds the product list request from the first filled search criterion, then clears that criterion
    public void withnet() {
        // The two-quote literal stays in place if no branch fills the URL differently.
        String requestUrl = "";
        sharedPreferences = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        deviceId = sharedPreferences.getString("deviceid", "");
        // Each optional filter starts as the two-quote marker, so unused segments of the path stay
        // filled.
        oemid = "''";
        prodcode = "''";
        prodfor = "''";
        typeid = "''";
        modelid = "''";
        brandid = "''";

        // Only the first matching branch runs, and only its criteria are cleared. With srchName
        // "abc", srch_catd "5" and srch_oem "7", the first call sends the text search and clears
        // srchName, and the next netCheck takes branch 3 with 5 and 7.
        if (srchName != null && !srchName.isEmpty()) {
            product_detail.setText("");
            // Dropping the category widens the text search; catid keeps this marker for the
            // fallback branch until the picker sets a new one.
            catid = "''";
            // Path segment order after the base is
            // deviceId/catid/oemid/prodcode/search/prodfor/typeid/modelid/brandid/search. The
            // literal '' marks an empty segment. With category 5 and OEM 7 only, branch 3 sends
            // <deviceId>/5/7/''/''/''/''/''/''/''. Typed text is encoded as a path segment.
            requestUrl = ApiConstt.productList() + deviceId + "/" + catid + "/" + oemid + "/" + prodcode + "/" + Uri.encode(srchName) + "/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/" + Uri.encode(srchName);
            Log.d("TAG", "Request 1 " + requestUrl.toString());
            srchName = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty() && autlokno != null && !autlokno.isEmpty() && srch_oem != null && !srch_oem.isEmpty()) {
            product_detail.setText("");
            // The part number goes into the product code segment, encoded as a path segment.
            requestUrl = ApiConstt.productList() + deviceId + "/" + srch_catd + "/" + srch_oem + "/" + Uri.encode(autlokno) + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            srch_catd = srch_oem = autlokno = usrValue;
            Log.d("TAG", "Request 2 " + requestUrl.toString());
        } else if (srch_catd != null && !srch_catd.isEmpty() && srch_oem != null && !srch_oem.isEmpty()) {
            product_detail.setText("");
            requestUrl = ApiConstt.productList() + deviceId + "/" + srch_catd + "/" + srch_oem + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            srch_catd = srch_oem = usrValue;
            Log.d("TAG", "Request 3 " + requestUrl.toString());
        } else if (srch_catd != null && !srch_catd.isEmpty()) {
            product_detail.setText("");
            requestUrl = ApiConstt.productList() + deviceId + "/" + srch_catd + "/" + oemid + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            srch_catd = usrValue;
            Log.d("TAG", "Request 4 " + requestUrl.toString());
        } else if (oemref != null && !oemref.isEmpty()) {
            product_detail.setText("");
            // The OEM reference travels in the fifth, search text, segment with category and OEM
            // left empty.
            requestUrl = ApiConstt.productList() + deviceId + "/''/''/" + prodcode + "/" + Uri.encode(oemref) + "/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            oemref = usrValue;
            Log.d("TAG", "Request 5 " + requestUrl.toString());
        } else if (autlokno != null && !autlokno.isEmpty()) {
            product_detail.setText("");
            // The part number alone fills the product code segment; every other filter stays
            // empty.
            requestUrl = ApiConstt.productList() + deviceId + "/''/''/" + Uri.encode(autlokno) + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            autlokno = usrValue;
            Log.d("TAG", "Request 6 " + requestUrl.toString());
        } else {
            // Fallback filters on catid alone, without encoding; a null catid becomes the text
            // null in the path.
            requestUrl = ApiConstt.productList() + deviceId + "/" + catid + "/" + oemid + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            Log.d("TAG", "Request 7 " + requestUrl.toString());

        }
        // Both the reply and any failure come back to this fragment's onResponse and
        // onErrorResponse.
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        // A GET request with an empty JSON object passed as its body argument.
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, requestUrl, new JSONObject(), this, this);
        mRequest.add(volleyJsonObject);
        // Shown after queuing; onResponse or onErrorResponse hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Offline mirror of withnet. Every call passes getSearch five values in one order: search
     * text, category, OEM, OEM reference, part number, with null for the unused ones.
     */
    public void notnet() {
        if (srchName != null && !srchName.isEmpty()) {
            offlineRows = helper.getSearch(srchName, null, null, null, null);
            returnResult();
            srchName = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty() && srch_oem != null && !srch_oem.isEmpty() && oemref != null && !oemref.isEmpty()) {
            offlineRows = helper.getSearch(null, srch_catd, srch_oem, oemref, null);
            returnResult();
            srch_catd = srch_oem = oemref = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty() && srch_oem != null && !srch_oem.isEmpty() && autlokno != null && !autlokno.isEmpty()) {
            offlineRows = helper.getSearch(null, srch_catd, srch_oem, null, autlokno);
            returnResult();
            srch_catd = srch_oem = autlokno = usrValue;
        } else if (srch_catd != null && !srch_catd.isEmpty()) {
            // srch_oem is passed even though only srch_catd was checked, so it may be null or
            // empty here.
            offlineRows = helper.getSearch(null, srch_catd, srch_oem, null, null);
            returnResult();
            srch_catd = usrValue;
        } else if (oemref != null && !oemref.isEmpty()) {
            offlineRows = helper.getSearch(null, null, null, oemref, null);
            returnResult();
            oemref = usrValue;
        } else if (autlokno != null && !autlokno.isEmpty()) {
            offlineRows = helper.getSearch(null, null, null, null, autlokno);
            returnResult();
            autlokno = usrValue;
        } else {

            // Fallback searches by catid alone and clears nothing, so a repeat call gives the same
            // rows.
            offlineRows = helper.getSearch(null, catid, null, null, null);
            returnResult();
        }
    }

    /**
     * Builds the displayed rows from database maps keyed by column name. Product id and status are
     * not filled here, so a row tapped offline passes neither on to the full detail screen.
     */
    public void returnResult() {
        if (offlineRows != null && offlineRows.size() > 0) {
            txt_error.setVisibility(View.GONE);
            productDetails = new ArrayList<>();
            for (int a = 0; a < offlineRows.size(); a++) {
                HashMap<String, String> row = offlineRows.get(a);
                RecyleProductDetail detail = new RecyleProductDetail();
                detail.setCAT_ID(row.get("prlcid"));
                detail.setCAT_TITLE(row.get("prltitle"));
                detail.setOEM_NO(row.get("prloemno"));
                detail.setAMPS(row.get("prlamps"));
                detail.setAPPLICATION(row.get("prlapp"));
                detail.setUPLOAD_IMG(row.get("prlimage"));
                detail.setPRODCODE1(row.get("prprodcodeone"));
                detail.setDRIVEOD(row.get("prdriveod"));
                detail.setHEIGHTOFSTACK(row.get("prheight"));
                detail.setKW(row.get("prkw"));
                detail.setROTATION(row.get("prrotation"));
                detail.setSPLINE(row.get("prspline"));
                detail.setTEETH(row.get("prteeth"));
                detail.setVOLT(row.get("prvolt"));
                detail.setBRAND(row.get("prbrand"));
                detail.setCOIL(row.get("prcoil"));
                detail.setOEMTITLE(row.get("proemtitle"));

                productDetails.add(detail);
            }
            // Always true when reached, since offlineRows was non-empty and every row was added.
            if (productDetails.size() > 0 && productDetails != null) {
                progressBar.setVisibility(View.GONE);
                _productDetail = new ProductDetailListAdapter(getContext(), productDetails);
                _rcylprdct.setAdapter(_productDetail);
            }
        } else {
            // The progress bar is not touched here; nothing on the offline path shows it.
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setText("No Record Found...");
        }
    }

    // Downloads the product image, stores it on external storage and saves the product row offline
    public void setdataDatabase(final RecyleProductDetail recyleProductDetail) {
        // doInBackground runs off the main thread; onPostExecute, with its file write and database
        // insert, runs on the main thread. Each product gets its own task.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                try {
                    // A malformed or unreachable image address lands in the catch blocks and
                    // returns null, so nothing is saved for that row.
                    URL url = new URL(recyleProductDetail.getUPLOAD_IMG());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode, which also skips
                    // saving.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    connection.disconnect();
                    return bitmap;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    try {
                        // Images go into one folder per category title under external storage.
                        File categoryDir = new File(Environment.getExternalStorageDirectory(), "/PartsCatalog/Category/");
                        File mediaDir = new File(Environment.getExternalStorageDirectory(), "/PartsCatalog/Category/" + recyleProductDetail.getCAT_TITLE() + "/");
                        // The file name is the image address with a fixed prefix removed, plus
                        // ".jpg": a remainder of a12 gives a12.jpg. Any slashes left in the
                        // remainder become subfolders.
                        File mediFile = new File(mediaDir.getPath() + "/", recyleProductDetail.getUPLOAD_IMG().replace("http://catalog.example/Uploads/prodimage/", "") + ".jpg");
                        // Canonical paths resolve ".." parts, so a category title of "../x" points
                        // outside the category folder and the image is only logged.
                        if (!isWithinDir(categoryDir, mediaDir) || !isWithinDir(categoryDir, mediFile)) {
                            Log.e("TAG", " File outside category folder " + mediFile.getPath());
                            return;
                        }
                        if (!mediaDir.isDirectory()) {
                            // The result of mkdirs is not checked; if the folder is still missing,
                            // the write below throws and is caught.
                            mediaDir.mkdirs();
                        }
                        Log.e("TAG", " File name1 " + mediaDir.getPath().toString() + recyleProductDetail.getUPLOAD_IMG().replace("http://catalog.example/Uploads/prodimage/", "") + ".jpg");
                        // Returns false when the file already exists; the stream below overwrites
                        // it either way.
                        mediFile.createNewFile();
                        OutputStream fileOutputStream = new FileOutputStream(mediFile);
                        // JPEG at quality 90.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
                        fileOutputStream.flush();
                        fileOutputStream.close();
                        String filename = mediFile.getAbsolutePath().toString();
                        Log.e("TAG", " File name " + filename.toString());
                        // The row is stored with the image's absolute path only after the file is
                        // written; any IOException above skips the insert.
                        helper.insrtprdctlist(recyleProductDetail, filename);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();

    }

    /**
     * Canonical paths resolve "." and ".." parts. Requiring equality or a separator after the base
     * stops a sibling such as Category2 from counting as inside Category.
     */
    private static boolean isWithinDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(basePath) || filePath.startsWith(basePath + File.separator);
    }

    public void categoryList() {
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        // Success is handled inline, while failures go to this fragment's onErrorResponse. Until
        // the reply arrives, prodctcatgry keeps its previous value, which may be empty.
        VolleyJsonObject categoryRequest = new VolleyJsonObject(Request.Method.GET, "http://api.parts.example/MainService.svc/CategoryList", new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // If the result is missing or not an array, this throws before the reset below
                    // and the old choices stay.
                    JSONArray jsonArray = response.getJSONArray("CategoryListResult");
                    // A bad entry stops the loop and keeps only the entries parsed before it.
                    prodctcatgry = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AdvanceSearch search = new AdvanceSearch();
                        JSONObject object = jsonArray.getJSONObject(i);
                        search.setCatid(object.getString("catId").toString());
                        search.setCatname(object.getString("catTitle").toString());
                        prodctcatgry.add(search);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, this);
        mRequest.add(categoryRequest);

    }

    /**
     * The picker shows prodctcatgry as it stands when opened, so it is empty if the online
     * category reply has not yet arrived.
     */
    public void productDetail() {
        final Dialog categoryDialog = new Dialog(getContext());
        categoryDialog.setContentView(R.layout.country_list);
        ListView listView = categoryDialog.findViewById(R.id.list_country);
        listView.setAdapter(new CateogryList(getContext(), prodctcatgry));
        categoryDialog.show();
        // Tapping outside or pressing back closes the dialog with no reload.
        categoryDialog.setCancelable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // When a list is already showing, it is emptied and the adapter notified so stale
                // rows disappear before the reload.
                if (_productDetail != null) {
                    productDetails.clear();
                    AdvanceSearch advanceSearch = prodctcatgry.get(position);
                    product_detail.setText(advanceSearch.getCatname());
                    prdct_name = advanceSearch.getCatname();
                    txt_top.setText(prdct_name);

                    // The name is saved before the reload so the "list" store holds the current
                    // choice.
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("value", (String) txt_top.getText());
                    editor.commit();

                    // The picked id reaches the server only through the fallback branch of
                    // withnet, since the branch criteria were cleared by earlier loads.
                    catid = advanceSearch.getCatid();
                    _productDetail.notifyDataSetChanged();
                    categoryDialog.cancel();
                    // Reloads the category choices as well as the products.
                    netCheck();
                } else {
                    AdvanceSearch advanceSearch = prodctcatgry.get(position);
                    product_detail.setText(advanceSearch.getCatname());
                    prdct_name = advanceSearch.getCatname();
                    txt_top.setText(prdct_name);

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("value", (String) txt_top.getText());
                    editor.commit();

                    catid = advanceSearch.getCatid();
                    categoryDialog.cancel();
                    // Clears a "No Record Found..." left from an earlier empty result before the
                    // reload.
                    txt_error.setVisibility(View.GONE);
                    netCheck();
                }
            }
        });
    }

    /**
     * Reads the categories from the local database at once and replaces the picker choices; an
     * empty table leaves the picker empty.
     */
    public void ctgryoffline() {
        ArrayList<HashMap<String, String>> ctgryArray = helper.getctgry();
        prodctcatgry = new ArrayList<>();
        for (int a = 0; a < ctgryArray.size(); a++) {
            HashMap<String, String> row = ctgryArray.get(a);
            AdvanceSearch category = new AdvanceSearch();
            // Database columns pdct_id and pdct_name become the id and name of each choice.
            category.setCatid(row.get("pdct_id"));
            category.setCatname(row.get("pdct_name"));
            prodctcatgry.add(category);
        }

    }
}
