/*
 * Shows a dealer's product list and opens a full detail screen for a tapped row. When the device
 * is online the list comes from a web service, and when it is offline it comes from the local
 * SQLite store. onCreateView reads the search context from the arguments or from the "prdtDetail"
 * preferences, then netCheck picks either withnet or notnet. withnet builds one request URL from
 * whichever search fields are set, and onResponse parses the reply into RecyleProductDetail rows;
 * notnet queries the helper, and returnResult maps those rows the same way. Each online row also
 * goes to setdataDatabase, which downloads its image in the background and stores the row in the
 * database. The category list, filled by categoryList or ctgryoffline, feeds the picker in
 * productDetail, which sets catid and calls netCheck again.
 */
package com.lanvaria.autolek712313.dealerfragment;

import android.app.Dialog;
import android.content.ContextWrapper;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.BaseActivity;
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

/**
 * Serves as its own Volley listener for the product request only; categoryList installs a separate
 * success listener but still reports errors here.
 */
public class ProductDetailDealerFragment extends Fragment implements Response.Listener,Response.ErrorListener {

    private EditText product_detail;
    private TextView txt_top,txt_error;
    private ImageButton _advSrch;
    private RecyclerView _rcylprdct;
    private ProductDetailListAdapter _productDetail;
    private LinearLayoutManager _layot;
    /**
     * Rows currently shown, replaced by every onResponse and returnResult; the row click indexes
     * it by adapter position, and onCreateView uses its null state to tell a first opening from a
     * return.
     */
    ArrayList<RecyleProductDetail> productDetails;
    private String prdct_name;
    String catid,prdriveod,prheight,prkw,prlength,prrotation,prspline,prteeth,prvolt;
    String pdctCat_name,pdctid,pdct_image,pdct_oem,pdct_amps,pdctCode,pdcatid,prodcode,pdct_Applctn;
    private ImageButton bck_imge;
    private RequestQueue mRequest;
    SqliteDbHelper helper;
    ProgressBar progressBar;
    /**
     * Filled by notnet just before each call to returnResult, which is its only reader.
     */
    ArrayList<HashMap<String,String>> offlineRows;
    private String srchName,srch_catd,srch_oem;
    String oemref,autlokno,typeid,modelid,brandid;
    /**
     * Written into each search field once that field has been used, so the isEmpty checks in
     * withnet and notnet skip it on later calls.
     */
    private String usrValue="";
    /**
     * Categories for the picker dialog; replaced whole by categoryList or ctgryoffline, and empty
     * until one of them has filled it.
     */
    ArrayList<AdvanceSearch> prodctcatgry = new ArrayList<>();
    ArrayList pdct_data;
    String deviceId,oemid,prodfor;
    AdvanceSearch srch;
    /**
     * preferences is the "list" file, where the picked category title is written;
     * sharedPreferences holds the device id; sharedPreferencesFragmnt carries the search context
     * across a trip to the detail screen.
     */
    SharedPreferences preferences,sharedPreferences,sharedPreferencesFragmnt;
    String prbrand,prcoil,proemtitle,prstatus,prprodcodeone;
    String TAG;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getContext()).inflate(R.layout.productdetail,null);
        product_detail= view.findViewById(R.id.product_detail);
        txt_top= view.findViewById(R.id.title_name);
        txt_error= view.findViewById(R.id.rcyclr_empty);
       _advSrch=view.findViewById(R.id.img_srch);
        _rcylprdct=view.findViewById(R.id.rcycl_catal);
        _layot= new LinearLayoutManager(getContext());
        _layot.setOrientation(LinearLayoutManager.VERTICAL);
        _rcylprdct.setLayoutManager(_layot);
        progressBar = view.findViewById(R.id.prgrs_show);
        helper=new SqliteDbHelper(getContext());
        // getArguments() returns null when the fragment was created without a Bundle, so these
        // reads require the caller to set arguments.
        srchName=getArguments().getString("srch_word");
        srch_catd=getArguments().getString("ctgry_name");
        srch_oem=getArguments().getString("ctgry_oem");
        oemref=getArguments().getString("oemrefno");
        autlokno=getArguments().getString("ailno");

        preferences= getContext().getSharedPreferences("list",ContextWrapper.MODE_PRIVATE);

       sharedPreferencesFragmnt=getContext().getSharedPreferences("prdtDetail", ContextWrapper.MODE_PRIVATE);
        // A list opened fresh (no products yet) drops the state a full detail that was left
        // forward kept, so it shows what it was opened for.
        if (productDetails == null) {
            sharedPreferencesFragmnt.edit().clear().commit();
        }

        // Values saved here by the row click are read back when the user comes back to this
        // fragment. They take priority over the arguments, so the same category and search context
        // come back.
        if (sharedPreferencesFragmnt.contains("catid"))
        {
            // Restored under the keys the row click wrote: pdct_id back into srch_oem, and
            // pdct_name back into srch_catd.
            catid=sharedPreferencesFragmnt.getString("catid","");
            prdct_name=sharedPreferencesFragmnt.getString("pd_name","");
            srch_oem=sharedPreferencesFragmnt.getString("pdct_id","");
            srch_catd=sharedPreferencesFragmnt.getString("pdct_name","");
            srchName=sharedPreferencesFragmnt.getString("srch_name","");
            // Cleared right after reading, so the saved state is restored once only.
            sharedPreferencesFragmnt.edit().clear().commit();

        }else {
            // Without saved state, the category id and title come from the caller's arguments.
            catid = getArguments().getString("product_id");
            prdct_name = getArguments().getString("product_name");
        }

        product_detail.setText(prdct_name);
        txt_top.setText(prdct_name);

        // Runs the first load right away, so the list and the category picker are filled before
        // any user action.
        netCheck();

        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The cast requires the host activity to be a BaseActivity; the search screen
              // replaces this one through its changeFragment.
              BaseActivity baseActivity= (BaseActivity)getActivity();
                baseActivity.changeFragment(new AdvanceDealerSearchFragment());
            }
        });
        product_detail.requestFocus();
        product_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Tapping the field opens the category picker instead of accepting typed text.
              productDetail();
            }
        });

        // A row tap gathers the row's fields, saves the search context, and opens
        // ProductFullDealerDetail with the fields as arguments.
        _rcylprdct.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ProductFullDealerDetail productFullDetail =new ProductFullDealerDetail();
                RecyleProductDetail productList=productDetails.get(position);
                pdctid=productList.getPROD_ID();
                // The category name is taken from the title view, not from the row, so it shows
                // whatever category or search this list was opened for.
                pdctCat_name= txt_top.getText().toString();
                pdctCode=productList.getPRODCODE1();
                pdcatid=productList.getCAT_ID();
                pdct_image=productList.getUPLOAD_IMG();
                pdct_oem=productList.getOEM_NO();
                pdct_amps=productList.getAMPS();
                prdriveod=productList.getDRIVEOD();
                prheight=productList.getHEIGHTOFSTACK();
                prkw=productList.getKW();
                prlength=productList.getLENGTH();
                prrotation=productList.getROTATION();
                prspline=productList.getSPLINE();
                prteeth=productList.getTEETH();
                prvolt=productList.getVOLT();
                prbrand=productList.getBRAND();
                prcoil=productList.getCOIL();
                proemtitle=productList.getOEMTITLE();
                prstatus=productList.getSTATUS();
                pdct_Applctn=productList.getAPPLICATION();

                // The saved state holds the row's category id but the current search fields, so
                // onCreateView on return can rebuild the same request.
                sharedPreferencesFragmnt= getContext().getSharedPreferences("prdtDetail",ContextWrapper.MODE_PRIVATE);
                // editor of shared preferences
                SharedPreferences.Editor editor = sharedPreferencesFragmnt.edit();
                editor.putString("catid", pdcatid);
                editor.putString("pd_name", pdctCat_name);
                editor.putString("pdct_id", srch_oem);
                editor.putString("pdct_name", srch_catd);
                editor.putString("srch_name", srchName);
                editor.commit();

                Bundle bundle=new Bundle();
                bundle.putString("pdctId",pdctid);
                bundle.putString("pdct_catName",pdctCat_name);
                bundle.putString("pdct_code",pdctCode);
                // cat_id carries this fragment's catid, while the row's own category id goes only
                // into the saved preferences.
                bundle.putString("cat_id",catid);
                bundle.putString("pdct_image",pdct_image);
                bundle.putString("pdct_oem",pdct_oem);
                bundle.putString("pdct_amps",pdct_amps);
                bundle.putString("pdct_Applctn",pdct_Applctn);
                bundle.putString("prdriveod",prdriveod);
                bundle.putString("prheight",prheight);
                bundle.putString("prkw",prkw);
                bundle.putString("prlength",prlength);
                bundle.putString("prrotation",prrotation);
                bundle.putString("prspline",prspline);
                bundle.putString("prteeth",prteeth);
                bundle.putString("prvolt",prvolt);
                bundle.putString("prbrand",prbrand);
                bundle.putString("prcoil",prcoil);
                bundle.putString("proemtitle",proemtitle);
                bundle.putString("prprodcodeone",prprodcodeone);
                bundle.putString("prstatus",prstatus);
                productFullDetail.setArguments(bundle);

                BaseActivity baseActivity= (BaseActivity)getActivity();

                baseActivity.changeFragment(productFullDetail);
            }
        }));

        bck_imge=view.findViewById(R.id.title_back);
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the previous entry of the host's fragment back stack.
                getFragmentManager().popBackStack();

            }
        });

        return view;
    }

    @Override
    public void onResponse(Object response) {
        Log.d("TAG", "Response" + response.toString());
        // If the connection has dropped by the time the reply arrives, the reply is ignored.
        if(BaseActivity.isConnected(getActivity())) {
            JSONObject result = (JSONObject) response;
            // isNull is true both when the key is absent and when its value is JSON null; either
            // case shows the empty message.
            if (!result.isNull("ProductListResult")) {
                // org.json's getString throws when a key is absent. One incomplete row aborts the
                // whole list, and the rows parsed before it are never shown; the user is told.
                try {
                    txt_error.setVisibility(View.GONE);

                    JSONArray productArray = result.getJSONArray("ProductListResult");
                    if (productArray.length() > 0 && productArray != null) {

                        // A new list is built for each reply, so rows from an earlier request
                        // never mix with these.
                        productDetails = new ArrayList<>();
                        for (int i = 0; i < productArray.length(); i++) {
                            RecyleProductDetail productDetail = new RecyleProductDetail();
                            JSONObject object = productArray.getJSONObject(i);
                            productDetail.setATLPARTNO(object.getString("AILPartNo"));
                            productDetail.setAMPS(object.getString("AMPS"));
                            productDetail.setAPPLICATION(object.getString("Application"));
                            productDetail.setBOREDIA(object.getString("BoreDia"));
                            productDetail.setCURRENT(object.getString("Current"));
                            productDetail.setDRIVEOD(object.getString("DriveOD"));
                            productDetail.setHEIGHTOFSTACK(object.getString("HEIGHTOFSTACK"));
                            productDetail.setPID(object.getString("ID"));
                            productDetail.setKW(object.getString("KW"));
                            productDetail.setLEAD(object.getString("Lead"));
                            productDetail.setLENGTH(object.getString("Length"));
                            productDetail.setLENTGHMM(object.getString("Lengthmm"));
                            productDetail.setNHOLES(object.getString("Nholes"));
                            productDetail.setOD(object.getString("OD"));
                            productDetail.setPOLE(object.getString("Pole"));
                            productDetail.setPOSITIONDEGREE(object.getString("Positiondegree"));
                            productDetail.setROTATION(object.getString("Rotation"));
                            productDetail.setSHOFT_DIA(object.getString("SHAFTDia"));
                            productDetail.setSPLINE(object.getString("SPLINE"));
                            productDetail.setTEETH(object.getString("Teeth"));
                            productDetail.setVOLT(object.getString("VOLT"));
                            productDetail.setBRAND(object.getString("brand"));
                            productDetail.setCAT_ID(object.getString("catid"));
                            productDetail.setCAT_TITLE(object.getString("cattitle"));
                            productDetail.setCOIL(object.getString("coil"));
                            productDetail.setOEM_NO(object.getString("oemno"));
                            productDetail.setOEMTITLE(object.getString("oemtitle"));
                            productDetail.setPRODCODE1(object.getString("prodcode1"));
                            productDetail.setPROD_ID(object.getString("prodid"));
                            productDetail.setTYPE(object.getString("type"));
                            productDetail.setSTATUS(object.getString("status"));
                            productDetail.setUPLOAD_IMG(object.getString("uploadImage"));
                            productDetails.add(productDetail);
                            // Every parsed row starts its own background image download, which
                            // also saves the row for offline use.
                            setdataDatabase(productDetail);


                        }
                        // A new adapter is set each time, which replaces any list shown before.
                        _productDetail = new ProductDetailListAdapter(getContext(), productDetails);
                        progressBar.setVisibility(View.GONE);
                        _rcylprdct.setAdapter(_productDetail);

                    } else {
                        // An empty array also shows the empty message, and the old adapter, if
                        // any, stays in place.
                        progressBar.setVisibility(View.GONE);
                        txt_error.setVisibility(View.VISIBLE);
                        txt_error.setText("No Record Found...");
                    }
                } catch (JSONException e) {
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


    /**
     * Categories are refreshed on every call as well, from the service when online and from the
     * database when offline.
     */
    public void netCheck(){

        if(BaseActivity.isConnected(getContext())){
            categoryList();
            withnet();
        }else {
            ctgryoffline();
            notnet();
        }
    }
    public void withnet(){

         // If no device id has been stored under "deviceid", the empty default makes the first
         // path segment empty.
         sharedPreferences=getContext().getSharedPreferences("DeviceID",ContextWrapper.MODE_PRIVATE);
        deviceId=sharedPreferences.getString("deviceid","");
        String requestUrl="";
        // The literal two-quote string fills every unused path segment, so each URL keeps the same
        // ten segments after the base.
        oemid="''";
        prodcode="''";
        prodfor="''";
        typeid="''";
        modelid="''";
        brandid="''";
        // Branches are tried in priority order: free search term, then category with OEM and AIL
        // number, category with OEM, category alone, OEM reference, AIL number, and finally catid.
        if(srchName!= null && !srchName.isEmpty()){
            product_detail.setText("");
            catid="''";
            // The search term, encoded as a path segment, fills both the fifth and the last
            // segment. Example layout: deviceId/''/''/''/term/''/''/''/''/term.
            requestUrl= ApiConstt.productList()+deviceId+"/"+catid+"/"+oemid+"/"+prodcode+"/"+Uri.encode(srchName)+"/"+prodfor+"/"+typeid+"/"+modelid+"/"+brandid+"/"+Uri.encode(srchName);
            Log.d("TAG", "Request 1 "+requestUrl.toString());
            // Clearing the term after use means a later netCheck, such as one after a category
            // pick, falls through to another branch.
            srchName=usrValue;
        }else if(srch_catd!= null && !srch_catd.isEmpty() && autlokno!= null && !autlokno.isEmpty() && srch_oem!= null && !srch_oem.isEmpty()){
            product_detail.setText("");
            // Here the AIL number fills the fourth segment and goes through Uri.encode, while the
            // category and OEM values go in unencoded.
            requestUrl= ApiConstt.productList()+deviceId+"/"+srch_catd+"/"+srch_oem+"/"+Uri.encode(autlokno)+"/''/"+prodfor+"/"+typeid+"/"+modelid+"/"+brandid+"/''";
            srch_catd=usrValue;
            srch_oem=usrValue;
            autlokno=usrValue;
            Log.d("TAG", "Request 2 "+requestUrl.toString());
        }else if(srch_catd!= null && !srch_catd.isEmpty() && srch_oem!= null && !srch_oem.isEmpty()){
            product_detail.setText("");
            // Category and OEM fill the second and third segments, and the rest are placeholders.
            requestUrl= ApiConstt.productList()+deviceId+"/"+srch_catd+"/"+srch_oem+"/"+prodcode+"/''/"+prodfor+"/"+typeid+"/"+modelid+"/"+brandid+"/''";
            srch_catd=usrValue;
            srch_oem= usrValue;
            Log.d("TAG", "Request 3 "+requestUrl.toString());
        }else if(srch_catd!= null && !srch_catd.isEmpty()){
            product_detail.setText("");
            requestUrl= ApiConstt.productList()+deviceId+"/"+srch_catd+"/"+oemid+"/"+prodcode+"/''/"+prodfor+"/"+typeid+"/"+modelid+"/"+brandid+"/''";
            srch_catd=usrValue;
            Log.d("TAG", "Request 4 "+requestUrl.toString());
        }else if(oemref!= null && !oemref.isEmpty()){
            product_detail.setText("");
            // The OEM reference fills the fifth segment, which the free search uses for its term.
            requestUrl= ApiConstt.productList()+deviceId+"/''/''/"+prodcode+"/"+Uri.encode(oemref)+"/"+prodfor+"/"+typeid+"/"+modelid+"/"+brandid+"/''";
            oemref=usrValue;
            Log.d("TAG", "Request 5 "+requestUrl.toString());
        }else if(autlokno!= null && !autlokno.isEmpty()){
            product_detail.setText("");
            // The AIL number alone fills the fourth segment, as in the category-with-OEM-and-AIL
            // request.
            requestUrl= ApiConstt.productList()+deviceId+"/''/''/"+Uri.encode(autlokno)+"/''/"+prodfor+"/"+typeid+"/"+modelid+"/"+brandid+"/''";
            autlokno=usrValue;
            Log.d("TAG", "Request 6 "+requestUrl.toString());
        }else {
            // The fallback lists by catid, which comes from the arguments, the saved state or the
            // category picker.
            requestUrl = ApiConstt.productList() + deviceId + "/" + catid + "/" + oemid + "/" + prodcode + "/''/" + prodfor + "/" + typeid + "/" + modelid + "/" + brandid + "/''";
            Log.d("TAG", "Request 7 "+requestUrl.toString());
        }
       mRequest= VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        // GET with an empty JSON body; this fragment receives both the success and the error
        // callback.
        VolleyJsonObject productRequest= new VolleyJsonObject(Request.Method.GET,requestUrl,new JSONObject(),this,this);
        mRequest.add(productRequest);
        // The progress bar is hidden by onResponse, onErrorResponse and returnResult.
        progressBar.setVisibility(View.VISIBLE);
    }
    /**
     * Follows the same consume-after-use rule as withnet, but in a different order: the second
     * branch needs an OEM reference and the third an AIL number, where the online version needs
     * only the AIL number.
     */
    public void notnet(){
       if(srchName!= null && !srchName.isEmpty()){
           // getSearch takes five filters by position, and null marks each filter that is not
           // used.
           offlineRows=helper.getSearch(srchName,null,null,null,null);
           returnResult();
          srchName=usrValue;
        }else if(srch_catd!= null && !srch_catd.isEmpty() && srch_oem!= null && !srch_oem.isEmpty() && oemref!= null && !oemref.isEmpty()){
            // Category, OEM and OEM reference together; the AIL number is left out of this query
            // even when it is set.
            offlineRows=helper.getSearch(null,srch_catd,srch_oem,oemref,null);
            returnResult();
           srch_catd=usrValue;
           srch_oem=usrValue;
           oemref=usrValue;
       }else if(srch_catd!= null && !srch_catd.isEmpty() && srch_oem!= null && !srch_oem.isEmpty() && autlokno!= null && !autlokno.isEmpty()){
            offlineRows=helper.getSearch(null,srch_catd,srch_oem,null,autlokno);
            returnResult();
           srch_catd=usrValue;
           srch_oem=usrValue;
           autlokno=usrValue;
       }else if(srch_catd!= null && !srch_catd.isEmpty()){
           // srch_oem is passed along even here, where it may be null or empty.
           offlineRows=helper.getSearch(null,srch_catd,srch_oem,null,null);
           returnResult();
           srch_catd=usrValue;
       }else if (oemref!= null && !oemref.isEmpty()){
           offlineRows=helper.getSearch(null,null,null,oemref,null);
           returnResult();
           oemref=usrValue;
       }else if (autlokno!= null && !autlokno.isEmpty()){
           offlineRows=helper.getSearch(null,null,null,null,autlokno);
           returnResult();
           autlokno=usrValue;
       }else {
           // The fallback queries by catid alone, matching the online fallback request.
           offlineRows = helper.getSearch(null, catid, null, null, null);
           returnResult();
       }
    }
    /**
     * Maps database rows, keyed by column names such as "prlcid", into the same row model used
     * online; HashMap.get gives null for any column missing from a row.
     */
    public void returnResult(){
        if (offlineRows!=null && offlineRows.size()>0)
        {
            txt_error.setVisibility(View.GONE);
            productDetails= new ArrayList<>();
            for (int i=0;i<offlineRows.size();i++){
                HashMap<String,String> records=offlineRows.get(i);
                RecyleProductDetail dPrdct_dtl= new RecyleProductDetail();
                // Offline rows fill fewer fields than the online parse; product id, length and
                // status are not set here.
                dPrdct_dtl.setCAT_ID(records.get("prlcid"));
                dPrdct_dtl.setCAT_TITLE(records.get("prltitle"));
                dPrdct_dtl.setOEM_NO(records.get("prloemno"));
                dPrdct_dtl.setAMPS(records.get("prlamps"));
                dPrdct_dtl.setAPPLICATION(records.get("prlapp"));
                dPrdct_dtl.setUPLOAD_IMG(records.get("prlimage"));
                dPrdct_dtl.setPRODCODE1(records.get("prprodcodeone"));
                dPrdct_dtl.setDRIVEOD(records.get("prdriveod"));
                dPrdct_dtl.setHEIGHTOFSTACK(records.get("prheight"));
                dPrdct_dtl.setKW(records.get("prkw"));
                dPrdct_dtl.setROTATION(records.get("prrotation"));
                dPrdct_dtl.setSPLINE(records.get("prspline"));
                dPrdct_dtl.setTEETH(records.get("prteeth"));
                dPrdct_dtl.setVOLT(records.get("prvolt"));
                dPrdct_dtl.setBRAND(records.get("prbrand"));
                dPrdct_dtl.setCOIL(records.get("prcoil"));
                dPrdct_dtl.setOEMTITLE(records.get("proemtitle"));
                productDetails.add(dPrdct_dtl);
            }
            // The progress bar is hidden only on this path; on the empty path it keeps whatever
            // visibility it had.
            if(productDetails.size() > 0 && productDetails != null ){
                progressBar.setVisibility(View.GONE);
                _productDetail= new ProductDetailListAdapter(getContext(),productDetails);
                _rcylprdct.setAdapter(_productDetail);
            }
        }else {
            // Both a null and an empty result offlineRows this message; the previous adapter stays
            // attached to the list.
            txt_error.setVisibility(View.VISIBLE);
            txt_error.setText("No Record Found...");
        }

    }
    // Downloads the product image, stores it on external storage and saves the product with the local image path
    public void setdataDatabase(final RecyleProductDetail recyleProductDetail){
        // One task runs per product, so a reply of fifty rows starts fifty downloads.
        new AsyncTask<String, Void,Bitmap >(){
            @Override
            protected Bitmap doInBackground(String... params) {
                Bitmap bitmap =null;
                try {
                    // An empty or malformed image address throws MalformedURLException, and the
                    // null bitmap that results skips the save.
                    URL imageUrl = new URL(recyleProductDetail.getUPLOAD_IMG());
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode, which also skips the
                    // save.
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // A product is inserted into the database only when its image was downloaded and
                // decoded, so rows with failed images are missing from offline results.
                if(bitmap != null) {
                    try {
                        File base = new File(Environment.getExternalStorageDirectory(), "/Catalog/Category/");
                        // Images are grouped in one folder per category title under the
                        // Catalog/Category base.
                        File root = new File(Environment.getExternalStorageDirectory(), "/Catalog/Category/" + recyleProductDetail.getCAT_TITLE() + "/");
                        // The file name is the image address with a fixed upload prefix removed,
                        // plus ".jpg"; for example, an address ending in that prefix followed by
                        // "abc" gives Catalog/Category/<title>/abc.jpg.
                        File file = new File(root.getPath() + "/", recyleProductDetail.getUPLOAD_IMG().replace("http://catalog.example/Uploads/prodimage/", "") + ".jpg");
                        // Both the category folder and the file must resolve inside the base; a
                        // title such as "../x" resolves to Catalog/x, so nothing is written or
                        // inserted for that product.
                        if (!isWithin(base, root) || !isWithin(base, file)) {
                            return;
                        }
                        if (!root.isDirectory()) {
                            root.mkdirs();
                        }
                        Log.e("TAG", " File name1 " + root.getPath().toString() + recyleProductDetail.getUPLOAD_IMG().replace("http://catalog.example/Uploads/prodimage/", "") + ".jpg");
                        // createNewFile returns false when the file already exists, and the
                        // FileOutputStream below overwrites it either way.
                        file.createNewFile();
                        OutputStream out = new FileOutputStream(file);
                        // Re-encoded as JPEG at quality 90, whatever format the server sent.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                        out.flush();
                        out.close();
                        String image = file.getAbsolutePath().toString();
                        Log.e("TAG", " File name " + image.toString());
                        // The row is stored together with the absolute local path, so offline
                        // lists can point at the saved image.
                        helper.insrtprdctlist(recyleProductDetail,image);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();

    }

    /**
     * Compares canonical paths, so "..", "." and symbolic links are resolved before the check.
     * Appending the separator keeps a sibling from passing: with base /s/Catalog/Category, a
     * target of /s/Catalog/CategoryX/a fails, while /s/Catalog/Category/a passes.
     */
    private static boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * Both the product request and the category request report failures here. The progress bar is
     * hidden and the user told, unless the screen has been left.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // Hidden before the context check, because the view field is still set even after the
        // fragment is detached.
        progressBar.setVisibility(View.GONE);
        if (getContext() != null) {
            Toast.makeText(getContext(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fills the picker's categories from a fixed service address, each item taking catId and
     * catTitle from the reply.
     */
    public void categoryList(){
        mRequest= VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        VolleyJsonObject categoryRequest= new VolleyJsonObject(Request.Method.GET,"http://api.catalog.example/MainService.svc/CategoryList",new JSONObject(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONArray categoryRes= response.getJSONArray("CategoryListResult");
                            // The list is replaced before parsing, so a JSON error partway through
                            // leaves only the categories read before the failure.
                            prodctcatgry = new ArrayList<>();
                            for (int i=0;i<categoryRes.length();i++){
                                AdvanceSearch search=new AdvanceSearch();
                                JSONObject categoryJson=categoryRes.getJSONObject(i);
                                search.setCatid(categoryJson.getString("catId").toString());
                                search.setCatname(categoryJson.getString("catTitle").toString());
                                prodctcatgry.add(search);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },this);
        mRequest.add(categoryRequest);
    }
    /**
     * Opens a cancelable dialog listing prodctcatgry; picking an entry sets catid and the titles,
     * stores the title under "value" in the "list" preferences, and reloads the list.
     */
    public void productDetail(){
        final Dialog dialog = new Dialog(getContext());
        dialog.setContentView(R.layout.country_list);
        final ListView list_country = dialog.findViewById(R.id.list_country);
        list_country.setAdapter(new CateogryList(getContext(),prodctcatgry));
        dialog.show();
        dialog.setCancelable(true);
        list_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When a list is already shown, it is cleared and the adapter notified, so old
                // rows vanish before the new load starts.
                if (_productDetail != null) {
                     productDetails.clear();
                     AdvanceSearch search = prodctcatgry.get(position);
                    product_detail.setText(search.getCatname());
                    prdct_name = search.getCatname();
                    txt_top.setText(search.getCatname());
                    SharedPreferences.Editor editor =preferences.edit();
                    editor.putString("value", (String) txt_top.getText());
                    editor.commit();
                    catid = search.getCatid();

                    _productDetail.notifyDataSetChanged();
                    dialog.cancel();
                    // Search fields used earlier were reset, so this reload normally takes the
                    // catid branch and lists the picked category.
                    netCheck();

                }else {
                    AdvanceSearch search = prodctcatgry.get(position);
                    product_detail.setText(search.getCatname());
                    prdct_name = search.getCatname();
                    txt_top.setText(search.getCatname());
                    SharedPreferences.Editor editor =preferences.edit();
                    editor.putString("value", (String) txt_top.getText());
                    editor.commit();
                    catid = search.getCatid();
                    dialog.cancel();
                    // With no adapter yet, only the empty message is hidden before the load.
                    txt_error.setVisibility(View.GONE);
                    netCheck();
                }
            }
        });
    }
    /**
     * Builds the picker's categories from the database, mapping the "pdct_id" and "pdct_name"
     * columns to the id and the name.
     */
    public  void ctgryoffline(){
        ArrayList<HashMap<String,String>> categoryRows=helper.getctgry();
        prodctcatgry = new ArrayList<>();
        for (int i=0;i<categoryRows.size();i++){
            HashMap<String,String> row=categoryRows.get(i);
            AdvanceSearch search= new AdvanceSearch();
            search.setCatid(row.get("pdct_id"));
            search.setCatname(row.get("pdct_name"));
            prodctcatgry.add(search);
        }
    }
}
