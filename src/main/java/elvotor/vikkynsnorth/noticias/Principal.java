/*
 * Hosts the main screen: a toolbar with a navigation drawer, a frame (R.id.frameLayout) that
 * receives the news, link, app-list and privacy fragments, banner slots and a repeating broadcast
 * alarm. Drawer items, the toolbar menu, nine round images and the public noticia methods each
 * either push a fragment onto the back stack or start an outside activity. The share item and Back
 * with a non-empty back stack first try six interstitial slots held as static fields on AdsLoader,
 * in a fixed order. The real action runs only once that ad is dismissed or fails to show. Back
 * with an empty stack opens an exit popup instead of closing. onCreate must build loadingDialog
 * before onStart and onResume call hideLoading.
 */
package elvotor.vikkynsnorth.noticias;

import adsdk.AdCallback;
import adsdk.AdError;
import adsdk.ConsentListener;
import dialogs.DialogFactory;
import ads.AdsLoader;
import app.news.AppListFragment;
import app.news.ArticleFragment;
import app.news.LinkPageFragment;
import app.news.NewsFragment;
import app.news.NewsFragment2;
import app.news.NewsWebFragment3;
import app.news.NewsWebFragment4;
import app.news.NewsWebFragment5;
import app.news.OtherLinkPageFragment;
import app.news.PrivacyFragment;
import app.news.WebNewsFragment;
import adstatus.ConsentInfo;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import elvotor.vikkynsnorth.noticias.alarmes.AlarmReceiver;

/**
 * The activity is its own drawer listener and consent listener, so navigation callbacks arrive in
 * onNavigationItemSelected on this instance. onConsentUpdated has no body.
 */
public class Principal extends AppCompatActivity
        implements ConsentListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Used as the fragment tag by the noticia methods' replace transactions, so those fragments
     * can be found again by this tag. The drawer and image handlers add fragments without a tag.
     */
    static String TAG = "Principal";


    Menu navigationMenu;
    MenuItem toolsMenuItem;
    SpannableString toolsTitle;
    /**
     * Static, so it is read once when the class is first loaded, before any Principal instance
     * exists. Its value is whatever MAplication.getAppContext returns at that moment.
     */
    public static Context appContext = MAplication.getAppContext();
    /**
     * Static and shared across instances. onCreate overwrites it with the current layout's view,
     * and onResume and onStop hide it, so the last-created activity's banner frame is the one
     * touched.
     */
    public static FrameLayout adFrame01;
    private FrameLayout adContainer;
    private FrameLayout adContainer02;
    Button cancelExitButton;
    Button exitButton;
    View exitView;
    private FrameLayout exitFrame;
    private CircleImageView profileImage1;
    private CircleImageView profileImage2;
    private CircleImageView profileImage3;
    private CircleImageView profileImage4;
    private CircleImageView profileImage5;
    private CircleImageView profileImage6;
    private CircleImageView profileImage7;
    private CircleImageView profileImage8;
    private CircleImageView profileImage9;
    private ProgressBar progressBar;
    AlarmManager alarmManager;
    private final AlarmManager alarmService = null;
    private PendingIntent alarmIntent;
    NavigationView navigationView;
    LinearLayout toastParent;
    /**
     * Reset to "" by the share and privacy drawer items and by noticia01 to noticia06. noticia07
     * to noticia09 leave it unchanged.
     */
    private String currentCategory;


    /**
     * Created in onCreate. hideLoading dismisses it, so calling hideLoading before onCreate has
     * run would throw a NullPointerException.
     */
    private Dialog loadingDialog;
    boolean pendingFlag = false;

    /**
     * Shows a custom-layout toast with the error background and icon. `duration` Toast.LENGTH_LONG
     * shows it long; any other value shows it short.
     */
    private void showErrorToast(String message, int duration) {
        // toastParent is not assigned anywhere in this class, so inflate receives a null root and
        // returns the inflated layout itself. The findViewById calls below rely on that. If a
        // parent were set, inflate would return the parent instead.
        LayoutInflater inflater = getLayoutInflater();
        View custom = inflater.inflate(R.layout.messagem_custom,
                toastParent);

        LinearLayout container = custom.findViewById(
                R.id.message_toast_container);

        TextView text = custom.findViewById(R.id.text);
        ImageView image = custom.findViewById(R.id.image);

        // A color resource resolves to a ColorDrawable, which is why getDrawable can supply the
        // error background here.
        container.setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.cor_fundo_message_erro));

        image.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_erro));

        text.setText(message);

        // Built with the constructor plus setView rather than makeText, so the custom layout
        // replaces the platform's default toast view.
        Toast toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        // Example: passing Toast.LENGTH_LONG (1) shows it long. Passing LENGTH_SHORT, 0 or any
        // other int such as 5 falls to the else branch and shows it short.
        if (duration == Toast.LENGTH_LONG) {
            toast.setDuration(Toast.LENGTH_LONG);
        } else {
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.setView(custom);
        toast.show();
    }

    /**
     * Blocks both exit-popup buttons for three seconds so a quick second Back press or tap cannot
     * confirm or cancel the exit at once. Both button fields must already be assigned, which
     * onBackPressed does before calling this.
     */
    private void disableButtonsTemporarily() {
        cancelExitButton.setEnabled(false);
        exitButton.setEnabled(false);

        // Total 3000 ms with a 1000 ms tick, so onTick fires about three times and does nothing.
        // Only onFinish matters.
        new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            // Runs on the main thread after the three seconds, even if the popup was dismissed
            // meanwhile. In that case it re-enables buttons that are no longer visible.
            public void onFinish() {
                cancelExitButton.setEnabled(true);
                exitButton.setEnabled(true);

            }
        }.start();
    }

    /**
     * Clearing FLAG_NOT_TOUCHABLE lets the window take touches again, in case it was blocked while
     * loading. Both steps run on every call, and repeated calls are expected, because onStart,
     * onResume and the drawer handlers all call this.
     */
    private void hideLoading() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    /**
     * Builds a simple titled message dialog for onNewIntent. A null title or message just leaves
     * that part of the dialog empty.
     */
    private void showAlertDialog(String titulo, String descricao) {
        // Create the Alert object
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(titulo);
        alert.setMessage(descricao);
        // The only button cancels the dialog, which also dismisses it. There is no negative or
        // neutral choice.
        alert.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.cancel();
                    }
                });
        // show it
        alert.create().show();
    }


    /**
     * Requires alarmManager to be set, which onCreate does just before calling this. Calling it
     * earlier would throw a NullPointerException.
     */
    public void scheduleAlarm() {
        Intent intent = new Intent(this, AlarmReceiver.class);
        // Request code 0 and flags 0 together with an explicit AlarmReceiver intent. Each call
        // therefore matches the same PendingIntent, and re-scheduling replaces the existing alarm
        // rather than adding a second one.
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        // The first trigger is the current wall-clock time, and the interval is 60000 ms, one
        // minute. With RTC_WAKEUP the device wakes for it. Because the repeat is inexact, the
        // system may batch deliveries, so gaps near 60 s are typical but not exact.
        Calendar calendar = Calendar.getInstance();
        // InexactRepeating allows Android to optimize the energy consumption
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                60000L, pIntent);

    }

    /**
     * Dispatches on the tapped drawer item id. Ids not listed here do nothing except close the
     * drawer and report the item as handled.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        Fragment fragment = null;

        // Share item. It may first show an interstitial and only then opens the plain-text share
        // chooser.
        if (id == R.id.nav_04) {

            // Each handled branch rebuilds the span on the "tools" group title and re-registers
            // this listener. The styled title therefore survives the menu refresh a selection can
            // cause.
            navigationMenu = navigationView.getMenu();
            toolsMenuItem = navigationMenu.findItem(R.id.tools);
            toolsTitle = new SpannableString(toolsMenuItem.getTitle());
            toolsTitle.setSpan(new TextAppearanceSpan(
                    this, R.style.TextAppearance44), 0,
                    toolsTitle.length(), 0);
            toolsMenuItem.setTitle(toolsTitle);
            navigationView.setNavigationItemSelectedListener(this);

            currentCategory = "";

            // Slots are tried in a fixed order: splashInterstitial, splashInterstitial02,
            // interstitial01, interstitial02, interstitial03, interstitial04. Only the first
            // non-null one is shown. For example, if just interstitial02 is loaded, the first
            // three checks fail and that slot is used.
            if(AdsLoader.splashInterstitial != null){
                // The slot object is static and outlives activities, so it is pointed at this
                // instance before show.
                AdsLoader.splashInterstitial.setActivity(this);

                // The share chooser opens only from a callback, after the ad closes or fails.
                // onAdShown does nothing, so the chooser never overlaps the ad.
                AdsLoader.splashInterstitial.show(new AdCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        // After a dismissed ad, the shared prefs get controle cleared to "" and
                        // horaEntrada set to the current time. The failure path below skips both
                        // writes.
                        AppPrefs.getInstance(getApplicationContext()).setControle("");
                        // Pattern gives a four-digit year, two-digit month and day, and a 24-hour
                        // time to the second, in the device's default time zone. A new formatter
                        // is created on each call.
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(getApplicationContext())
                                .setHoraEntrada(dateFormat2.format(data));

                        // Dismisses the loading dialog before starting the chooser so the window
                        // is touchable again when the user returns.
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                        // The slot is cleared before reloading, so a second share tap during the
                        // reload skips this slot and falls through to the next one or to the plain
                        // chooser.
                        AdsLoader.splashInterstitial = null;
                        AdsLoader.loadSplashInterstitial(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        // On failure the slot is left as it is and not reloaded, so the next tap
                        // tries the same object again.
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                    }
                });

            }else  if(AdsLoader.splashInterstitial02 != null){
                // Same flow as above for the second splash slot, clearing and reloading only
                // splashInterstitial02 on dismissal.
                AdsLoader.splashInterstitial02.setActivity(this);

                AdsLoader.splashInterstitial02.show(new AdCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        AppPrefs.getInstance(getApplicationContext()).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(getApplicationContext())
                                .setHoraEntrada(dateFormat2.format(data));

                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                        AdsLoader.splashInterstitial02 = null;
                        AdsLoader.loadSplashInterstitial02(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                    }
                });

            }else  if(AdsLoader.interstitial01 != null){
                // Same flow for interstitial01. Only this slot is nulled and reloaded on
                // dismissal.
                AdsLoader.interstitial01.setActivity(this);

                AdsLoader.interstitial01.show(new AdCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        AppPrefs.getInstance(getApplicationContext()).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(getApplicationContext())
                                .setHoraEntrada(dateFormat2.format(data));

                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                        AdsLoader.interstitial01 = null;
                        AdsLoader.loadInterstitial01(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                    }
                });

            }else  if(AdsLoader.interstitial02 != null){
                // Same flow for interstitial02.
                AdsLoader.interstitial02.setActivity(this);

                AdsLoader.interstitial02.show(new AdCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        AppPrefs.getInstance(getApplicationContext()).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(getApplicationContext())
                                .setHoraEntrada(dateFormat2.format(data));

                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                        AdsLoader.interstitial02 = null;
                        AdsLoader.loadInterstitial02(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                    }
                });

            }else  if(AdsLoader.interstitial03 != null){
                // Same flow for interstitial03.
                AdsLoader.interstitial03.setActivity(this);

                AdsLoader.interstitial03.show(new AdCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        AppPrefs.getInstance(getApplicationContext()).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(getApplicationContext())
                                .setHoraEntrada(dateFormat2.format(data));

                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                        AdsLoader.interstitial03 = null;
                        AdsLoader.loadInterstitial03(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                    }
                });

            }else  if(AdsLoader.interstitial04 != null){
                // Same flow for interstitial04, the last slot tried.
                AdsLoader.interstitial04.setActivity(this);

                AdsLoader.interstitial04.show(new AdCallback() {
                    @Override
                    public void onAdShown() {

                    }

                    @Override
                    public void onAdDismissed() {
                        AppPrefs.getInstance(getApplicationContext()).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(getApplicationContext())
                                .setHoraEntrada(dateFormat2.format(data));

                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                        AdsLoader.interstitial04 = null;
                        AdsLoader.loadInterstitial04(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        hideLoading();
                        Intent intent2 = new Intent(Intent.ACTION_SEND);
                        intent2.setType("text/plain");
                        String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                        intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        intent2.putExtra(Intent.EXTRA_TEXT, string);
                        startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
                    }
                });

            }else {
                // No slot is loaded, so the chooser opens at once. No prefs are written on this
                // path.
                hideLoading();
                Intent intent2 = new Intent(Intent.ACTION_SEND);
                intent2.setType("text/plain");
                String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
                intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                intent2.putExtra(Intent.EXTRA_TEXT, string);
                startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));
            }



        } else if (id == R.id.nav_05) {

            navigationMenu = navigationView.getMenu();
            toolsMenuItem = navigationMenu.findItem(R.id.tools);
            toolsTitle = new SpannableString(toolsMenuItem.getTitle());
            toolsTitle.setSpan(new TextAppearanceSpan(
                    this, R.style.TextAppearance44), 0,
                    toolsTitle.length(), 0);
            toolsMenuItem.setTitle(toolsTitle);
            navigationView.setNavigationItemSelectedListener(this);

            // Rate item. It first tries the store app's market: URI for this package.
            Uri uri = Uri.parse(
                    "market://details?id=" +
                            getApplicationContext().getPackageName());
            Intent intentI = new Intent(
                    Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate recents entry.
            intentI.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            // If no app handles market: URIs, ActivityNotFoundException falls back to the store's
            // web page for the same package id, opened in any browser.
            try {
                startActivity(intentI);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" +
                                getApplicationContext().getPackageName())));
            }

        } else if (id == R.id.nav_06) {

            navigationMenu = navigationView.getMenu();
            toolsMenuItem = navigationMenu.findItem(R.id.tools);
            toolsTitle = new SpannableString(toolsMenuItem.getTitle());
            toolsTitle.setSpan(new TextAppearanceSpan(
                    this, R.style.TextAppearance44), 0,
                    toolsTitle.length(), 0);
            toolsMenuItem.setTitle(toolsTitle);
            navigationView.setNavigationItemSelectedListener(this);

            // Uses add, not replace, so the app list is stacked over whatever fragment is already
            // in the frame. Back then pops it through onBackPressed.
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment ft = new AppListFragment();
            transaction.add(R.id.frameLayout, ft);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();

        } else if (id == R.id.nav_07) {

            navigationMenu = navigationView.getMenu();
            toolsMenuItem = navigationMenu.findItem(R.id.tools);
            toolsTitle = new SpannableString(toolsMenuItem.getTitle());
            toolsTitle.setSpan(new TextAppearanceSpan(
                    this, R.style.TextAppearance44), 0,
                    toolsTitle.length(), 0);
            toolsMenuItem.setTitle(toolsTitle);
            navigationView.setNavigationItemSelectedListener(this);

            // Contact item. It builds an email draft to the address in R.string.email with a
            // preset subject and body.
            Intent email = new Intent(
                    android.content.Intent.ACTION_SEND);

            // message/rfc822 narrows the chooser to apps that handle email messages.
            email.setType("message/rfc822");
            email.putExtra(android.content.Intent.EXTRA_EMAIL,
                    new String[]{getString(R.string.email)});
            email.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getString(R.string.subject));
            email.putExtra(android.content.Intent.EXTRA_TEXT,
                    getString(R.string.texto_email));
            try {
                startActivity(Intent.createChooser(email, getText(R.string.send_email_com)));
            } catch
            (android.content.ActivityNotFoundException
                     ex) {

                // If starting the chooser throws ActivityNotFoundException, a long error toast is
                // shown instead of crashing.
                showErrorToast(getString(R.string.app_send_email), Toast.LENGTH_LONG);

            }
        } else if (id == R.id.nav_08) {

            navigationMenu = navigationView.getMenu();
            toolsMenuItem = navigationMenu.findItem(R.id.tools);
            toolsTitle = new SpannableString(toolsMenuItem.getTitle());
            toolsTitle.setSpan(new TextAppearanceSpan(
                    this, R.style.TextAppearance44), 0,
                    toolsTitle.length(), 0);
            toolsMenuItem.setTitle(toolsTitle);
            navigationView.setNavigationItemSelectedListener(this);

            // Privacy item. It also resets the category and the loading state before showing the
            // policy.
            currentCategory = "";

            hideLoading();

            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment ft =  new PrivacyFragment() ;
            // Added on top with a back-stack entry, so Back returns to the previous content,
            // possibly after an interstitial.
            transaction.add(R.id.frameLayout, ft);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }


        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frameLayout, fragment)
                    .
                            commit();
        }


        // Closes the drawer after every selection, including ids not handled above.
        DrawerLayout drawer =
                findViewById(R.id.drawer_layout);

        drawer.closeDrawer(Gravity.START);

        // Returning true tells NavigationView to mark the tapped item as selected.
        return true;
    }

    /**
     * The public void method(View) signature matches what an android:onClick layout attribute
     * needs. noticia01 to noticia09 all follow this shape with a different fragment.
     */
    public void noticia01(View view) {
        currentCategory ="";

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new NewsFragment();
        // replace removes the current fragment from the frame, unlike the image handlers in
        // onCreate, which add on top. The back-stack entry lets Back restore the old content.
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void noticia02(View view) {

        currentCategory ="";


        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new ArticleFragment();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void noticia03(View view) {
        currentCategory ="";

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new NewsWebFragment3();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    public void noticia04(View view) {
        currentCategory ="";

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new NewsWebFragment4();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();


    }

    public void noticia05(View view) {
        currentCategory ="";

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new NewsWebFragment5();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    public void noticia06(View view) {
        currentCategory ="";

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new NewsFragment2();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();

    }

    /**
     * Unlike noticia01 to noticia06, this one and the two after it leave currentCategory as it
     * was.
     */
    public void noticia07(View view) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new WebNewsFragment();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();


    }


    public void noticia08(View view) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new LinkPageFragment();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    public void noticia09(View view) {

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment ft = new OtherLinkPageFragment();
        transaction.replace(R.id.frameLayout, ft, TAG);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Consent changes are received but ignored.
     */
    @Override
    public void onConsentUpdated(ConsentInfo consentInfo) {

    }

    /**
     * Back either pops one fragment, possibly after an interstitial, or opens the exit popup when
     * nothing is on the back stack.
     */
    @Override
    public void onBackPressed() {

        // A non-zero count means a fragment added by a drawer item, image or noticia method is
        // showing.
        if (getSupportFragmentManager().getBackStackEntryCount() != 0) {

            // Same slot order as the share item. The pop happens only in a callback, so the
            // fragment stays visible while the ad is up.
            if (AdsLoader.splashInterstitial != null) {
                AdsLoader.splashInterstitial.setActivity(this);

                AdsLoader.splashInterstitial.show(new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdDismissed() {

                        // Writes the same two prefs as the share path, here through the activity
                        // context rather than the application context.
                        AppPrefs.getInstance(Principal.this).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(Principal.this).setHoraEntrada(dateFormat2.format(data));

                        // popBackStackImmediate runs the pop synchronously. The slot is cleared
                        // after that and then reloaded.
                        getSupportFragmentManager().popBackStackImmediate();
                        AdsLoader.splashInterstitial = null;
                        AdsLoader.loadSplashInterstitial(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        // Failure still pops, so Back is never swallowed by a broken ad. The slot
                        // is kept for a later try.
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            } else if (AdsLoader.splashInterstitial02 != null) {
                // Same as above for splashInterstitial02.
                AdsLoader.splashInterstitial02.setActivity(this);

                AdsLoader.splashInterstitial02.show(new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdDismissed() {

                        AppPrefs.getInstance(Principal.this).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(Principal.this).setHoraEntrada(dateFormat2.format(data));

                        getSupportFragmentManager().popBackStackImmediate();
                        AdsLoader.splashInterstitial02 = null;
                        AdsLoader.loadSplashInterstitial02(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            } else if (AdsLoader.interstitial01 != null) {
                // Same as above for interstitial01.
                AdsLoader.interstitial01.setActivity(this);

                AdsLoader.interstitial01.show(new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdDismissed() {

                        AppPrefs.getInstance(Principal.this).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(Principal.this).setHoraEntrada(dateFormat2.format(data));

                        getSupportFragmentManager().popBackStackImmediate();
                        AdsLoader.interstitial01 = null;
                        AdsLoader.loadInterstitial01(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            } else if (AdsLoader.interstitial02 != null) {
                // Same as above for interstitial02.
                AdsLoader.interstitial02.setActivity(this);

                AdsLoader.interstitial02.show(new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdDismissed() {

                        AppPrefs.getInstance(Principal.this).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(Principal.this).setHoraEntrada(dateFormat2.format(data));

                        getSupportFragmentManager().popBackStackImmediate();
                        AdsLoader.interstitial02 = null;
                        AdsLoader.loadInterstitial02(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            } else if (AdsLoader.interstitial03 != null) {
                // Same as above for interstitial03.
                AdsLoader.interstitial03.setActivity(this);

                AdsLoader.interstitial03.show(new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdDismissed() {

                        AppPrefs.getInstance(Principal.this).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(Principal.this).setHoraEntrada(dateFormat2.format(data));

                        getSupportFragmentManager().popBackStackImmediate();
                        AdsLoader.interstitial03 = null;
                        AdsLoader.loadInterstitial03(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            } else if (AdsLoader.interstitial04 != null) {
                // Same as above for interstitial04.
                AdsLoader.interstitial04.setActivity(this);

                AdsLoader.interstitial04.show(new AdCallback() {
                    @Override
                    public void onAdShown() {
                    }

                    @Override
                    public void onAdDismissed() {

                        AppPrefs.getInstance(Principal.this).setControle("");
                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Date data = new Date();

                        AppPrefs.getInstance(Principal.this).setHoraEntrada(dateFormat2.format(data));

                        getSupportFragmentManager().popBackStackImmediate();
                        AdsLoader.interstitial04 = null;
                        AdsLoader.loadInterstitial04(Principal.this);
                    }

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                });
            } else {
                // No slot is loaded, so it pops at once.
                getSupportFragmentManager().popBackStackImmediate();
            }

        } else {

            // Empty back stack. Instead of finishing, it asks for confirmation in a centered
            // popup.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new view, popup and button pair are built on each press. The cancelExitButton and
            // exitButton fields always point at the latest popup.
            exitView = inflater.inflate(R.layout.definir_saida, null);

            final LinearLayout popupAnchor = new LinearLayout(this);

            // Width is fixed at 600 px and height wraps content. The final true makes the popup
            // focusable, so it takes key events such as a second Back press.
            final PopupWindow exitPopup = new PopupWindow(
                    exitView, 600, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            // Outside touches dismiss the popup. The transparent background drawable is set so
            // that outside-touch dismissal and Back dismissal are handled by the popup.
            exitPopup.setOutsideTouchable(true);
            exitPopup.setFocusable(true);
            exitPopup.setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            exitPopup.setTouchable(true);

            // Returning false means the interceptor consumes nothing, and touches reach the
            // popup's views normally.
            exitPopup.setTouchInterceptor(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            // "No" only dismisses the popup, and the activity stays open.
            cancelExitButton = exitView
                    .findViewById(R.id.btn_nao);
            cancelExitButton
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            exitPopup.dismiss();

                        }
                    });

            // "Exit" dismisses first and then finishes the activity, so the popup is not left
            // attached to a finishing window.
            exitButton = exitView.findViewById(R.id.btn_sair);
            exitButton
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            exitPopup.dismiss();
                            finish();
                        }
                    });

            // Must run after both button fields are assigned just above. It starts the
            // three-second lockout before the popup appears.
            disableButtonsTemporarily();

            // popupAnchor is used only as the parent argument. Gravity.CENTER with zero offsets
            // places the popup in the middle of the screen.
            exitPopup.showAtLocation(popupAnchor,
                    Gravity.CENTER, 0, 0);

            // A touch that reaches the popup's root view dismisses it. Touches on the buttons are
            // consumed by the buttons themselves, even while they are disabled, so they do not
            // trigger this.
            exitView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    exitPopup.dismiss();
                    return true;
                }
            });


            // The exit banner goes into a frame inside the popup's own layout, so it is shown and
            // discarded together with the popup.
            exitFrame = exitView.findViewById(R.id.frame_saida);

            AdsLoader.loadBannerExit(this, exitFrame);

        }

    }

    /**
     * Setup order matters: the layout before any findViewById, the loading dialog before onStart,
     * and alarmManager before scheduleAlarm.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "MissingInflatedId"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Locks the screen to portrait before inflating the layout, which the suppressed lint
        // warning refers to.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.principal);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Written to the shared static before any of the AdsLoader calls below run.
        MAplication.currentAdId = "1";

        // This must exist before onStart, which calls hideLoading.
        loadingDialog = DialogFactory.createLoadingDialog(this);
        // scheduleAlarm reads this field, so it is assigned first.
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Intent myIntent = new Intent(getApplicationContext(), AlarmReceiver.class);
        // Same receiver and request code 0 as in scheduleAlarm, so the system treats the two as
        // matching PendingIntents, whatever context built them.
        alarmIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, myIntent, 0);
        // Runs on every onCreate. Because the PendingIntent matches, a recreated activity replaces
        // the existing repeating alarm rather than stacking another.
        scheduleAlarm();

        // Assigns the static banner frame that onResume and onStop later hide.
        adFrame01 = findViewById(R.id.ad01);
        adContainer = findViewById(R.id.ad_container);
        adContainer02 = findViewById(R.id.ad_container02);

        // Three banners are requested into the frames found above. The frames must be non-null, so
        // the layout ids have to exist in R.layout.principal.
        AdsLoader.loadBanner01(this, adFrame01);
        AdsLoader.loadBannerStart01(this, adContainer);
        AdsLoader.loadBannerStart02(this, adContainer02);
        // All six interstitial slots start loading now, so a later share tap or Back press can
        // find a filled slot. Each slot is reloaded only after its own ad is dismissed.
        AdsLoader.loadSplashInterstitial(this);
        AdsLoader.loadSplashInterstitial02(this);
        AdsLoader.loadInterstitial01(this);
        AdsLoader.loadInterstitial02(this);
        AdsLoader.loadInterstitial03(this);
        AdsLoader.loadInterstitial04(this);

        progressBar = findViewById(R.id.progressBar);

        // The toggle links the toolbar's home button to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        DrawerLayout drawer =
                findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(this, drawer, toolbar,
                        R.string.navigation_drawer_open,
                        R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(
                R.id.nav_view);
        // Styles the "tools" group title with TextAppearance44 over its full length. The drawer
        // handlers repeat this same span setup.
        navigationMenu = navigationView.getMenu();
        toolsMenuItem = navigationMenu.findItem(R.id.tools);
        toolsTitle = new SpannableString(toolsMenuItem.getTitle());
        toolsTitle.setSpan(new TextAppearanceSpan(
                Principal.this, R.style.TextAppearance44), 0,
                toolsTitle.length(), 0);
        toolsMenuItem.setTitle(toolsTitle);
        // Needed for the drawer taps to reach onNavigationItemSelected.
        navigationView.setNavigationItemSelectedListener(this);

        // The nine image listeners add the same fragments that noticia01 to noticia09 use, but
        // with add and no tag. Each tap stacks another instance over the frame and adds one
        // back-stack entry, so three taps need three Back presses.
        profileImage1 = findViewById(R.id.profile_image1);
        profileImage1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new NewsFragment();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage2 = findViewById(R.id.profile_image2);
        profileImage2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new ArticleFragment();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage3 = findViewById(R.id.profile_image3);
        profileImage3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new NewsWebFragment3();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage4 = findViewById(R.id.profile_image4);
        profileImage4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new NewsWebFragment4();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage5 = findViewById(R.id.profile_image5);
        profileImage5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new NewsWebFragment5();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage6 = findViewById(R.id.profile_image6);
        profileImage6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new NewsFragment2();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage7 = findViewById(R.id.profile_image7);
        profileImage7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new WebNewsFragment();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage8 = findViewById(R.id.profile_image8);
        profileImage8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new LinkPageFragment();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        profileImage9 = findViewById(R.id.profile_image9);
        profileImage9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FragmentManager manager = getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                Fragment ft = new OtherLinkPageFragment();
                transaction.add(R.id.frameLayout, ft);
                transaction.addToBackStack(null);
                transaction.commitAllowingStateLoss();
            }
        });

        // Index 0 is the first header view inflated into the drawer.
        View headerView = navigationView.getHeaderView(0);

        TextView linkView = headerView.findViewById(R.id.textLink);
        linkView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // The target is read from the label's text at click time, so changing the
                // displayed text changes where the link opens.
                Uri webpage = Uri.parse(linkView.getText().toString());

                Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
                startActivity(myIntent);

            }
        });
    }

    /**
     * Returning true makes the inflated menu visible in the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.layout_not_cofigure, menu);
        return true;
    }

    /**
     * Only defers to the superclass. Slot objects in AdsLoader are not released here, though show
     * calls point them at a newer activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Delivered when the activity is re-launched while already running. It shows the "title" and
     * "body" extras from the new intent as an alert.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // If the new intent carries no extras, nothing is shown.
        BaseBundle bundle = intent.getExtras();
        if (bundle != null) {
            String titulo = bundle.getString("title");
            String desc = bundle.getString("body");
            // Only a non-empty body triggers the dialog. A missing or empty body is ignored even
            // when a title is present, and a null title gives a dialog with no title.
            if (!TextUtils.isEmpty(desc)) {
                // This removes "body" from getIntent(), the activity's stored intent, not from the
                // intent argument read above.
                getIntent().removeExtra("body");
                showAlertDialog(titulo, desc);
            }
        }
    }

    /**
     * Only action_settings is handled here. Other ids go to the superclass, which also drives the
     * drawer toggle's home button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {

            // Restores touch input before opening the share chooser. Unlike the drawer's share
            // item, no interstitial is tried.
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            Intent intent2 = new Intent(Intent.ACTION_SEND);
            intent2.setType("text/plain");
            String string = getString(R.string.link_texto) + getString(R.string.link_compartilhar);
            intent2.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent2.putExtra(Intent.EXTRA_TEXT, string);
            startActivity(Intent.createChooser(intent2, getString(R.string.link_via)));

            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Each return to the foreground hides the static banner frame and clears any loading state.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The frame is set to GONE here and in onStop. Nothing in this class makes it visible
        // again.
        adFrame01.setVisibility(View.GONE);

        hideLoading();

    }

    /**
     * Overrides the activity's onStart even without the annotation. It relies on onCreate having
     * created loadingDialog.
     */
    public void onStart() {
        super.onStart();

        hideLoading();
    }

    /**
     * Hides the shared banner frame when the activity leaves the screen.
     */
    public void onStop(){
        super.onStop();

        adFrame01.setVisibility(View.GONE);
    }

}
