/*
 * End-to-end Robolectric test of a news alert against a local PortalServer. Alarms drive the link
 * checks, and a second published link becomes a notification. Tapping that notification runs
 * SplashNotifica and then PrincipalNotifica on the linked page, while the portal's registration
 * count goes to 1.
 */
package elvotor.vikkynsnorth.noticias;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class NewsAlertsTest {
    @Test
    public void aNewlyPublishedLinkIsNotifiedAndTappingItOpensThePageAndCountsTheVisit() throws Exception {
        PortalServer portal = new PortalServer();
        String pacote = "elvotor.vikkynsnorth.noticias";
        String second = portal.address() + "/noticias/segunda";
        portal.publish(pacote, portal.address() + "/noticias/primeira");
        System.setProperty("noticias.portal", portal.address());
        Host.createProviders();
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        AppPrefs prefs = AppPrefs.getInstance(principal);
        NotificationManager notifications = principal.getSystemService(NotificationManager.class);

        // The first alarm stores the first link, which is taken as already seen rather than as
        // news.
        Host.fireAlarm();
        Host.waitFor(() -> !prefs.getLink().isEmpty());
        portal.publish(pacote, second);
        Host.fireAlarm();
        // The alarm after the second link is published only sets the news flag to "Sim" and posts
        // nothing yet.
        Host.waitFor(() -> prefs.getNotifica().equals("Sim"));
        assertEquals("the first link is not news", 0, notifications.getActiveNotifications().length);
        Host.fireAlarm();
        // The next alarm posts the notification for the flagged link.
        Host.waitFor(() -> notifications.getActiveNotifications().length > 0);

        Notification posted = notifications.getActiveNotifications()[0].getNotification();
        assertEquals("segunda", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        posted.contentIntent.send();
        // The tap opens SplashNotifica within a second, and following for up to 11 s then reaches
        // PrincipalNotifica.
        assertEquals(SplashNotifica.class, Host.follow(Duration.ofSeconds(1)).get().getClass());
        PrincipalNotifica opened = (PrincipalNotifica) Host.follow(Duration.ofSeconds(11)).get();
        // The registration is posted in the background, so the test waits until the portal has
        // seen it.
        Host.waitFor(() -> portal.registration(pacote).equals("1"));

        assertEquals(second, shadowOf((WebView) opened.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opening the page records it as the current notification and clears the news flag.
        assertEquals(second, prefs.getCurrentNotification());
        assertEquals("", prefs.getNotifica());
        assertEquals("1", portal.registration(pacote));
        portal.stop();
    }
}
