/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package com.google.android.gms.internal.ads;

/** Makes futures. */
public final class of3 {
    /** A future already finished with value. */
    public static <V> xf3<V> i(V value) {
        xf3<V> future = new xf3<>();
        future.complete(value);
        return future;
    }
}
