/*
 * Handles app-wide setup and the app-open ad. onCreate registers this object for activity
 * callbacks and the process lifecycle, starts the ads SDK, creates the AppOpenAdManager and
 * requests two native ads. onActivityStarted remembers the last started activity while no ad is on
 * screen, and each return to the foreground tries to show the held app-open ad there. The splash
 * screens call showAppOpenAd with a listener and poll the static adLoaded flag, which is set when
 * a load succeeds.
 */
package elvotor.vikkynsnorth.noticias;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MAplication  extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {


    /**
     * Created in onCreate; the activity callbacks dereference it, so it has to exist before the
     * first activity starts.
     */
    private AppOpenAdManager appOpenAdManager;
    private Activity currentActivity;
    public static String currentAdId = "";
    public static String statusText;
    /**
     * Only ever set to true, when an app-open ad loads, and never cleared, so after the first load
     * the splash screens stop waiting at their first tick.
     */
    public static boolean adLoaded;
    /**
     * True while an app-open load is in flight; loadAd checks it so that a second request does not
     * start.
     */
    public static boolean adLoading;
    private static MAplication instance;
    private static Context context;


    public static Context getAppContext() {
        return MAplication.context;
    }

    public static MAplication getInstance() {
        return instance;
    }

    /**
     * The empty listener drops the loaded ad; only a failed load has an effect, and it sends a new
     * request at once.
     */
    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.id_nativo_entra));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                loadNativeAd();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }
    private void loadSecondNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.id_nativo_entra02));
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {

            }
        });
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                loadSecondNativeAd();
            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void showAppOpenAd(Activity activity, OnContinueListener listener) {
        appOpenAdManager.showAd(activity, listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityStarted(Activity activity) {
        // An activity started while the ad is on screen is not recorded, so currentActivity stays
        // on the last one seen before the ad.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface OnContinueListener {
        void onContinue();
    }

    private static class AppOpenAdManager {

        private static AppOpenAd appOpenAd = null;
        private boolean isShowingAd = false;

        private static long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * An ad counts only for four hours after it loads; an older one is treated as missing, and
         * a new load replaces it.
         */
        private boolean isAdAvailable() {

            return appOpenAd != null && wasLoadedWithin(4);
        }

        private void loadAd(Context context) {
            // Returns early when a load is pending or a fresh ad is held, so repeated show calls
            // start at most one request.
            if (adLoading || isAdAvailable()) {
                return;
            }

            adLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, MAplication.getInstance().getString(R.string.id_abertura), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Only the in-flight flag is cleared, so the next showAd without an ad
                            // starts a new load.
                            adLoading = false;
                        }

                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            appOpenAd = ad;
                            adLoading = false;
                            loadTime = (new Date()).getTime();
                            adLoaded = true;
                        }
                    });
        }

        private void showAdIfAvailable(Activity activity) {

            showAd(activity, new OnContinueListener() {
                @Override
                public void onContinue() {

                }

            });

        }

        /**
         * With an ad already on screen, this returns without calling the listener. With no fresh
         * ad, the listener runs at once and a load starts for next time. Otherwise the callback is
         * set before show, so dismissal and failure both clear the ad, call the listener and
         * preload the next one.
         */
        private void showAd(final Activity activity, OnContinueListener listener) {

            if (isShowingAd) {

                return;
            }

            if (!isAdAvailable()) {
                listener.onContinue();
                loadAd(activity);
                return;
            }
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            appOpenAd = null;
                            isShowingAd = false;

                            // Stamps the entry time in the same pattern that
                            // TimeActivity.minutesSince parses.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dateAgora = new Date();
                            String dhAgora = sdf.format(dateAgora);

                            AppPrefs.getInstance(activity).setHoraEntrada(dhAgora);

                            listener.onContinue();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {

                            appOpenAd = null;
                            isShowingAd = false;
                            listener.onContinue();

                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // On the splash path no Principal exists yet.
                            if (Principal.adFrame01 != null) Principal.adFrame01.setVisibility(View.GONE);
                        }

                    });
            isShowingAd = true;
            appOpenAd.show(activity);
        }

        /**
         * Compares elapsed millis with the hour count times 3,600,000. Example: loaded three hours
         * ago gives 10,800,000 < 14,400,000, which is true for 4. While loadTime is still 0, the
         * gap is the whole epoch time and the result is false.
         */
        private static boolean wasLoadedWithin(long numHours) {
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }

    /**
     * Runs on the process-wide ON_START through the generated lifecycle adapter, not once per
     * activity; its no-op listener means nothing follows the ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {

        appOpenAdManager.showAdIfAvailable(currentActivity);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(this);
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {}
                });

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        appOpenAdManager = new AppOpenAdManager();
        loadNativeAd();
        loadSecondNativeAd();
        // getInstance returns null until this line runs, and AppOpenAdManager.loadAd reads it for
        // the ad unit id, so no load may start before it.
        instance = this;

        statusText = "";

    }

}
