/*
 * Shows the about-us banner image, preferring the network and falling back to a copy kept on the
 * device. When online, fillImage shows a fixed URL through Glide, while getdata downloads the same
 * image in an AsyncTask, writes it to external storage and records the file path in SQLite through
 * insrtabut. When offline, a path is read back with getabut and passed to fillImage. The header
 * bar is hidden when the fragment's "type" argument is "dealer".
 */
package com.lanvaria.autolek712313.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AboutUsFragment extends Fragment {
    private ImageButton _advSrch;
    private TextView title_name;
    LinearLayout ll_header;
    SqliteDbHelper helper;
    private ImageButton bck_imge;
    private ImageView img_aboutus;
    /**
     * The background download writes this field and onPostExecute reads it. It holds the last
     * decoded bitmap, or null.
     */
    Bitmap myBitmap;
    private ProgressBar progressBar;
    /**
     * This holds the remote URL when online or the stored path when offline. getdata reads it, so
     * it must be assigned before getdata runs.
     */
    private String ImageUrl = null;
    Button btn_show_data;
    Toolbar toolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.aboutus, null);
        _advSrch = view.findViewById(R.id.img_srch);
        title_name = view.findViewById(R.id.title_name);
        title_name.setText("ABOUT US");
        ll_header = view.findViewById(R.id.ll_header);
        // With no arguments, getArguments returns null and the resulting NullPointerException is
        // caught here, leaving the header as the layout set it.
        try {
            Bundle bundle = this.getArguments();
            String type = bundle.getString("type", "");
            if (type.equalsIgnoreCase("dealer")) {
                ll_header.setVisibility(View.GONE);
            } else {
                ll_header.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper = new SqliteDbHelper(getContext());
        bck_imge = view.findViewById(R.id.title_back);
        progressBar = view.findViewById(R.id.progress_about);
        img_aboutus = view.findViewById(R.id.img_aboutus);
        if (MainActivity.isConnected(getContext())) {
            ImageUrl = "http://shop.example/Uploads/banner/2_2_about_.jpg";
            getdata();
            fillImage(ImageUrl);
        } else {
            try {
                ImageUrl = helper.getabut();
                // Null or empty means nothing was saved, so only the snackbar appears and the
                // image view keeps its layout content.
                if (ImageUrl == null || ImageUrl.isEmpty()) {
                    Snackbar.make(view.findViewById(R.id.layout_aboutus), "No Data", Snackbar.LENGTH_LONG).show();
                } else {
                    fillImage(ImageUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        bck_imge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction();
                getFragmentManager().popBackStack();
            }
        });
        _advSrch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).beginTransaction(new AdvanceSearchFragment());
            }
        });
        return view;
    }

    /**
     * The progress bar stays visible for the whole load and is hidden by both listener callbacks.
     * Each callback returns false, so Glide still sets the loaded drawable, or the noimg error
     * drawable on failure, into img_aboutus. Imageurl may be a web URL or a local file path.
     */
    public void fillImage(String Imageurl) {
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(getContext()).load(Imageurl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        }).placeholder(R.drawable.noimg).error(R.drawable.noimg).into(img_aboutus);
    }

    public void getdata() {
        AsyncTask<String, Void, Bitmap> aboutus = new AsyncTask<String, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... strings) {
                try {
                    // The URL comes from the ImageUrl field, not from the task parameters, because
                    // execute is called with none.
                    URL url = new URL(ImageUrl);
                    HttpURLConnection http = (HttpURLConnection) url.openConnection();
                    http.setDoInput(true);
                    http.connect();
                    InputStream input = http.getInputStream();
                    // decodeStream returns null when the bytes are not an image, and a null here
                    // skips the save in onPostExecute.
                    myBitmap = BitmapFactory.decodeStream(input);
                    input.close();
                    http.disconnect();
                    return myBitmap;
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
                try {
                    // This runs on the main thread after the download. The field holds the same
                    // bitmap as the parameter, and null means the download or decode failed, in
                    // which case nothing is written.
                    if (myBitmap != null) {
                        File myDir = new File(Environment.getExternalStorageDirectory(), "/Autolek/Aboutus/");
                        if (!myDir.isDirectory()) {
                            myDir.mkdirs();
                        }
                        // The same file name is used every time, so each online visit overwrites
                        // the previous copy. createNewFile returns false when the file exists, and
                        // FileOutputStream then truncates it.
                        File myfile = new File(myDir, "User.jpg");
                        myfile.createNewFile();
                        OutputStream output = new FileOutputStream(myfile);
                        // PNG is lossless, so the quality value 90 has no effect.
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 90, output);
                        output.flush();
                        output.close();
                        String path = myfile.getAbsolutePath().toString();
                        helper.insrtabut("2", path);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        aboutus.execute();

    }
}
