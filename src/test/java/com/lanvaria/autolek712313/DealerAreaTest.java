/*
 * Drives the dealer area of BaseActivity against the test server: the dashboard tiles, the drawer
 * and the bell, notifications, the multi-step warranty claim, the problem picker, claim history
 * filtering, and the events and album screens. Helpers set the logged-in dealer, build
 * BaseActivity, and then idle the main looper before reading the fragment in `frame_layout`,
 * because fragment transactions and posted work only run when the looper idles. `screen` and
 * `texts` flatten the visible text of a screen for content checks. `pick` and `date` operate the
 * list pickers and date dialogs as a user would, retrying pickers until the server's list has
 * loaded. The tests assert on the screen that ends up shown, on toasts and dialog messages, and on
 * the request bodies the server recorded.
 */
package com.lanvaria.autolek712313;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.lanvaria.autolek712313.dealerfragment.CatalougeDealerFragment;
import com.lanvaria.autolek712313.dealerfragment.ProductRangeDealerFragment;
import com.lanvaria.autolek712313.dealerfragment.SettingsDealerFragment;
import com.lanvaria.autolek712313.fragment.AboutUsFragment;
import com.lanvaria.autolek712313.fragment.ClaimFormStatus;
import com.lanvaria.autolek712313.fragment.ClaimHistoryFragment;
import com.lanvaria.autolek712313.fragment.ClaimStepFiveFragment;
import com.lanvaria.autolek712313.fragment.ClaimStepFour;
import com.lanvaria.autolek712313.fragment.ClaimStepOne;
import com.lanvaria.autolek712313.fragment.ClaimStepThree;
import com.lanvaria.autolek712313.fragment.ContactUsFragment;
import com.lanvaria.autolek712313.fragment.DashboardDealer;
import com.lanvaria.autolek712313.fragment.DownloadFragment;
import com.lanvaria.autolek712313.fragment.EnquiryFragment;
import com.lanvaria.autolek712313.fragment.EventGalleryFragment;
import com.lanvaria.autolek712313.fragment.FeedbackFragment;
import com.lanvaria.autolek712313.fragment.GalleryDetailFragment;
import com.lanvaria.autolek712313.fragment.NotificationFragment;
import com.lanvaria.autolek712313.fragment.WarrantyClaimFragment;
import com.lanvaria.autolek712313.models.ClaimData;
import com.lanvaria.autolek712313.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The dealer area of BaseActivity against the replacement server. */
public class DealerAreaTest extends ServerTestBase {

    /**
     * Runs every task queued on the main looper, which completes pending fragment commits and UI
     * callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dealer id must be in preferences before the activity starts, since the area reads it
     * during setup.
     */
    private BaseActivity open(String dealer) {
        Preference.enterPrefrences(RuntimeEnvironment.getApplication(), "dealerloginid", dealer);
        BaseActivity a = Robolectric.buildActivity(BaseActivity.class).setup().get();
        idle();
        return a;
    }

    private static Fragment shown(BaseActivity a) {
        // Idles first, because a replace issued by a click is committed asynchronously and the old
        // fragment would still be found.
        idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
    }

    /** Every text shown under the view, depth first. */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE contributes nothing, and neither do its children, so folded
        // or hidden sections never appear in the result.
        if (v.getVisibility() != View.VISIBLE) return out;
        // EditText and Button extend TextView, so field values and button labels are collected
        // too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    private static List<String> screen(BaseActivity a) {
        idle();
        return texts(a.findViewById(R.id.frame_layout));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lets the drawer's slide run its frames to the end. */
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms frames advance about one second of simulated time; `computeScroll` moves the
        // drawer one step per frame until its slide has finished.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    // ---- dealer home ----

    @Test
    public void dashboardAndDrawerOpenTheDealerScreensAndBackFollowsItsRules() {
        BaseActivity a = open("1");
        assertTrue(shown(a) instanceof DashboardDealer);

        // Tiles and the screens they must open are parallel arrays matched by index.
        int[] tiles = {R.id.img_warranty, R.id.img_claim, R.id.img_event, R.id.img_price};
        Class<?>[] tileScreens = {ClaimStepOne.class, ClaimHistoryFragment.class, EventGalleryFragment.class, CatalougeDealerFragment.class};
        for (int i = 0; i < tiles.length; i++) {
            shown(a).getView().findViewById(tiles[i]).performClick();
            assertSame(tileScreens[i], shown(a).getClass());
            // After every tile, back must return to the dashboard, so each tile's screen is
            // stacked on top of it.
            a.onBackPressed();
            assertTrue(shown(a) instanceof DashboardDealer);
        }

        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        // The drawer's entries, then the bell, each with the screen it opens.
        int[] entries = {R.id.about_us, R.id.product_image, R.id.tv_domestic, R.id.tv_export, R.id.tv_enquiry,
                R.id.tv_feedback, R.id.tv_download, R.id.tv_contactus, R.id.tv_setting, R.id.img_notification};
        // The domestic and export entries both open the catalogue screen; the two entries differ
        // only in the arguments they pass.
        Class<?>[] entryScreens = {AboutUsFragment.class, ProductRangeDealerFragment.class, CatalougeDealerFragment.class,
                CatalougeDealerFragment.class, EnquiryFragment.class, FeedbackFragment.class, DownloadFragment.class,
                ContactUsFragment.class, SettingsDealerFragment.class, NotificationFragment.class};
        View catalogue = a.findViewById(R.id.ll_catalogue);
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(R.id.image_menu).performClick();
            settle(drawer);
            assertTrue(drawer.isDrawerOpen(Gravity.START));
            // The domestic and export entries sit in the catalogue's sub-list, so it is unfolded
            // when it is folded before they are tapped.
            if (catalogue.getVisibility() != View.VISIBLE) {
                a.findViewById(R.id.tv_catalogue).performClick();
            }
            a.findViewById(entries[i]).performClick();
            settle(drawer);
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            Fragment f = shown(a);
            assertSame(entryScreens[i], f.getClass());
            // Every entry except the bell opens its screen with the `type` argument set to
            // `dealer`.
            if (entries[i] != R.id.img_notification) assertEquals("dealer", f.getArguments().getString("type"));
        }

        // The catalogue entry only folds its sub-list, with the drawer left open; the dealer entry only closes it.
        a.findViewById(R.id.image_menu).performClick();
        settle(drawer);
        a.findViewById(R.id.tv_catalogue).performClick();
        assertEquals(View.GONE, catalogue.getVisibility());
        a.findViewById(R.id.tv_catalogue).performClick();
        assertEquals(View.VISIBLE, catalogue.getVisibility());
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The dealer entry only closes the drawer; the notification screen opened last stays in
        // place.
        a.findViewById(R.id.tv_dealer).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(shown(a) instanceof NotificationFragment);

        // Back: an open drawer closes first, then the previous screen comes back, and the dashboard leaves.
        a.findViewById(R.id.image_menu).performClick();
        settle(drawer);
        // With the drawer open, back only closes it; the screen and the activity stay.
        a.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertTrue(shown(a) instanceof NotificationFragment);
        assertFalse(a.isFinishing());
        // The avatar starts ProfileEdit as a separate activity, so the fragment back stack is left
        // unchanged.
        a.findViewById(R.id.profile).performClick();
        assertEquals(ProfileEdit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Starts at `entries.length - 2` because the bell's screen is on top; each back then
        // reveals the previous entry's screen, from settings down to about us.
        for (int i = entries.length - 2; i >= 0; i--) {
            a.onBackPressed();
            assertSame(entryScreens[i], shown(a).getClass());
        }
        a.onBackPressed();
        assertTrue(shown(a) instanceof DashboardDealer);
        assertFalse(a.isFinishing());
        // From the dashboard with nothing stacked, back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    // ---- notifications ----

    @Test
    public void theBellListsTheRemarksOnTheDealersClaimsAndTellsWhenThereAreNone() {
        BaseActivity a = open("1");
        a.findViewById(R.id.img_notification).performClick();
        waitFor(() -> screen(a).size() > 0);
        List<String> remarks = screen(a);
        // Dealer 1 has remarks on three claims, all listed; the list text is included in the
        // failure message.
        assertTrue(remarks.toString(), remarks.contains("Claim CLM0001: Replaced under warranty"));
        assertTrue(remarks.contains("Claim CLM0002 rejected"));
        assertTrue(remarks.contains("Claim CLM0003 submitted"));

        BaseActivity none = open("2");
        none.findViewById(R.id.img_notification).performClick();
        // Dealer 2 has no remarks: a toast tells so and no text at all is shown.
        waitFor(() -> "No Record Found!!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of(), screen(none));
    }

    // ---- new claim ----

    /**
     * Opens a picker and taps the row showing the text (or ticks it and taps Done), opening it again
     * until the server's list is in.
     */
    private static void pick(View field, String row, boolean tick) {
        // Each attempt opens the picker afresh; if the list is absent or lacks the row, the dialog
        // is dismissed and `waitFor` tries again, so lists fetched from the server have time to
        // arrive.
        waitFor(() -> {
            field.performClick();
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            ListView lv = d.findViewById(R.id.listing);
            for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
                View v = lv.getAdapter().getView(i, null, lv);
                if (!row.equals(text(v, R.id.placeText))) continue;
                // Multi-choice pickers are ticked on the row's text and confirmed with the footer;
                // single-choice pickers close on the item click.
                if (tick) {
                    v.findViewById(R.id.placeText).performClick();
                    d.findViewById(R.id.tv_footer).performClick();
                } else {
                    lv.performItemClick(v, i, 0);
                }
                return true;
            }
            d.dismiss();
            return false;
        });
    }

    private static void date(View field, LocalDate day) {
        field.performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0 while LocalDate's count from 1, so March is passed as 2.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Unpadded year-month-day as step four shows dates; 5 March 2024 gives `2024-3-5`.
     */
    private static String ymd(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /** Fills step one as a dealer would: dates, OE customer, category and the pickers that follow it. */
    private static void fillStepOne(View one, LocalDate claim, String engine) {
        // Dates are set claim first, so the sale date (90 days before) and the failure date (7
        // days before) satisfy the order checks that step one applies against the claim date.
        date(one.findViewById(R.id.claim_date), claim);
        date(one.findViewById(R.id.date_sale), claim.minusDays(90));
        date(one.findViewById(R.id.date_failure), claim.minusDays(7));
        pick(one.findViewById(R.id.service_dealer), "Orion Motors", false);
        ((EditText) one.findViewById(R.id.engine_no)).setText(engine);
        // The category must be picked before the assembly part number, whose picker refuses to
        // open without it.
        pick(one.findViewById(R.id.problem_type), "Alternator", false);
        pick(one.findViewById(R.id.assy_part_no), "ALT-ASSY-1001", false);
        pick(one.findViewById(R.id.type_of_failure), "Noise", true);
        ((EditText) one.findViewById(R.id.batch_code)).setText("B2404");
        // The kilometre option sets the unit that step four shows after the mileage.
        one.findViewById(R.id.rb_kilometer).performClick();
        ((EditText) one.findViewById(R.id.milege)).setText("18000");
        pick(one.findViewById(R.id.tvReplacedPartName), "Stator", false);
        pick(one.findViewById(R.id.tvReplacedPartNo), "ALT-STR-01", false);
    }

    @Test
    public void aClaimFilledThroughThePickersIsSubmittedAndShowsInTheHistory() {
        // Dealer 2 starts with no claims, so the history later holds exactly the one submitted
        // here.
        BaseActivity a = open("2");
        shown(a).getView().findViewById(R.id.img_warranty).performClick();
        View one = shown(a).getView();
        // Yesterday, so every derived date lies in the past.
        LocalDate claim = LocalDate.now().minusDays(1);
        fillStepOne(one, claim, "ENG90210");
        // The labour charge is filled from the picks made above.
        assertEquals("Rs. 250", text(one, R.id.labour_charge));
        // Done in the replaced-part dialog only closes it; the picked part stays.
        one.findViewById(R.id.tvReplacedPartName).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_footer).performClick();
        assertEquals("Stator", text(one, R.id.tvReplacedPartName));
        // From step one, next must land on step three.
        one.findViewById(R.id.tv_next).performClick();

        assertTrue(shown(a) instanceof ClaimStepThree);
        View three = shown(a).getView();
        ((EditText) three.findViewById(R.id.edt_complaint)).setText("Whining at idle");
        // Toggling the partner switch is what makes step four and the request report the repair as
        // chargeable.
        three.findViewById(R.id.swPartner).performClick();
        three.findViewById(R.id.tv_next).performClick();

        assertTrue(shown(a) instanceof ClaimStepFour);
        View four = shown(a).getView();
        assertEquals("ENG90210", text(four, R.id.engine_no));
        assertEquals(ymd(claim), text(four, R.id.claim_date));
        assertEquals(ymd(claim.minusDays(90)), text(four, R.id.date_sale));
        assertEquals("Orion Motors", text(four, R.id.service_dealer));
        assertEquals("Alternator", text(four, R.id.problem_type));
        assertEquals("ALT-ASSY-1001", text(four, R.id.assy_part_no));
        assertEquals("Noise", text(four, R.id.type_of_failure));
        assertEquals("18000 Km", text(four, R.id.milege));
        assertEquals("ALT-STR-01", text(four, R.id.tvReplacedPartNo));
        assertEquals("Yes", text(four, R.id.tv_chageable));
        four.findViewById(R.id.tv_submit).performClick();
        // Submission waits on the server, so the test polls until step five is shown.
        waitFor(() -> shown(a) instanceof ClaimStepFiveFragment);

        JsonObject sent = server.store().received("ZNewInsertClaimForm").get(0).getAsJsonObject("objDetails");
        assertEquals("2", sent.get("dealerid").getAsString());
        assertEquals("ENG90210", sent.get("engineno").getAsString());
        assertEquals("Stator", sent.get("partreplace").getAsString());
        assertEquals("Whining at idle", sent.get("comp_message").getAsString());
        assertEquals("Warranty", sent.get("category").getAsString());
        assertEquals("Yes", sent.get("repair_chargeable").getAsString());

        // Step five opens the claim photo page for the new claim and ignores back.
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The claim id from the photo page's address is kept to match the claim in the history
        // later.
        String claimId = page.getData().getQueryParameter("claimid");
        a.onBackPressed();
        assertTrue(shown(a) instanceof ClaimStepFiveFragment);
        shown(a).getView().findViewById(R.id.tv_next).performClick();

        assertTrue(shown(a) instanceof ClaimFormStatus);
        String shownNo = text(shown(a).getView(), R.id.idClaimForm);
        // The number shown must be a single token after `Claim No. `, and `null` must not end it.
        assertTrue(shownNo, shownNo.matches("Claim No\\. \\S+") && !shownNo.endsWith("null"));
        shown(a).getView().findViewById(R.id.new_claim).performClick();
        Fragment again = shown(a);
        assertTrue(again instanceof WarrantyClaimFragment);
        assertTrue(again.getChildFragmentManager().findFragmentById(R.id.frame_container) instanceof ClaimStepOne);
        // A new claim starts with step one emptied and the stored charge removed, so nothing from
        // the previous claim carries over.
        assertEquals("", text(again.getView(), R.id.engine_no));
        assertEquals(null, Preference.getPrefrencesValues(a, "charge"));

        // The history of this dealer now holds the claim, under the number and engine number shown.
        BaseActivity later = open("2");
        shown(later).getView().findViewById(R.id.img_claim).performClick();
        ExpandableListView list = shown(later).getView().findViewById(R.id.lvExp);
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(claimId, ((ClaimData) list.getExpandableListAdapter().getGroup(0)).getClaimid());
        // Tapping the only group expands it and shows its detail rows.
        list.performItemClick(list.getChildAt(0), 0, 0);
        List<String> rows = screen(later);
        // History rows put two spaces after `Claim No.`, so the single space from the status
        // screen is widened before comparing.
        assertTrue(rows.toString(), rows.contains(shownNo.replace("Claim No. ", "Claim No.  ")));
        assertTrue(rows.contains("ENG90210"));
        assertTrue(rows.contains("Alternator / ALT-ASSY-1001"));
        assertTrue(rows.contains("Pending"));
    }

    @Test
    public void theProblemPickerStoresHowManyProblemsAreTickedEvenWhenNoneIsLeft() {
        BaseActivity a = open("2");
        // Step two is opened directly, since step one's next skips it.
        a.changeFragment(new com.lanvaria.autolek712313.fragment.ClaimStepTwo());
        ExpandableListView list = shown(a).getView().findViewById(R.id.lvExp);
        waitFor(() -> list.getExpandableListAdapter() != null);
        var problems = list.getExpandableListAdapter();
        problems.getGroupView(0, false, null, list); // drawing a group sets its expand listener
        list.expandGroup(0);
        // Renders the first problem of the open group and taps its row; each tap toggles that
        // problem.
        Runnable tapFirst = () -> problems.getChildView(0, 0, false, null, list).findViewById(R.id.rl_main).performClick();
        tapFirst.run();
        // One tick stores a count of 1; the second tap removes it and stores 0 rather than
        // clearing the preference.
        assertEquals("1", Preference.getPrefrencesValues(a, "select_size"));
        tapFirst.run();
        assertEquals("0", Preference.getPrefrencesValues(a, "select_size"));
        // a tick, then another group opened: the selection is emptied, the stored one too
        tapFirst.run();
        list.expandGroup(1);
        assertEquals("0", Preference.getPrefrencesValues(a, "select_size"));
    }

    @Test
    public void stepOneRefusesAClaimWithAFieldMissingOrDatesOutOfOrder() {
        // Dealer 1 is used, so nothing here depends on dealer 2's claims.
        BaseActivity a = open("1");
        shown(a).getView().findViewById(R.id.img_warranty).performClick();
        View one = shown(a).getView();

        one.findViewById(R.id.assy_part_no).performClick();
        // Before a category is picked, the assembly part picker only shows this message.
        assertEquals("Please select category first!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        LocalDate claim = LocalDate.now().minusDays(3);
        // An empty engine number leaves exactly one field missing after the rest are filled.
        fillStepOne(one, claim, "");
        // The assembly part numbers are those of the category for the chosen OE customer only.
        one.findViewById(R.id.assy_part_no).performClick();
        ListView parts = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listing);
        // Only one assembly part matches the picked category for Orion Motors.
        assertEquals(1, parts.getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        one.findViewById(R.id.tv_next).performClick();
        assertEquals("Please enter engine no.", ShadowToast.getTextOfLatestToast());
        // The refused claim keeps step one on screen.
        assertTrue(shown(a) instanceof ClaimStepOne);

        // A sale date after the claim date is refused with a dialog.
        date(one.findViewById(R.id.date_sale), claim.plusDays(1));
        assertEquals("Please select date for Sale Before date of claim",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // A failure date before the sale date is refused as well.
        date(one.findViewById(R.id.date_failure), claim.minusDays(200));
        assertEquals("Please select date of failure between date of claim and after date of sale",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Both refused dates left the earlier valid dates in place.
        assertEquals(ymd(claim.minusDays(90)), text(one, R.id.date_sale));
        assertEquals(ymd(claim.minusDays(7)), text(one, R.id.date_failure));
        assertEquals(0, server.store().received("ZNewInsertClaimForm").size());
    }

    // ---- claim history ----

    @Test
    public void theHistoryShowsTheDealersClaimsAndNarrowsThemByDate() {
        BaseActivity a = open("1");
        shown(a).getView().findViewById(R.id.img_claim).performClick();
        View h = shown(a).getView();
        ExpandableListView list = h.findViewById(R.id.lvExp);
        waitFor(() -> list.getAdapter() != null);
        // Dealer 1 holds three claims, one approved and one rejected.
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        assertEquals("1", text(h, R.id.tv_ttlApproved));
        assertEquals("1", text(h, R.id.tv_ttlRejected));

        date(h.findViewById(R.id.rl_fromDate), LocalDate.of(2024, 2, 1));
        date(h.findViewById(R.id.rl_toDate), LocalDate.of(2024, 1, 31));
        // A to-date before the from-date is refused and the to-field is left empty.
        assertEquals("Please select to date after from date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", text(h, R.id.tv_toDate));
        date(h.findViewById(R.id.rl_toDate), LocalDate.of(2024, 2, 29));
        // The chosen dates are shown month first, as MM/dd/yyyy.
        assertEquals("02/01/2024", text(h, R.id.tv_fromDate));
        assertEquals("02/29/2024", text(h, R.id.tv_toDate));
        h.findViewById(R.id.searchBtn).performClick();
        // Searching February 2024 leaves one claim, and the totals follow the filtered list.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(screen(a).toString(), screen(a).contains("Claim No.  CLM0002"));
        assertEquals("0", text(h, R.id.tv_ttlApproved));
        assertEquals("1", text(h, R.id.tv_ttlRejected));

        date(h.findViewById(R.id.rl_fromDate), LocalDate.of(2023, 1, 1));
        date(h.findViewById(R.id.rl_toDate), LocalDate.of(2023, 12, 31));
        h.findViewById(R.id.searchBtn).performClick();
        // With no claim in 2023, the list is hidden, the no-data text is shown, and the totals
        // drop to zero.
        waitFor(() -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_nodatafound).getVisibility());
        assertEquals("0", text(h, R.id.tv_ttlRejected));
    }

    // ---- events and gallery ----

    @Test
    public void eventsAndAlbumsListAndATappedAlbumShowsItsOwnPhotos() {
        BaseActivity a = open("1");
        shown(a).getView().findViewById(R.id.img_event).performClick();
        // Events load from the server, so the test waits for the first title before checking the
        // others.
        waitFor(() -> screen(a).contains("Dealer Meet 2024"));
        assertTrue(screen(a).contains("Auto Expo Stall"));
        assertTrue(screen(a).contains("Mumbai"));

        shown(a).getView().findViewById(R.id.tv_gallery).performClick();
        waitFor(() -> screen(a).contains("Auto Expo"));
        assertTrue(screen(a).contains("Dealer Meet 2024"));

        // Albums are the children of the list inside the gallery's container; the one whose text
        // includes the title is tapped.
        ViewGroup albums = shown(a).getView().findViewById(R.id.frame_container).findViewById(R.id.rcycl_notifn);
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (texts(albums.getChildAt(i)).contains("Auto Expo")) albums.getChildAt(i).performClick();
        }
        assertTrue(shown(a) instanceof GalleryDetailFragment);
        waitFor(() -> screen(a).contains("Stall"));
        // The detail screen shows only the tapped album's photos; text from other albums is
        // absent.
        assertFalse(screen(a).contains("Welcome"));

        // Back leaves the album and returns to the events and gallery screen.
        a.onBackPressed();
        assertTrue(shown(a) instanceof EventGalleryFragment);
    }
}
