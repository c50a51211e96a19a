/*
 * Drives the app's launch and dealer-login screens through Robolectric against the VendorServer
 * that ServerTestBase starts for each test. SplashScreen is expected to store the Android id, ask
 * for permissions and then open either the role chooser or MainActivity. DealerCustomer's tiles
 * and the Login form are checked by the screen each one starts. State passes between the code
 * under test and the assertions through shared preferences ("DeviceID", "UserLogin" and the
 * Preference keys). Delayed starts and Volley replies only arrive while waitFor idles the main
 * looper.
 */
package com.lanvaria.autolek712313;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvaria.autolek712313.fragment.HomePage;
import com.lanvaria.autolek712313.utils.Preference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Launch, role choice and dealer login. */
public class StartAndLoginTest extends ServerTestBase {

    /**
     * Application context, used to write the settings and preferences that the activities read and
     * to read back what they stored.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Three entries, matching the three grant results passed to onRequestPermissionsResult below;
     * the first test compares only the count the splash requested.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.INTERNET};

    /** Waits out SplashScreen's delay and returns the screen it opens. */
    private static Intent nextScreen(SplashScreen splash) {
        // peek leaves the intent queued, so the getNextStartedActivity call that follows still
        // returns it; waitFor keeps idling the looper until the splash's delayed start has run.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("SplashScreen reached " + next.getComponent().getShortClassName());
        return next;
    }

    /**
     * Takes the next started intent off the queue, so it only works right after an action that
     * starts a screen; with nothing started, getComponent is called on null.
     */
    private static String started(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchStoresTheDeviceIdAsksPermissionsThenOpensTheRoleChooser() {
        // Set before setup() so that the activity's creation can read it; the test expects
        // "a1b2c3" under "deviceid" in the "DeviceID" preferences.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("a1b2c3", app.getSharedPreferences("DeviceID", 0).getString("deviceid", null));
        assertEquals(PERMISSIONS.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        // The only screen started so far is the system's permission request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        // Nothing else is queued yet: the splash moves on only after the permission result
        // arrives.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // 0 is PackageManager.PERMISSION_GRANTED, one value for each entry of PERMISSIONS.
        splash.onRequestPermissionsResult(splash.PERMISSION_ALL, PERMISSIONS, new int[]{0, 0, 0});
        assertEquals(DealerCustomer.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAreAskedForOnceAndTheLaunchGoesOn() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Removes the permission-request intent, so the null check below sees only what the denial
        // itself starts.
        shadowOf(splash).getNextStartedActivity();
        // -1 is PERMISSION_DENIED; the test expects no second request and still reaches the
        // chooser.
        splash.onRequestPermissionsResult(splash.PERMISSION_ALL, PERMISSIONS, new int[]{-1, -1, -1});
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertEquals(DealerCustomer.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void aRegisteredCustomerLaunchesIntoTheHomeMenu() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // commit writes synchronously, so the name is already stored when the splash is built on
        // the next line.
        app.getSharedPreferences("UserLogin", 0).edit().putString("name", "Asha").commit();
        Intent next = nextScreen(Robolectric.buildActivity(SplashScreen.class).setup().get());

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(HomePage.class, main.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass());
        ListView menu = main.findViewById(R.id.list_menu);
        // The home menu is expected to have 9 rows, with row 2 labelled "catalogue"; getView with
        // a null convertView inflates a fresh row to read that label.
        assertEquals(9, menu.getAdapter().getCount());
        assertEquals("catalogue", ((TextView) menu.getAdapter().getView(2, null, menu).findViewById(R.id.txt_menu)).getText().toString());
    }

    @Test
    public void roleTilesOpenLoginOrTheDealerAreaAndTheCustomerFirstRun() {
        DealerCustomer chooser = Robolectric.buildActivity(DealerCustomer.class).setup().get();
        chooser.findViewById(R.id.img_dealer).performClick();
        assertEquals(Login.class.getName(), started(chooser));

        // With a dealerloginid stored, the same tile is expected to skip Login and open
        // BaseActivity.
        Preference.enterPrefrences(app, "dealerloginid", "1");
        chooser.findViewById(R.id.img_dealer).performClick();
        assertEquals(BaseActivity.class.getName(), started(chooser));

        DealerCustomer customer = Robolectric.buildActivity(DealerCustomer.class).setup().get();
        customer.findViewById(R.id.img_customer).performClick();
        assertEquals(IntroSlider.class.getName(), started(customer));
    }

    /**
     * Fills both fields and taps login without waiting, so callers choose whether to wait for a
     * reply.
     */
    private Login logIn(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void aDealerLogsInWithTheStoredMobileAndPassword() {
        // These credentials must match a dealer in seed.json; Store.login compares the trimmed
        // mobile and password with BusinessPhone and dpassword.
        Login login = logIn("9876543210", "secret1");
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals(BaseActivity.class.getName(), started(login));
        assertEquals("1", Preference.getPrefrencesValues(app, "dealerloginid"));
        assertEquals(true, login.isFinishing());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldKeepsLoginWithItsMessage() {
        logIn("9876543210", "");
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        // The empty password is rejected on the device: the server received no ZNewDealerLogin
        // body.
        assertEquals(0, server.store().received("ZNewDealerLogin").size());

        Login login = logIn("9876543210", "wrong");
        // The earlier toast guarantees a non-null latest text here, so equals cannot throw while
        // the reply is pending.
        waitFor(() -> ShadowToast.getTextOfLatestToast().equals("Invalid mobile or password"));
        assertNull(shadowOf(login).peekNextStartedActivity());
        // Robolectric gives each test fresh preferences, so null means this failed login stored no
        // id.
        assertNull(Preference.getPrefrencesValues(app, "dealerloginid"));
    }
}
