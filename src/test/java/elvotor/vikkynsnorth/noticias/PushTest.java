/*
 * Checks how MyFirebaseMessagingService turns a Firebase message into a posted Android
 * notification. receive builds the message Bundle, runs it through a service made by Robolectric
 * and reads back what was posted. The first test serves a real picture and follows the tap to
 * Splash. The second covers pictures that are absent, unreachable or not an address, and then a
 * message with no notification part.
 */
package elvotor.vikkynsnorth.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The gcm.n entries give the message its title and body, while picture goes in as a plain data
     * entry; null leaves that entry out.
     */
    private Notification receive(String picture) {
        Bundle message = new Bundle();
        message.putString("google.message_id", "1");
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Edição extra");
        message.putString("gcm.n.body", "Resultado da votação");
        if (picture != null) message.putString("picture", picture);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Each call reads the notification with id 0, so a later message replaces an earlier one
        // and the loop in the second test always checks the newest.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(0);
    }

    @Test
    public void aMessagePostsItsNotificationWithThePictureAndTappingOpensSplash() throws Exception {
        PortalServer portal = new PortalServer();
        String picture = portal.address() + "/noticia.png";
        Notification posted = receive(picture);
        // The server is stopped right after receive and the picture is still asserted below, so
        // the service must have fetched it before onMessageReceived returned.
        portal.stop();

        assertEquals("Edição extra", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Resultado da votação", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(posted.extras.get(Notification.EXTRA_PICTURE));
        // getSavedIntent gives the Intent wrapped by the PendingIntent that a tap fires.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
        assertEquals(picture, tap.getStringExtra("picture"));
        assertEquals("*", PreferenceManager.getDefaultSharedPreferences(app).getString("FCMMSG", ""));
    }

    @Test
    public void aMessageWithoutAPictureOrWithOneThatFailsIsPostedWithoutIt() {
        // The three cases are no picture at all, an address on this machine that the test expects
        // to fail, and a string that is not an address.
        for (String picture : new String[]{null, "http://127.0.0.1:9/ausente.png", "sem endereço"}) {
            Notification posted = receive(picture);
            assertEquals("Resultado da votação", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertNull(posted.extras.get(Notification.EXTRA_PICTURE));
        }

        Bundle dataOnly = new Bundle();
        dataOnly.putString("picture", "http://127.0.0.1:9/ausente.png");
        // Clearing what the loop posted makes the count below reflect only the data-only message.
        app.getSystemService(NotificationManager.class).cancelAll();
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals("a data-only message posts nothing", 0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }
}
