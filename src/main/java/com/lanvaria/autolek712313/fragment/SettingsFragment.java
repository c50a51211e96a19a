/*
 * Shows the settings screen and, from its sync icon, downloads the product catalogue into the
 * local SQLite database one category at a time. A tap resets CAT_ID_FLAG and calls callSyncData,
 * which clears the table and asks the shared Volley queue for that category's product list.
 * successListener parses the reply into productDetails and starts downloadImages, whose AsyncTask
 * chain fetches each image in turn, saves it under a folder named by the category title and
 * inserts the row with its local path. After the last product, or on an empty reply, nextCategory
 * advances CAT_ID_FLAG through setFlag and requests the next id until the sequence ends. The
 * fields productDetails, CAT_ID_FLAG and progressDialog carry the state from one callback to the
 * next.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsFragment extends Fragment {

    LinearLayout ll_header;
    private ImageView img, img_sterco,imgSync;
    private ImageButton _advSrch, bck_imge;
    private Button btn_Edit;
    private RatingBar ratingBar;
    private TextView txt_top;
    /**
     * Login store; whether it holds a "name" key decides if the edit button opens SplashThree.
     */
    SharedPreferences preferences;
    /**
     * Rows of the category now being synced. Each non-empty reply replaces the list, and the image
     * chain reads it by index.
     */
    private ArrayList<RecyleProductDetail> productDetails;

    private RequestQueue mRequest;
    private SharedPreferences sharedPreferences;
    /**
     * CAT_ID_FLAG holds the category id of the current sync step. Each tap resets it to "1", and
     * only setFlag advances it.
     */
    private String deviceId, CAT_ID_FLAG = "1";
    /**
     * A new dialog is made on each sync tap. setFlag, the error listener and a JSON failure
     * dismiss it.
     */
    private ProgressDialog progressDialog;
    private SqliteDbHelper helper;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.settings, null);

        // The database helper is made per view, and the whole sync writes through it.
        helper = new SqliteDbHelper(getContext());

        preferences = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

        img = view.findViewById(R.id.img_srch);
        bck_imge = view.findViewById(R.id.title_back);
        ratingBar = view.findViewById(R.id.ratingBar);
        img_sterco = view.findViewById(R.id.imageView5);
        imgSync = view.findViewById(R.id.imageView4);
        ll_header = view.findViewById(R.id.ll_header);


        // Without arguments, getArguments() returns null. The resulting exception is caught, and
        // the header keeps the visibility set in the layout.
        try {
            // A "type" of "dealer", compared without regard to case, hides the header.
            if (getArguments().getString("type", "").equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        sharedPreferences = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        // An empty string if no id was stored. The value becomes the first path segment after the
        // product-list base URL.
        deviceId = sharedPreferences.getString("deviceid", "");
        // Any touch opens the store page. Returning true consumes the event, so the bar's rating
        // never changes.
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.lanvaria.autolek712313");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
                return true;
            }
        });

        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                        R.anim.slide_in_right, R.anim.slide_out_right);
                transaction.commit();
            }
        });

        img_sterco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.appstudio.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });

        btn_Edit = view.findViewById(R.id.button2);
        btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only a user whose "name" was saved counts as registered. SplashThree gets
                // skip="done".
                if (preferences.contains("name")) {
                    SplashThree splashThree = new SplashThree();
                    Bundle bundle = new Bundle();
                    bundle.putString("skip", "done");
                    splashThree.setArguments(bundle);

                    ((MainActivity) getActivity()).beginTransaction(splashThree);
                } else {
                    Toast.makeText(getContext(), "User Not registered", Toast.LENGTH_LONG).show();
                }
            }
        });

        txt_top = view.findViewById(R.id.title_name);

        _advSrch = view.findViewById(R.id.img_srch);
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });

        imgSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled. setFlag dismisses it once the last category has
                // been saved, and a failed request dismisses it sooner.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Downloading..");
                progressDialog.setCancelable(false);
                progressDialog.show();

                // Restarting at "1" lets a new tap sync every category again, even after an
                // earlier run ended at "15" or stopped at an error.
                CAT_ID_FLAG = "1";
                callSyncData();
            }
        });
        txt_top.setText("SETTINGS");

        return view;
    }

    /**
     * Runs once per category. Each tap starts it, and then it is called again after each finished
     * or empty category. deleteTable() runs before every one of these requests.
     */
    private void callSyncData() {
        helper.deleteTable();
        // The base URL is followed by deviceId, the category id and eight segments that each hold
        // two single quotes. For example, deviceId "abc" and flag "3" give base +
        // "abc/3/''/''/''/''/''/''/''/''".
        String url = ApiConstt.productList() + deviceId + "/" + CAT_ID_FLAG + "/" + "''" + "/" + "''" + "/" + "''" + "/" + "''"
                + "/" + "''" + "/" + "''" + "/" + "''" + "/" + "''";

        Log.e("TAG", " down request " + url.toString());
        // All requests go through the one queue held by VolleySingleton.
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();

        // A GET request with an empty JSON body. Its reply goes to successListener and any failure
        // to errorListener.
        VolleyJsonObject volleyJsonObject = new VolleyJsonObject(Request.Method.GET, url,
                new JSONObject(),
                successListener(), errorListener());
        mRequest.add(volleyJsonObject);
    }

    public Response.Listener successListener() {
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // When isConnected reports no connection, the reply is only logged below, and no
                // further category is requested from here.
                if (MainActivity.isConnected(getActivity())) {
                    JSONObject jsonObject = (JSONObject) response;
                    // isNull is true both for a missing key and for a JSON null. Either case shows
                    // a toast and moves on to the next category.
                    if (!jsonObject.isNull("ProductListResult")) {
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("ProductListResult");
                            // Downloading starts only for a non-empty array. An empty result
                            // starts no task and moves straight on to the next category.
                            if (jsonArray.length() > 0 && jsonArray != null) {
                                // A new list per category, so imageNum in the chain always refers
                                // to the current category's rows.
                                productDetails = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RecyleProductDetail productDetail = new RecyleProductDetail();
                                    JSONObject productObj = jsonArray.getJSONObject(i);
                                    // Every key is read with getString, so one missing key throws
                                    // JSONException. That ends the sync with an error toast, and
                                    // no download starts.
                                    productDetail.setATLPARTNO(productObj.getString("AILPartNo"));
                                    productDetail.setAMPS(productObj.getString("AMPS"));
                                    productDetail.setAPPLICATION(productObj.getString("Application"));
                                    productDetail.setBOREDIA(productObj.getString("BoreDia"));
                                    productDetail.setCURRENT(productObj.getString("Current"));
                                    productDetail.setDRIVEOD(productObj.getString("DriveOD"));
                                    productDetail.setHEIGHTOFSTACK(productObj.getString("HEIGHTOFSTACK"));
                                    productDetail.setPID(productObj.getString("ID"));
                                    productDetail.setKW(productObj.getString("KW"));
                                    productDetail.setLEAD(productObj.getString("Lead"));
                                    productDetail.setLENGTH(productObj.getString("Length"));
                                    productDetail.setLENTGHMM(productObj.getString("Lengthmm"));
                                    productDetail.setNHOLES(productObj.getString("Nholes"));
                                    productDetail.setOD(productObj.getString("OD"));
                                    productDetail.setPOLE(productObj.getString("Pole"));
                                    productDetail.setPOSITIONDEGREE(productObj.getString("Positiondegree"));
                                    productDetail.setROTATION(productObj.getString("Rotation"));
                                    productDetail.setSHOFT_DIA(productObj.getString("SHAFTDia"));
                                    productDetail.setSPLINE(productObj.getString("SPLINE"));
                                    productDetail.setTEETH(productObj.getString("Teeth"));
                                    productDetail.setVOLT(productObj.getString("VOLT"));
                                    productDetail.setBRAND(productObj.getString("brand"));
                                    productDetail.setCAT_ID(productObj.getString("catid"));
                                    productDetail.setCAT_TITLE(productObj.getString("cattitle"));
                                    productDetail.setCOIL(productObj.getString("coil"));
                                    productDetail.setOEM_NO(productObj.getString("oemno"));
                                    productDetail.setOEMTITLE(productObj.getString("oemtitle"));
                                    productDetail.setPRODCODE1(productObj.getString("prodcode1"));
                                    productDetail.setPROD_ID(productObj.getString("prodid"));
                                    productDetail.setTYPE(productObj.getString("type"));
                                    productDetail.setSTATUS(productObj.getString("status"));
                                    productDetail.setUPLOAD_IMG(productObj.getString("uploadImage"));
                                    productDetails.add(productDetail);
                                }
                                // The chain starts at index 0. Each task's onPostExecute starts
                                // the next one, so the images download one after another.
                                downloadImages(0);
                            } else {
                                nextCategory();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                            // The sync stops here and CAT_ID_FLAG keeps the failed id. A new tap
                            // starts again from "1".
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(getActivity(), "No Record Found", Toast.LENGTH_SHORT).show();
                        nextCategory();
                    }
                }
                Log.e("TAG", " responce " + response.toString());
            }
        };
    }

    /**
     * Reads the image URL and category title of row imgNo. If reading fails, both stay null, new
     * URL(null) then throws MalformedURLException in doInBackground, and the null result still
     * lets the chain advance.
     */
    private void downloadImages(int imgNo) {
        String userProductImage = null, catTitle = null;
        try {
            userProductImage = productDetails.get(imgNo).getUPLOAD_IMG();
            catTitle = productDetails.get(imgNo).getCAT_TITLE();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        new DownloadImageFromMultiImage(userProductImage, imgNo, catTitle).execute();
    }


    /**
     * Downloads one product image and saves it as a JPEG under the category folder named by
     * catTitle. It then stores the product row with that local path and continues the sequential
     * chain, which also goes on past an image that failed.
     */
    class DownloadImageFromMultiImage extends AsyncTask<String, Void, Bitmap> {

        /**
         * The image URL, the folder name for this product and its index in productDetails, kept so
         * onPostExecute can save the row and pick the next index.
         */
        String catImage, catTitle;
        int imageNum;

        DownloadImageFromMultiImage(String caticon, int imgNum, String catname) {
            this.catImage = caticon;
            this.imageNum = imgNum;
            this.catTitle = catname;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            try {
                URL url = new URL(catImage);

                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setDoInput(true);
                urlConnection.connect();

                int responseCode = urlConnection.getResponseCode();
                // Only codes from 200 to 399 are read as image data. Anything below 200 or from
                // 400 up counts as a failure.
                if (responseCode < HttpURLConnection.HTTP_OK || responseCode >= 400) {
                    // Skip a failed image: onPostExecute gets null and goes on with the next one
                    InputStream inputStream = urlConnection.getErrorStream();
                    Log.e("TAG", " down error" + inputStream);
                } else {
                    InputStream inputStream = urlConnection.getInputStream();
                    // decodeStream returns null for data it cannot decode. onPostExecute then skips
                    // this image and goes on with the next one.
                    return BitmapFactory.decodeStream(inputStream);
                }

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
                    // Files land under external storage in PartsCatalog/Category/<catTitle>. For
                    // example, the title "Motors" gives …/PartsCatalog/Category/Motors.
                    File categoryRoot = new File(Environment.getExternalStorageDirectory(), "/PartsCatalog/Category/");
                    File baseDirectoryPath = new File(categoryRoot, catTitle + "/");
                    // requireInside throws IOException when catTitle would lead outside the
                    // category root. The catch below then skips saving and inserting, and the
                    // chain goes on with the next image.
                    requireInside(categoryRoot, baseDirectoryPath);
                    if (!baseDirectoryPath.isDirectory()) {
                        baseDirectoryPath.mkdirs();
                    }

                    // The file name is the image URL with the fixed upload prefix removed. A URL
                    // of prefix + "a.jpg" becomes a.jpg in the category folder, and requireInside
                    // then checks the result.
                    File imageFile = new File(baseDirectoryPath.getPath() + "/", catImage.trim().replace("http://catalog.example/Uploads/prodimage/", ""));
                    requireInside(baseDirectoryPath, imageFile);

                    Log.e("TAG", " File name1 " + baseDirectoryPath.getPath().toString() + catImage.trim().replace("http://catalog.example/Uploads/prodimage/", ""));
                    // createNewFile returns false when the file already exists. The
                    // FileOutputStream below then overwrites it.
                    imageFile.createNewFile();
                    OutputStream outStream = new FileOutputStream(imageFile);
                    // Saved as JPEG at quality 90, so any transparency in the bitmap is not kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    outStream.flush();
                    outStream.close();

                    String localImage = imageFile.getAbsolutePath();

                    Log.e("TAG", " File name " + localImage.toString());
                    // The row is inserted only after its image has been saved. A product whose
                    // image failed at any step is therefore not stored.
                    helper.insrtprdctlist(productDetails.get(imageNum), localImage);
                    helper.getSearch(null, CAT_ID_FLAG, null, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The chain for a category ends only when the last index has been handled, e.g.
            // with 3 products at imageNum 2. setFlag then moves to the next id. Once the
            // id becomes "15", no further request is made, so "14" is the last category
            // fetched.
            if (productDetails != null && productDetails.size() - 1 == imageNum) {
                Log.e("TAG", " download all data ");
                nextCategory();
            } else {
                downloadImages(imageNum + 1);
                Log.e("TAG", " not download all data " + (imageNum + 1));
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the compare. The separator suffix
     * keeps a sibling such as "Category2" from passing as inside "Category". The base itself also
     * counts as inside.
     */
    private static void requireInside(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if (!filePath.equals(basePath) && !filePath.startsWith(basePath + File.separator)) {
            throw new IOException("Path outside " + basePath + ": " + filePath);
        }
    }

    /**
     * Moves the sync on to the next category and requests it, unless the last one has been
     * fetched.
     */
    private void nextCategory() {
        // setFlag ignores its argument and steps the field CAT_ID_FLAG itself.
        setFlag(CAT_ID_FLAG);
        // Once setFlag has turned "14" into "15", no request is made, which ends the sync.
        if (!CAT_ID_FLAG.equalsIgnoreCase("15")) {
            callSyncData();
        }
    }

    // Moves on to the next category id to sync; after the last one the dialog is closed
    private void setFlag(String flag) {
        // Ids run 1 to 9, then 11, 14 and 15, so 10, 12 and 13 are never requested. A value not
        // listed, such as "15", stays unchanged.
        if (CAT_ID_FLAG.equalsIgnoreCase("1")) {
            CAT_ID_FLAG = "2";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("2")) {
            CAT_ID_FLAG = "3";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("3")) {
            CAT_ID_FLAG = "4";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("4")) {
            CAT_ID_FLAG = "5";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("5")) {
            CAT_ID_FLAG = "6";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("6")) {
            CAT_ID_FLAG = "7";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("7")) {
            CAT_ID_FLAG = "8";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("8")) {
            CAT_ID_FLAG = "9";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("9")) {
            CAT_ID_FLAG = "11";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("11")) {
            CAT_ID_FLAG = "14";
        } else if (CAT_ID_FLAG.equalsIgnoreCase("14")) {
            CAT_ID_FLAG = "15";
            // Only the step from "14" to "15" closes the dialog of the current tap.
            progressDialog.dismiss();
        }
    }

    /**
     * An error ends the sync: it is logged and shown, and the dialog is dismissed.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error " + error.toString());
                // The sync stops at the id that failed, and nothing advances CAT_ID_FLAG until a
                // new tap resets it.
                Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        };
    }
}
