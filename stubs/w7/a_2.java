/*
 * Stand-in for an outside helper that BaseActivity calls six times before a screen is built. The
 * app's code shows nothing of what it does, so each method here does nothing.
 */
package w7;

import android.app.Activity;

public final class a_2 {
    public static void a(Activity activity) {
    }

    public static void b(Activity activity) {
    }

    public static void c(Activity activity) {
    }

    public static void d(Activity activity) {
    }

    public static void e(Activity activity) {
    }

    public static void f(Activity activity) {
    }
}
