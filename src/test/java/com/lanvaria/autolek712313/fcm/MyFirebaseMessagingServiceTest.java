/*
 * Feeds MyFirebaseMessagingService RemoteMessages built from plain key/value bundles and inspects
 * the notifications it posts through the shadow NotificationManager. One service instance receives
 * three messages in turn, so the data-only message and the newer one depend on what the first left
 * behind. Each notification is checked for its channel, text and the MainActivity intent it opens.
 */
package com.lanvaria.autolek712313.fcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lanvaria.autolek712313.MainActivity;
import com.lanvaria.autolek712313.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The push service hands messages to the app as the messaging server's client would. */
public class MyFirebaseMessagingServiceTest extends ServerTestBase {

    /**
     * Taken from the application, the same manager the service posts to.
     */
    private final NotificationManager notifications = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Arguments alternate key, value; an odd count throws on pairs[i + 1].
     */
    private static RemoteMessage message(String... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private Notification posted() {
        // Index 0 of every posted notification; cancelAll empties the list, so after it the first
        // entry is the one posted next.
        return shadowOf(notifications).getAllNotifications().get(0);
    }

    @Test
    public void aMessagePostsANotificationThatOpensTheCustomerArea() {
        // setupService creates the service and runs onCreate, as the system would before
        // delivering messages.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Claim CLM0004",
                "gcm.n.body", "Approved", "gcm.n.image", "http://images.example/n.jpg"));

        Notification notification = posted();
        assertEquals("AutoLek", notification.getChannelId());
        assertEquals("Claim CLM0004", shadowOf(notification).getContentTitle());
        assertEquals("Approved", shadowOf(notification).getContentText());
        // getSavedIntent returns the intent wrapped in the PendingIntent that tapping the
        // notification would send.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Claim CLM0004", open.getStringExtra("title"));
        assertEquals("Approved", open.getStringExtra("message"));
        // The "url" extra is stored as a Parcelable and compared by its string form.
        assertEquals("http://images.example/n.jpg", open.getParcelableExtra("url").toString());

        // A message with data alone carries no title or body: the last ones are shown again.
        notifications.cancelAll();
        // Only a data key, no "gcm.n." notification keys: the test expects the title and body of
        // the previous message.
        service.onMessageReceived(message("claimid", "4"));
        assertEquals("Claim CLM0004", shadowOf(posted()).getContentTitle());
        assertEquals("Approved", shadowOf(posted()).getContentText());

        // A newer message while the last one is unopened: its notification opens with its own extras.
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Claim CLM0005", "gcm.n.body", "Rejected"));
        open = shadowOf(posted().contentIntent).getSavedIntent();
        assertEquals("Claim CLM0005", open.getStringExtra("title"));
        assertEquals("Rejected", open.getStringExtra("message"));
    }
}
