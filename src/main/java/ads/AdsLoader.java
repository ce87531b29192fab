/*
 * Loads full-screen interstitial ads into shared static slots and fills caller-supplied
 * FrameLayouts with banner ads through the Google Mobile Ads SDK. Each interstitial loader
 * initializes the SDK, builds a plain AdRequest, reads an ad unit ID from a string resource and
 * starts an asynchronous load. That load's callback later writes the result into the loader's own
 * static field: the ad on success, null on failure. Other code reads those fields afterwards, so a
 * slot holds an ad only once its load has finished. Each banner loader builds a new AdView,
 * attaches it to the given frame, sizes it and requests an ad.
 */
package ads;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import elvotor.vikkynsnorth.noticias.MAplication;
import elvotor.vikkynsnorth.noticias.R;

public class AdsLoader {

    /**
     * Written only by the callbacks in loadSplashInterstitial. It is null before its first load
     * completes and after any failed load, so a reader must check for null before showing it.
     */
    public static InterstitialAd splashInterstitial;
    /**
     * Same rule as splashInterstitial, but owned by loadSplashInterstitial02.
     */
    public static InterstitialAd splashInterstitial02;
    /**
     * interstitial01 to interstitial04 each belong to the loader with the same number and follow
     * the same null-until-loaded rule.
     */
    public static InterstitialAd interstitial01;
    public static InterstitialAd interstitial02;
    public static InterstitialAd interstitial03;
    public static InterstitialAd interstitial04;

    /**
     * Loads the splash interstitial from the id_splash_intro unit and returns at once;
     * splashInterstitial changes only when a callback fires later.
     */
    public static void loadSplashInterstitial(Context context) {

        // Initialization runs on every call. The listener does nothing, so the load below starts
        // without waiting for initialization to finish.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        // A default request with no targeting or extras, built fresh for each load.
        AdRequest request = new AdRequest.Builder().build();

        // The unit ID comes from resources, so it must exist in the app's strings. The result
        // arrives only through one of the two callbacks below.
        InterstitialAd.load(context, context.getString(R.string.id_splash_intro), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AdsModal", "(54) mInterstitialAd Falhou");
                        // Failure also drops any ad stored by an earlier successful load.
                        splashInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("AdsModal", "(47) mInterstitialAd está PRONTO");
                        // Replaces whatever ad the slot held before.
                        splashInterstitial = interstitialAd;
                    }
                });
    }

    /**
     * Same flow as loadSplashInterstitial, but with the id_splash unit and the
     * splashInterstitial02 slot.
     */
    public static void loadSplashInterstitial02(Context context) {

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status) {
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.id_splash), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("AdsModal", "(82) mInterstitialAd02 Falhou");
                        splashInterstitial02 = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("AdsModal", "(75) mInterstitialAd02 está PRONTO");
                        splashInterstitial02 = interstitialAd;
                    }
                });
    }

    /**
     * Same flow as the splash loaders, filling interstitial01 from the id_inter_01 unit;
     * loadInterstitial02 to 04 repeat it with their own unit and slot.
     */
    public static void loadInterstitial01(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.id_inter_01), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.e("AdsModal", "(110) mInterstitialAd03 Falhou");
                        // As with the splash slots, a failure here clears an ad loaded earlier.
                        interstitial01 = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("AdsModal", "(103) mInterstitialAd03 está PRONTO");
                        interstitial01 = interstitialAd;
                    }
                });
    }

    public static void loadInterstitial02(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.id_inter_02), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.e("AdsModal", "(138) mInterstitialAd04 Falhou");
                        interstitial02 = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("AdsModal", "(131) mInterstitialAd04 está PRONTO");
                        interstitial02 = interstitialAd;
                    }
                });
    }

    public static void loadInterstitial03(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.id_inter_03), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.e("AdsModal", "(165) mInterstitialAd05 Falhou");
                        interstitial03 = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("AdsModal", "(158) mInterstitialAd05 está PRONTO");
                        interstitial03 = interstitialAd;
                    }
                });
    }

    public static void loadInterstitial04(Context context) {
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdRequest request = new AdRequest.Builder().build();

        InterstitialAd.load(context, context.getString(R.string.id_inter_04), request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        Log.e("AdsModal", "(192) mInterstitialAd06 Falhou");
                        interstitial04 = null;
                    }
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.e("AdsModal", "(185) mInterstitialAd06 está PRONTO");
                        interstitial04 = interstitialAd;
                    }
                });
    }

    /**
     * Adds a new AdView to the frame on every call, so calling twice puts two banners in the same
     * frame.
     */
    public static void loadBanner01(Context context, FrameLayout frameLayout) {
        BaseAdView bannerAdView01 = new AdView(context);
        bannerAdView01.setAdUnitId(context.getString(R.string.id_bandeira01));
        frameLayout.addView(bannerAdView01);
        // AdSize.BANNER is the fixed standard banner size. The size and unit ID are both set
        // before loadAd, which the SDK requires.
        bannerAdView01.setAdSize(AdSize.BANNER);

        // Request for ads to be loaded into a BannerAdView
        AdRequest adRequestAd = new AdRequest.Builder().build();
        // Loading is asynchronous and no listener is attached, so success or failure is not
        // reported to the caller.
        bannerAdView01.loadAd(adRequestAd);
    }

    /**
     * Like loadBanner01, but with the id_bandeira_inicio_01 unit and an adaptive size.
     */
    public static void loadBannerStart01(Context context, FrameLayout frameLayout) {
        BaseAdView bannerAdView01 = new AdView(context);
        bannerAdView01.setAdUnitId(context.getString(R.string.id_bandeira_inicio_01));
        frameLayout.addView(bannerAdView01);

        // Asks the SDK for an anchored adaptive size 320 dp wide, with a height that suits the
        // current orientation. It uses the application instance as context, so MAplication must be
        // initialized before this runs.
        bannerAdView01.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MAplication.getInstance(), 320));

        // Request for ads to be loaded into a BannerAdView
        AdRequest adRequestAd = new AdRequest.Builder().build();
        bannerAdView01.loadAd(adRequestAd);
    }

    /**
     * Same as loadBannerStart01 except for the id_bandeira_inicio_02 unit.
     */
    public static void loadBannerStart02(Context context, FrameLayout frameLayout) {
        BaseAdView bannerAdView01 = new AdView(context);
        bannerAdView01.setAdUnitId(context.getString(R.string.id_bandeira_inicio_02));
        frameLayout.addView(bannerAdView01);

        bannerAdView01.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MAplication.getInstance(), 320));

        // Request for ads to be loaded into a BannerAdView
        AdRequest adRequestAd = new AdRequest.Builder().build();
        bannerAdView01.loadAd(adRequestAd);
    }

    /**
     * Same pattern as the start banners, with the id_bandeiraSaida unit.
     */
    public static void loadBannerExit(Context context, FrameLayout frameLayout) {
        BaseAdView bannerAdView01 = new AdView(context);
        bannerAdView01.setAdUnitId(context.getString(R.string.id_bandeiraSaida));
        frameLayout.addView(bannerAdView01);

        // A narrower 250 dp width than the start banners, so the adaptive height is worked out for
        // that width.
        bannerAdView01.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MAplication.getInstance(), 250));

        // Request for ads to be loaded into a BannerAdView
        AdRequest adRequestAd = new AdRequest.Builder().build();
        bannerAdView01.loadAd(adRequestAd);
    }
}
