/*
 * Robolectric tests of the app-open ad rules in MAplication. When no ad is ready, each caller
 * continues at once and only one load starts. A show made while an ad is showing is dropped, a
 * loaded ad is used only for under four hours, and leaving a splash early starts nothing. The main
 * looper is paused, so each test decides when queued work runs, and setUp clears the static ad
 * state first.
 */
package elvotor.vikkynsnorth.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdRulesTest {
    private static final long HOUR = 3600000L;
    private final List<String> continued = new ArrayList<>();
    private MAplication app;
    private Activity screen;
    /**
     * On a paused looper, posted tasks wait until the test idles it or runs them one at a time.
     */
    private final ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());

    @Before
    public void setUp() throws Exception {
        app = MAplication.getInstance();
        // Lets the work the application queued at start run now rather than after the flags below
        // are reset.
        main.idle();
        MAplication.adLoading = false;
        manager("appOpenAd").set(null, null);
        screen = Robolectric.buildActivity(Activity.class).create().get();
    }

    private void show(String name) {
        // Each caller's continuation records its name, so the list shows which calls went on and
        // in what order.
        app.showAppOpenAd(screen, () -> continued.add(name));
    }

    /** The manager's static ad state, which outlives each test's application. */
    private static Field manager(String name) throws Exception {
        Field field = Class.forName("elvotor.vikkynsnorth.noticias.MAplication$AppOpenAdManager").getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void loadedAgo(long millis) throws Exception {
        // Moves the load time back so that the ad is exactly millis old.
        manager("loadTime").setLong(null, new Date().getTime() - millis);
    }

    private void loadAnAd() {
        show("first");
        // Delivers the pending load, then clears the first caller's name, since that caller
        // continued at once.
        main.idle();
        continued.clear();
    }

    @Test
    public void withNoAdTheCallerContinuesAtOnceAndOneLoadStarts_evenWhenAskedTwice() {
        show("a");
        show("b");
        assertEquals(List.of("a", "b"), continued);
        assertTrue(MAplication.adLoading);
        int deliveries = 0;
        // Counting tasks one at a time shows a single delivery, so the second call started no
        // second load.
        while (!main.isIdle()) {
            main.runOneTask();
            deliveries++;
        }
        assertEquals(1, deliveries);
        assertTrue(MAplication.adLoaded);
    }

    @Test
    public void aShowWhileAnAdIsShowingReturnsWithoutContinuing() {
        loadAnAd();
        show("shown");
        show("while showing");
        assertEquals(List.of(), continued);
        main.idle();
        assertEquals(List.of("shown"), continued);
    }

    @Test
    public void anAdIsUsableForFourHoursAfterItLoaded() throws Exception {
        loadAnAd();
        // At 3 h 59 min the ad is still within its limit, so it is shown instead of letting the
        // caller continue.
        loadedAgo(4 * HOUR - 60000);
        show("within 4 h");
        assertEquals(List.of(), continued);
        main.idle();
        continued.clear();

        loadAnAd();
        // At exactly 4 h (4 × 3,600,000 = 14,400,000 ms) the ad no longer counts, so the caller
        // continues at once.
        loadedAgo(4 * HOUR);
        show("after 4 h");
        assertEquals(List.of("after 4 h"), continued);
    }

    @Test
    public void leavingASplashBeforeItsWaitEndsOpensNothing() {
        MAplication.adLoaded = false;
        for (Class<? extends BaseActivity> splash : List.of(Splash.class, SplashNotifica.class)) {
            ActivityController<? extends BaseActivity> left = Robolectric.buildActivity(splash).setup();
            left.get().onBackPressed();
            left.pause().stop().destroy();
            // Lets 11 s of queued work run after the splash is gone, and no activity may have been
            // asked for.
            main.idleFor(Duration.ofSeconds(11));
            assertNull(shadowOf(app).getNextStartedActivity());
        }
    }
}
