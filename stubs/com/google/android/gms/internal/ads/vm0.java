/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package com.google.android.gms.internal.ads;

import android.util.Log;

/** The SDK's error log. */
public final class vm0 {
    public static void e(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
