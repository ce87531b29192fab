/*
 * Launches the app from its launcher intent and follows it through Host until Principal is up. It
 * then sends Principal to the background and back to check that a second ad shows.
 */
package elvotor.vikkynsnorth.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashShowsTheAppOpenAdThenPrincipal_andComingBackShowsAnotherAd() throws Exception {
        Host.createProviders();
        long started = SystemClock.uptimeMillis();
        Host.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("elvotor.vikkynsnorth.noticias"));
        ActivityController<Principal> principal = Host.follow(Duration.ofSeconds(11));

        assertEquals(Principal.class, principal.get().getClass());
        assertTrue("the ad, not the 10-s countdown, led on", SystemClock.uptimeMillis() - started < 10000);
        SharedPreferences prefs = principal.get().getSharedPreferences("AppPrefsFile", 0);
        assertFalse(prefs.getString("ZYHORAENTRADA", "").isEmpty());

        principal.pause().stop();
        // A second of main-looper time while stopped lets anything posted there run before the
        // return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Clearing the key means only an ad shown after the return can fill it again for the last
        // check.
        prefs.edit().remove("ZYHORAENTRADA").commit();
        principal.restart().resume();
        // idle runs the stub ads' posted load and dismissal callbacks, so the ad has closed before
        // the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse("an ad showed and closed over Principal", prefs.getString("ZYHORAENTRADA", "").isEmpty());
    }
}
