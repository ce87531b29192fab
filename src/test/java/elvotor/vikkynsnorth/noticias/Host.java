package elvotor.vikkynsnorth.noticias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for this manifest, as far as the app needs it: creates the declared
 * providers, starts each activity the app asks for and fires its alarm.
 */
public class Host {
    private static final List<ActivityController<?>> running = new ArrayList<>();

    public static void createProviders() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Robolectric.setupContentProvider(InitializationProvider.class);
    }

    /** Starts the activity an intent names, as far as the screen showing. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        running.add(controller);
        return controller;
    }

    /** Runs the main looper for up to the given time, until the app asks for an activity, and starts it. */
    public static <T extends Activity> ActivityController<T> follow(Duration upTo) throws ClassNotFoundException {
        for (long waited = 0; waited <= upTo.toMillis(); waited += 100) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                ActivityController<T> started = start(next);
                // An activity that finished leaves the screen once the next one shows.
                for (ActivityController<?> shown : new ArrayList<>(running)) {
                    if (shown.get().isFinishing()) {
                        shown.pause().stop().destroy();
                        running.remove(shown);
                    }
                }
                return started;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return null;
    }

    /** Fires the app's next alarm, as Android does when it is due. */
    public static void fireAlarm() throws Exception {
        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work and the main looper run, for up to 10 s, until done. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
