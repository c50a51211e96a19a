/*
 * Shows a list of product-range categories, fetched from a remote endpoint with Volley when the
 * device is online and rebuilt from the local SQLite helper otherwise. onCreateView wires the
 * views and starts one of the two paths. onResponse parses the JSON, keeps entries whose full
 * image ends in ".jpg", fills the list and passes each entry to getImage. getImage downloads the
 * thumbnail in the background, writes it under external storage and hands its path to the database
 * helper. Both paths build maps with the same keys, which the item click handler reads to open the
 * category detail fragment.
 */
package com.lanvaria.autolek712313.dealerfragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.BaseActivity;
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

public class ProductRangeDealerFragment extends Fragment implements Response.Listener, Response.ErrorListener {

    RequestQueue mRequest;
    ListView list_product;
    /**
     * One map per visible row with keys name, img, cat_id and prdct_full; the click handler
     * indexes it by list position, so it must be the same list the adapter was built from.
     */
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * These constants are read by the click handler, but onResponse and getProduct write the same
     * keys as literal strings, so changing a value here alone breaks lookups.
     */
    public static String PDCT_NAME = "name";
    public static String PDCT_IMG = "img";
    public static String PDCT_ID = "cat_id";
    private ImageButton _advSrch;
    private ImageButton bck_imge;
    TextView txt_top;
    /**
     * Scratch values overwritten on every loop pass in onResponse; they only ever hold the current
     * entry.
     */
    String catid, cat_name, short_desc,image_show,img_full;
    /**
     * Static so the static getImage callback can reach it; each onCreateView replaces it with a
     * helper for the current context.
     */
    static SqliteDbHelper helper;
    Button btn_show;
    LinearLayout ll_header;
    Toolbar toolbar;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View _myView = LayoutInflater.from(getContext()).inflate(R.layout.productrange, null);
        //LAYOUT
        list_product = _myView.findViewById(R.id.list_product_range);
        _advSrch = _myView.findViewById(R.id.img_srch);
        txt_top = _myView.findViewById(R.id.title_name);
        bck_imge = _myView.findViewById(R.id.title_back);
        ll_header = _myView.findViewById(R.id.ll_header);
// With no arguments getArguments returns null, the exception is caught, and the header keeps its
// layout default visibility.
try {
            String type=getArguments().getString("type", "");
    // Only "dealer" (any case) hides the header; any other value, including the "" default, shows
    // it.
    if (type.equalsIgnoreCase("dealer")){
        ll_header.setVisibility(View.GONE);
    }else {
        ll_header.setVisibility(View.VISIBLE);
    }
}catch (Exception e){
    e.printStackTrace();
}

        txt_top.setText("PRODUCT RANGE");
        helper = new SqliteDbHelper(getContext());
        // The connection check picks the source: when online the cached rows are never read and
        // the list stays empty until the response arrives.
        if (BaseActivity.isConnected(getContext())) {
            mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            String url = ApiConstt.productRange();
            // This fragment is both success and error listener, so results arrive in onResponse or
            // onErrorResponse.
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequest.add(volleyJsonObject);

        } else {

            getProduct();

        }

        list_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ProductRangeFullDealer fullFragment = new ProductRangeFullDealer();
                Bundle bundle = new Bundle();
                // Positions line up with arrayList because both load paths build the adapter from
                // that same list.
                bundle.putString("cat_id", arrayList.get(position).get(PDCT_ID));
                bundle.putString("cat_name", arrayList.get(position).get(PDCT_NAME));
                // The full image URL travels as cat_full, which the detail fragment loads with
                // Glide.
                bundle.putString("cat_full", arrayList.get(position).get("prdct_full"));
                fullFragment.setArguments(bundle);
                ((BaseActivity) getActivity()).changeFragment(fullFragment);
            }
        });


        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) getActivity()).changeFragment(new AdvanceDealerSearchFragment());
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });
        return _myView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures are only logged; the list stays empty and the cached rows are not loaded in
        // their place.
        Log.e("TAG", "OutPut" + error);
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject) response;
        try {
            // A missing ProductRangeResult key or any missing field in an entry throws
            // JSONException, which ends the whole loop before an adapter is set.
            JSONArray rangeArray = jsonObject.getJSONArray("ProductRangeResult");
            arrayList = new ArrayList<>();
            for (int i = 0; i < rangeArray.length(); i++) {
                HashMap<String, String> range = new HashMap<>();
                JSONObject rangeJson = rangeArray.getJSONObject(i);
                catid = rangeJson.getString("catid");
                cat_name = rangeJson.getString("cattitle");
                short_desc = rangeJson.getString("mobileshortdesc");
                image_show = rangeJson.getString("uploadimageForNative1");
                img_full = rangeJson.getString("uploadimageForNative3");

                // The check is case-sensitive: an entry whose full image is "a.JPG" or a PNG is
                // neither shown nor cached.
                if (img_full.endsWith(".jpg")){
                    range.put("name", cat_name);
                    range.put("img", image_show);
                    range.put("cat_id", catid);
                    range.put("prdct_full", img_full);
                    arrayList.add(range);
                    // Starts one download task per kept entry while parsing continues.
                    getImage(catid, cat_name, image_show, img_full);
                }


            }
            // An empty result leaves any previously set adapter in place rather than clearing the
            // list.
            if (arrayList != null && arrayList.size() > 0) {
                ProductRangeAdapter arrayAdapter = new ProductRangeAdapter(getContext(), arrayList);
                list_product.setAdapter(arrayAdapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Parameters are copied into final locals so the anonymous AsyncTask can capture them;
     * execute() passes no arguments, so doInBackground ignores params.
     */
    public static void getImage(String catid, String catname, String imageurl, String fullImageUrl) {
        final String finalImageurl = imageurl;
        final String finalCatname = catname;
        final String finalCatid = catid;
        final String finalFullImageUrl = fullImageUrl;
        AsyncTask<String, Void, Bitmap> stringVoidBitmapAsyncTask = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                try {
                    // Runs off the main thread; returns null on a bad URL, an I/O error, or a
                    // stream BitmapFactory cannot decode, and onPostExecute then does nothing.
                    URL url = new URL(finalImageurl);
                    HttpURLConnection con = (HttpURLConnection)
                            url.openConnection();
                    con.setDoInput(true);
                    con.connect();
                    InputStream is = con.getInputStream();
                    Bitmap bmImg = BitmapFactory.decodeStream(is);
                    is.close();
                    con.disconnect();

                    return bmImg;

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
                        //CREATING FOLDER
                        File sd = Environment.getExternalStorageDirectory();
                        // Creates the Autolek/ProductRange folder under external storage on first
                        // use.
                        File dest = new File(sd, "/Autolek/ProductRange/");
                        if (!dest.isDirectory()) {
                            dest.mkdirs();
                        }
                        //CREATING FILE
                        File file = new File(dest, finalCatname + ".jpg");
                        // A name that resolves outside the folder, for example one containing
                        // "../", returns here with nothing written or recorded.
                        if (!file.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                            return;
                        }
                            file.createNewFile();
                        OutputStream fout = new FileOutputStream(file);
                        try {
                            // Encoded as PNG despite the .jpg name; Bitmap.compress ignores the
                            // quality value for PNG.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fout);
                            fout.flush();
                        } finally {
                            fout.close();
                        }
                        String imagePath = file.getAbsolutePath().toString();
                        // Records the local file path as the image alongside the remote full-size
                        // URL.
                        helper.insrtproduct(finalCatid, finalCatname, imagePath, finalFullImageUrl);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        }.execute();
    }

    public void getProduct() {
        // Offline path: columns prname, prid, primage and primgfull map to the same keys as
        // onResponse, so img may hold a local file path here but a remote URL online.
        ArrayList<HashMap<String, String>> rows = helper.getproduct();
        arrayList = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            HashMap<String, String> item = new HashMap<>();
            HashMap<String, String> row = rows.get(i);
            String name = row.get("prname");
            String id = row.get("prid");
            String image = row.get("primage");
            String fullImage=row.get("primgfull");
            item.put("name", name);
            item.put("img", image);
            item.put("cat_id", id);
            item.put("prdct_full", fullImage);
            arrayList.add(item);
            // Logs the whole list on every pass, so output grows with each row.
            Log.e("WHY", "OUTPUT" + arrayList.toString());
        }
        if (arrayList != null && arrayList.size() > 0) {
            ProductRangeAdapter arrayAdapter = new ProductRangeAdapter(getContext(), arrayList);
            list_product.setAdapter(arrayAdapter);
        }
    }

}
