/*
 * Drives the dealer's account screens in Robolectric against the test server from ServerTestBase:
 * sign-up reached from Login, login into the dealer area, the profile screen reached from that
 * area's avatar, and logout. Each test builds activities from the intents the previous screen
 * started, so the chain follows the app's own navigation. The test enters text through the views
 * and then checks the toasts shown and the requests recorded by `server.store()`. Assertions on
 * state the server sends back first call `waitFor`, since the requests complete off the main
 * thread. The `dealerloginid` preference selects which dealer the dealer area and the profile
 * load.
 */
package com.lanvaria.autolek712313;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvaria.autolek712313.fcm.MyFirebaseMessagingService;
import com.lanvaria.autolek712313.utils.Preference;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Dealer sign-up from Login, and the dealer profile from BaseActivity's avatar. */
public class DealerAccountTest extends ServerTestBase {

    /**
     * Application context shared by the tests for preferences and the cache directory holding the
     * picked photo.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Throws ClassCastException if the id names a view that is not a TextView; EditText values are
     * read the same way.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Request bodies recorded by the server keep their fields under `objDetails`; this returns
     * null when a body has no such member.
     */
    private static JsonObject details(JsonObject body) {
        return body.getAsJsonObject("objDetails");
    }

    /** Login's sign-up link, then the form filled (dealer id, name, mobile, email, password twice, shop, location) and sent. */
    private static SignUpDealer signUp(Login login, String... fields) {
        // The sign-up link must start SignUpDealer; the started intent is consumed here so a later
        // `getNextStartedActivity` on Login sees only newer launches.
        login.findViewById(R.id.tvSignUp).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SignUpDealer.class.getName(), next.getComponent().getClassName());
        SignUpDealer s = Robolectric.buildActivity(SignUpDealer.class, next).setup().get();
        // Field ids in the same order as the `fields` arguments; fewer than eight arguments throws
        // ArrayIndexOutOfBoundsException in the loop.
        int[] ids = {R.id.etDealerId, R.id.edt_name, R.id.edt_mobile, R.id.edt_email, R.id.edt_password,
                R.id.edt_cnfpassword, R.id.edt_shop, R.id.edt_location};
        for (int i = 0; i < ids.length; i++) type(s, ids[i], fields[i]);
        s.findViewById(R.id.tv_signup).performClick();
        return s;
    }

    /** The dealer area opened as the app opens it, then its toolbar avatar, once the profile and the countries are in. */
    private static ProfileEdit openProfile(Intent base) {
        BaseActivity area = Robolectric.buildActivity(BaseActivity.class, base).setup().get();
        area.findViewById(R.id.profile).performClick();
        Intent next = shadowOf(area).getNextStartedActivity();
        assertEquals(ProfileEdit.class.getName(), next.getComponent().getClassName());
        ProfileEdit p = Robolectric.buildActivity(ProfileEdit.class, next).setup().get();
        // Blocks until the dealer's name and the country list have both arrived, so callers can
        // read and pick from server data without racing the requests.
        waitFor(() -> !text(p, R.id.eq_name).isEmpty() && !p.countyName.isEmpty());
        return p;
    }

    private ProfileEdit openProfileOf(String dealerId) {
        // Must be stored before BaseActivity is built, because the dealer area and the profile
        // read the logged-in dealer when they start.
        Preference.enterPrefrences(app, "dealerloginid", dealerId);
        return openProfile(new Intent(app, BaseActivity.class));
    }

    @Test
    public void aNewDealerSignsUpFromLoginAndThenLogsIn() {
        // A fresh token per run, such as `token-1a2b3c`, so the assertion on the recorded device
        // token cannot pass on a stale value.
        String token = "token-" + Long.toHexString(System.nanoTime());
        // The token is delivered before sign-up; the test expects the sign-up chain to send this
        // token with the new dealer code.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken(token);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        SignUpDealer s = signUp(login, "DLR00077", "Mohan Das", "9000011122", "mohan@dealer.example", "pw77", "pw77",
                "Das Auto", "7 Mall Road");
        waitFor(s::isFinishing);
        assertEquals("Registration Successful", ShadowToast.getTextOfLatestToast());
        // The first check request carries the mobile typed into the form, showing the check runs
        // before the dealer is stored.
        assertEquals("9000011122", details(server.store().received("ZNewCheckEmail").get(0)).get("mobile").getAsString());
        JsonObject device = server.store().received("devicetoken").get(0);
        assertEquals(token, device.get("DEVICE_TOKEN").getAsString());
        assertEquals("DLR00077", device.get("DEALER_CODE").getAsString());

        // The same Login instance is reused; its fields are filled with the new account's mobile
        // and password.
        type(login, R.id.edt_mobile, "9000011122");
        type(login, R.id.edt_password, "pw77");
        login.findViewById(R.id.tv_login).performClick();
        // Peeks without consuming, so the following `getNextStartedActivity` still returns the
        // launch of the dealer area.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        ProfileEdit p = openProfile(shadowOf(login).getNextStartedActivity());
        assertEquals("Mohan Das", text(p, R.id.tv_dealer_name));
        assertEquals("mohan@dealer.example", text(p, R.id.eq_email));
        assertEquals("9000011122", text(p, R.id.eq_phone));
        assertEquals("7 Mall Road", text(p, R.id.eq_address));
    }

    @Test
    public void aMobileAlreadyOnTheServerStopsTheChainWithItsMessage() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The server already holds this mobile, so the chain stops at the check: the form stays
        // open and neither the device token nor the insert request is sent.
        SignUpDealer s = signUp(login, "DLR00078", "Ravi K", "9876543210", "rk@dealer.example", "pw", "pw", "RK", "Ring Road");
        waitFor(() -> "Mobile already exist".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(s.isFinishing());
        assertEquals(1, server.store().received("ZNewCheckEmail").size());
        assertEquals(0, server.store().received("devicetoken").size());
        assertEquals(0, server.store().received("ZNewInsertDealer").size());
    }

    @Test
    public void theFirstFailingFieldShowsItsMessageAndNothingIsSent() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // An empty shop field is the only error here, so its message is the one shown.
        signUp(login, "DLR00079", "Gita", "9000011133", "gita@dealer.example", "pw", "pw", "", "Lake Road");
        assertEquals("Please enter shop", ShadowToast.getTextOfLatestToast());
        // a short dealer id and a bad email: only the earlier check in the form's order speaks
        signUp(login, "DLR079", "Gita", "9000011133", "gita-at-dealer", "pw", "pw", "Gita Auto", "Lake Road");
        assertEquals("Dealer Id Should be Digit", ShadowToast.getTextOfLatestToast());
        signUp(login, "DLR00079", "Gita", "9000011133", "gita@dealer.example", "pw", "pW", "Gita Auto", "Lake Road");
        assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
        // One toast per attempt and no progress dialog, so local validation refuses each form
        // before any request starts.
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, server.store().received("ZNewCheckEmail").size());
    }

    /** Taps the view once no request is pending, and the named row of the list it opens; returns the rows shown. */
    private static List<String> pick(Activity a, int id, String name) {
        // Waits out any progress dialog so the picker opens with its list already loaded.
        waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(id).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.findViewById(R.id.listing);
        List<String> rows = new ArrayList<>();
        // Each row is rendered through the adapter to read its text, because the ListView may not
        // have laid out its children yet.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.placeText)).getText().toString());
        }
        // The tapped row is found by text in the rendered rows; the picker must close after the
        // tap.
        list.performItemClick(null, rows.indexOf(name), 0);
        assertFalse(dialog.isShowing());
        return rows;
    }

    @Test
    public void theProfileTakesPickedPlacesAndACroppedPhotoAndReadsThemBackAfterSave() throws Exception {
        ProfileEdit p = openProfileOf("2");
        assertEquals("Asha Patil", text(p, R.id.eq_name));
        assertEquals("Maharashtra", text(p, R.id.eq_state));
        assertEquals("Pune", text(p, R.id.eq_city));

        assertEquals(List.of("Male", "Female"), pick(p, R.id.eq_gender, "Male"));
        // Country, state and city lists are asserted in order because each list depends on the
        // previous pick: picking Nepal leaves only Bagmati, which leaves only Kathmandu.
        assertEquals(List.of("India", "Nepal", "Sri Lanka"), pick(p, R.id.eq_country, "Nepal"));
        assertEquals(List.of("Bagmati"), pick(p, R.id.eq_state, "Bagmati"));
        assertEquals(List.of("Kathmandu"), pick(p, R.id.eq_city, "Kathmandu"));
        type(p, R.id.eq_company, "Patil Motors Nepal");

        File png = new File(app.getCacheDir(), "pick.png");
        // A 40×20 PNG written to the cache stands as the photo chosen in the gallery.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        p.findViewById(R.id.img_user).performClick();
        Intent get = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // Answering the content request with the file's Uri makes the profile start the cropper
        // next.
        shadowOf(p).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent crop = shadowOf(p).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper is run as an activity, and its own result code and intent are handed back to
        // the profile as the crop result.
        shadowOf(p).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) p.findViewById(R.id.img_user)).getDrawable()).getBitmap();
        // Robolectric bitmaps carry a description of their source, so this proves the avatar was
        // loaded from the picked file.
        assertEquals("Bitmap for " + Uri.fromFile(png), shadowOf(shown).getDescription());

        p.findViewById(R.id.tv_save).performClick();
        waitFor(() -> "Profile have been successfully updated".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = details(server.store().received("ZNewUpdateDealerProfile").get(0));
        assertEquals("2", sent.get("dealerid").getAsString());
        // The photo travels Base64-encoded; decoding it and reading it as an image shows a 300×300
        // picture was sent although the source was 40×20.
        byte[] jpeg = Base64.decode(sent.get("profileimagedata").getAsString(), Base64.DEFAULT);
        BufferedImage saved = ImageIO.read(new ByteArrayInputStream(jpeg));
        assertEquals(300, saved.getWidth());
        assertEquals(300, saved.getHeight());

        // A fresh profile screen reads everything back from the server, so each value below proves
        // it was saved.
        ProfileEdit again = openProfileOf("2");
        assertEquals("Male", text(again, R.id.eq_gender));
        assertEquals("Nepal", text(again, R.id.eq_country));
        assertEquals("Bagmati", text(again, R.id.eq_state));
        assertEquals("Kathmandu", text(again, R.id.eq_city));
        assertEquals("Patil Motors Nepal", text(again, R.id.eq_company));
        // the avatar BaseActivity loads is the photo just saved
        try (InputStream in = new URL(Preference.getPrefrencesValues(app, "profileImage")).openStream()) {
            // Byte-for-byte equality ties the stored avatar address to exactly the JPEG the
            // profile sent.
            assertArrayEquals(jpeg, in.readAllBytes());
        }
    }

    @Test
    public void aSaveWithAFieldClearedOrABadEmailIsRefusedAndARejectedOneIsNotShownAsDone() {
        ProfileEdit p = openProfileOf("2");
        // The profile's loading dialog must close first, or the typed values could be overwritten
        // by the server's answer.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        type(p, R.id.eq_phone, "");
        p.findViewById(R.id.tv_save).performClick();
        // An empty mobile is refused locally with its own message before the email is checked.
        assertEquals("Please Enter Valid Mobile", ShadowToast.getTextOfLatestToast());
        type(p, R.id.eq_phone, "9123456780");
        type(p, R.id.eq_email, "asha-at-dealer");
        p.findViewById(R.id.tv_save).performClick();
        assertEquals("Please Enter Valid Email", ShadowToast.getTextOfLatestToast());
        // Neither refused save reached the server.
        assertEquals(0, server.store().received("ZNewUpdateDealerProfile").size());

        // the dealer's account is gone from the server, which answers "No Record Found"
        type(p, R.id.eq_email, "asha@dealer.example");
        // Switching the stored dealer to one the server does not know makes the next save fail on
        // the server side.
        Preference.enterPrefrences(app, "dealerloginid", "99");
        p.findViewById(R.id.tv_save).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The rejected save shows the generic failure toast rather than the success message.
        assertEquals("Oops! Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheLoginAndTheDealerTileAsksForItAgain() {
        ProfileEdit p = openProfileOf("1");
        p.findViewById(R.id.tv_logout).performClick();
        Intent next = shadowOf(p).getNextStartedActivity();
        assertEquals(DealerCustomer.class.getName(), next.getComponent().getClassName());
        // Logout clears the task, so back cannot return to the dealer area.
        assertNotEquals(0, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The stored dealer id is removed, not just emptied.
        assertNull(Preference.getPrefrencesValues(app, "dealerloginid"));

        DealerCustomer chooser = Robolectric.buildActivity(DealerCustomer.class, next).setup().get();
        chooser.findViewById(R.id.img_dealer).performClick();
        // With no dealer logged in, the dealer tile on the chooser leads back to Login.
        assertEquals(Login.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }
}
