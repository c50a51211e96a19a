/*
 * Lists product-range categories, fetched from the server when online or read from the local
 * SQLite cache when offline, and opens ProductRangeFull for a tapped category. onResponse keeps
 * only entries whose "uploadimageForNative3" ends in ".jpg". It stores each in a map with the keys
 * name, img, cat_id and prdct_full, then starts getImage, which downloads the thumbnail, saves it
 * as a file and inserts a cache row. getProduct rebuilds the same map shape from cached rows, so
 * the adapter and the click handler work with either source through the shared arrayList.
 */
package com.lanvaria.autolek712313.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.ProductRangeAdapter;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.io.File;
import java.io.FileNotFoundException;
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
 * helper is static so the static getImage can reach it, and every onCreateView replaces it with a
 * new SqliteDbHelper.
 */
public class ProductRangeFragment extends Fragment implements Response.Listener,Response.ErrorListener {
    ListView list_product;
    static SqliteDbHelper helper;
    public static String PDCT_NAME = "name";
    public static String PDCT_IMG = "img";
    public static String PDCT_ID = "cat_id";
    RequestQueue mRequest;
    String catid,cat_name,short_desc,image_show,img_full;
    /**
     * Assigned only in onResponse and getProduct; each item map uses the PDCT_* keys plus
     * "prdct_full".
     */
    ArrayList<HashMap<String, String>> arrayList;
    Button btn_show;
    private ImageButton _advSrch,bck_imge;
    TextView txt_top;
    Toolbar toolbar;
    LinearLayout ll_header;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.productrange,null);
        list_product = view.findViewById(R.id.list_product_range);
        _advSrch = view.findViewById(R.id.img_srch);
        txt_top = view.findViewById(R.id.title_name);
        bck_imge = view.findViewById(R.id.title_back);
        ll_header = view.findViewById(R.id.ll_header);
        try {
            // A "type" of "dealer" hides the header, and any other value or no value shows it;
            // without a Bundle the exception is caught and the header keeps its layout visibility.
            if (getArguments().getString("type","").equalsIgnoreCase("dealer")){
                ll_header.setVisibility(View.GONE);
            }else {
                ll_header.setVisibility(View.VISIBLE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        txt_top.setText("PRODUCT RANGE");
        helper = new SqliteDbHelper(getContext());

        // Online: fetch from the server; offline: use the locally cached products
        if (MainActivity.isConnected(getContext())){
            mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = ApiConstt.productRange();
            // A GET with an empty JSON body, with this fragment as both the success and the error
            // listener.
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequest.add(volleyJsonObject);
        }
        else {
            getProduct();
        }

        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position indexes arrayList directly, which matches the rows because the adapter is
            // built from that same list.
            ProductRangeFull productRangeFull = new ProductRangeFull();
            Bundle b = new Bundle();
            b.putString("cat_id", arrayList.get(position).get(PDCT_ID));
            b.putString("cat_name", arrayList.get(position).get(PDCT_NAME));
            b.putString("cat_full", arrayList.get(position).get("prdct_full"));
                productRangeFull.setArguments(b);
            ((MainActivity)getActivity()).beginTransaction(productRangeFull);
            }
        });

        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors are only logged; this path does not fall back to getProduct, so the list stays
        // empty.
        Log.e("TAG", "OutPut" + error);

    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // If "ProductRangeResult" or any field of an entry is missing, the catch below ends
            // the whole loop before an adapter is set, so entries already read are not shown,
            // although their getImage calls have already started.
            JSONArray jsonArray = jsonObject.getJSONArray("ProductRangeResult");
            arrayList = new ArrayList<>();
            for (int i = 0;i<jsonArray.length();i++){
                HashMap<String, String> map = new HashMap<>();
                JSONObject object = jsonArray.getJSONObject(i);
                catid = object.getString("catid");
                cat_name = object.getString("cattitle");
                short_desc = object.getString("mobileshortdesc");
                image_show = object.getString("uploadimageForNative1");
                img_full = object.getString("uploadimageForNative3");
                // The match is case-sensitive, so "a.JPG" is skipped; skipped entries are neither
                // shown nor cached.
                if (img_full.endsWith(".jpg")){
                    map.put("name",cat_name);
                    map.put("img",image_show);
                    map.put("cat_id",catid);
                    map.put("prdct_full",img_full);
                    arrayList.add(map);
                    // Each online load calls this again for every kept category, so insrtproduct
                    // runs once per successful download on every visit.
                    getImage(catid, cat_name, image_show, img_full);
                }


            }
            if (arrayList != null && arrayList.size() > 0){
                ProductRangeAdapter adapter = new ProductRangeAdapter(getContext(),arrayList);
                list_product.setAdapter(adapter);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Downloads the image, stores it on external storage and records it in the local database
    public static void getImage(final String catid, final String catname, final String imageurl, final String img_full){

        // execute() gets no parameters; the task uses the captured method arguments, downloading
        // in doInBackground and writing in onPostExecute on the main thread.
        new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    URL newurl = new URL(imageurl);
                    HttpURLConnection connection = (HttpURLConnection) newurl.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // decodeStream yields null for undecodable data, and both caught exceptions
                    // also return null, so nothing is saved or inserted in those cases.
                    Bitmap image = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    connection.disconnect();
                    return image;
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
                if(bitmap != null){
                    try {
                        // The folder Autolek/ProductRange sits under the external storage root and
                        // is created with mkdirs when missing.
                        File path = new File(Environment.getExternalStorageDirectory(), "/Autolek" + "/ProductRange/");
                        if (!path.isDirectory()) {
                            path.mkdirs();
                        }
                        // The file name comes only from catname, so a second category with the
                        // same name overwrites the first category's image.
                        File file = new File(path, catname+".jpg");
                        // Stops before writing when catname resolves outside the folder, for
                        // example "../x", so neither a file nor a database row is produced.
                        if (!file.getCanonicalPath().startsWith(path.getCanonicalPath() + File.separator)) {
                            return;
                        }
                        file.createNewFile();
                        OutputStream fOut = new FileOutputStream(file);
                        try {
                            // The bytes are PNG even though the name ends in .jpg, and PNG
                            // compression ignores the quality value 90.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                            fOut.flush();
                        } finally {
                            fOut.close();
                        }
                        String imgpath = file.getAbsolutePath().toString();
                        // The row stores the local file path, which getProduct later hands to the
                        // adapter as "img", and the remote img_full URL unchanged.
                        helper.insrtproduct(catid, catname,imgpath,img_full);

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute();
    }

    /**
     * Maps the cache columns prname, prid, primage and primgfull to the keys onResponse uses; an
     * empty cache leaves the list without an adapter.
     */
    public  void getProduct(){
        ArrayList<HashMap<String, String>> data = helper.getproduct();
            arrayList = new ArrayList<>();
            for (int i = 0 ;i<data.size();++i){
                HashMap<String, String> map = new HashMap<>();
                HashMap<String, String> row = data.get(i);
                String name = row.get("prname");
                String id = row.get("prid");
                String imagename = row.get("primage");
                String fullimg = row.get("primgfull");
                map.put("name",name);
                map.put("img",imagename);
                map.put("cat_id",id);
                map.put("prdct_full",fullimg);
                arrayList.add(map);
                Log.e("WHY", "OUTPUT" + arrayList.toString());
            }
            if (arrayList != null && arrayList.size() > 0){
                ProductRangeAdapter adapter = new ProductRangeAdapter(getContext(),arrayList);
                list_product.setAdapter(adapter);
            }
        }
    }
