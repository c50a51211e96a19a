/*
 * Shows product categories in a two-column grid and stores their images for offline use. When
 * online, onCreateView sends a GET for the category list, and onResponse turns each entry into a
 * map of id, name and image URL in arrayList, fills the grid and starts a download chain at index
 * 0. The chain handles one image at a time: downloadFilesOneByOneForMultiImage starts a
 * DownloadImageFromMultiImage task, which saves the picture through
 * saveImageInDirectoryMultiImage, records it through the SQLite helper and then asks for the next
 * index. When offline, the grid is filled from the categories the helper returns. Tapping a tile
 * opens the product detail screen for that category.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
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

public class CatalougeFragment extends Fragment implements Response.Listener,Response.ErrorListener{

    private RecyclerView rcyl_cataluge;
    private GridLayoutManager gridLayoutManager;
    RequestQueue mRequest;
    /**
     * One map per category, with keys pdct_id, pdct_name and pdct_url. It is set by onResponse or
     * showOffline. The grid position on a tap and the image number in the download chain both
     * index it, so all three must agree on order.
     */
    ArrayList<HashMap<String, String>> arrayList;
    Toolbar toolbar;
    private TextView title_name;
    CatalougeAdapter catalougeAdapter;
    /**
     * Overwritten for every parsed entry, so after a reply it holds the last category's id.
     * Because it is static, every instance shares it.
     */
    private static String pdct_id;
    /**
     * These values match the map keys written in onResponse.
     */
    public static String PDCT_IMAGE = "pdct_url";
    public static String PDCT_NAME = "pdct_name";
    private ImageButton bck_imge, _advSrch;
    SqliteDbHelper helper;
    /**
     * Set by each download task just before its save step, which receives it as an argument.
     */
    Bitmap myBitmap;
    LinearLayout ll_header;


    public CatalougeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v= LayoutInflater.from(getContext()).inflate(R.layout.catalouge_rcylr,null);
        _advSrch=v.findViewById(R.id.img_srch);

        title_name=v.findViewById(R.id.title_name);
        title_name.setText("PRODUCT CATALOGUE");
        helper=new SqliteDbHelper(getContext());
        ll_header=v.findViewById(R.id.ll_header);
        // getArguments() may return null. The exception that follows is caught, and the header
        // keeps the visibility set in its layout.
        try{
            Bundle b=getArguments();
            String type=b.getString("type","");
            // Only a type equal to dealer, in any letter case, hides the header. A missing key
            // reads as empty and shows the header.
            if(type.equalsIgnoreCase("dealer")){
                ll_header.setVisibility(View.GONE);
            }else{
                ll_header.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



        bck_imge=v.findViewById(R.id.title_back);
        rcyl_cataluge=v.findViewById(R.id.recyle_catalouge);
        // Two columns, filled row by row from the top.
        gridLayoutManager=new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcyl_cataluge.setLayoutManager(gridLayoutManager);

        rcyl_cataluge.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes arrayList directly, so it must be the same list the adapter
                // was given. The id and name are passed to ProductDetailFragment as product_id and
                // product_name.
                String product_id = arrayList.get(position).get("pdct_id");
                String product_name = arrayList.get(position).get("pdct_name");
                ProductDetailFragment fragment = new ProductDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("product_id", product_id);
                bundle.putString("product_name", product_name);
                fragment.setArguments(bundle);
                // The cast requires the host activity to be MainActivity.
                MainActivity activity = (MainActivity) getActivity();
                activity.beginTransaction(fragment);
            }
        }));

        if(MainActivity.isConnected(getContext())) {
            String url = ApiConstt.categoryList();
            mRequest= VolleySingleton.getmInstance(getContext()).getmRequestQueue();
            // This fragment is both the listener and the error listener, so the reply arrives in
            // onResponse or onErrorResponse. The request carries an empty JSON body.
            VolleyJsonObject request=new VolleyJsonObject(Request.Method.GET,url,
                    new JSONObject(),this, this);
            mRequest.add(request);
            Log.e("TAG","Error"+request.toString());
        }else{
            // Offline, an adapter is set only if the helper returned at least one category.
            // Otherwise the grid stays without one.
            showOffline();
            if(arrayList!=null && arrayList.size()>0) {
                catalougeAdapter = new CatalougeAdapter(getContext(), arrayList);
                rcyl_cataluge.setAdapter(catalougeAdapter);
            }
        }


        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.beginTransaction(new AdvanceSearchFragment());
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
            }
        });

        return v;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request is only logged, so the grid stays empty and no images are downloaded.
        Log.e("TAG","Error Response"+error.toString());
    }

    @Override
    public void onResponse(Object response) {
        JSONObject object=(JSONObject)response;
        try {
            // Each element needs catId, catTitle and uploadimage. A missing key throws, and the
            // catch then leaves the grid's adapter unchanged and starts no downloads.
            JSONArray arrayCatg = object.getJSONArray("CategoryListResult");
            arrayList = new ArrayList<>();
            for (int i = 0; i < arrayCatg.length(); i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                JSONObject jsonObject = arrayCatg.getJSONObject(i);
                pdct_id = jsonObject.getString("catId");
                String pdct_name = jsonObject.getString("catTitle");
                String pdct_url = jsonObject.getString("uploadimage");
                hashMap.put("pdct_id", pdct_id);
                hashMap.put("pdct_name", pdct_name);
                hashMap.put("pdct_url", pdct_url);
                Log.e("TAG","Product Detail"+hashMap.toString());
                arrayList.add(hashMap);
            }
            if(arrayList!=null && arrayList.size()>0) {
                catalougeAdapter = new CatalougeAdapter(getContext(), arrayList);
                rcyl_cataluge.setAdapter(catalougeAdapter);
            }
            // Runs even when the list is empty. In that case index 0 yields a null URL, and the
            // chain ends at once.
            downloadFilesOneByOneForMultiImage(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //check offline data
    public void showOffline(){
        // Replaces arrayList with the categories held by the helper. It runs before the offline
        // adapter is set.
        arrayList=helper.getctgry();
    }


    /**
     * One task per category. Each task carries its index so the save step can ask for the index
     * plus one.
     */
    public class DownloadImageFromMultiImage extends AsyncTask<URL, String, String> {
        String imageUrl;
        int imageNum;
        String catname,catid;

        DownloadImageFromMultiImage(String imageUrl,int imageNum,String catname,String catid) {

            this.imageUrl = imageUrl;
            this.imageNum = imageNum;
            this.catname=catname;
            this.catid=catid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(URL... params) {


            try {

                // A null imageUrl makes this constructor throw MalformedURLException. That is an
                // IOException, so it lands in the catch below.
                URL url = new URL(imageUrl);

                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setDoInput(true);

                connection.connect();

                InputStream inputStream = connection.getInputStream();

                // decodeStream returns null for data it cannot decode. The save step then does
                // nothing, and the chain stops at this category.
                myBitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();

               // The next download is started from inside the save, so the order is download, then
               // save, then record, then next.
               saveImageInDirectoryMultiImage(myBitmap,catname,catid,imageNum);


            } catch (IOException e) {

                e.printStackTrace();
                // An image that fails to load is skipped; past the end of the list the URL is null
                // and the chain stops.
                if (imageUrl != null) downloadFilesOneByOneForMultiImage(imageNum + 1);
            }

            return null;
        }
    }


    public synchronized void downloadFilesOneByOneForMultiImage(int imageNo) {

        // An index past the end of arrayList, or a null list, throws here. The catch leaves all
        // three values null and the task is still started, which is how the chain ends.
        String imageUrl = null,catname = null,catid=null;
        try {
            imageUrl = arrayList.get(imageNo)
                    .get("pdct_url");
            catname=arrayList.get(imageNo)
                    .get("pdct_name");
            catid=arrayList.get(imageNo)
                    .get("pdct_id");

        } catch (Exception e) {
            e.fillInStackTrace();

        }
        // Each later task is started from the previous task's background work, so downloads run
        // one after another rather than in parallel.
        new DownloadImageFromMultiImage(imageUrl,imageNo,catname,catid).execute();

    }

    public void saveImageInDirectoryMultiImage(Bitmap bmp,String catname,String catid,int imagenum) {

        // A null bitmap writes nothing and starts no further download.
        if (bmp != null) {
            try {
                // Files go to Autolek/Category under external storage, and the folder is created
                // when it does not exist.
                File file = new File(Environment.getExternalStorageDirectory(), "/Autolek/Category/");
                if (!file.isDirectory()) {
                    file.mkdirs();
                }
                // The file is named after the category title, so two categories with the same
                // title write to one file.
                File mypath = new File(file, catname + ".jpg");
                // A title that resolves outside the folder, such as one containing ../, is
                // skipped, and the chain moves on to the next index.
                if (!isInsideFolder(file, mypath)) {
                    downloadFilesOneByOneForMultiImage(imagenum + 1);
                    return;
                }
                mypath.createNewFile();
                FileOutputStream out = new FileOutputStream(mypath);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                    out.flush();
                } finally {
                    out.close();
                }
                String absolutePath = mypath.getAbsolutePath().toString();
                // Stores the id, the name and the file's absolute path through the helper before
                // moving on.
                helper.insrtctgry(catid, catname, absolutePath);
                downloadFilesOneByOneForMultiImage(imagenum + 1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    private static boolean isInsideFolder(File folder, File child) throws IOException {
        // The trailing separator keeps a sibling such as a CategoryX folder from passing the
        // prefix test, since its path also begins with the folder's path.
        String base = folder.getCanonicalPath() + File.separator;
        return child.getCanonicalPath().startsWith(base);
    }
}
