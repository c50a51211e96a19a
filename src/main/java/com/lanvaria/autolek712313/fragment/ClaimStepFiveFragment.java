/*
 * Shows the fifth claim step: as soon as its view is built, it opens a claim image page in another
 * app through an ACTION_VIEW intent carrying the stored claimId, and its next button moves on to
 * ClaimFormStatus. onActivityResult turns a picker or camera reply into a Uri array; for request
 * code 200 it hands the CropImage pick result to the pending file_path_callback and then clears
 * it. file_path_callback is the state shared across calls, and onActivityResult delivers nothing
 * unless it is non-null. file_permission requests storage and camera access at run time on API 23
 * and above.
 */
package com.lanvaria.autolek712313.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.utils.Preference;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.util.Set;

public class ClaimStepFiveFragment extends Fragment {

    private WebView webView;
    private static final String TAG = ClaimStepFiveFragment.class.getSimpleName();
    private String cam_file_data = null;        // for storing camera file information
    private ValueCallback<Uri> file_data;       // data/header received after file selection
    /**
     * Pending receiver for picked file Uris. A cancelled result drops it without calling it, and a
     * successful request 200 calls it once and nulls it, so it is never answered twice.
     */
    private ValueCallback<Uri[]> file_path_callback;
    private boolean multiple_files = false;
    private TextView tv_next;
    private ProgressBar progressBar;

    private static final int file_req_code = 1;
    private static String file_type = "*/*";

    public ClaimStepFiveFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent means the root view's layout_* attributes from the XML are not applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_claim_step_five, null);
        tv_next = view.findViewById(R.id.tv_next);
        webView = view.findViewById(R.id.webView);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BaseActivity) getActivity()).changeFragment(new ClaimFormStatus());
            }
        });
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
        // the claim images are uploaded in an external browser
        try {
            // claimId is the value ClaimStepFour saves from a successful submit reply. The page
            // opens every time onCreateView runs, so recreating the view opens it again.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.claims-portal.example/claimimage.aspx?claimid=" + Preference.getPrefrencesValues(getActivity(), "claimId"))));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles ACTION_VIEW; the toast is shown and the view is
            // still returned, so the user can press next.
            Toast.makeText(getContext(), "No application can handle this request."
                    + " Please install a webbrowser", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancel leaves the pending callback without a value and only forgets it.
        if (resultCode == Activity.RESULT_CANCELED) {
            Log.e("result", "cancel");
            if (file_path_callback != null) {
                file_path_callback = null;
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Log.e("result", "okay");

            // With no pending callback there is nowhere to deliver a Uri, so an OK result is
            // ignored.
            if (null == file_path_callback) {
                return;
            }
            Uri[] result = null;
            String dataString = null;
            ClipData clipData;
            // A camera reply can arrive with a null intent; the NullPointerException is caught
            // here, leaving clipData and dataString null so the camera-file branch below can take
            // over.
            try {
                clipData = intent.getClipData();
                dataString = intent.getDataString();
            } catch (Exception e) {
                clipData = null;
            }

            // The branches are tried in order: saved camera file, then multi-select ClipData, then
            // a single data string or thumbnail.
            if (clipData == null && dataString == null && cam_file_data != null) {
                result = new Uri[]{Uri.parse(cam_file_data)};
            } else if (clipData != null) { // checking if multiple files selected or not
                // For example, three picked files give a ClipData of 3 items and a three-element
                // array holding each item's Uri.
                final int numSelectedFiles = clipData.getItemCount();
                result = new Uri[numSelectedFiles];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    result[i] = clipData.getItemAt(i).getUri();
                }
            } else {
                try {
                    // A camera thumbnail arrives as a Bitmap in the "data" extra. Inserting it
                    // into MediaStore replaces dataString with the new image's content Uri string,
                    // and any failure keeps the intent's own data string.
                    Bitmap photo = (Bitmap) intent.getExtras().get("data");
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                    dataString = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), photo, null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    Set<String> keySet = extras.keySet();
                    for (String key : keySet) {
                        Log.w("ExtraData", key + " : " + (extras.get(key) != null ? extras.get(key) : "NULL"));
                    }
                }
                result = new Uri[]{Uri.parse(dataString)};
            }
        }
        // For the crop picker request the single Uri comes from CropImage's pick-result helper.
        // The callback is then nulled so a later result cannot reach it.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri[] pickedUris = new Uri[]{Uri.parse(CropImage.getPickImageResultUri(getContext(), intent).toString())};
            file_path_callback.onReceiveValue(pickedUris);
            file_path_callback = null;
        }
    }

    public boolean file_permission() {
        // Below API 23 permissions are granted at install. Otherwise, if either permission is
        // missing, both are requested with code 1 and false is returned; the answer arrives later
        // through the permission result callback.
        if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows a short toast each time WebView reports a load error through the four-argument
     * onReceivedError overload.
     */
    public class Callback extends WebViewClient {
        @Override
        public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
            Toast.makeText(getContext(), "Failed loading app!", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
