package elvotor.vikkynsnorth.noticias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import portal.PortalServer;

/**
 * The start: does what Android does for this manifest. It starts the portal stand-in here and
 * points the app at it, creates the providers, launches Splash and runs the main looper until
 * Principal shows, prints the screen's texts and saves it as target/principal.png, then fires
 * the alarm Principal schedules, as Android does, and prints what the app took from the portal.
 * With -Dnoticias.publicar=NAME the portal then publishes /noticias/NAME, the alarm fires each
 * minute until the news notification is posted, and the notification is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        PortalServer portal = new PortalServer();
        String pacote = RuntimeEnvironment.getApplication().getString(R.string.meu_pacote);
        portal.publish(pacote, portal.address() + "/noticias/bem-vindo");
        System.setProperty("noticias.portal", portal.address());
        Host.createProviders();

        Activity splash = Host.start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pacote)).get();
        System.out.println("Launched " + splash.getClass().getSimpleName());
        Activity principal = Host.follow(Duration.ofSeconds(11)).get();
        System.out.println("App-open ad closed at " + principal.getSharedPreferences("AppPrefsFile", 0).getString("ZYHORAENTRADA", "")
                + ", now on " + principal.getClass().getSimpleName());
        printTexts(principal.getWindow().getDecorView());
        View screen = principal.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream png = new FileOutputStream("target/principal.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Saved target/principal.png");

        Host.fireAlarm();
        AppPrefs prefs = AppPrefs.getInstance(principal);
        Host.waitFor(() -> !prefs.getLink().isEmpty());
        System.out.println("From the portal: registration " + prefs.getRegistro() + ", link " + prefs.getLink());

        String news = System.getProperty("noticias.publicar");
        if (news != null) {
            portal.publish(pacote, portal.address() + "/noticias/" + news);
            NotificationManager notifications = principal.getSystemService(NotificationManager.class);
            for (int minute = 0; minute < 5 && notifications.getActiveNotifications().length == 0; minute++) {
                Host.fireAlarm();
                Host.waitFor(() -> notifications.getActiveNotifications().length > 0);
            }
            android.app.Notification posted = notifications.getActiveNotifications()[0].getNotification();
            System.out.println("Notification: " + posted.extras.getCharSequence("android.text"));
            posted.contentIntent.send();
            Host.follow(Duration.ofSeconds(1));
            Activity opened = Host.follow(Duration.ofSeconds(11)).get();
            Host.waitFor(() -> !portal.registration(pacote).equals(prefs.getRegistro()));
            System.out.println("Opened " + opened.getClass().getSimpleName() + " on "
                    + shadowOf((android.webkit.WebView) opened.findViewById(R.id.webView)).getLastLoadedUrl()
                    + "; portal registration now " + portal.registration(pacote));
        }
        portal.stop();
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
