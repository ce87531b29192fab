/*
 * Robolectric tests of the portal checks against a local PortalServer. LinkCheckTask must store a
 * new link and flag it as news, and both check tasks must ignore a reply cut short. Principal must
 * open a pending link and post the next registration. MaisWorker must post news at most once in
 * ten minutes. Each test points the noticias.portal property at its own server and empties the
 * stored values first.
 */
package elvotor.vikkynsnorth.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import elvotor.vikkynsnorth.noticias.alarmes.MaisWorker;
import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class PortalChecksTest {
    private static final String PACOTE = "elvotor.vikkynsnorth.noticias";
    private final Application app = RuntimeEnvironment.getApplication();
    private PortalServer portal;
    private AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        portal = new PortalServer();
        // Makes HttpPoster.portal send every post to this test's server instead of the address
        // given in the code.
        System.setProperty("noticias.portal", portal.address());
        MaisWorker.packageLabel = PACOTE;
        // AppPrefs is one for the whole process, so each test starts from empty values.
        prefs = AppPrefs.getInstance(app);
        prefs.setLink("");
        prefs.setNotificaAtual("");
        prefs.setNotifica("");
        prefs.setRegistro("");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private String checkLink() {
        LinkCheckTask check = new LinkCheckTask();
        check.context = app;
        // doInBackground is called directly, so the check runs on the test thread and its result
        // can be asserted.
        return check.doInBackground();
    }

    @Test
    public void theLinkCheckKeepsTheFirstLinkAsSeenAndFlagsEachNewOne() {
        assertEquals("a reply without a link stores nothing", "", checkLink());
        assertEquals("", prefs.getLink());

        String first = portal.address() + "/noticias/primeira";
        portal.publish(PACOTE, first);
        assertEquals("the reply's \\/ are unescaped", first, checkLink());
        assertEquals(first, prefs.getLink());
        // The first link seen is also recorded as the current notification, so it does not count
        // as news.
        assertEquals(first, prefs.getCurrentNotification());
        assertEquals("", prefs.getNotifica());

        String second = portal.address() + "/noticias/segunda";
        portal.publish(PACOTE, second);
        checkLink();
        assertEquals(second, prefs.getLink());
        // A different link replaces the stored one but not the current notification, and it raises
        // the news flag.
        assertEquals(first, prefs.getCurrentNotification());
        assertEquals("Sim", prefs.getNotifica());
    }

    @Test
    public void aReplyCutShortBeforeItsEndStoresNothing() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        HttpServer cut = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cut.createContext("/", exchange -> {
            String key = exchange.getRequestURI().getPath().contains("registro") ? "registro" : "link";
            // The body starts like a valid reply but stops inside the address, so the JSON never
            // closes; the key depends on the request path.
            byte[] body = ("Conectado com Sucesso{\"data\":[{\"" + key + "\":\"http:\\/\\/portal\\/noti").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        cut.start();
        System.setProperty("noticias.portal", "http://127.0.0.1:" + cut.getAddress().getPort());
        RegistrationCheckTask registration = new RegistrationCheckTask();
        registration.context = app;
        // Both tasks must return "" and keep no part of the cut-off value.
        assertEquals("", registration.doInBackground());
        assertEquals("", checkLink());
        cut.stop(0);
        assertEquals("", prefs.getRegistro());
        assertEquals("", prefs.getLink());
    }

    @Test
    public void aPendingLinkOpensInPlaceOfTheFirstPageAndPostsTheNextRegistration() throws Exception {
        String news = portal.address() + "/noticias/pendente";
        prefs.setLink(news);
        prefs.setNotifica("Sim");
        prefs.setRegistro("41");
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        ((ViewGroup) principal.findViewById(R.id.profile_image1).getParent()).getChildAt(1).performClick();
        // Runs the work that the tap on the first title queued.
        shadowOf(Looper.getMainLooper()).idle();
        // The stored registration is 41, so the one posted next is 42.
        Host.waitFor(() -> portal.registration(PACOTE).equals("42"));

        assertEquals("42", portal.registration(PACOTE));
        assertEquals(news, shadowOf((WebView) principal.findViewById(R.id.webView)).getLastLoadedUrl());
        // Opening the pending link records it as current and uses up the news flag.
        assertEquals(news, prefs.getCurrentNotification());
        assertEquals("", prefs.getNotifica());
    }

    @Test
    public void newsIsNotifiedAtMostOnceInTenMinutes() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // The executor Runnable::run runs any work handed to it on the calling thread.
        MaisWorker worker = new MaisWorker(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY, List.of(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null));
        prefs.setNotificaAtual(portal.address() + "/noticias/antiga");
        // A link ending in '/' has no last segment to serve as the notification text; "nova" below
        // comes from /noticias/nova.
        prefs.setLink(portal.address() + "/noticias/");
        // A time that cannot be parsed counts as no earlier notification, and it stays stored when
        // nothing is posted.
        prefs.setHoraNotificacao("ontem");
        worker.doWork();
        assertEquals("a page with no title posts nothing", 0, notifications.getActiveNotifications().length);
        assertEquals("and an unreadable time stays, as free as none", "ontem", prefs.getNotificationHour());
        prefs.setLink(portal.address() + "/noticias/nova");

        // 9 min 30 s ago is still inside the ten-minute window, so nothing is posted.
        prefs.setHoraNotificacao(format.format(new Date(new Date().getTime() - 9 * 60000 - 30000)));
        worker.doWork();
        assertEquals(0, notifications.getActiveNotifications().length);

        // Exactly 10 min ago is far enough back for a new notification.
        prefs.setHoraNotificacao(format.format(new Date(new Date().getTime() - 10 * 60000)));
        // notificationBitmap is a static field, set here as if an earlier item had left it behind.
        MaisWorker.notificationBitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        worker.doWork();
        assertEquals(1, notifications.getActiveNotifications().length);
        assertEquals("an earlier item's picture is not shown", "nova", notifications.getActiveNotifications()[0]
                .getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Posting stores the current time, so under a minute has passed since it.
        assertTrue("the time of this notification is kept", TimeActivity.minutesSince(prefs.getNotificationHour()) < 1);
    }
}
