/*
 * Third claim-form step: collects a complaint text, a partner-charge toggle and up to eight photos
 * (five product, two claim, one package), and stores each through Preference so the next step can
 * read them. Tapping a photo field records its slot name in type and starts the CropImage
 * pick-then-crop flow. The cropped image comes back through onActivityResult to
 * onSelectFromGalleryResult, which scales, JPEG-compresses and Base64-encodes it, then saves it
 * under that slot's key. When reading the picked file needs a permission,
 * onRequestPermissionsResult resumes the crop. Next saves the complaint only after checkValidate
 * passes, then shows ClaimStepFour.
 */
package com.lanvaria.autolek712313.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.Preference;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ClaimStepThree extends Fragment implements View.OnClickListener  {
    private ImageButton bck_imge, _advSrch;
    ImageView img_warranty;
    TextView product_status, claim_status;
    TextView tv_next;
    TextView tv_failure;
    TextView tv_product, tv_product2, tv_product3, tv_product4, tv_product5;
    TextView tv_claim, tv_claim2, tv_package;
    LinearLayout ll_step4;
    RequestQueue mRequestQueue;
    WebView webView;
    SqliteDbHelper helper;
    private Bitmap mBitmap_photo_id = null;
    EditText edt_complaints;
    /**
     * Receives the encoded photo only when type matches none of the known slot names, and it is
     * never written to Preference.
     */
    String image = "";
    String product_image = "";
    String product_image2 = "";
    String product_image3 = "";
    String product_image4 = "";
    String product_image5 = "";
    String claim_image = "";
    String claim_image2 = "";
    String package_image = "";
    /**
     * Slot name for the photo being picked. It is set in onClick before the picker opens and read
     * when the crop result arrives, so only the last tapped field is filled. It is compared
     * case-insensitively and is empty until the first tap.
     */
    String type = "";
    Switch swPartner;
    /**
     * Picked image kept while READ_EXTERNAL_STORAGE is requested, so onRequestPermissionsResult
     * can start the crop with it.
     */
    private Uri mCropImageUri;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without the container as parent, so the root's layout_ attributes are not
        // resolved against it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.claimform_step3, null);
        tv_next = view.findViewById(R.id.tv_next);
        tv_failure = view.findViewById(R.id.tv_failure);
        edt_complaints = view.findViewById(R.id.edt_complaint);
        swPartner = view.findViewById(R.id.swPartner);
        tv_product = view.findViewById(R.id.tv_product);
        tv_product2 = view.findViewById(R.id.tv_product2);
        tv_product3 = view.findViewById(R.id.tv_product3);
        tv_product4 = view.findViewById(R.id.tv_product4);
        tv_product5 = view.findViewById(R.id.tv_product5);
        claim_status = view.findViewById(R.id.claim_status);
        product_status = view.findViewById(R.id.product_status);
        tv_claim = view.findViewById(R.id.tv_claim);
        tv_claim2 = view.findViewById(R.id.tv_claim2);
        tv_package = view.findViewById(R.id.tv_package);
        ll_step4 = view.findViewById(R.id.ll_step4);
        // "Yes" or "No" is written on every toggle; ClaimStepFour shows and sends it. Until the user
        // toggles, "charge" is absent, since ClaimFormStatus clears it after each claim.
        swPartner.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    Preference.enterPrefrences(getActivity(), "charge","Yes");
                }else {
                    Preference.enterPrefrences(getActivity(), "charge","No");
                }
            }
        });

        // Refills the problem type and any complaint saved on an earlier Next, so returning to
        // this step keeps the text. A failure is only logged, and the fields keep their layout
        // text.
        try{
            tv_failure.setText(Preference.getPrefrencesValues(getActivity(),"problemtype"));
            edt_complaints.setText(Preference.getPrefrencesValues(getActivity(),"complaints"));
        }catch(Exception e){
            e.printStackTrace();
        }



        tv_product.setOnClickListener(this);
        tv_product2.setOnClickListener(this);
        tv_product3.setOnClickListener(this);
        tv_product4.setOnClickListener(this);
        tv_product5.setOnClickListener(this);
        tv_claim.setOnClickListener(this);
        tv_claim2.setOnClickListener(this);
        tv_package.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        // onClick has no case for the switch, so a click here does nothing beyond the
        // checked-change listener above.
        swPartner.setOnClickListener(this);
        ll_step4.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Photo fields set type and open the picker. tv_next validates and saves first, while
        // ll_step4 goes straight to step four without validating or saving the complaint.
        switch (v.getId()){
            case R.id.tv_package:
                type = "package";
                onSelectImageClick(v);
                break;
            case R.id.tv_product:
                type = "product";
                onSelectImageClick(v);
                break;
            case R.id.tv_product2:
                type = "product2";
                onSelectImageClick(v);
                break;
            case R.id.tv_product3:
                type = "product3";
                onSelectImageClick(v);
                break;
            case R.id.tv_product4:
                type = "product4";
                onSelectImageClick(v);
                break;
            case R.id.tv_product5:
                type = "product5";
                onSelectImageClick(v);
                break;
            case R.id.tv_claim: {
                type = "claim";
                onSelectImageClick(v);
                break;
            }
            case R.id.tv_claim2: {
                type = "claim2";
                onSelectImageClick(v);
                break;
            }
            case R.id.tv_next: {
                if(checkValidate()) {
                    // The complaint is stored only on this path, so text typed before leaving
                    // through ll_step4 or Back is not kept.
                    Preference.enterPrefrences(getActivity(), "complaints", edt_complaints.getText().toString());
                    ((BaseActivity) getActivity()).changeFragment(new ClaimStepFour());
                }
                break;
            }
            case R.id.ll_step4: {
                ((BaseActivity) getActivity()).changeFragment(new ClaimStepFour());
                break;
            }
        }
    }

    public void onSelectImageClick(View view) {
        // Launches the library's chooser for camera or gallery, and the choice returns with
        // PICK_IMAGE_CHOOSER_REQUEST_CODE. The view argument is not used.
        CropImage.startPickImageActivity(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handle result of pick image chooser
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Resolves, from the result intent, the URI of either a camera capture or a gallery
            // pick.
            Uri imageUri = CropImage.getPickImageResultUri(getActivity(), data);

            // check whether reading the picked image needs the external storage permission
            if (CropImage.isReadExternalStoragePermissionsRequired(getActivity(), imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                mCropImageUri = imageUri;
                // Request code 0 is not checked on return, so onRequestPermissionsResult acts on
                // any result using mCropImageUri.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, can start crop image activity
                startCropImageActivity(imageUri);
            }
        }

        // The crop has finished. Any result other than RESULT_OK, such as a cancel, leaves every
        // slot unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                onSelectFromGalleryResult( result.getUri());
            }
        }
    }

    /**
     * Decodes the full-size cropped image, shrinks and encodes it, then files it under the slot
     * named by type. It runs on the main thread, so decoding, compressing and encoding all finish
     * before the field text changes.
     */
    private void onSelectFromGalleryResult(Uri imageUri) {

        // Cleared first so a bitmap from an earlier pick is never reused when this decode fails.
        mBitmap_photo_id = null;
        if (imageUri != null) {
            try {
                mBitmap_photo_id = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An image that cannot be read or decoded leaves the slot as it was.
        if (mBitmap_photo_id == null) {
            return;
        }
        // Always exactly 400x400 with filtering, whatever the crop's aspect ratio. An 800x400
        // crop, for example, is squeezed to half its width.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap_photo_id, 400, 400, true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // JPEG at quality 50. Base64.DEFAULT then turns every 3 bytes into 4 characters and breaks
        // lines every 76 characters, so a 30,000-byte JPEG becomes 40,000 characters plus about
        // 527 line breaks.
        scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        byte[] byte_arr = stream.toByteArray();

        // Each known slot keeps its string in a field and in Preference under the same key, and
        // marks its field "Image attached". product to product4 and claim also make the next field
        // visible, while product5, claim2 and package reveal nothing. Picking again for a slot
        // overwrites its previous image.
        if(type.equalsIgnoreCase("product")){
            product_image =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_product.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "product_image", product_image);
            tv_product2.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("product2")){
            product_image2 =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_product2.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "product_image2", product_image2);
            tv_product3.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("product3")){
            product_image3 =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_product3.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "product_image3", product_image3);
            tv_product4.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("product4")){
            product_image4 =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_product4.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "product_image4", product_image4);
            tv_product5.setVisibility(View.VISIBLE);
        }else if(type.equalsIgnoreCase("product5")){
            product_image5 =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_product5.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "product_image5", product_image5);
        }
        else if(type.equalsIgnoreCase("claim")){
            claim_image =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_claim.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "claim_image", claim_image);
            tv_claim2.setVisibility(View.VISIBLE);
        }
        else if(type.equalsIgnoreCase("claim2")){
            claim_image2 =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_claim2.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "claim_image2", claim_image2);
        }
        else if(type.equalsIgnoreCase("package")){
            package_image =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
            tv_package.setText("Image attached");
            Preference.enterPrefrences(getActivity(), "package_image", package_image);
        }else {
            image =   Base64.encodeToString(byte_arr, Base64.DEFAULT);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Needs a stored URI and a first result of granted. An empty grantResults array, as when
        // the request is interrupted, also shows the toast.
        if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // required permissions granted, start crop image activity
            startCropImageActivity(mCropImageUri);
        } else {
            Toast.makeText(getActivity(), "Cancelling, required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Start crop image activity for the given image.
     */
    private void startCropImageActivity(Uri imageUri) {
        // No aspect ratio or output size is fixed here, so the crop can be any shape before the
        // 400x400 scaling. Because it is started with the activity, the result carries
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setMultiTouchEnabled(true)
                .start(getActivity());
    }

    /**
     * Only the complaint is required, and photos and the toggle are optional. Spaces alone pass,
     * since TextUtils.isEmpty checks only for null or zero length.
     */
    private boolean checkValidate() {
        boolean rslt = true;

        if(TextUtils.isEmpty(edt_complaints.getText().toString())){
            Toast.makeText(getActivity(),"Please Enter Complaints",Toast.LENGTH_SHORT).show();
            rslt = false;
        }

        return rslt;
    }
}
