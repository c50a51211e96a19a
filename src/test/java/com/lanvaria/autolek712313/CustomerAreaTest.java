/*
 * Drives the customer-facing screens under Robolectric against the server held by ServerTestBase:
 * registration through DealerCustomer and IntroSlider, the home menu of MainActivity, and the
 * About Us, Enquiry, Feedback, Downloads and Contact Us screens. All five of those screens are
 * also opened from BaseActivity's drawer. Each test builds a fresh activity, taps views, then
 * waits on a condition, because requests finish after the click returns. It then checks what the
 * server recorded, the latest dialog or toast, SharedPreferences or the SQLite offline cache. The
 * helpers bannerShown, enquiry, feedback, downloads and contactShown hold each screen's checks, so
 * both hosts run the same assertions against the seed JSON.
 */
package com.lanvaria.autolek712313;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvaria.autolek712313.fragment.AboutUsFragment;
import com.lanvaria.autolek712313.fragment.AdvanceSearchFragment;
import com.lanvaria.autolek712313.fragment.CatalougeFragment;
import com.lanvaria.autolek712313.fragment.ContactUsFragment;
import com.lanvaria.autolek712313.fragment.DownloadFragment;
import com.lanvaria.autolek712313.fragment.EnquiryFragment;
import com.lanvaria.autolek712313.fragment.FeedbackFragment;
import com.lanvaria.autolek712313.fragment.HomePage;
import com.lanvaria.autolek712313.fragment.ProductRangeFragment;
import com.lanvaria.autolek712313.fragment.SettingsFragment;
import com.lanvaria.autolek712313.fragment.SplashThree;
import com.lanvaria.autolek712313.sqlitedb.SqliteDbHelper;
import com.lanvaria.autolek712313.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Customer registration, the home menu and the screens shared with the dealer drawer. */
public class CustomerAreaTest extends ServerTestBase {

    /**
     * Parsed /seed.json, reloaded before every test. The helpers read its countries, downloads and
     * contact arrays and expect the screens and requests to match them entry for entry, in order.
     */
    private JsonObject seed;

    /**
     * Runs before each test to give the app a fixed device identity and a fresh seed. The same ID
     * goes into both Settings.Secure and the DeviceID preference, so assertions that compare the
     * sent deviceId against either source agree.
     */
    @Before
    public void device() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a77c3d2");
        // What SplashScreen stores on launch.
        app.getSharedPreferences("DeviceID", 0).edit().putString("deviceid", "5e1f0a77c3d2").commit();
        // Read from the root of the test classpath as UTF-8; try-with-resources closes the reader
        // once parsing ends.
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    // ---- registration ----

    @Test
    public void registrationStoresAndSendsTheDetailsThenOpensMainActivityAndTheNextLaunchSkipsIt() {
        // setup() runs the create-start-resume lifecycle, so the customer tile can be clicked
        // straight away.
        DealerCustomer chooser = Robolectric.buildActivity(DealerCustomer.class).setup().get();
        chooser.findViewById(R.id.img_customer).performClick();
        // The started intent is only recorded, not launched; the test hands it to buildActivity so
        // IntroSlider gets the same intent.
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(IntroSlider.class.getName(), next.getComponent().getClassName());
        ActivityController<IntroSlider> intro = Robolectric.buildActivity(IntroSlider.class, next).setup();
        // Registration starts with SplashThree as the fragment in frame_layout.
        assertTrue(current(intro.get()) instanceof SplashThree);

        type(intro.get(), R.id.txt_name, "Meera Joshi");
        type(intro.get(), R.id.txt_number, "9812345678");
        type(intro.get(), R.id.txt_email, "meera@mail.example");
        intro.get().findViewById(R.id.btn_start).performClick();
        // The success dialog appears only after the request completes, so the test waits instead
        // of asserting right after the click.
        waitFor(CustomerAreaTest::dialogShown);
        assertEquals("Submitted Successfully", dialogText());

        // Waiting for a count of exactly one SaveEnquiry also shows that the single click did not
        // send twice.
        waitFor(() -> server.store().received("SaveEnquiry").size() == 1);
        JsonObject sent = server.store().received("SaveEnquiry").get(0);
        assertEquals("Meera Joshi", sent.get("custname").getAsString());
        assertEquals("9812345678", sent.get("mobile").getAsString());
        assertEquals("meera@mail.example", sent.get("custEmail").getAsString());
        // deviceId must equal the ANDROID_ID set in device(), read back through this activity's
        // content resolver.
        assertEquals(Settings.Secure.getString(intro.get().getContentResolver(), Settings.Secure.ANDROID_ID), sent.get("deviceId").getAsString());
        // The name saved under UserLogin is the stored state the second DealerCustomer below is
        // expected to act on.
        assertEquals("Meera Joshi", intro.get().getSharedPreferences("UserLogin", 0).getString("name", null));

        // MainActivity is expected only after the OK tap, so dismissing the dialog is what moves
        // the user on.
        dialogOk();
        assertEquals(MainActivity.class.getName(), shadowOf(intro.get()).getNextStartedActivity().getComponent().getClassName());
        // isFinishing is read after pause and stop, the lifecycle a finished activity goes
        // through.
        intro.pause().stop();
        assertTrue(intro.get().isFinishing());

        // A second DealerCustomer shares the application's preferences, so its customer tile now
        // leads straight to MainActivity instead of IntroSlider.
        DealerCustomer again = Robolectric.buildActivity(DealerCustomer.class).setup().get();
        again.findViewById(R.id.img_customer).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationRefusesEachBadFieldWithItsMessageAndStoresNothing() {
        IntroSlider intro = Robolectric.buildActivity(IntroSlider.class).setup().get();
        // Each row is name, number, email and the expected message: all blank, a blank name, an
        // 8-digit number and an email without '@'. The first row shows which check wins when
        // several fields are bad: all three are empty, yet the all-fields message is expected.
        String[][] cases = {
                {"", "", "", "All fields are required"},
                {"", "9812345678", "meera@mail.example", "Fill user name"},
                {"Meera", "98123456", "meera@mail.example", "Enter Valid Contact Number"},
                {"Meera", "9812345678", "meera.mail.example", "Enter Valid Email id"},
        };
        // One activity serves every case and the fields are overwritten each pass. The OK tap
        // closes the dialog, so the next dialogText reads the new message.
        for (String[] c : cases) {
            type(intro, R.id.txt_name, c[0]);
            type(intro, R.id.txt_number, c[1]);
            type(intro, R.id.txt_email, c[2]);
            intro.findViewById(R.id.btn_start).performClick();
            assertEquals(c[3], dialogText());
            dialogOk();
            // A refusal never navigates, so no intent is recorded for any case.
            assertNull(shadowOf(intro).getNextStartedActivity());
        }
        assertFalse(intro.getSharedPreferences("UserLogin", 0).contains("name"));
        // Idling the main looper lets posted work run before the server's record is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.store().received("SaveEnquiry").isEmpty());
    }

    // ---- home ----

    @Test
    public void eachHomeEntryOpensItsScreenAndItsBackButtonReturnsHome() {
        // Listed in menu row order, so row i must open screens[i]. The helpers below use the same
        // indexes, e.g. row 4 is EnquiryFragment and row 6 is DownloadFragment.
        Class<?>[] screens = {AboutUsFragment.class, ProductRangeFragment.class, CatalougeFragment.class,
                AdvanceSearchFragment.class, EnquiryFragment.class, FeedbackFragment.class, DownloadFragment.class,
                ContactUsFragment.class, SettingsFragment.class};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu must have exactly as many rows as this array, so a new row fails here until its
        // screen is added.
        assertEquals(screens.length, ((ListView) main.findViewById(R.id.list_menu)).getCount());
        for (int i = 0; i < screens.length; i++) {
            Fragment screen = home(main, i);
            assertSame(screens[i], screen.getClass());
            // Each screen's own title_back returns to HomePage. The looper is idled because the
            // fragment transaction commits asynchronously.
            screen.requireView().findViewById(R.id.title_back).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(current(main) instanceof HomePage);
        }
        // From HomePage the system back finishes MainActivity instead of popping another fragment.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    // ---- about us ----

    @Test
    public void aboutUsShowsTheServersBannerAndKeepsItForOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment about = home(main, 0);
        bannerShown(about);
        // Waits for the single About row to reach the offline cache before going offline;
        // otherwise the offline pass could find the table empty.
        waitFor(() -> rows(main, SqliteDbHelper.TABLE_ABOUT) == 1);

        // offline() reports no network and stops the server, so the second banner cannot come from
        // a fresh request.
        offline(main);
        about.requireView().findViewById(R.id.title_back).performClick();
        // Opening About Us again from the menu must show the banner without the server.
        bannerShown(home(main, 0));
    }

    // ---- enquiry ----

    @Test
    public void enquirySendsWhatWasTypedWithTheCountryPickedFromTheServersList() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The enquiry helper does the whole check, here with MainActivity as host and the screen
        // from menu row 4.
        enquiry(home(main, 4), main);
    }

    @Test
    public void enquiryRefusesAMissingStateCityOrEnquiry() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View form = home(main, 4).requireView();
        // Name, mobile and email stay valid while each row blanks state, city or enquiry in turn,
        // paired with the expected refusal.
        String[][] cases = {{"", "Pune", "Price list?", "Fill State Name"}, {"Maharashtra", "", "Price list?", "Fill City Name"},
                {"Maharashtra", "Pune", "", "Fill Enquiry"}};
        type(form, R.id.eq_name, "Kiran Rao");
        type(form, R.id.eq_mobile, "9900112233");
        type(form, R.id.eq_email, "kiran@mail.example");
        for (String[] c : cases) {
            type(form, R.id.eq_state, c[0]);
            type(form, R.id.eq_city, c[1]);
            type(form, R.id.eq_enquiry, c[2]);
            form.findViewById(R.id.btn_submit_enquiry).performClick();
            assertEquals(c[3], dialogText());
            dialogOk();
        }
        // Refusals keep the form: the name typed once before the loop is still there after all
        // three.
        assertEquals("Kiran Rao", text(form, R.id.eq_name));
        shadowOf(Looper.getMainLooper()).idle();
        // None of the refused cases may produce a SaveCustomerEnquiry request.
        assertTrue(server.store().received("SaveCustomerEnquiry").isEmpty());
    }

    /** Offline with no countries kept, the screen says so; an enquiry that cannot be sent is not shown as sent. */
    @Test
    public void enquiryOfflineWithNoKeptCountriesSaysSoAndAFailedSendKeepsTheForm() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Going offline before the screen opens leaves only the cache for countries, and this test
        // never filled it.
        offline(main);
        View form = home(main, 4).requireView();
        // The toast comes from opening the screen, not from any tap.
        assertEquals("No Records... Please Connect To Internet", ShadowToast.getTextOfLatestToast());
        // Tapping spin_country opens a dialog holding list_country, and here that list must be
        // empty.
        form.findViewById(R.id.spin_country).performClick();
        Dialog countries = ShadowDialog.getLatestDialog();
        assertEquals(0, ((ListView) countries.findViewById(R.id.list_country)).getAdapter().getCount());
        countries.dismiss();

        type(form, R.id.eq_name, "Kiran Rao");
        type(form, R.id.eq_mobile, "9900112233");
        type(form, R.id.eq_email, "kiran@mail.example");
        type(form, R.id.eq_state, "Western");
        type(form, R.id.eq_city, "Colombo");
        type(form, R.id.eq_enquiry, "Price of ALT-1001?");
        // With the server stopped the send fails; the toast is awaited because the failure is
        // reported asynchronously.
        form.findViewById(R.id.btn_submit_enquiry).performClick();
        waitFor(() -> "Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        // Neither a success dialog nor a cleared field may follow a failed send.
        assertFalse(dialogShown());
        assertEquals("Price of ALT-1001?", text(form, R.id.eq_enquiry));
    }

    // ---- feedback ----

    @Test
    public void feedbackSendsWhatWasTyped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the shared feedback helper on menu row 5 of MainActivity.
        feedback(home(main, 5));
    }

    /** After a feedback has gone through, a refused one keeps what was typed and sends nothing. */
    @Test
    public void feedbackRefusesAMissingFeedbackOrBadEmailAndKeepsWhatWasTyped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment screen = home(main, 5);
        // One successful send first, so the refusals below act on a form that was already
        // submitted and cleared once.
        feedback(screen);
        View form = screen.requireView();
        // Rows are email, feedback and the expected message: a blank feedback, then an email with
        // no dot after the '@' (anil@mail).
        String[][] cases = {{"anil@mail.example", "", "Fill user Feedback"}, {"anil@mail", "Good service", "Enter Valid Email id"}};
        type(form, R.id.feed_user_name, "Anil Das");
        type(form, R.id.feed_user_cntct, "9845012345");
        for (String[] c : cases) {
            type(form, R.id.feed_user_email, c[0]);
            type(form, R.id.feed_user_feedback, c[1]);
            form.findViewById(R.id.submit_feedback).performClick();
            assertEquals(c[2], dialogText());
            dialogOk();
            // Both refused values stay in their fields rather than being cleared.
            assertEquals(c[0], text(form, R.id.feed_user_email));
            assertEquals(c[1], text(form, R.id.feed_user_feedback));
        }
        assertEquals("Anil Das", text(form, R.id.feed_user_name));
        shadowOf(Looper.getMainLooper()).idle();
        // The one SaveFeedBack is the one from feedback(); neither refusal added another.
        assertEquals(1, server.store().received("SaveFeedBack").size());
    }

    @Test
    public void feedbackThatCannotBeSentSaysSoAndKeepsWhatWasTyped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View form = home(main, 5).requireView();
        // The server stops after the screen opens, so only the submit fails.
        server.stop();
        type(form, R.id.feed_user_name, "Anil Das");
        type(form, R.id.feed_user_cntct, "9845012345");
        type(form, R.id.feed_user_email, "anil@mail.example");
        type(form, R.id.feed_user_feedback, "Quick delivery, thanks");
        form.findViewById(R.id.submit_feedback).performClick();
        waitFor(() -> "Oops! Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialogShown());
        assertEquals("Quick delivery, thanks", text(form, R.id.feed_user_feedback));
    }

    // ---- downloads ----

    @Test
    public void downloadsListTheServersFilesAndARowOpensItsPdf() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        downloads(home(main, 6), main);
    }

    @Test
    public void downloadsListEachFileOnceAfterComingBackFromSearch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment screen = home(main, 6);
        downloads(screen, main);
        // img_srch puts a search screen in frame_layout. Its title_back must return to the same
        // DownloadFragment instance, which assertSame checks.
        screen.requireView().findViewById(R.id.img_srch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        current(main).requireView().findViewById(R.id.title_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, current(main));

        View progress = screen.requireView().findViewById(R.id.prgrs_show);
        // A hidden spinner marks the reload as done. The count below must then equal the seed
        // size, so rows appended to the old list would fail it.
        waitFor(() -> progress.getVisibility() == View.GONE);
        RecyclerView list = screen.requireView().findViewById(R.id.download_list);
        assertEquals(seed.getAsJsonArray("downloads").size(), list.getAdapter().getItemCount());
    }

    @Test
    public void downloadsThatCannotBeFetchedSaySoAndStopTheSpinner() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stopped before the screen opens, so its first fetch fails and the spinner must still
        // hide.
        server.stop();
        View progress = home(main, 6).requireView().findViewById(R.id.prgrs_show);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    // ---- contact us ----

    @Test
    public void contactUsShowsTheServersPageAndKeepsItForOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment contact = home(main, 7);
        contactShown(contact);

        // The first contactShown has already waited for the page, so going offline now tests the
        // kept copy.
        offline(main);
        contact.requireView().findViewById(R.id.title_back).performClick();
        contactShown(home(main, 7));
    }

    // ---- the same screens from the dealer drawer ----

    @Test
    public void theDealerDrawerOpensTheSameScreensWithoutTheirHeader() {
        // BaseActivity is built with a dealerloginid already stored, as a dealer session leaves
        // it.
        Preference.enterPrefrences(RuntimeEnvironment.getApplication(), "dealerloginid", "1");
        BaseActivity base = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // All five helpers run in one BaseActivity, so each one-request count in enquiry and
        // feedback covers this host too. drawer() also checks that each screen hides ll_header.
        bannerShown(drawer(base, R.id.about_us, AboutUsFragment.class));
        enquiry(drawer(base, R.id.tv_enquiry, EnquiryFragment.class), base);
        feedback(drawer(base, R.id.tv_feedback, FeedbackFragment.class));
        downloads(drawer(base, R.id.tv_download, DownloadFragment.class), base);
        contactShown(drawer(base, R.id.tv_contactus, ContactUsFragment.class));
    }

    // ---- what each screen does, whichever host opened it ----

    /** The progress bar goes once the image is in the view: the load succeeded. */
    private void bannerShown(Fragment about) {
        View progress = about.requireView().findViewById(R.id.progress_about);
        ImageView banner = about.requireView().findViewById(R.id.img_aboutus);
        // Both conditions are needed: the spinner alone could hide on a failure, and the drawable
        // shows the image really arrived.
        waitFor(() -> progress.getVisibility() == View.GONE && banner.getDrawable() != null);
    }

    /**
     * Checks a full enquiry from either host. It waits until the country cache holds every seed
     * country, picks the last one through the dialog, fills the other fields and submits. It then
     * checks each sent field and that OK clears the form. It expects no earlier
     * SaveCustomerEnquiry in the test, since it waits for a count of exactly one.
     */
    private void enquiry(Fragment screen, Activity host) {
        View form = screen.requireView();
        JsonArray countries = seed.getAsJsonArray("countries");
        waitFor(() -> rows(host, SqliteDbHelper.TABLE_COUNTRY) == countries.size());
        form.findViewById(R.id.spin_country).performClick();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list_country);
        assertEquals(countries.size(), list.getAdapter().getCount());
        // The last country is picked so a list that only worked for its first entry would fail;
        // with three countries, pick is 2.
        int pick = countries.size() - 1;
        String country = countries.get(pick).getAsJsonObject().get("countryname").getAsString();
        // The row view is built from the adapter, so its txt_category label is checked before it
        // is clicked.
        assertEquals(country, text(list.getAdapter().getView(pick, null, list), R.id.txt_category));
        // Clicking that row selects it, and the chosen name must then show on spin_country.
        list.performItemClick(list.getAdapter().getView(pick, null, list), pick, pick);
        assertEquals(country, text(form, R.id.spin_country));

        type(form, R.id.eq_name, "Kiran Rao");
        type(form, R.id.eq_mobile, "9900112233");
        // An email with dots, capitals and a hyphenated domain must pass validation and be sent
        // unchanged.
        type(form, R.id.eq_email, "Kiran.Rao@in.mail-2.example");
        type(form, R.id.eq_state, "Western");
        type(form, R.id.eq_city, "Colombo");
        type(form, R.id.eq_enquiry, "Price of ALT-1001?");
        form.findViewById(R.id.btn_submit_enquiry).performClick();
        waitFor(CustomerAreaTest::dialogShown);
        assertEquals("Submitted Successfully", dialogText());
        waitFor(() -> server.store().received("SaveCustomerEnquiry").size() == 1);
        JsonObject sent = server.store().received("SaveCustomerEnquiry").get(0);
        // countryname is the picked name, and deviceId is the DeviceID preference that device()
        // set to the same value as ANDROID_ID.
        String[][] expected = {{"name", "Kiran Rao"}, {"mobile", "9900112233"}, {"emailid", "Kiran.Rao@in.mail-2.example"},
                {"statename", "Western"}, {"cityname", "Colombo"}, {"enquiry", "Price of ALT-1001?"}, {"countryname", country},
                {"deviceId", host.getSharedPreferences("DeviceID", 0).getString("deviceid", null)}};
        // The key is the failure message, so a mismatch names the field.
        for (String[] e : expected) assertEquals(e[0], e[1], sent.get(e[0]).getAsString());
        dialogOk();
        // After OK the form is emptied; eq_name is checked as a sample of the cleared fields.
        assertEquals("", text(form, R.id.eq_name));
    }

    /**
     * Sends one valid feedback and checks the dialog, the fields of the single SaveFeedBack
     * request, and that OK clears the feedback text. Callers must not have sent feedback earlier
     * in the test, because it waits for exactly one request.
     */
    private void feedback(Fragment screen) {
        View form = screen.requireView();
        type(form, R.id.feed_user_name, "Anil Das");
        type(form, R.id.feed_user_cntct, "9845012345");
        type(form, R.id.feed_user_email, "Anil.Das@in.mail-2.example");
        type(form, R.id.feed_user_feedback, "Quick delivery, thanks");
        form.findViewById(R.id.submit_feedback).performClick();
        waitFor(CustomerAreaTest::dialogShown);
        assertEquals("Submitted Successfully", dialogText());
        waitFor(() -> server.store().received("SaveFeedBack").size() == 1);
        JsonObject sent = server.store().received("SaveFeedBack").get(0);
        assertEquals("Anil Das", sent.get("name").getAsString());
        assertEquals("9845012345", sent.get("mobile").getAsString());
        assertEquals("Anil.Das@in.mail-2.example", sent.get("emailid").getAsString());
        assertEquals("Quick delivery, thanks", sent.get("query").getAsString());
        // Here deviceId is compared with ANDROID_ID read through the form's context, which
        // device() set.
        assertEquals(Settings.Secure.getString(form.getContext().getContentResolver(), Settings.Secure.ANDROID_ID), sent.get("deviceId").getAsString());
        dialogOk();
        assertEquals("", text(form, R.id.feed_user_feedback));
    }

    /**
     * Waits until every seed file is a laid-out row and checks the titles in seed order. It then
     * taps the last row and expects a view intent for that row's PDF address with the
     * application/pdf type.
     */
    private void downloads(Fragment screen, Activity host) {
        JsonArray files = seed.getAsJsonArray("downloads");
        RecyclerView list = screen.requireView().findViewById(R.id.download_list);
        // getChildCount counts laid-out rows, so every seed file must fit on screen for this to
        // reach the seed size.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == files.size());
        for (int i = 0; i < files.size(); i++) {
            assertEquals(files.get(i).getAsJsonObject().get("dtitle").getAsString(), text(list.getChildAt(i), R.id.pdct_name));
        }
        int row = files.size() - 1;
        list.getChildAt(row).findViewById(R.id.rl_main).performClick();
        // Read from the host activity, which records what the fragment started.
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(files.get(row).getAsJsonObject().get("dpdf").getAsString(), view.getDataString());
    }

    private void contactShown(Fragment contact) {
        WebView page = contact.requireView().findViewById(R.id.wbview_cntct);
        // getLastLoadData records content given to loadData, so the page must arrive as HTML text
        // matching the first contact entry's pageDescription exactly.
        waitFor(() -> shadowOf(page).getLastLoadData() != null);
        assertEquals(seed.getAsJsonArray("contact").get(0).getAsJsonObject().get("pageDescription").getAsString(),
                shadowOf(page).getLastLoadData().data);
    }

    // ---- small helpers ----

    private static Fragment current(FragmentActivity activity) {
        // frame_layout holds the screen both hosts swap in, so this returns whichever fragment is
        // showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Taps a row of HomePage's menu and returns the screen it opened. */
    private static Fragment home(MainActivity main, int entry) {
        // Idles before the click so earlier transactions are committed, and again after it so the
        // new fragment is in place.
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = main.findViewById(R.id.list_menu);
        // The row view comes from the adapter, so the click works even if the ListView has not
        // laid that row out.
        menu.performItemClick(menu.getAdapter().getView(entry, null, menu), entry, entry);
        shadowOf(Looper.getMainLooper()).idle();
        return current(main);
    }

    private static Fragment drawer(BaseActivity base, int entry, Class<?> screen) {
        // entry is a drawer view id, clicked directly.
        base.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment shown = current(base);
        assertSame(screen, shown.getClass());
        // Screens hosted by the drawer hide ll_header.
        assertEquals(View.GONE, shown.requireView().findViewById(R.id.ll_header).getVisibility());
        return shown;
    }

    private void offline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports this disconnected Wi-Fi network as the active one, so a connectivity
        // check sees no connection. Stopping the server as well makes any request that still goes
        // out fail.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        server.stop();
    }

    /** The rows of a table of the app's offline cache. */
    private static long rows(Context context, String table) {
        // Opens a separate helper on the app's database and closes it once the count is read.
        try (SqliteDbHelper db = new SqliteDbHelper(context)) {
            return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
        }
    }

    /**
     * For views found on the activity itself, such as IntroSlider's registration form.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * For views under a fragment's root view.
     */
    private static void type(View root, int id, String value) {
        ((EditText) root.findViewById(id)).setText(value);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogText() {
        // Reads the app dialog's message through the decor view of the latest dialog.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txt_dialouge);
    }

    /**
     * False when no dialog has been shown yet, so waitFor can poll it from the start.
     */
    private static boolean dialogShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing();
    }

    /**
     * Taps the app dialog's button and requires the dialog to close.
     */
    private static void dialogOk() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialouge).performClick();
        assertFalse(dialog.isShowing());
    }
}
