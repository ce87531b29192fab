/* Stand-in for the mobile ads SDK, which is not served here: only the members this app calls. */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.Ads;

import adsdk.AdCallback;
import adsdk.AdError;

/** Shown over the activity it was given, it reports shown at once and dismissed on the main looper. */
public class InterstitialAd {
    private Activity activity;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Ads.load(adUnitId, () -> loadCallback.onAdLoaded(new InterstitialAd()), loadCallback::onAdFailedToLoad);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void show(AdCallback callback) {
        if (activity == null || activity.isFinishing()) {
            callback.onAdFailedToShow(new AdError());
            return;
        }
        callback.onAdShown();
        Ads.deliver(callback::onAdDismissed);
    }
}
