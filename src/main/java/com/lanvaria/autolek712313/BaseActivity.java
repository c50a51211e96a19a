/*
 * Hosts the dealer side of the app: a toolbar, a start-side navigation drawer and a frame into
 * which menu taps swap fragments, starting with the dashboard fragment. onCreate binds the views,
 * sends their clicks to one onClick switch, loads the stored profile image and then opens the
 * dashboard; most drawer items close the drawer and call changeFragment with a new fragment whose
 * arguments carry type "dealer". A back press first closes an open drawer, then finishes the
 * activity on the dashboard, is ignored on the claim step five fragment, and otherwise pops the
 * back stack. A static connectivity check keeps its context in a static field.
 */
package com.lanvaria.autolek712313;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvaria.autolek712313.dealerfragment.CatalougeDealerFragment;
import com.lanvaria.autolek712313.dealerfragment.ProductRangeDealerFragment;
import com.lanvaria.autolek712313.dealerfragment.SettingsDealerFragment;
import com.lanvaria.autolek712313.fragment.AboutUsFragment;
import com.lanvaria.autolek712313.fragment.ClaimStepFiveFragment;
import com.lanvaria.autolek712313.fragment.ContactUsFragment;
import com.lanvaria.autolek712313.fragment.DashboardDealer;
import com.lanvaria.autolek712313.fragment.DownloadFragment;
import com.lanvaria.autolek712313.fragment.EnquiryFragment;
import com.lanvaria.autolek712313.fragment.FeedbackFragment;
import com.lanvaria.autolek712313.fragment.NotificationFragment;
import com.lanvaria.autolek712313.utils.Preference;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static context written by isConnected and read by netCheck, so netCheck needs a context
     * stored here before it runs.
     */
    public static Context context;
    ImageView img_menu;
    CircleImageView profile;
    ImageView img_notification;
    LinearLayout ll_catalogue;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    /**
     * Drawer menu rows; onCreate wires each one to onClick, which tells them apart by view id.
     */
    TextView tv_aboutus, tv_catalogue, tv_domestic,tv_dealer,product_image,tv_setting,
            tv_export,tv_enquiry,tv_feedback,tv_contactus,tv_download;

    /**
     * A null context returns false and leaves the stored context as it was; otherwise con is
     * stored in the static field so netCheck can use it, and netCheck's answer is returned.
     */
    public static boolean isConnected(Context con){
        if(con != null) {
            context=con;
            return netCheck();
        }
        else
            return false;
    }

    /**
     * Asks the system connectivity service for the active network and returns true only when one
     * exists and is connected or connecting; when no network is active the result is false.
     */
    public static boolean netCheck() {
        ConnectivityManager connectivitymanager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
        if(networkinfo != null && networkinfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views below must be looked up after setContentView, because findViewById searches
        // the layout it inflated.
        setContentView(R.layout.activity_base);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is backed by the toolbar that setSupportActionBar installed on the
        // line before.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        img_menu=findViewById(R.id.image_menu);
        profile=findViewById(R.id.profile);
        img_notification=findViewById(R.id.img_notification);
        ll_catalogue=findViewById(R.id.ll_catalogue);
        tv_aboutus=findViewById(R.id.about_us);
        product_image=findViewById(R.id.product_image);
        tv_setting=findViewById(R.id.tv_setting);
        tv_catalogue=findViewById(R.id.tv_catalogue);
        tv_domestic=findViewById(R.id.tv_domestic);
        tv_export=findViewById(R.id.tv_export);
        tv_dealer=findViewById(R.id.tv_dealer);
        tv_enquiry=findViewById(R.id.tv_enquiry);
        tv_feedback=findViewById(R.id.tv_feedback);
        tv_contactus=findViewById(R.id.tv_contactus);
        tv_download=findViewById(R.id.tv_download);

        // Every row shares this activity as its listener, so the switch on view id in onClick
        // decides what each tap does.
        tv_aboutus.setOnClickListener(this);
        product_image.setOnClickListener(this);
        tv_setting.setOnClickListener(this);
        tv_catalogue.setOnClickListener(this);
        tv_domestic.setOnClickListener(this);
        tv_export.setOnClickListener(this);
        tv_dealer.setOnClickListener(this);
        tv_enquiry.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_contactus.setOnClickListener(this);
        tv_download.setOnClickListener(this);


        // The profile image URL comes from the stored "profileImage" preference. Glide shows noimg
        // while loading and on error, and skips both the disk and memory caches, so a changed
        // image is fetched again on each load. Any exception is printed and the screen goes on
        // without the image.
        try {
            String url = Preference.getPrefrencesValues(BaseActivity.this, "profileImage");
            Glide.with(this).load(url).format(DecodeFormat.PREFER_ARGB_8888)
                    .placeholder(R.drawable.noimg).error(R.drawable.noimg)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true).into(profile);
        } catch (Exception e) {
            e.printStackTrace();
        }

        profile.setOnClickListener(this);
        img_notification.setOnClickListener(this);
        // initDrawer must run before any click or back press is handled, since onClick and
        // onBackPressed both use the drawer field it sets. The dashboard is opened last through
        // changeFragment, so it goes on the back stack like every other screen.
        initDrawer();
        changeFragment(new DashboardDealer());
    }

    /**
     * Looks up the drawer and makes the menu icon toggle it: closes it when it is open on the
     * start side, opens it otherwise.
     */
    private void initDrawer() {
        drawer = findViewById(R.id.drawer_layout);
        img_menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        });
    }
    /**
     * Replaces whatever is in frame_layout with the given fragment, using enter and exit
     * animations, and records the transaction on the back stack so back reverses it with the pop
     * animations. commit is asynchronous, so the swap happens on a later pass of the main thread.
     */
    public void changeFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.replace(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Works like changeFragment but adds the fragment on top of the current one, which stays in
     * the container underneath.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        transaction.add(R.id.frame_layout, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Queues one popBackStack call per pass while i is below the back stack entry count read in
     * the condition; each popBackStack only schedules a pop, which runs later on the main thread.
     */
    public void clearStack() {
        FragmentManager manager = getSupportFragmentManager();
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            manager.popBackStack();
        }
    }
    /**
     * Besides the activity's own handling, hands the result to every fragment the manager
     * currently holds, so the fragment that started the request can react; each fragment receives
     * every request code and has to filter by code itself.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentManager fragmentManager = getSupportFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();
        for (final Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        // Each navigation case closes the drawer first, so the new screen is not left covered by
        // it.
        switch (view.getId()){
            case R.id.profile:
                drawer.closeDrawer(Gravity.START);
                // Profile editing opens as a separate activity rather than a fragment, so it
                // stacks on top of this one.
                startActivity(new Intent(this , ProfileEdit.class));
                break;

            case R.id.img_notification:
                drawer.closeDrawer(Gravity.START);
                changeFragment(new NotificationFragment());
                break;

            case R.id.tv_setting:
                drawer.closeDrawer(Gravity.START);
                // The settings, product range, catalogue, about, feedback, enquiry, download and
                // contact fragments each get a Bundle with "type" set to "dealer" before
                // changeFragment; the notification fragment gets no arguments.
                Fragment settingsFragment = new SettingsDealerFragment();
                Bundle settingsArgs = new Bundle();
                settingsArgs.putString("type", "dealer");
                settingsFragment.setArguments(settingsArgs);
                changeFragment(settingsFragment);
                break;

            case R.id.product_image:
                drawer.closeDrawer(Gravity.START);
                Fragment productRangeFragment = new ProductRangeDealerFragment();
                Bundle productRangeArgs = new Bundle();
                productRangeArgs.putString("type", "dealer");
                productRangeFragment.setArguments(productRangeArgs);
                changeFragment(productRangeFragment);
                break;

            case R.id.tv_catalogue:
                // Toggles the catalogue sub-menu without closing the drawer: a visible list
                // becomes GONE and shows the drop_down arrow, a hidden one becomes visible and
                // shows the drop_up arrow. GONE also frees the space the list took up.
                if(ll_catalogue.getVisibility() == View.VISIBLE){
                    tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.catalogue,0, R.drawable.drop_down, 0);
                    ll_catalogue.setVisibility(View.GONE);
                }
                else{
                    tv_catalogue.setCompoundDrawablesWithIntrinsicBounds(R.drawable.catalogue,0, R.drawable.drop_up, 0);
                    ll_catalogue.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tv_domestic:
                drawer.closeDrawer(Gravity.START);
                Fragment domesticFragment = new CatalougeDealerFragment();
                Bundle domesticArgs = new Bundle();
                domesticArgs.putString("type", "dealer");
                domesticFragment.setArguments(domesticArgs);
                changeFragment(domesticFragment);
                break;

            case R.id.tv_dealer:
                // Only closes the drawer and shows no new screen.
                drawer.closeDrawer(Gravity.START);
                break;
            case R.id.about_us:
                drawer.closeDrawer(Gravity.START);
                Fragment aboutUsFragment = new AboutUsFragment();
                Bundle aboutUsArgs = new Bundle();
                aboutUsArgs.putString("type", "dealer");
                aboutUsFragment.setArguments(aboutUsArgs);
                changeFragment(aboutUsFragment);
                break;
            case R.id.tv_feedback:
                drawer.closeDrawer(Gravity.START);
                Fragment feedbackFragment = new FeedbackFragment();
                Bundle feedbackArgs = new Bundle();
                feedbackArgs.putString("type", "dealer");
                feedbackFragment.setArguments(feedbackArgs);
                changeFragment(feedbackFragment);
                break;
            case R.id.tv_enquiry:
                drawer.closeDrawer(Gravity.START);
                Fragment enquiryFragment = new EnquiryFragment();
                Bundle enquiryArgs = new Bundle();
                enquiryArgs.putString("type", "dealer");
                enquiryFragment.setArguments(enquiryArgs);
                changeFragment(enquiryFragment);
                break;
            case R.id.tv_download:
                drawer.closeDrawer(Gravity.START);
                Fragment downloadFragment = new DownloadFragment();
                Bundle downloadArgs = new Bundle();
                downloadArgs.putString("type", "dealer");
                downloadFragment.setArguments(downloadArgs);
                changeFragment(downloadFragment);
                break;
            case R.id.tv_contactus:
                drawer.closeDrawer(Gravity.START);
                Fragment contactUsFragment = new ContactUsFragment();
                Bundle contactUsArgs = new Bundle();
                contactUsArgs.putString("type", "dealer");
                contactUsFragment.setArguments(contactUsArgs);
                changeFragment(contactUsFragment);
                break;

            case R.id.tv_export:
                drawer.closeDrawer(Gravity.START);
                // Export builds the same fragment class with the same "type" argument as the
                // domestic entry.
                Fragment exportFragment = new CatalougeDealerFragment();
                Bundle exportArgs = new Bundle();
                exportArgs.putString("type", "dealer");
                exportFragment.setArguments(exportArgs);
                changeFragment(exportFragment);
                break;


        }
    }

    @Override
    public void onBackPressed() {
        // Reads the fragment now shown in frame_layout before deciding what back does.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // An open drawer takes priority, and back only closes it.
        if ((drawer.isDrawerOpen(Gravity.START))) {
            try {
                drawer.closeDrawer(Gravity.START);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ((fragment instanceof DashboardDealer)) {
            // On the dashboard, back finishes the activity rather than popping the dashboard's own
            // back stack entry, which would leave the frame empty.
            this.finish();
        } else if ((fragment instanceof ClaimStepFiveFragment)) {
            // On claim step five the back press is swallowed and nothing happens.
            return;
        } else {
            // In every other case the default handling pops the most recent fragment transaction.
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing to the superclass behaviour.
        super.onResume();
    }

}
