package com.lanvaria.autolek712313;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.RequestQueue;
import com.lanvaria.autolek712313.volley.VolleySingleton;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import stubserver.VendorServer;

/**
 * Starts the replacement web service on a free port for each test and points the JVM's proxy at
 * it, so the app's own URLs reach it unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected VendorServer server;

    private final AtomicInteger inFlight = new AtomicInteger();
    private final RequestQueue.RequestEventListener counter = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
    };

    private static RequestQueue queue() {
        return VolleySingleton.getmInstance(RuntimeEnvironment.getApplication()).getmRequestQueue();
    }

    @Before
    public void startServer() throws IOException {
        server = VendorServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        queue().addRequestEventListener(counter);
    }

    /** Screens left behind (popped or replaced) still get their replies: let them land before the server stops. */
    @After
    public void stopServer() {
        waitFor(() -> inFlight.get() == 0);
        queue().removeRequestEventListener(counter);
        server.stop();
    }

    /** Runs the main looper, where Volley delivers its replies, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
