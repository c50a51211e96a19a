/*
 * Shows product categories in a two-column grid and caches their images on the device. When the
 * device is online, a GET to the category-list endpoint is answered in onResponse, which turns the
 * "CategoryListResult" array into maps keyed pdct_id, pdct_name and pdct_url, binds them to the
 * adapter and starts a sequential image chain. In that chain, downloadFilesOneByOneForMultiImage
 * launches a DownloadImageFromMultiImage task, whose background work decodes the bitmap and calls
 * saveImageInDirectoryMultiImage, which writes the file, records the category in SQLite and asks
 * for the next index. When offline, the rows come from the SQLite helper instead. The field
 * arrayList is shared by the parser, the grid's click handler and the download chain.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.RecyclerItemClickListener;
import com.lanvaria.autolek712313.adapter.CatalougeAdapter;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.volley.VolleyJsonObject;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatalougeDealerFragment extends Fragment implements Response.Listener,Response.ErrorListener {

    private RecyclerView rcyl_cataluge;
    private GridLayoutManager gridLayoutManager;
    RequestQueue mRequest;
    /**
     * Rows in adapter order, so a grid position indexes straight into this list; it is replaced on
     * each response or offline load.
     */
    ArrayList<HashMap<String, String>> arrayList;
    CatalougeAdapter catalougeAdapter;
    private ImageButton _advSrch,bck_imge;
    /**
     * Overwritten for every parsed row, so after a parse it holds the last catId; the click
     * handler reads its own local of the same name instead.
     */
    private static String pdct_id;
    /**
     * These two constants equal the map keys "pdct_name" and "pdct_url" written in onResponse.
     */
    public static String PDCT_NAME="pdct_name";
    public static String PDCT_IMAGE="pdct_url";
    private TextView title_name;
    SqliteDbHelper helper;
    Toolbar toolbar;
    /**
     * Written by each download task just before it is handed to the save method; tasks run one at
     * a time because the next starts only from the end of a save.
     */
    Bitmap myBitmap;
    LinearLayout ll_header;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params that depend on the container are not
        // applied to the root.
        View      view = LayoutInflater.from(getContext()).inflate(R.layout.catalouge_rcylr,null);
        _advSrch = view.findViewById(R.id.img_srch);
        title_name = view.findViewById(R.id.title_name);
        title_name.setText("PRODUCT CATALOGUE");
        helper=new SqliteDbHelper(getContext());
        ll_header = view.findViewById(R.id.ll_header);
        try {
            // A missing arguments bundle throws here and is caught, leaving the header at its
            // layout default; "dealer" in any letter case hides it.
            String type = getArguments().getString("type","");
            if(type.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            }else {
                ll_header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bck_imge = view.findViewById(R.id.title_back);
        rcyl_cataluge = view.findViewById(R.id.recyle_catalouge);
        gridLayoutManager = new GridLayoutManager(getContext(),2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rcyl_cataluge.setLayoutManager(gridLayoutManager);
        rcyl_cataluge.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position maps to the same list the adapter was built from, so the id and
                // name match the tapped cell.
                String pdct_id = arrayList.get(position).get("pdct_id");
                String pdct_name = arrayList.get(position).get("pdct_name");
                ProductDetailDealerFragment product = new ProductDetailDealerFragment();
                Bundle bundle = new Bundle();
                bundle.putString("product_id", pdct_id);
                bundle.putString("product_name", pdct_name);
                product.setArguments(bundle);
                ((BaseActivity) getActivity()).changeFragment(product);
            }
        }));
        if (BaseActivity.isConnected(getContext())) {

            String url = ApiConstt.categoryList();
            mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            // Sends an empty JSON body with the GET; this fragment is both the success and the
            // error listener.
            VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url, new JSONObject(), this, this);
            mRequest.add(volleyJsonObject);
            Log.e("TAG", "Error" + volleyJsonObject.toString());
        }
        else {
            // Offline, the list comes from the database and the adapter is set only when it has
            // rows; no image download runs in this branch.
            showOffline();

            if (arrayList != null && arrayList.size()>0){
                catalougeAdapter = new CatalougeAdapter(getContext(),arrayList);
                rcyl_cataluge.setAdapter(catalougeAdapter);

            }
        }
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
        return view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Failures are only logged, so the grid stays empty when online and the request fails.
        Log.e("TAG","Error Response"+error.toString());
    }

    @Override
    public void onResponse(Object response) {
        JSONObject jsonObject = (JSONObject)response;
        try {
            // A missing "CategoryListResult" key throws JSONException, so nothing is shown and no
            // download starts.
            JSONArray jsonArray = jsonObject.getJSONArray("CategoryListResult");
            arrayList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < jsonArray.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                JSONObject categoryJson = jsonArray.getJSONObject(i);
                // A row lacking any of the three fields throws and ends the loop; rows already
                // added stay in arrayList, but no adapter is set.
                pdct_id = categoryJson.getString("catId");
                String name = categoryJson.getString("catTitle");
                String url = categoryJson.getString("uploadimage");
                hashMap.put("pdct_id",pdct_id);
                hashMap.put("pdct_name",name);
                hashMap.put("pdct_url",url);
                Log.e("TAG", "Product Detail" + hashMap.toString());
                arrayList.add(hashMap);
            }
            // An empty array skips the adapter, yet the chain below still starts at index 0 and
            // stops at once.
            if (arrayList != null && arrayList.size()>0) {
                catalougeAdapter = new CatalougeAdapter(getContext(), arrayList);
                rcyl_cataluge.setAdapter(catalougeAdapter);
            }

            downloadFilesOneByOneForMultiImage(0);
         }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showOffline(){
        // Replaces the in-memory list with the cached categories.
        arrayList = helper.getctgry();
    }

    // Downloads and caches category images one after another; past the end of the list the
    // lookup fails, the URL stays null and the download task stops the chain.
    synchronized public void downloadFilesOneByOneForMultiImage(int imageNo) {
        String imageUrl = null;
        String categoryname = null;
        String categoryid = null;
        try {
            imageUrl = arrayList.get(imageNo).get("pdct_url");
            categoryname = arrayList.get(imageNo).get("pdct_name");
            categoryid = arrayList.get(imageNo).get("pdct_id");
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // The task takes no execute arguments; it reads the URL and row data from its own fields.
        new DownloadImageFromMultiImage(imageUrl, imageNo,categoryname,categoryid).execute();
    }
    /**
     * Each saved image starts the next download. A null bitmap, which decodeStream returns for
     * undecodable data, or an I/O exception while saving ends the chain there.
     */
    public void saveImageInDirectoryMultiImage(Bitmap myBitmap, String catname, String catid, int image) {
        if (myBitmap != null) {
            try {
                // The folder is under external storage; the result of mkdirs is not checked, so a
                // failed create surfaces later as an I/O exception.
                File direct = new File(Environment.getExternalStorageDirectory(), "/Autolek/Category/");
                if (!direct.isDirectory()) {
                    direct.mkdirs();
                }
                // The file is named after the category, e.g. "Starter" becomes Starter.jpg, while
                // the content is written as PNG, for which the quality argument 90 has no effect.
                File file = new File(direct, catname + ".jpg");
                // A name such as "../x" resolves outside the folder; that row is skipped and the
                // chain moves on to the next index.
                if (!isInsideDirectory(direct, file)) {
                    downloadFilesOneByOneForMultiImage(image + 1);
                    return;
                }
                // createNewFile returns false when the file already exists; the stream below then
                // overwrites it.
                file.createNewFile();
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    myBitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                String imagePath = file.getAbsolutePath().toString();
                // Records the category together with the absolute path of the saved image.
                helper.insrtctgry(catid,catname, imagePath);
                downloadFilesOneByOneForMultiImage(image + 1);
            } catch (FileNotFoundException e) {
                // Either exception ends the chain here, since the next download is never
                // requested.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * The separator is appended so that a sibling such as ".../Category2/x.jpg" does not pass a
     * plain prefix test against ".../Category".
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    public class DownloadImageFromMultiImage extends AsyncTask<URL, String, String> {
        int imageNum;
        String imageUrl,catname,catid;

        DownloadImageFromMultiImage(String imageUrl, int image,String catname,String catid) {
            this.imageUrl = imageUrl;
            this.imageNum = image;
            this.catname = catname;
            this.catid = catid;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(URL... urls) {
            try {
                // A null imageUrl throws MalformedURLException, which is an IOException, so it
                // lands in the catch below.
                URL url = new URL(imageUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = connection.getInputStream();
                myBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();

                // Saving runs on the background thread, and it starts the next task from there.
                saveImageInDirectoryMultiImage(myBitmap,catname,catid, imageNum);
            } catch (IOException e) {
                e.printStackTrace();
                // An image that fails to load is skipped; past the end of the list the URL is null
                // and the chain stops.
                if (imageUrl != null) downloadFilesOneByOneForMultiImage(imageNum + 1);
            }
            return null;
        }
    }
}
