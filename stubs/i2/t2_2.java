/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package i2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;

/** Holds a banner's listener, size and unit id. */
public class t2_2 {
    private AdListener adListener;
    private AdSize adSize;
    private String adUnitId;

    public AdListener d() {
        return adListener;
    }

    public AdSize e() {
        return adSize;
    }

    public String m() {
        return adUnitId;
    }

    public void t(AdListener listener) {
        adListener = listener;
    }

    public void u(AdSize size) {
        adSize = size;
    }

    public void w(String unitId) {
        adUnitId = unitId;
    }
}
