/* Stand-in for the ad service helper library adsdk, which is not served here: only the members this app calls. */
package adsdk;

import androidx.annotation.NonNull;

public interface AdCallback {
    void onAdShown();

    void onAdDismissed();

    void onAdFailedToShow(@NonNull AdError adError);
}
