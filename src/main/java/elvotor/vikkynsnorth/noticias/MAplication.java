package elvotor.vikkynsnorth.noticias;

import a2.m_2;
import a2.o_2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.i_2;
import androidx.lifecycle.l_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.v_2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Application-wide ad state. It is registered for activity callbacks and as a lifecycle observer,
 * so on ON_START it can show an app-open ad over the activity that was last started.
 */
public class MAplication  extends Application implements Application.ActivityLifecycleCallbacks, l_2 {


    private AppOpenAdManager appOpenAdManager;
    /**
     * Last started activity. It is left unchanged while an ad is showing, so the ad's own screen
     * never replaces it.
     */
    private Activity currentActivity;
    public static String currentAdId = "";
    public static String statusText;
    /**
     * Set to true on the first successful app-open load and never cleared in this class. Splash
     * and SplashNotifica check it on every countdown tick.
     */
    public static boolean adLoaded;
    public static boolean adLoading;
    /**
     * Assigned at the end of onCreate, so getInstance() returns null before then.
     */
    private static MAplication instance;
    private static Context context;


    public static Context getAppContext() {
        return MAplication.context;
    }

    public static MAplication getInstance() {
        return instance;
    }

    /**
     * The loaded ad is not used. Each failure immediately starts a new request from the failure
     * callback, with no attempt limit or delay.
     */
    private void loadNativeAd() {
        a2.e_2.a_2 builder = new a2.e_2.a_2(getApplicationContext(), getString(R.string.id_nativo_entra));
        builder.c(new com.google.android.gms.ads.nativead.a_2.c_2() {
            @Override
            public void a(com.google.android.gms.ads.nativead.a_2 unifiedNativeAd) {

            }
        });
        a2.e_2 adLoader = builder.e(new a2.c_2() {
            @Override
            public void g(m_2 loadAdError) {

                loadNativeAd();
            }
        }).a();
        adLoader.a(new a2.f_2.a_2().c());
    }
    /**
     * Same load-and-retry pattern as loadNativeAd, for the second unit id.
     */
    private void loadSecondNativeAd() {
        a2.e_2.a_2 builder = new a2.e_2.a_2(getApplicationContext(), getString(R.string.id_nativo_entra02));
        builder.c(new com.google.android.gms.ads.nativead.a_2.c_2() {
            @Override
            public void a(com.google.android.gms.ads.nativead.a_2 unifiedNativeAd) {

            }
        });
        a2.e_2 adLoader = builder.e(new a2.c_2() {
            @Override
            public void g(m_2 loadAdError) {

                loadSecondNativeAd();
            }
        }).a();
        adLoader.a(new a2.f_2.a_2().c());
    }

    /**
     * The listener runs after the ad closes, if it fails to show, or at once when no ad is ready.
     * If an ad is already showing, this returns without calling it.
     */
    public void showAppOpenAd(Activity activity, OnContinueListener listener) {
        appOpenAdManager.showAd(activity, listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {


    }

    @Override
    public void onActivityStarted(Activity activity) {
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

    /**
     * Holds at most one loaded ad. appOpenAd and loadTime are static, so every manager instance
     * shares them.
     */
    private static class AppOpenAdManager {

        private static c2.a_2 appOpenAd = null;
        private boolean isShowingAd = false;

        private static long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * A loaded ad counts as usable only for 4 hours after loadTime.
         */
        private boolean isAdAvailable() {

            return appOpenAd != null && wasLoadedWithin(4);
        }

        private void loadAd(Context context) {
            // adLoading stops overlapping requests. Both callbacks clear it, so a failed load can
            // be retried later.
            if (adLoading || isAdAvailable()) {
                return;
            }

            adLoading = true;
            a2.f_2 request = new a2.f_2.a_2().c();
            c2.a_2.b(
                    context, MAplication.getInstance().getString(R.string.id_abertura), request,
                    1, new c2.a_2.a_3() {
                        @Override
                        public void a(m_2 loadAdError) {
                            adLoading = false;
                        }

                        @Override
                        public void b(c2.a_2 ad) {
                            appOpenAd = ad;
                            adLoading = false;
                            // Epoch milliseconds, compared in wasLoadedWithin.
                            loadTime = (new Date()).getTime();
                            adLoaded = true;
                        }
                    });
        }

        /**
         * The foreground path has nothing to continue to, so the listener is empty.
         */
        private void showAdIfAvailable(Activity activity) {

            showAd(activity, new OnContinueListener() {
                @Override
                public void onContinue() {

                }

            });

        }

        private void showAd(final Activity activity, OnContinueListener listener) {

            if (isShowingAd) {

                return;
            }

            // With no usable ad, the caller moves on right away and a load starts for the next
            // attempt.
            if (!isAdAvailable()) {
                listener.onContinue();
                loadAd(activity);
                return;
            }
            appOpenAd.c(
                    new a2.l_2() {
                        @Override
                        public void b() {

                            // Cleared before loadAd below. Otherwise isAdAvailable would still be
                            // true and the reload would be skipped.
                            appOpenAd = null;
                            isShowingAd = false;

                            // Uses the default locale and time zone, in the same pattern
                            // TimeActivity.minutesSince parses.
                            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dateAgora = new Date();
                            String dhAgora = sdf.format(dateAgora);

                            AppPrefs.getInstance(activity).setHoraEntrada(dhAgora);

                            listener.onContinue();
                            loadAd(activity);
                        }

                        @Override
                        public void c(a2.a_2 adError) {

                            appOpenAd = null;
                            isShowingAd = false;
                            listener.onContinue();

                            loadAd(activity);
                        }

                        @Override
                        public void e() {
                            Principal.overlayView.setVisibility(View.GONE);
                        }

                    });
            // Set before showing, so any showAd call during display returns early.
            isShowingAd = true;
            appOpenAd.d(activity);
        }

        private static boolean wasLoadedWithin(long numHours) {
            // Example: 4 hours is 4 × 3,600,000 = 14,400,000 ms. An ad loaded 3 h 59 min ago
            // passes, and one loaded exactly 4 h ago does not.
            long dateDifference = (new Date()).getTime() - loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

    }

    /**
     * Shows over whichever activity onActivityStarted recorded last.
     */
    @u_2(i_2.b_2.ON_START)
    protected void onMoveToForeground() {

        appOpenAdManager.showAdIfAvailable(currentActivity);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Registered before any activity starts, so currentActivity is tracked from the first
        // screen.
        registerActivityLifecycleCallbacks(this);
        o_2.a(
                this,
                new g2.c_2() {
                    @Override
                    public void a(g2.b_2 initializationStatus) {}
                });

        v_2.j().a().a(this);

        appOpenAdManager = new AppOpenAdManager();
        loadNativeAd();
        loadSecondNativeAd();
        // AppOpenAdManager.loadAd reads getInstance(). It is first reached only through showAd,
        // after this line.
        instance = this;

        statusText = "";

    }

}
