/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package com.google.android.gms.internal.ads;

import java.io.IOException;

/** Converts an input into a future result. */
public interface ue3 {
    xf3 a(Object input) throws IOException;
}
