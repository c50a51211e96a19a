/*
 * Runs the first step of a claim form as a fragment. Its fields are filled from stored
 * preferences, from date pickers, and from list dialogs whose rows come from GET requests.
 * Creating the view clears stored image keys and loads the dealer and category lists. Picking a
 * category loads the part numbers, problems and replaced-part names for it, and picking a
 * replaced-part name loads the matching part numbers. All list dialogs share the alertDialog
 * field, which their handlers dismiss. On next, checkValidate must pass before the fields are
 * written to preferences and the third step is shown.
 */
package com.lanvaria.autolek712313.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.lanvaria.autolek712313.BaseActivity;
import com.lanvaria.autolek712313.R;
import com.lanvaria.autolek712313.adapter.CategoryListAdapter;
import com.lanvaria.autolek712313.adapter.ListingAdapter;
import com.lanvaria.autolek712313.adapter.OemListAdapter;
import com.lanvaria.autolek712313.adapter.PartAdapter;
import com.lanvaria.autolek712313.adapter.ProblemAdapter;
import com.lanvaria.autolek712313.adapter.ReplacePartNameAdapter;
import com.lanvaria.autolek712313.adapter.ReplacePartNoAdapter;
import com.lanvaria.autolek712313.adapter.UnityListAdapter;
import com.lanvaria.autolek712313.intefaces.InstanceListner;
import com.lanvaria.autolek712313.models.Category;
import com.lanvaria.autolek712313.models.CategoryProblem;
import com.lanvaria.autolek712313.models.CategoryProblemResponse;
import com.lanvaria.autolek712313.models.CategoryResponse;
import com.lanvaria.autolek712313.models.Part;
import com.lanvaria.autolek712313.models.PartNumberResponse;
import com.lanvaria.autolek712313.models.Problem;
import com.lanvaria.autolek712313.models.ReplacePartName;
import com.lanvaria.autolek712313.models.ReplacePartNameResponse;
import com.lanvaria.autolek712313.models.ReplacePartNo;
import com.lanvaria.autolek712313.models.ReplacePartNoResponse;
import com.lanvaria.autolek712313.utils.ApiConstt;
import com.lanvaria.autolek712313.utils.Constants;
import com.lanvaria.autolek712313.utils.Preference;
import com.lanvaria.autolek712313.volley.ApiCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click handler for its own views and as the listener that the part and failure
 * multi-select adapters report their checked names to.
 */
public class ClaimStepOne extends Fragment implements View.OnClickListener, UnityListAdapter.OnDataChangeListener, ProblemAdapter.OnTypeFailureChangeListener {
    TextView service_dealer, assy_part_no, claim_date, date_sale, date_failure, type_of_failure, tv_next, problem_type, part_no;
    TextView labour_charge;
    /**
     * Comma-joined selections built by setUnity and setTypeFailure; they reach the form only when
     * the footer of the matching dialog is tapped.
     */
    String unityName = "", failureName = "";
    /**
     * Each open method overwrites this with the dialog it creates, and every item or footer
     * handler dismisses the dialog it points to at that moment.
     */
    AlertDialog alertDialog;
    ArrayList<HashMap<String, String>> arrayList;
    EditText sno, engine_no, chassis_no, batch_code, milege;
    /**
     * Holds the last list passed to setUnity and is handed to each new UnityListAdapter as the
     * previous selection.
     */
    ArrayList<String> checkName = new ArrayList<>();
    /**
     * Holds the last list passed to setTypeFailure and is handed to each new ProblemAdapter as the
     * previous selection.
     */
    ArrayList<String> typeFailure = new ArrayList<>();
    /**
     * Filled by callApiOem in the same loop step as oemIdList, so one row position in the dealer
     * dialog indexes both the shown name and its id.
     */
    ArrayList<String> oemList = new ArrayList<>();
    ArrayList<String> oemIdList = new ArrayList<>();
    List<Category> categoryList = new ArrayList<>();
    /**
     * Shared by the assy part number dialog and the part dialog. callApiPartNumber may replace
     * this object, so each dialog builds its adapter when it opens rather than once.
     */
    List<Part> partList = new ArrayList<>();
    /**
     * The parsed responses are kept as fields, but only their data lists are read afterwards.
     */
    CategoryResponse categoryResponse;
    PartNumberResponse partNumberResponse;
    LinearLayout ll_step2;
    CategoryListAdapter categoryListAdapter;
    PartAdapter partAdapter;
    OemListAdapter oemListAdapter;
    ListingAdapter listingAdapter;
    RadioGroup radioGroup;
    RadioButton rb_kilometer, rb_hour;
    /**
     * Unit saved with the mileage under kmhr. It changes only when the radio check changes and is
     * not restored from preferences, so each new view starts at Hr.
     */
    String km_hr = "Hr";
    TextView tvReplacedPartName, tvReplacedPartNo;
    /**
     * Filled by callApiReplacePartName after a category is picked. replacePartNoList is filled
     * only after a name from this list is picked.
     */
    List<ReplacePartName> replacePartNameList = new ArrayList<>();
    List<ReplacePartNo> replacePartNoList = new ArrayList<>();
    ReplacePartNameAdapter replacePartNameAdapter;
    ReplacePartNoAdapter replacePartNoAdapter;
    ReplacePartNameResponse replacePartNameResponse;
    ReplacePartNoResponse replacePartNoResponse;
    CategoryProblemResponse categoryProblemResponse;
    List<CategoryProblem> categoryProblemsList = new ArrayList<>();
    /**
     * Set from the problems of the first entry in the category problem response and shown by the
     * type of failure dialog.
     */
    List<Problem> problemList = new ArrayList<>();
    ProblemAdapter problemAdapter;
    UnityListAdapter unityListAdapter;
    /**
     * Path segments for the part number and replaced-part-number requests. Each stays "0" until
     * its list item is chosen: dealer for oemId, category for categoryId, assy part number for
     * autoLekPartId, replaced-part name for subCatId.
     */
    private String subCatId = "0", autoLekPartId = "0", categoryId = "0", oemId = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container is not used to resolve the
        // root's layout parameters. The returned view is attached by the fragment manager.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.claimform_step1, null);
        service_dealer = view.findViewById(R.id.service_dealer);
        assy_part_no = view.findViewById(R.id.assy_part_no);
        sno = view.findViewById(R.id.s_no);
        claim_date = view.findViewById(R.id.claim_date);
        engine_no = view.findViewById(R.id.engine_no);
        chassis_no = view.findViewById(R.id.chassis_no);
        date_sale = view.findViewById(R.id.date_sale);
        date_failure = view.findViewById(R.id.date_failure);
        type_of_failure = view.findViewById(R.id.type_of_failure);
        tv_next = view.findViewById(R.id.tv_next);
        batch_code = view.findViewById(R.id.batch_code);
        milege = view.findViewById(R.id.milege);
        part_no = view.findViewById(R.id.part_name);
        labour_charge = view.findViewById(R.id.labour_charge);
        problem_type = view.findViewById(R.id.problem_type);
        ll_step2 = view.findViewById(R.id.ll_step2);
        radioGroup = view.findViewById(R.id.radioGroup);
        rb_kilometer = view.findViewById(R.id.rb_kilometer);
        rb_hour = view.findViewById(R.id.rb_hour);

        tvReplacedPartName = view.findViewById(R.id.tvReplacedPartName);
        tvReplacedPartNo = view.findViewById(R.id.tvReplacedPartNo);


        // The chassis field is hidden but still restored below. Neither checkValidate nor the save
        // step reads it.
        chassis_no.setVisibility(View.GONE);
        tvReplacedPartName.setOnClickListener(this);
        tvReplacedPartNo.setOnClickListener(this);

        type_of_failure.setOnClickListener(this);
        service_dealer.setOnClickListener(this);
        assy_part_no.setOnClickListener(this);
        claim_date.setOnClickListener(this);
        date_sale.setOnClickListener(this);
        date_failure.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        problem_type.setOnClickListener(this);
        part_no.setOnClickListener(this);
        ll_step2.setOnClickListener(this);
        // Restores each field from the keys the next handler writes, so coming back to this step
        // refills the form. The keys here must match those in onClick, including failur.
        claim_date.setText(Preference.getPrefrencesValues(getActivity(), "claim"));
        date_sale.setText(Preference.getPrefrencesValues(getActivity(), "sale"));
        date_failure.setText(Preference.getPrefrencesValues(getActivity(), "failur"));
        service_dealer.setText(Preference.getPrefrencesValues(getActivity(), "service"));
        problem_type.setText(Preference.getPrefrencesValues(getActivity(), "problemtype"));
        assy_part_no.setText(Preference.getPrefrencesValues(getActivity(), "autolek"));
        chassis_no.setText(Preference.getPrefrencesValues(getActivity(), "chassis"));
        engine_no.setText(Preference.getPrefrencesValues(getActivity(), "engine"));
        batch_code.setText(Preference.getPrefrencesValues(getActivity(), "batchcode"));
        milege.setText(Preference.getPrefrencesValues(getActivity(), "milege"));
        type_of_failure.setText(Preference.getPrefrencesValues(getActivity(), "typefailure"));
        tvReplacedPartName.setText(Preference.getPrefrencesValues(getActivity(), "replacePartName"));
        tvReplacedPartNo.setText(Preference.getPrefrencesValues(getActivity(), "replacePartNo"));
        labour_charge.setText(Preference.getPrefrencesValues(getActivity(), "labour"));

        // Switches the unit saved with the mileage and the mileage hint, and shows the new unit in
        // a toast.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_hour:
                        km_hr = "Hr";
                        milege.setHint("Hour Covered");
                        Toast.makeText(getActivity(), km_hr, Toast.LENGTH_SHORT).show();
                        break;

                    case R.id.rb_kilometer:
                        km_hr = "Km";
                        milege.setHint("Kilometer Covered");
                        Toast.makeText(getActivity(), km_hr, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });

        // Runs on every view creation, so values left under the image keys by an earlier claim are
        // removed before this form is used.
        cleanImage();
        Preference.getPrefrencesValues(getActivity(), "dealerloginid");
        // Both requests are asynchronous. Until their callbacks fill oemList and categoryList, the
        // dealer and category dialogs show whatever those lists hold, which is nothing on the
        // first view.
        callApiOem();
        callApiCategoryList();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The part, assy part number and failure dialogs need
        // a category first, because their lists are loaded only after one is picked.
        switch (view.getId()) {
            case R.id.problem_type:
                openPartCategoryList();
                break;
            case R.id.part_name:

                // toString never returns null, so this test comes down to the category text being
                // non-empty. Text restored from preferences also passes, even though the dependent
                // lists are only filled after a category is picked in this view.
                if (problem_type.getText().toString() != null && !problem_type.getText().toString().equalsIgnoreCase("")) {
                    openUnityList();
                } else {
                    showDailog();
                }
                break;
            case R.id.tv_next:
                // Saves only a form that passes checkValidate. sno is reset to empty, and the
                // other keys mirror the restore calls in onCreateView, plus kmhr for the unit.
                if (checkValidate()) {
                    Preference.enterPrefrences(getActivity(), "sno", "");
                    Preference.enterPrefrences(getActivity(), "claim", claim_date.getText().toString());
                    Preference.enterPrefrences(getActivity(), "service", service_dealer.getText().toString());
                    Preference.enterPrefrences(getActivity(), "problemtype", problem_type.getText().toString());
                    Preference.enterPrefrences(getActivity(), "autolek", assy_part_no.getText().toString());
                    Preference.enterPrefrences(getActivity(), "engine", engine_no.getText().toString());
                    Preference.enterPrefrences(getActivity(), "sale", date_sale.getText().toString());
                    Preference.enterPrefrences(getActivity(), "failur", date_failure.getText().toString());
                    Preference.enterPrefrences(getActivity(), "batchcode", batch_code.getText().toString());
                    Preference.enterPrefrences(getActivity(), "milege", milege.getText().toString());
                    Preference.enterPrefrences(getActivity(), "kmhr", km_hr);
                    Preference.enterPrefrences(getActivity(), "typefailure", type_of_failure.getText().toString());
                    Preference.enterPrefrences(getActivity(), "replacePartName", tvReplacedPartName.getText().toString());
                    Preference.enterPrefrences(getActivity(), "replacePartNo", tvReplacedPartNo.getText().toString());
                    Preference.enterPrefrences(getActivity(), "labour", labour_charge.getText().toString());
                    ((BaseActivity) getActivity()).changeFragment(new ClaimStepThree());
                }
                break;
            // Each date field passes its preference key, and calendar uses that key to choose the
            // target field and its checks.
            case R.id.date_sale:
                calendar("sale");
                break;
            case R.id.date_failure:
                calendar("failur");
                break;
            case R.id.claim_date:
                calendar("claim");
                break;
            case R.id.assy_part_no:
                if (problem_type.getText().toString() != null && !problem_type.getText().toString().equalsIgnoreCase("")) {
                    openPartNoList();
                } else {
                    showDailog();
                }
                break;
            case R.id.service_dealer:
                openDealerList();
                break;
            case R.id.type_of_failure:
                if (problem_type.getText().toString() != null && !problem_type.getText().toString().equalsIgnoreCase("")) {
                    openTypefailure();
                } else {
                    showDailog();
                }
                break;

            // The replaced-part dialogs open without a category check. Their lists stay empty
            // until a category, and then a replaced-part name, is chosen.
            case R.id.tvReplacedPartName:
                openReplacePartName();
                break;
            case R.id.tvReplacedPartNo:
                openReplacePartNo();
                break;
            case R.id.ll_step2:
                // Uses the same keys as tv_next. It adds ClaimStepThree instead of replacing the
                // current fragment.
                if (checkValidate()) {
                    Preference.enterPrefrences(getActivity(), "sno", "");
                    Preference.enterPrefrences(getActivity(), "claim", claim_date.getText().toString());
                    Preference.enterPrefrences(getActivity(), "service", service_dealer.getText().toString());
                    Preference.enterPrefrences(getActivity(), "problemtype", problem_type.getText().toString());
                    Preference.enterPrefrences(getActivity(), "autolek", assy_part_no.getText().toString());
                    Preference.enterPrefrences(getActivity(), "engine", engine_no.getText().toString());
                    Preference.enterPrefrences(getActivity(), "sale", date_sale.getText().toString());
                    Preference.enterPrefrences(getActivity(), "failur", date_failure.getText().toString());
                    Preference.enterPrefrences(getActivity(), "batchcode", batch_code.getText().toString());
                    Preference.enterPrefrences(getActivity(), "milege", milege.getText().toString());
                    Preference.enterPrefrences(getActivity(), "kmhr", km_hr);
                    Preference.enterPrefrences(getActivity(), "typefailure", type_of_failure.getText().toString());
                    Preference.enterPrefrences(getActivity(), "replacePartName", tvReplacedPartName.getText().toString());
                    Preference.enterPrefrences(getActivity(), "replacePartNo", tvReplacedPartNo.getText().toString());
                    Preference.enterPrefrences(getActivity(), "labour", labour_charge.getText().toString());
                    ((BaseActivity) getActivity()).addFragment(new ClaimStepThree());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on every tap so the adapter wraps the current partList object.
     */
    private void openPartNoList() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_list, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        setValuesToPartnoSpinner(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * A row tap writes the part number to the form and to autoLekPartId. autoLekPartId later forms
     * the last path segment of the replaced-part-number request.
     */
    private void setValuesToPartnoSpinner(ListView lv_specification) {
        partAdapter = new PartAdapter(getActivity(), partList);
        lv_specification.setAdapter(partAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                assy_part_no.setText(partList.get(position).getPartno());
                autoLekPartId = partList.get(position).getPartno();
                alertDialog.dismiss();
            }
        });
    }

    private void openDealerList() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_list, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        setValuesToDealerSpinner(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The row position indexes oemList and oemIdList together. The id stored here is appended to
     * every later part number request.
     */
    private void setValuesToDealerSpinner(ListView lv_specification) {
        oemListAdapter = new OemListAdapter(getActivity(), oemList);
        lv_specification.setAdapter(oemListAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                oemId = oemIdList.get(position);
                service_dealer.setText(oemList.get(position));
                alertDialog.dismiss();
            }
        });
    }


    private void openPartCategoryList() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_list, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        setValuesToCategorySpinner(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Picking a category clears the three fields that depend on it, shows its labour charge and
     * starts three requests for its id.
     */
    private void setValuesToCategorySpinner(ListView lv_specification) {
        categoryListAdapter = new CategoryListAdapter(getActivity(), categoryList);
        lv_specification.setAdapter(categoryListAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                problem_type.setText(categoryList.get(position).getCatTitle());
                part_no.setText("");
                type_of_failure.setText("");
                assy_part_no.setText("");
                // Once a category is chosen, this text always starts with the Rs. prefix, so
                // labour_charge is non-empty and passes the last check in checkValidate.
                labour_charge.setText("Rs. " + categoryList.get(position).getLabourcharge());
                categoryId = categoryList.get(position).getCatId();
                // These requests run at the same time. Only the part number request shows a
                // progress dialog, and it also sends the oemId chosen before this point, or 0 if
                // no dealer was picked.
                callApiPartNumber(categoryList.get(position).getCatId());
                callApiProblem(categoryList.get(position).getCatId());
                callApiReplacePartName(categoryList.get(position).getCatId());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The footer commits the multi-select result from setTypeFailure, while a row tap commits only
     * that row's text. Both paths close the dialog.
     */
    private void openTypefailure() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_unity, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        TextView tv_footer = dialoglayout.findViewById(R.id.tv_footer);
        tv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // failureName holds the result of the last setTypeFailure call, which may come
                // from an earlier opening of this dialog or be empty if nothing was checked.
                type_of_failure.setText(failureName);
                alertDialog.dismiss();

            }
        });
        setValuesToTypefailure(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The footer only closes this dialog. A value is written to the form only by tapping a row.
     */
    private void openReplacePartName() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_unity, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        TextView tv_footer = dialoglayout.findViewById(R.id.tv_footer);
        tv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        setValuesToReplacePartName(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void openReplacePartNo() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_unity, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        TextView tv_footer = dialoglayout.findViewById(R.id.tv_footer);
        tv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        setValuesToReplacePartNo(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * The adapter gets this fragment as its listener and the previous typeFailure list, so check
     * changes arrive in setTypeFailure.
     */
    private void setValuesToTypefailure(ListView lv_specification) {
        problemAdapter = new ProblemAdapter(getActivity(), problemList, this, typeFailure);
        lv_specification.setAdapter(problemAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain row tap ignores any checked rows and writes only this problem's detail
                // text.
                type_of_failure.setText(problemList.get(position).getDetailprb());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * A name tap stores its subcategory id in subCatId before starting the request, because
     * callApiReplacePartNo builds its URL from that field.
     */
    private void setValuesToReplacePartName(ListView lv_specification) {
        replacePartNameAdapter = new ReplacePartNameAdapter(getContext(), replacePartNameList);
        lv_specification.setAdapter(replacePartNameAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvReplacedPartName.setText(replacePartNameList.get(position).getSubcattile());
                subCatId = String.valueOf(replacePartNameList.get(position).getSubcatid());
                callApiReplacePartNo(String.valueOf(replacePartNameList.get(position).getSubcatid()));
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Only the chosen part number text is kept. No id from this list is stored.
     */
    private void setValuesToReplacePartNo(ListView lv_specification) {
        replacePartNoAdapter = new ReplacePartNoAdapter(getContext(), replacePartNoList);
        lv_specification.setAdapter(replacePartNoAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvReplacedPartNo.setText(replacePartNoList.get(position).getPartno());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The footer copies unityName, the comma-joined list built by setUnity, into the part field. A
     * row tap writes a single part number instead.
     */
    private void openUnityList() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        View dialoglayout = getLayoutInflater().inflate(R.layout.dialog_unity, null);
        ListView lv_specification = dialoglayout.findViewById(R.id.listing);
        TextView tv_footer = dialoglayout.findViewById(R.id.tv_footer);
        tv_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                part_no.setText(unityName);
                alertDialog.dismiss();
            }
        });
        setValuesUnitySpinner(lv_specification);
        alertDialogBuilder.setView(dialoglayout);
        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Uses partList, the same list as the assy part number dialog, and passes checkName as the
     * earlier selection.
     */
    private void setValuesUnitySpinner(ListView lv_specification) {
        unityListAdapter = new UnityListAdapter(getActivity(), (ArrayList<Part>) partList, this, checkName);
        lv_specification.setAdapter(unityListAdapter);
        lv_specification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                part_no.setText(partList.get(position).getPartno());
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Swaps the given fragment into frame_container through this fragment's manager. The change is
     * not added to the back stack.
     */
    public void changefragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    /**
     * Today's date, read each time calendar runs and used as the picker's starting date.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * The check key selects the field that receives the picked date. The claim date is written
     * directly, while the sale and failure dates are first compared with dates already in the
     * form.
     */
    public void calendar(final String check) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if (check.equalsIgnoreCase("claim")) {
                    // monthOfYear is zero-based, so 1 is added. Parts are not zero-padded: month
                    // index 0 with day 7 writes -1-7 after the year, which SimpleDateFormat with
                    // yyyy-MM-dd still parses in the later comparisons.
                    claim_date.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                }
                else if (check.equalsIgnoreCase("sale")) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Date selectedDate = null;
                    // If the claim date is empty or not in this form, parse throws ParseException,
                    // the trace is printed and the sale date is left unchanged. So the claim date
                    // must be picked before the sale date.
                    try {
                        // Both dates parse to midnight, so a sale on the same day as the claim is
                        // not after it and is accepted.
                        selectedDate = format.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        Date startDate = format.parse(claim_date.getText().toString());
                        // The sale date may not be later than the claim date
                        if (selectedDate.after(startDate)) {
                            showDailogdate("Please select date for Sale Before date of claim");
                        } else {
                            date_sale.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                } else if (check.equalsIgnoreCase("failur")) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    // Both the claim and sale dates must already parse. If either is empty, the
                    // exception leaves the failure date unchanged.
                    try {
                        // All three values parse to midnight of their day, so a failure on the
                        // same day as the sale or the claim passes the strict before and after
                        // tests.
                        Date selectedDate = format.parse(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        Date startDate = format.parse(claim_date.getText().toString());
                        Date endDate = format.parse(date_sale.getText().toString());
                        // The failure date must lie between the sale date and the claim date
                        if (selectedDate.after(startDate) || selectedDate.before(endDate)) {
                            showDailogdate("Please select date of failure between date of claim and after date of sale");

                        } else {
                            date_failure.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, mYear, mMonth, mDay);
        datePickerDialog.getDatePicker().setEnabled(true);
        // Days after today cannot be picked in any of the three date fields.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * Checks the fields in a fixed order and returns at the first empty one, so each tap shows
     * only one toast. type_of_failure and part_no are not among the required fields.
     */
    private boolean checkValidate() {
        if (TextUtils.isEmpty(date_sale.getText().toString())) {
            Toast.makeText(getActivity(), "Select sale date", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(date_failure.getText().toString())) {
            Toast.makeText(getActivity(), "Select failure date", Toast.LENGTH_SHORT).show();

            return false;
        } else if (TextUtils.isEmpty(claim_date.getText().toString())) {
            Toast.makeText(getActivity(), "select claim date", Toast.LENGTH_SHORT).show();

            return false;
        }  else if (TextUtils.isEmpty(service_dealer.getText().toString())) {
            Toast.makeText(getActivity(), "Please select OE customer", Toast.LENGTH_SHORT).show();
            return false;
        }  else if (TextUtils.isEmpty(engine_no.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter engine no.", Toast.LENGTH_SHORT).show();

            return false;
        } else if (TextUtils.isEmpty(problem_type.getText().toString())) {
            Toast.makeText(getActivity(), "Please select part category", Toast.LENGTH_SHORT).show();

            return false;
        }
        else if (TextUtils.isEmpty(assy_part_no.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter part no ", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (TextUtils.isEmpty(batch_code.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter batch code", Toast.LENGTH_SHORT).show();
            return false;
        } else if (TextUtils.isEmpty(milege.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter milege", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (TextUtils.isEmpty(tvReplacedPartName.getText().toString())) {
            Toast.makeText(getActivity(), "Please Select Replace Part No.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (TextUtils.isEmpty(tvReplacedPartNo.getText().toString())) {
            Toast.makeText(getActivity(), "Please Select Replace Part No.", Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (TextUtils.isEmpty(labour_charge.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter labour charge", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    @Override
    public void setUnity(ArrayList<String> checkId) {
        try {
            unityName = "";
            // Kept for the next UnityListAdapter. An empty list leaves unityName empty, and the
            // footer then clears the part field.
            checkName = checkId;
            for (int i = 0; i < checkId.size(); i++) {

                // A single selection is stored as it is. With two or more, every name is followed
                // by a comma, and the last one is dropped after the loop: ["A","B"] gives "A,B".
                if (checkId.size() > 1) {
                    unityName = unityName + checkId.get(i) + ",";
                } else {
                    unityName = unityName + checkId.get(i);
                }
            }
            if (checkId.size() > 1) {
                unityName = unityName.substring(0, unityName.length() - 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties partList at once and replaces it only when the reply carries a non-empty data list,
     * so an empty, failed or unparsable reply leaves the part lists empty.
     */
    public void callApiPartNumber(String id) {
        try {
            partList.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        Constants.progressDialog(getActivity());
        // The URL is the part number base, then the category id, a slash and oemId. Category 5
        // with no dealer picked ends in 5/0.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newPartNumber() + id + "/" + oemId, requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                // A null or empty reply only shows a toast. The progress dialog has already been
                // cancelled on every path.
                if (result == null || result.equals("")) {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Gson gson = new Gson();

                        partNumberResponse = gson.fromJson(result.toString(), PartNumberResponse.class);

                        if (partNumberResponse.getData() != null && !partNumberResponse.getData().isEmpty()) {
                            partList = partNumberResponse.getData();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public void callApiOem() {
        try {
            oemList.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        Constants.progressDialog(getActivity());
        // The request body is empty; all input sits in the URL, as with the other GET requests
        // here.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newOemList(), requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                if (result == null || result.equals("")) {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject oemReply = new JSONObject(result);
                        // Reads the ZZOmeListResult array. If an entry lacks oemname or oemid,
                        // getString throws, so only the entries before it are added.
                        JSONArray jsonArray = oemReply.getJSONArray("ZZOmeListResult");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject job = jsonArray.getJSONObject(i);
                            String oemName = job.getString("oemname");
                            String oemId = job.getString("oemid");
                            oemList.add(oemName);
                            oemIdList.add(oemId);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Runs without a progress dialog. The clear above empties the list first, so a reply with no
     * data leaves the replaced-part name dialog empty.
     */
    public void callApiReplacePartName(String id) {
        try {
            replacePartNameList.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.replacedPartName() + id, requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        replacePartNameResponse = gson.fromJson(result.toString(), ReplacePartNameResponse.class);
                        // Only a non-empty data list replaces the field; otherwise the cleared
                        // list stays.
                        if (replacePartNameResponse.getData() != null && !replacePartNameResponse.getData().isEmpty()) {
                            replacePartNameList = replacePartNameResponse.getData();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Shows a progress dialog and fills the replaced-part number list that the dialog reads.
     */
    public void callApiReplacePartNo(String id) {
        try {
            replacePartNoList.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        Constants.progressDialog(getActivity());
        // The path is built from the fields subCatId, categoryId and autoLekPartId. With subCatId
        // 3, categoryId 5 and no assy part number picked, it ends in 3/5/0.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.replacedPartNo() + subCatId + "/" + categoryId + "/" + autoLekPartId, requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                Constants.cancelDialog();
                if (result == null || result.equals("")) {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        replacePartNoResponse = gson.fromJson(result.toString(), ReplacePartNoResponse.class);
                        // Unlike the other loaders, this appends into the existing list object. A
                        // null data list throws inside the try, which only prints it and leaves
                        // the list cleared.
                        List<ReplacePartNo> replacePartNos = replacePartNoResponse.getData();
                        if (replacePartNos.size() > 0) {
                            replacePartNoList.addAll(replacePartNos);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Loaded once per view creation and not cleared beforehand. The field is replaced by the
     * parsed data with no emptiness check.
     */
    public void callApiCategoryList() {
        JSONObject requestBody = new JSONObject();
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.categoryList(), requestBody, new InstanceListner<String>() {
            @Override
            public void getResult(String result) {
                if (result == null || result.equals("")) {
                    Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        Gson gson = new Gson();
                        categoryResponse = gson.fromJson(result.toString(), CategoryResponse.class);
                        categoryList = categoryResponse.getData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }

    public void callApiProblem(String id) {
        try {
            problemList.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        JSONObject requestBody = new JSONObject();
        // The base is followed by a slash and the category id.
        ApiCall.getInstance().callingApi(Request.Method.GET, ApiConstt.newCategoryProblemList() + "/" + id, requestBody, new InstanceListner<String>() {
                    @Override
                    public void getResult(String result) {
                        if (result == null || result.equals("")) {
                            Toast.makeText(getActivity(), "Oops! Something went wrong", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                Gson gson = new Gson();
                                categoryProblemResponse = gson.fromJson(result.toString(), CategoryProblemResponse.class);
                                categoryProblemsList = categoryProblemResponse.getData();
                                // Only the problems of the first response entry are used. If the
                                // data list is empty or null, the exception is printed and
                                // problemList stays cleared.
                                problemList = categoryProblemsList.get(0).getProblem();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }

        );
    }

    /**
     * Non-cancelable prompt shown when a category-dependent field is tapped first. Its OK listener
     * is empty, so pressing OK only closes the dialog.
     */
    public void showDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Please select category first!")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Removes seven stored image keys. An exception stops the removals that follow it but not
     * onCreateView, because it is caught here.
     */
    public void cleanImage() {
        try {
            Preference.cleanPrefrences(getActivity(), "claim_image");
            Preference.cleanPrefrences(getActivity(), "claim_image2");
            Preference.cleanPrefrences(getActivity(), "product_image");
            Preference.cleanPrefrences(getActivity(), "product_image2");
            Preference.cleanPrefrences(getActivity(), "product_image3");
            Preference.cleanPrefrences(getActivity(), "product_image4");
            Preference.cleanPrefrences(getActivity(), "product_image5");


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setTypeFailure(ArrayList<String> checkId) {
        // Joins the ProblemAdapter's checked names like setUnity: one name as is, several
        // separated by commas, none as an empty string. The result reaches the form only when the
        // failure dialog footer is tapped.
        try {
            failureName = "";
            typeFailure = checkId;
            for (int i = 0; i < checkId.size(); i++) {

                if (checkId.size() > 1) {
                    failureName = failureName + checkId.get(i) + ",";
                } else {
                    failureName = failureName + checkId.get(i);
                }
            }
            if (checkId.size() > 1) {
                failureName = failureName.substring(0, failureName.length() - 1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same non-cancelable OK dialog as showDailog, with the message passed in by calendar's date
     * checks.
     */
    public void showDailogdate(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Adds a back flag set to true to the saved bundle; the superclass call then stores the
     * fragment's own state in that same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("back", true);
        super.onSaveInstanceState(outState);
    }
}
