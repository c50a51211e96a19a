/*
 * Settings screen that links out to the store page and a web page, opens the profile form and the
 * advanced search, and runs a product sync. The sync is a callback chain. A sync tap creates the
 * progress dialog and resets CAT_ID_FLAG, then callSyncData requests one category and
 * successListener parses its products into productDetails. downloadImages and
 * DownloadImageFromMultiImage then fetch one image at a time, save it as a JPEG under a folder
 * named by the category title, and record the product with its path through SqliteDbHelper.
 * nextCategory and setFlag then advance CAT_ID_FLAG and request the next category. CAT_ID_FLAG,
 * productDetails and progressDialog are shared by every step, so the dialog must exist before
 * callSyncData runs.
 */
package com.lanvaria.autolek712313.dealerfragment;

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
import com.lanvaria.autolek712313.BaseActivity;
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

public class SettingsDealerFragment extends Fragment {
    private ImageButton _advSrch;
    private TextView txt_top;
    private ImageView img;
    private ImageButton bck_imge;
    private RatingBar ratingBar;
    private ImageView img_sterco;
    private ImageView imgSync;
    private RequestQueue mRequest;
    /**
     * Replaced with a new list for each category's response and read by index in the download
     * task; the indexes stay valid because only one download runs at a time.
     */
    private ArrayList<RecyleProductDetail> productDetails;
    /**
     * Current category id as a string: it runs through "1" to "9", then "11", "14", and finally
     * "15", which ends the sync; the URL builder and onPostExecute both read it.
     */
    private String CAT_ID_FLAG = "1";
    /**
     * Created anew on every sync tap; setFlag, errorListener and the JSON failure path dismiss it,
     * so it must exist before callSyncData is first called.
     */
    private ProgressDialog progressDialog;
    private SqliteDbHelper helper;
    LinearLayout ll_header;
    private String deviceId;
    private SharedPreferences sharedPreferences;

    private Button btn_Edit;

    SharedPreferences preferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.settings, null);
        helper = new SqliteDbHelper(getContext());
        preferences = getContext().getSharedPreferences("UserLogin", Context.MODE_PRIVATE);

        img = view.findViewById(R.id.img_srch);
        bck_imge = view.findViewById(R.id.title_back);
        ratingBar = view.findViewById(R.id.ratingBar);
        img_sterco = view.findViewById(R.id.imageView5);
        imgSync = view.findViewById(R.id.imageView4);
        ll_header = view.findViewById(R.id.ll_header);


        try {
            // getArguments() is null when the fragment was created without a Bundle; the
            // NullPointerException is caught and the header keeps the layout's own visibility.
            // Only "dealer", in any letter case, hides it.
            String type = getArguments().getString("type", "");
            if (type.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPreferences = getContext().getSharedPreferences("DeviceID", Context.MODE_PRIVATE);
        // Empty when no id was stored, which leaves an empty path segment in every sync URL.
        deviceId = sharedPreferences.getString("deviceid", "");

        // onTouch runs for every touch event and returns true, so the events are consumed and the
        // bar's rating never changes; touching it opens the store page instead.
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
                // This second transaction carries only custom animations and adds no fragment
                // operations.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                fragmentTransaction.commit();
            }
        });

        img_sterco.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://www.appmaker.example/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getContext().startActivity(intent);
            }
        });
//        ##### Edit button   ###############//
        btn_Edit = view.findViewById(R.id.button2);

        btn_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // SplashThreeDealer writes "name" to UserLogin once its form passes validation, so
                // its presence marks a completed registration.
                if (preferences.contains("name")) {
                    SplashThreeDealer profileFragment = new SplashThreeDealer();
                    Bundle bdl = new Bundle();
                    // "done" makes SplashThreeDealer label its button Submit and show a skip
                    // button that returns to this screen.
                    bdl.putString("skip", "done");
                    profileFragment.setArguments(bdl);
                    ((BaseActivity) getActivity()).changeFragment(profileFragment);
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
                ((BaseActivity) getActivity()).changeFragment(new AdvanceDealerSearchFragment());
            }
        });
        imgSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable. setFlag dismisses it when the last category has finished, and a
                // failed request dismisses it sooner. Each tap starts again from category 1.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Downloading..");
                progressDialog.setCancelable(false);
                progressDialog.show();
                CAT_ID_FLAG = "1";
                callSyncData();
            }
        });

        txt_top.setText("SETTINGS");
        return view;
    }

    private void callSyncData() {
        // Called before every category request, not only the first, so it runs once per category
        // during a sync.
        helper.deleteTable();

        String sync_url = ApiConstt.productList();
        // Example: deviceId "abc" and category "3" give productList() followed by
        // "abc/3/''/''/''/''/''/''/''/''", which is eight quoted segments after the category.
        String down_URl = sync_url + deviceId + "/" + CAT_ID_FLAG + "/''/''/''/''/''/''/''/''";
        Log.e("TAG", " down request " + down_URl.toString());
        mRequest = VolleySingleton.getmInstance(getContext()).getmRequestQueue();
        VolleyJsonObject request = new VolleyJsonObject(Request.Method.GET, down_URl, new JSONObject(), successListener(), errorListener());
        mRequest.add(request);
    }

    /**
     * Parsing happens only while connected. A null or absent "ProductListResult" shows a toast
     * and moves on to the next category.
     */
    public Response.Listener successListener() {
        return new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Connectivity is checked when the response arrives; when offline, the response is
                // only logged.
                if (BaseActivity.isConnected(getActivity())) {
                    JSONObject result = (JSONObject) response;
                    if (!result.isNull("ProductListResult")) {
                        try {
                            // getString throws if any item lacks a key, which ends the sync with
                            // an error toast before any download starts.
                            JSONArray jsonArray = result.getJSONArray("ProductListResult");
                            // An empty array starts no image download; the next category follows
                            // at once.
                            if (jsonArray.length() > 0 && jsonArray != null) {
                                // A fresh list replaces the previous category's products, which
                                // the chain has finished with by this point.
                                productDetails = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RecyleProductDetail productDetail = new RecyleProductDetail();
                                    JSONObject object = jsonArray.getJSONObject(i);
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
                                }
                                // Starts the sequential chain: each finished task's onPostExecute
                                // starts the next index, and the last one calls nextCategory.
                                downloadImages(0);
                            } else {
                                nextCategory();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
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
     * An index past the list end leaves both names null, and the task then fails on the null URL.
     */
    private void downloadImages(int i) {
        String imageUrl = null;
        String name = null;
        try {
            imageUrl = productDetails.get(i).getUPLOAD_IMG();
            name = productDetails.get(i).getCAT_TITLE();
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        // Only ever called with 0 or from the previous task's onPostExecute, so image downloads
        // run strictly one after another.
        new DownloadImageFromMultiImage(imageUrl, i, name).execute();
    }

    /**
     * Moves the sync on to the next category and requests it, unless the last one has been
     * fetched.
     */
    private void nextCategory() {
        // Trace: after category 14 finishes, setFlag sets "15" and dismisses the dialog, and the
        // check below stops. Eleven categories are requested in all: 1 to 9, 11 and 14.
        setFlag(CAT_ID_FLAG);
        if (!CAT_ID_FLAG.equalsIgnoreCase("15")) {
            callSyncData();
        }
    }

    /**
     * Steps through a fixed table rather than incrementing, so ids 10, 12 and 13 are skipped. A
     * value outside the table, including "15", matches no branch and is left unchanged.
     */
    private void setFlag(String flag) {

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
            progressDialog.dismiss();
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." and symbolic links. Example: base
     * /s/Category and target /s/Category/x/../y give /s/Category/y, which is inside;
     * /s/CategoryOld is outside because the separator must follow the base. getCanonicalPath can
     * throw IOException, which reaches onPostExecute's catch.
     */
    private boolean isWithin(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
    }

    /**
     * A failed category request ends the whole sync: the dialog is dismissed and nextCategory is
     * not called, so later categories are never requested.
     */
    private Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", "Error " + error.toString());
                Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        };
    }

    /**
     * Downloads one product image. On success, onPostExecute saves it; either way it continues the
     * chain.
     */
    class DownloadImageFromMultiImage extends AsyncTask<String, Void, Bitmap> {
        /**
         * Full image URL taken from the product's uploadImage value.
         */
        String catImage;
        /**
         * Index into productDetails, used to find the product to store and to decide whether to
         * continue or move on.
         */
        int imageNum;
        /**
         * Folder name taken from the product's cattitle value.
         */
        String catTitle;


        DownloadImageFromMultiImage(String catimage, int i, String name) {
            this.catImage = catimage;
            this.imageNum = i;
            this.catTitle = name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(catImage)
                        .openConnection();
                con.setDoInput(true);
                con.connect();
                int responseCode = con.getResponseCode();
                // Any 2xx or 3xx status is read as image data. decodeStream gives null for
                // undecodable data, and onPostExecute then skips the image.
                if (!(responseCode < 200 || responseCode >= 400)) {
                    InputStream input = con.getInputStream();
                    return BitmapFactory.decodeStream(input);
                } else {
                    // skip to the next image when this one can't be fetched
                    InputStream err = con.getErrorStream();
                    // null is returned, so onPostExecute starts the next download without saving.
                    Log.e("TAG", " down error" + err);

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A malformed URL or I/O failure also returns null, and the image is skipped.
            return null;

        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                try {

                    // Both folders sit under the external storage root; titleDir adds the
                    // server-supplied category title.
                    File categoryDir = new File(Environment.getExternalStorageDirectory(), "/Autolek/Category/");
                    File titleDir = new File(Environment.getExternalStorageDirectory(), "/Autolek/Category/" + catTitle + "/");
                    // A title that resolves outside the Category folder, for example one
                    // containing "..", throws here; the catch below skips the save and the chain
                    // still continues.
                    if (!isWithin(categoryDir, titleDir)) {
                        throw new IOException("Invalid category folder: " + catTitle);
                    }
                    if (!titleDir.isDirectory()) {
                        // mkdirs also creates the Autolek and Category parents when they are
                        // missing.
                        titleDir.mkdirs();
                    }

                    // Stripping the fixed upload prefix leaves a name relative to titleDir, so a
                    // URL ending in prodimage/a.jpg is saved as titleDir/a.jpg. A URL with another
                    // prefix keeps its whole text, and the isWithin check below decides whether
                    // that path is accepted.
                    File imageFile = new File(titleDir.getPath() + "/", catImage.trim().replace("http://catalog.example/Uploads/prodimage/", ""));
                    if (!isWithin(titleDir, imageFile)) {
                        throw new IOException("Invalid image file name: " + catImage);
                    }

                    Log.e("TAG", " File name1 " + titleDir.getPath().toString() + catImage.trim().replace("http://catalog.example/Uploads/prodimage/", ""));

                    // Does nothing when the file exists; the FileOutputStream below then truncates
                    // it, so a repeated sync overwrites the image.
                    imageFile.createNewFile();

                    OutputStream fOut = new FileOutputStream(imageFile);
                    // Re-encodes every image as JPEG at quality 90, whatever format the server
                    // sent.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut);

                    fOut.flush();
                    fOut.close();

                    String imagePath = imageFile.getAbsolutePath().toString();
                    Log.e("TAG", " File name " + imagePath.toString());
                    // A product gets a database row only when its image was saved, and the row
                    // stores the absolute path of that image.
                    helper.insrtprdctlist(productDetails.get(imageNum), imagePath);

                    helper.getSearch(null, CAT_ID_FLAG, null, null, null);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // after the last image of this category, move on to the next category
            if (productDetails != null && (productDetails.size() - 1) == imageNum) {
                Log.e("TAG", " download all data ");
                nextCategory();

            } else {
                downloadImages(imageNum + 1);
                Log.e("TAG", " not download all data " + (imageNum + 1));
            }
        }
    }
}
