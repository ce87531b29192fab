/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package com.google.android.gms.internal.ads;

import java.util.concurrent.CompletableFuture;

/** A future result. */
public class xf3<V> extends CompletableFuture<V> {
}
