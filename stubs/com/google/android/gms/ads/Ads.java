/* Stand-in for the mobile ads SDK, which is not served here: only the members this app calls. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** The stand-in's one rule for loads: on the main looper, an ad for a non-empty unit id, an error for an empty one. */
public final class Ads {
    public static void deliver(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static void load(String adUnitId, Runnable loaded, java.util.function.Consumer<LoadAdError> failed) {
        deliver(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(new LoadAdError());
            } else {
                loaded.run();
            }
        });
    }
}
