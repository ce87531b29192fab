/*
 * Runs the same ten-second wait as the plain splash screen, but leads to PrincipalNotifica. Each
 * one-second tick checks MAplication.adLoaded and, once it is true, stops the timer and hands over
 * to showAppOpenAd; when time runs out, onFinish does the same. The listener given to
 * showAppOpenAd opens PrincipalNotifica, at once if no ad is ready or after the ad is closed or
 * fails to show.
 */
package elvotor.vikkynsnorth.noticias;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

public class SplashNotifica   extends BaseActivity {
    private long secondsLeft;
    CountDownTimer timer;

    private void openMainAfterAd() {
        // Stops the countdown so that onFinish does not call showAppOpenAd again.
        if (timer != null) timer.cancel();

        Application app = getApplication();
        // Any other application class means there is no ad manager, so the next screen opens
        // without an ad.
        if (!(app instanceof MAplication)) {
            openPrincipalNotifica();
            return;
        }

        MAplication appInstance = (MAplication) app;
        appInstance.showAppOpenAd(this, new MAplication.OnContinueListener() {
            @Override
            public void onContinue() {
                openPrincipalNotifica();
            }
        });
    }

    private void startCountdown(long seconds) {
        // CountDownTimer ticks once right at start, so a loaded ad ends the wait with no delay.
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondsLeft = (millisUntilFinished / 1000L) + 1L;

                if (MAplication.adLoaded) {
                    openMainAfterAd();
                }
            }

            @Override
            public void onFinish() {
                secondsLeft = 0L;

                Application app = getApplication();
                if (!(app instanceof MAplication)) {
                    openPrincipalNotifica();
                    return;
                }
                MAplication appInstance = (MAplication) app;
                appInstance.showAppOpenAd(SplashNotifica.this, new MAplication.OnContinueListener() {
                    @Override
                    public void onContinue() {
                        openPrincipalNotifica();
                    }
                });
            }
        }.start();
    }

    public void openPrincipalNotifica() {
        Intent i = new Intent(SplashNotifica.this, PrincipalNotifica.class);
        startActivity(i);
        // Closing this screen keeps it out of the back stack.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        startCountdown(10L);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the wait ends stops it, so no ad or main screen follows.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }
}
