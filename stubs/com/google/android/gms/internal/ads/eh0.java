/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package com.google.android.gms.internal.ads;

import android.os.Bundle;

/** Carries the request's extra parameters. */
public class eh0 {
    public final Bundle f;

    public eh0(Bundle f) {
        this.f = f;
    }
}
