/*
 * Robolectric tests that drive the customer area (MainActivity) and the dealer area (BaseActivity)
 * through their real views, then check the rows, titles, toasts and dialogs they show and the
 * bodies the test server receives. The helpers build the screens: home opens a menu entry, tap and
 * pick choose rows, type and submit run a search, and top idles the main looper to return the
 * fragment now in frame_layout. All tests share the application's SharedPreferences, its SQLite
 * cache and the base class's server. The offline tests depend on order: online visits must fill
 * the cache before offline() removes the network and stops the server.
 */
package com.lanvaria.autolek712313;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvaria.autolek712313.dealerfragment.ProductDetailDealerFragment;
import com.lanvaria.autolek712313.dealerfragment.ProductFullDealerDetail;
import com.lanvaria.autolek712313.dealerfragment.SettingsDealerFragment;
import com.lanvaria.autolek712313.dealerfragment.SplashThreeDealer;
import com.lanvaria.autolek712313.fragment.ProductDetailFragment;
import com.lanvaria.autolek712313.fragment.ProductFullDetail;
import com.lanvaria.autolek712313.fragment.ProductRangeFull;
import com.lanvaria.autolek712313.fragment.SplashThree;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogue, product range, search and product detail, online and offline, for customers and dealers,
 * driven from HomePage and from the dealer's drawer and dashboard.
 */
public class CatalogueTest extends ServerTestBase {

    /**
     * The Robolectric application: tests write its "UserLogin" and "DeviceID" preferences and
     * change its ConnectivityManager shadow to set the login, device id and network state the
     * screens read.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * The order here is the order the catalogue and the category picker show, because tests
     * compare whole lists. The size, eleven, is also the category count the cache must reach
     * before a test goes offline.
     */
    private static final List<String> CATEGORIES = List.of("Alternator", "Starter Motor", "Wiper Motor", "Blower Motor",
            "Armature", "Field Coil", "Drive Assembly", "Solenoid Switch", "Voltage Regulator", "Rectifier", "Brush Holder");

    /**
     * All thirteen codes, in the order a full offline search by OEM number "-" lists them after
     * the settings download.
     */
    private static final List<String> ALL_PRODUCTS = List.of("ALT-1001", "ALT-1002", "STM-2001", "STM-2002", "WPM-3001",
            "BLM-4001", "ARM-5001", "FLC-6001", "DRV-7001", "SOL-8001", "REG-9001", "RCT-1101", "BRH-1401");

    private static Fragment top(FragmentActivity a) {
        // Idling runs pending fragment transactions and posted callbacks first; without it
        // findFragmentById could still return the screen from before the click.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Opens a HomePage entry of a new customer area and returns the screen it shows. */
    private static Fragment home(int entry) {
        // setup() takes a new activity through create, start and resume, so each call starts from
        // a fresh screen stack but keeps the shared preferences and database.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.list_menu);
        // Position and id are both the entry. Going by the tests, entry 1 opens the product range,
        // 2 the catalogue, 3 the advance search and 8 the settings.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        return top(main);
    }

    /** The texts a list shows in its rows, each row bound as the screen binds it. */
    private static List<String> rows(View list, int textId) {
        List<String> out = new ArrayList<>();
        if (list instanceof ListView) {
            ListView l = (ListView) list;
            // A null convertView makes the adapter build and bind a new row for each position, so
            // every row is read, not only the visible ones.
            for (int i = 0; i < l.getCount(); i++) out.add(text(l.getAdapter().getView(i, null, l), textId));
            return out;
        }
        // A null adapter stops the loop at once and gives an empty list, which the empty-search
        // case depends on.
        RecyclerView.Adapter a = ((RecyclerView) list).getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Creating and binding holders outside layout reads every row even though the
            // RecyclerView has never been measured.
            RecyclerView.ViewHolder vh = a.createViewHolder((RecyclerView) list, a.getItemViewType(i));
            a.bindViewHolder(vh, i);
            out.add(text(vh.itemView, textId));
        }
        return out;
    }

    private static String text(View v, int id) {
        // The id must name a TextView in that row; any other view fails the cast.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Waits for a list to show rows, then taps the row showing this text and returns the next screen. */
    private static Fragment tap(Fragment screen, int listId, int textId, String shown) {
        View list = screen.getView().findViewById(listId);
        // Requests answer asynchronously, so the row may not exist yet; the index is read only
        // once waitFor is given a condition that holds. With duplicate texts the first row is
        // chosen.
        waitFor(() -> rows(list, textId).contains(shown));
        int i = rows(list, textId).indexOf(shown);
        if (list instanceof ListView) {
            ((ListView) list).performItemClick(((ListView) list).getAdapter().getView(i, null, (ListView) list), i, i);
        } else {
            // The adapter sets no click listener on its rows and leaves taps to the caller's
            // touch-based listener, so a real touch sequence is sent instead of performClick.
            RecyclerView rv = (RecyclerView) list;
            // Children exist only after measure and layout. A fixed 480 by 6000 pixel size is tall
            // enough to attach the target row, so findViewByPosition does not return null.
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 6000);
            View row = rv.getLayoutManager().findViewByPosition(i);
            // The touch goes to the row's centre: a row at left 0, width 480, top 100 and height
            // 80 gives x 240 and y 140.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            // The up event comes 50 ms after the down at the same point, so the pair reads as a
            // tap, not a drag.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        return top(screen.requireActivity());
    }

    private static List<String> products(Fragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.rcycl_catal);
        // Waiting for either an adapter or the visible empty text lets a search with no match
        // return an empty list rather than waiting on an adapter that never comes.
        waitFor(() -> rv.getAdapter() != null || list.getView().findViewById(R.id.rcyclr_empty).getVisibility() == View.VISIBLE);
        return rows(rv, R.id.pdct_name);
    }

    /** The specification rows a full detail shows, as "label=value". */
    private static List<String> spec(Fragment full) {
        // The specification rows are the siblings of tb_amps. Only visible two-child rows count,
        // so a product without a value, such as STM-2002 without Amps below, adds no row for it.
        ViewGroup table = (ViewGroup) full.getView().findViewById(R.id.tb_amps).getParent();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < table.getChildCount(); i++) {
            View row = table.getChildAt(i);
            // The check for two children skips header or divider children of the same table that
            // are not label and value pairs.
            if (row instanceof LinearLayout && row.getVisibility() == View.VISIBLE && ((LinearLayout) row).getChildCount() == 2) {
                ViewGroup g = (ViewGroup) row;
                out.add(((TextView) g.getChildAt(0)).getText() + "=" + ((TextView) g.getChildAt(1)).getText());
            }
        }
        return out;
    }

    /** Takes the network away as the app sees it (BaseActivity.isConnected) and stops the server. */
    private void offline() {
        // With a null active network the app's isConnected check reports offline. Stopping the
        // server also makes any request that is still sent fail.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        server.stop();
    }

    private Fragment alternatorDetail(String code) {
        // Each call builds a new MainActivity, so the product list and the detail load afresh
        // rather than reusing an earlier screen.
        Fragment list = tap(home(2), R.id.recyle_catalouge, R.id.txt_catalouge, "Alternator");
        return tap(list, R.id.rcycl_catal, R.id.pdct_name, code);
    }

    /** Opens the picker behind a field once its list has come, picks the row showing this text, and returns the rows offered. */
    private static List<String> pick(View field, String name) {
        // The click repeats inside the wait because the picker opens only once its list has
        // arrived; an earlier click shows no dialog.
        waitFor(() -> {
            field.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Categories and OEMs share one picker layout, so both read list_country with the
        // txt_category row text.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_country);
        List<String> offered = rows(list, R.id.txt_category);
        int i = offered.indexOf(name);
        // The click goes through the same ListView the rows were read from, so the picked index
        // matches what the user would see.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return offered;
    }

    private static Fragment type(Fragment screen, int field, String text) {
        ((EditText) screen.getView().findViewById(field)).setText(text);
        return screen;
    }

    private static Fragment submit(Fragment search) {
        search.getView().findViewById(R.id.btn_srch_product).performClick();
        return top(search.requireActivity());
    }

    /** The dealer's catalogue, reached from the dashboard's tile. */
    private static Fragment dealerCatalogue() {
        // The dealer id is written before the activity is built, so BaseActivity starts in the
        // dealer area; img_price is the catalogue tile on its dashboard.
        BaseActivity base = dealer();
        base.findViewById(R.id.img_price).performClick();
        return top(base);
    }

    private static Fragment searchFrom(Fragment screen) {
        // The same search icon appears on the catalogue, product list and full detail, so any of
        // them can be passed.
        screen.getView().findViewById(R.id.img_srch).performClick();
        return top(screen.requireActivity());
    }

    /** Taps the download icon and waits for its "Downloading.." dialog to close. */
    private static void download(Fragment settings) {
        settings.getView().findViewById(R.id.imageView4).performClick();
        // The dialog is checked at once after the click, since the download shows it before any
        // request is answered. It is held so that the wait follows this dialog and not a later
        // one.
        Dialog sync = ShadowDialog.getLatestDialog();
        assertTrue(sync.isShowing());
        waitFor(() -> !sync.isShowing());
    }

    private static BaseActivity dealer() {
        // The "1" only has to be present as the dealer login id; no test reads it back.
        Preference.enterPrefrences(RuntimeEnvironment.getApplication(), "dealerloginid", "1");
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void aCategoryListsItsProductsAndAProductShowsItsSpecification() {
        // Entry 2 of the customer menu opens the catalogue, titled "PRODUCT CATALOGUE".
        Fragment catalogue = home(2);
        assertEquals("PRODUCT CATALOGUE", text(catalogue.getView(), R.id.title_name));
        Fragment list = tap(catalogue, R.id.recyle_catalouge, R.id.txt_catalouge, "Starter Motor");
        assertEquals(ProductDetailFragment.class, list.getClass());
        assertEquals("Starter Motor", text(list.getView(), R.id.title_name));
        assertEquals(List.of("STM-2001", "STM-2002"), products(list));

        Fragment full = tap(list, R.id.rcycl_catal, R.id.pdct_name, "STM-2002");
        assertEquals(ProductFullDetail.class, full.getClass());
        assertEquals("STM-2002", text(full.getView(), R.id.txt_pdctTitle));
        // The labels follow the table's child order, not alphabetical order: Brand, OEM No. and
        // Product Code come last.
        assertEquals(List.of("Application=Atlas 1612 truck", "KW=4.5", "Rotation=CW", "Teeth=11", "Volt=24",
                "Brand=Atlas", "OEM No.=AT-STM-4410", "Product Code=STM-2002"), spec(full));

        // A list opened fresh from the full detail's search shows what it was opened for.
        Fragment search = searchFrom(full);
        // A search started from the full detail with only a category picked opens a new list
        // titled with that category.
        pick(search.getView().findViewById(R.id.spinr_ctgry), "Blower Motor");
        Fragment found = submit(search);
        assertEquals("Blower Motor", text(found.getView(), R.id.title_name));
        assertEquals(List.of("BLM-4001"), products(found));

        // A failed request ends the spinner with a message, and the category picker still opens.
        server.stop();
        Fragment failed = submit(type(searchFrom(found), R.id.srch_keyword, "Atlas"));
        waitFor(() -> failed.getView().findViewById(R.id.prgrs_show).getVisibility() == View.GONE);
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
        // The categories already loaded still let the picker on the failed screen open a dialog.
        failed.getView().findViewById(R.id.product_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRangeOpensItsFullViewAndItsProducts() {
        Fragment range = home(1);
        ListView ranges = range.getView().findViewById(R.id.list_product_range);
        // Range rows come from a request, so the rows are read only after the ListView has an
        // adapter.
        waitFor(() -> ranges.getAdapter() != null);
        assertEquals(List.of("Alternator", "Starter Motor", "Wiper Motor", "Armature"), rows(ranges, R.id.txt_product_name));

        Fragment full = tap(range, R.id.list_product_range, R.id.txt_product_name, "Wiper Motor");
        assertEquals(ProductRangeFull.class, full.getClass());
        assertEquals("Wiper Motor", text(full.getView(), R.id.title_name));
        // The full range view's button opens that range's product list: Wiper Motor gives the
        // single WPM-3001.
        full.getView().findViewById(R.id.prdct_full_btn).performClick();
        assertEquals(List.of("WPM-3001"), products(top(full.requireActivity())));
    }

    @Test
    public void anEnquiryGoesWithTheRegisteredDetailsOrAsksForRegistrationFirst() {
        // With no "UserLogin" details yet, the enquiry opens registration with skip "full", and
        // the server receives no SaveEnquiryDetail.
        Fragment full = alternatorDetail("ALT-1002");
        full.getView().findViewById(R.id.prduct_enquiry).performClick();
        Fragment register = top(full.requireActivity());
        assertEquals(SplashThree.class, register.getClass());
        assertEquals("full", register.requireArguments().getString("skip"));
        assertEquals(0, server.store().received("SaveEnquiryDetail").size());

        // The enquiry body takes name, mobileno and emailid from "UserLogin" and deviceId from
        // "DeviceID", as the expected JSON below shows.
        app.getSharedPreferences("UserLogin", 0).edit().putString("name", "Asha").putString("number", "9123456780")
                .putString("mail", "asha@mail.example").commit();
        app.getSharedPreferences("DeviceID", 0).edit().putString("deviceid", "5e1f0a77c3d2").commit();
        Fragment again = alternatorDetail("ALT-1002");
        again.getView().findViewById(R.id.prduct_enquiry).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Submitted Successfully", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txt_dialouge));
        waitFor(() -> server.store().received("SaveEnquiryDetail").size() == 1);
        // The body is compared as exact JSON text, so both key order and values matter; catid "1"
        // and pid "102" are the ids the screen holds for ALT-1002.
        assertEquals("{\"name\":\"Asha\",\"mobileno\":\"9123456780\",\"emailid\":\"asha@mail.example\",\"deviceId\":\"5e1f0a77c3d2\",\"catid\":\"1\",\"pid\":\"102\"}",
                server.store().received("SaveEnquiryDetail").get(0).toString());

        // With the server down, neither the enquiry nor a registration (any valid email) claims success.
        server.stop();
        again.getView().findViewById(R.id.prduct_enquiry).performClick();
        waitFor(() -> "Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // Clearing "UserLogin" sends the next enquiry to registration. The email mixes capitals, a
        // dot, a hyphen and a multi-part domain, so validation passes and only the server failure
        // stops it.
        app.getSharedPreferences("UserLogin", 0).edit().clear().commit();
        again.getView().findViewById(R.id.prduct_enquiry).performClick();
        Fragment retry = type(type(type(top(again.requireActivity()), R.id.txt_name, "Asha"), R.id.txt_number, "9123456780"),
                R.id.txt_email, "Asha.K@Mail-2.example.co.in");
        retry.getView().findViewById(R.id.btn_start).performClick();
        waitFor(() -> "Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // The single dialog shown is the earlier "Submitted Successfully", so neither failure
        // opened a success dialog.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void offlineTheCatalogueProductsAndRangesShowWhatAnOnlineVisitCached() {
        SqliteDbHelper cache = new SqliteDbHelper(app);
        alternatorDetail("ALT-1001");
        // Opening ALT-1001 caches every category and Alternator's two products (category id "1").
        // The wait must finish before offline(), or the cache would be incomplete.
        waitFor(() -> cache.getctgry().size() == CATEGORIES.size() && cache.getSearch(null, "1", null, null, null).size() == 2);
        home(1);
        // Visiting the product range caches its four entries for the offline range check.
        waitFor(() -> cache.getproduct().size() == 4);
        offline();

        Fragment catalogue = home(2);
        // The rows are read without waiting: offline, the catalogue binds its cached categories at
        // once.
        assertEquals(CATEGORIES, rows(catalogue.getView().findViewById(R.id.recyle_catalouge), R.id.txt_catalouge));
        Fragment list = tap(catalogue, R.id.recyle_catalouge, R.id.txt_catalouge, "Alternator");
        assertEquals(List.of("ALT-1001", "ALT-1002"), products(list));
        Fragment full = tap(list, R.id.rcycl_catal, R.id.pdct_name, "ALT-1002");
        assertEquals(List.of("Amps=45", "Application=Vega 475 tractor", "Rotation=CW", "Volt=24", "Brand=Vega",
                "OEM No.=VG-ALT-7710", "Product Code=ALT-1002"), spec(full));
        // Going back from the detail returns to the cached product list, which still shows both
        // codes.
        full.getView().findViewById(R.id.title_back).performClick();
        assertEquals(List.of("ALT-1001", "ALT-1002"), products(top(full.requireActivity())));

        Fragment range = home(1);
        assertEquals(List.of("Alternator", "Starter Motor", "Wiper Motor", "Armature"),
                rows(range.getView().findViewById(R.id.list_product_range), R.id.txt_product_name));
        Fragment rangeFull = tap(range, R.id.list_product_range, R.id.txt_product_name, "Alternator");
        // Offline, the range's full view still opens the product list for its category from the
        // cache.
        rangeFull.getView().findViewById(R.id.prdct_full_btn).performClick();
        assertEquals(List.of("ALT-1001", "ALT-1002"), products(top(rangeFull.requireActivity())));
    }

    @Test
    public void aDealerBrowsesTheCatalogueAndRangesAndRegistersBeforeAnEnquiry() {
        // The dealer's enquiry later sends this device id.
        app.getSharedPreferences("DeviceID", 0).edit().putString("deviceid", "a1b2c3").commit();
        BaseActivity base = dealer();
        // product_image on the dealer dashboard opens the product range.
        base.findViewById(R.id.product_image).performClick();
        Fragment rangeFull = tap(top(base), R.id.list_product_range, R.id.txt_product_name, "Starter Motor");
        assertEquals("Starter Motor", text(rangeFull.getView(), R.id.title_name));
        rangeFull.getView().findViewById(R.id.prdct_full_btn).performClick();
        assertEquals(List.of("STM-2001", "STM-2002"), products(top(base)));

        base.findViewById(R.id.tv_domestic).performClick();
        Fragment catalogue = top(base);
        // The dealer catalogue opened from the drawer hides its header bar.
        assertEquals(View.GONE, catalogue.getView().findViewById(R.id.ll_header).getVisibility());
        Fragment list = tap(catalogue, R.id.recyle_catalouge, R.id.txt_catalouge, "Armature");
        assertEquals(List.of("ARM-5001"), products(list));
        Fragment full = tap(list, R.id.rcycl_catal, R.id.pdct_name, "ARM-5001");
        assertEquals(ProductFullDealerDetail.class, full.getClass());
        assertEquals(List.of("Application=Atlas starter 4.5 kW", "Length=180", "Spline=10", "Brand=Atlas", "OEM No.=AT-ARM-9001",
                "Product Code=ARM-5001"), spec(full));

        // A dealer without registration is sent to the dealer registration screen, not to the
        // customer one.
        full.getView().findViewById(R.id.prduct_enquiry).performClick();
        Fragment register = top(base);
        assertEquals(SplashThreeDealer.class, register.getClass());
        ((EditText) register.getView().findViewById(R.id.txt_name)).setText("Ravi Kumar");
        ((EditText) register.getView().findViewById(R.id.txt_number)).setText("9876543210");
        ((EditText) register.getView().findViewById(R.id.txt_email)).setText("ravi@dealer.example");
        register.getView().findViewById(R.id.btn_start).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Submitted Successfully", text(done.findViewById(android.R.id.content), R.id.txt_dialouge));
        // Dealer registration posts to SaveEnquiry with the name under "custname", separate from
        // the SaveEnquiryDetail enquiry sent later.
        waitFor(() -> server.store().received("SaveEnquiry").size() == 1);
        assertEquals("Ravi Kumar", server.store().received("SaveEnquiry").get(0).get("custname").getAsString());
        done.findViewById(R.id.btn_dialouge).performClick();
        // The dialog's button starts a new BaseActivity, the dealer area's home.
        assertEquals(BaseActivity.class.getName(), shadowOf(base).getNextStartedActivity().getComponent().getClassName());

        // Back returns to the product detail. Registration has stored the details, so the enquiry
        // now goes straight to SaveEnquiryDetail with catid "5" and pid "107" for ARM-5001.
        base.onBackPressed();
        top(base).getView().findViewById(R.id.prduct_enquiry).performClick();
        waitFor(() -> server.store().received("SaveEnquiryDetail").size() == 1);
        assertEquals("{\"name\":\"Ravi Kumar\",\"mobileno\":\"9876543210\",\"emailid\":\"ravi@dealer.example\",\"deviceId\":\"a1b2c3\",\"catid\":\"5\",\"pid\":\"107\"}",
                server.store().received("SaveEnquiryDetail").get(0).toString());

        // The catalogue opened afresh lists the category picked, not the one left for the enquiry.
        base.findViewById(R.id.tv_domestic).performClick();
        // The catalogue reopened from the drawer lists the category tapped now, Solenoid Switch,
        // not Armature from the enquiry.
        assertEquals(List.of("SOL-8001"), products(tap(top(base), R.id.recyle_catalouge, R.id.txt_catalouge, "Solenoid Switch")));
    }

    @Test
    public void aDealerRegistrationOrEnquiryTheServerNeverGetsSaysSo() {
        Fragment full = tap(tap(dealerCatalogue(), R.id.recyle_catalouge, R.id.txt_catalouge, "Armature"), R.id.rcycl_catal, R.id.pdct_name, "ARM-5001");
        // The server stops after the detail has loaded, so both the registration and the enquiry
        // below must fail.
        server.stop();
        full.getView().findViewById(R.id.prduct_enquiry).performClick();
        Fragment register = type(type(type(top(full.requireActivity()), R.id.txt_name, "Ravi Kumar"), R.id.txt_number, "9876543210"),
                R.id.txt_email, "Ravi.K@Dealer-1.example.in");
        register.getView().findViewById(R.id.btn_start).performClick();
        waitFor(() -> "Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        // After the failed registration, back returns to the detail; its enquiry must fail too and
        // open no dialog.
        register.requireActivity().onBackPressed();
        top(full.requireActivity()).getView().findViewById(R.id.prduct_enquiry).performClick();
        waitFor(() -> "Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void eachKindOfAdvanceSearchListsTheProductsThatMatch() {
        Fragment search = home(3);
        // pick returns the rows offered, so the test checks both the category order and the OEMs
        // for Alternator before submitting.
        assertEquals(CATEGORIES, pick(search.getView().findViewById(R.id.spinr_ctgry), "Alternator"));
        assertEquals(List.of("Orion Motors", "Vega Tractors", "Atlas Trucks"), pick(search.getView().findViewById(R.id.spinr_oem), "Vega Tractors"));
        Fragment found = submit(search);
        assertEquals("Alternator", text(found.getView(), R.id.title_name));
        // Category plus OEM narrows Alternator to ALT-1002, the Vega product.
        assertEquals(List.of("ALT-1002"), products(found));

        // Back on the search, the picks it cleared stay out of the next search.
        found.requireActivity().onBackPressed();
        assertEquals(List.of("STM-2001"), products(submit(type(top(found.requireActivity()), R.id.srch_autolekno, "STM-2001"))));
        // Each search starts on a new screen: OEM number prefix "AT-" matches three products, and
        // keyword "Nova" three others.
        assertEquals(List.of("STM-2002", "ARM-5001", "RCT-1101"), products(submit(type(home(3), R.id.srch_oemno, "AT-"))));
        assertEquals(List.of("WPM-3001", "FLC-6001", "BRH-1401"), products(submit(type(home(3), R.id.srch_keyword, "Nova"))));
    }

    @Test
    public void aSearchWithNoMatchSaysSoAndPickersWithNothingToOfferSayWhy() {
        // A part number nobody has gives no adapter rows, the "No Record Found..." text and a
        // hidden spinner.
        Fragment none = submit(type(home(3), R.id.srch_autolekno, "ALT-9999"));
        assertEquals(List.of(), products(none));
        assertEquals("No Record Found...", text(none.getView(), R.id.rcyclr_empty));
        assertEquals(View.GONE, none.getView().findViewById(R.id.prgrs_show).getVisibility());

        // Offline with nothing cached, the category picker offers no dialog, only a toast asking
        // for a connection.
        offline();
        Fragment search = home(3);
        search.getView().findViewById(R.id.spinr_ctgry).performClick();
        assertEquals("No Records .... Please Connect To Internet", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void offlineTheAdvanceSearchFindsWhatAnOnlineVisitCached() {
        SqliteDbHelper cache = new SqliteDbHelper(app);
        // Opening the catalogue caches the categories that the offline search will offer.
        home(2);
        waitFor(() -> cache.getctgry().size() == CATEGORIES.size());
        Fragment search = home(3);
        pick(search.getView().findViewById(R.id.spinr_ctgry), "Alternator");
        assertEquals(List.of("ALT-1001", "ALT-1002"), products(submit(search)));
        // The online Alternator search also caches its two products and its three OEMs under
        // category "1".
        waitFor(() -> cache.getSearch(null, "1", null, null, null).size() == 2 && cache.getoem("1").size() == 3);

        // Opened offline, the search loads the OEMs of a category picked once back online.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        var net = cm.getActiveNetworkInfo();
        // The network is missing only while the search screen is created and is back before the
        // pick, so the Starter Motor OEMs load online, two of them.
        shadowOf(cm).setActiveNetworkInfo(null);
        Fragment reopened = home(3);
        shadowOf(cm).setActiveNetworkInfo(net);
        pick(reopened.getView().findViewById(R.id.spinr_ctgry), "Starter Motor");
        assertEquals(List.of("Orion Motors", "Atlas Trucks"), pick(reopened.getView().findViewById(R.id.spinr_oem), "Atlas Trucks"));
        offline();

        Fragment off = home(3);
        // Offline, the pickers and results come from the cache: category and OEM Orion Motors give
        // ALT-1001.
        assertEquals(CATEGORIES, pick(off.getView().findViewById(R.id.spinr_ctgry), "Alternator"));
        assertEquals(List.of("Orion Motors", "Vega Tractors", "Atlas Trucks"), pick(off.getView().findViewById(R.id.spinr_oem), "Orion Motors"));
        assertEquals(List.of("ALT-1001"), products(submit(off)));
        // The OEM number prefix and the part number also filter the cached products.
        assertEquals(List.of("ALT-1002"), products(submit(type(home(3), R.id.srch_oemno, "VG-ALT"))));
        assertEquals(List.of("ALT-1001"), products(submit(type(home(3), R.id.srch_autolekno, "ALT-1001"))));
    }

    @Test
    public void aDealerSearchesByCategoryOemAndPartNumber() {
        Fragment search = searchFrom(dealerCatalogue());
        pick(search.getView().findViewById(R.id.spinr_ctgry), "Starter Motor");
        assertEquals(List.of("Orion Motors", "Atlas Trucks"), pick(search.getView().findViewById(R.id.spinr_oem), "Atlas Trucks"));
        Fragment found = submit(type(search, R.id.srch_autolekno, "STM-2002"));
        // The dealer's search results open in the dealer product list, not in the customer one.
        assertEquals(ProductDetailDealerFragment.class, found.getClass());
        assertEquals(List.of("STM-2002"), products(found));

        // Search text with a space reaches the server whole.
        Fragment byText = submit(type(searchFrom(found), R.id.srch_keyword, "Atlas 1612"));
        assertEquals(List.of("STM-2002", "RCT-1101"), products(byText));

        // Opened offline, the search loads the OEMs of a category picked once back online.
        waitFor(() -> new SqliteDbHelper(app).getctgry().size() == CATEGORIES.size());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        var net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Fragment reopened = searchFrom(byText);
        shadowOf(cm).setActiveNetworkInfo(net);
        pick(reopened.getView().findViewById(R.id.spinr_ctgry), "Alternator");
        assertEquals(List.of("Orion Motors", "Vega Tractors", "Atlas Trucks"), pick(reopened.getView().findViewById(R.id.spinr_oem), "Vega Tractors"));

        // A failed request ends the spinner with a message, and the category picker still opens.
        server.stop();
        Fragment failed = submit(reopened);
        waitFor(() -> failed.getView().findViewById(R.id.prgrs_show).getVisibility() == View.GONE);
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
        failed.getView().findViewById(R.id.product_detail).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theSettingsDownloadFetchesEveryCategoryForOfflineUse() {
        Fragment settings = home(8);
        // The second download must finish and close its dialog as the first does. Offline
        // afterwards, the OEM number "-" finds all thirteen products.
        download(settings);
        download(settings);
        offline();
        assertEquals(ALL_PRODUCTS, products(submit(type(home(3), R.id.srch_oemno, "-"))));
    }

    /** The server goes away once the first category's list has come: its images are skipped, the next request fails. */
    @Test
    public void aSettingsDownloadThatLosesTheServerEndsWithAMessage() {
        Fragment settings = home(8);
        // Every background task stops the server before it runs. The download then loses the
        // server after its first category list, and it must end with the error toast.
        ShadowPausedAsyncTask.overrideExecutor(task -> { server.stop(); task.run(); });
        download(settings);
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsOpenTheStorePageAndLinkAndEditTheRegistration() {
        Fragment settings = home(8);
        long t = SystemClock.uptimeMillis();
        // A touch down on the rating bar is enough to open this app's Play Store page.
        settings.getView().findViewById(R.id.ratingBar).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Intent store = shadowOf(settings.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        settings.getView().findViewById(R.id.imageView5).performClick();
        assertEquals("http://www.appstudio.example/", shadowOf(settings.requireActivity()).getNextStartedActivity().getDataString());

        // Without a "UserLogin" name, editing the registration only shows a toast. With one, it
        // opens registration with skip "done" and the name filled in.
        settings.getView().findViewById(R.id.button2).performClick();
        assertEquals("User Not registered", ShadowToast.getTextOfLatestToast());
        app.getSharedPreferences("UserLogin", 0).edit().putString("name", "Asha").commit();
        settings.getView().findViewById(R.id.button2).performClick();
        Fragment edit = top(settings.requireActivity());
        assertEquals(SplashThree.class, edit.getClass());
        assertEquals("done", edit.requireArguments().getString("skip"));
        assertEquals("Asha", text(edit.getView(), R.id.txt_name));
    }

    @Test
    public void theDealerSettingsDownloadEndsAndEditingOpensTheDealerRegistration() {
        BaseActivity base = dealer();
        base.findViewById(R.id.tv_setting).performClick();
        Fragment settings = top(base);
        // The dealer settings' link opens its own site, not the customer settings' one.
        settings.getView().findViewById(R.id.imageView5).performClick();
        assertEquals("http://www.appmaker.example/", shadowOf(base).getNextStartedActivity().getDataString());
        settings.getView().findViewById(R.id.button2).performClick();
        assertEquals("User Not registered", ShadowToast.getTextOfLatestToast());
        // Two downloads in a row must each close their dialog; the catalogue then caches the
        // categories before the test goes offline.
        download(settings);
        download(settings);
        dealerCatalogue();
        waitFor(() -> new SqliteDbHelper(app).getctgry().size() == CATEGORIES.size());

        app.getSharedPreferences("UserLogin", 0).edit().putString("name", "Ravi").commit();
        settings.getView().findViewById(R.id.button2).performClick();
        Fragment edit = top(base);
        assertEquals(SplashThreeDealer.class, edit.getClass());
        // Editing opens the dealer registration with a "Submit" button, and its skip button
        // returns to the dealer settings.
        assertEquals("Submit", text(edit.getView(), R.id.btn_start));
        assertEquals("Ravi", text(edit.getView(), R.id.txt_name));
        edit.getView().findViewById(R.id.btn_skips).performClick();
        assertEquals(SettingsDealerFragment.class, top(base).getClass());

        offline();
        Fragment catalogue = dealerCatalogue();
        // Offline, the dealer catalogue and search read the same cache: every category, and all
        // products for OEM number "-".
        assertEquals(CATEGORIES, rows(catalogue.getView().findViewById(R.id.recyle_catalouge), R.id.txt_catalouge));
        assertEquals(ALL_PRODUCTS, products(submit(type(searchFrom(catalogue), R.id.srch_oemno, "-"))));
    }

    @Test
    public void aDealerSettingsDownloadThatLosesTheServerEndsWithAMessage() {
        BaseActivity base = dealer();
        base.findViewById(R.id.tv_setting).performClick();
        Fragment settings = top(base);
        // Each task stops the server before it runs, so the dealer download must also end with the
        // error toast.
        ShadowPausedAsyncTask.overrideExecutor(task -> { server.stop(); task.run(); });
        download(settings);
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
    }
}
