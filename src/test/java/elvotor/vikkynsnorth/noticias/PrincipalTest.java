/*
 * Robolectric tests of Principal's screens and menus. They cover the nine image and title pairs
 * that open news pages and how those pages' WebViews delay and share links. They also cover the
 * drawer's share, rate, more-apps, mail and privacy items, the overflow menu and drawer header,
 * Back with a page stacked or with none, and the alert for a new intent with a title and body.
 * Each test starts from a freshly set-up Principal with its main looper idled.
 */
package elvotor.vikkynsnorth.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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

@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {
    /**
     * IMAGES, PAGES and LINKS run in parallel: index i gives a round image, the fragment class it
     * opens and the string resource of the address that page loads.
     */
    private static final int[] IMAGES = {R.id.profile_image1, R.id.profile_image2, R.id.profile_image3,
            R.id.profile_image4, R.id.profile_image5, R.id.profile_image6, R.id.profile_image7,
            R.id.profile_image8, R.id.profile_image9};
    private static final Class<?>[] PAGES = {NewsFragment.class, ArticleFragment.class, NewsWebFragment3.class,
            NewsWebFragment4.class, NewsWebFragment5.class, NewsFragment2.class, WebNewsFragment.class,
            LinkPageFragment.class, OtherLinkPageFragment.class};
    private static final int[] LINKS = {R.string.link_not_01, R.string.link_not_02, R.string.link_not_03,
            R.string.link_not_04, R.string.link_not_05, R.string.link_not_06, R.string.linksubmenu_04,
            R.string.linksubmenu_03, R.string.linksubmenu_09};

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private ActivityController<Principal> controller;
    private Principal principal;

    @Before
    public void setUp() {
        // setup() runs the activity through to resumed and visible, and the idle then runs what
        // its start queued.
        controller = Robolectric.buildActivity(Principal.class).setup();
        principal = controller.get();
        main.idle();
    }

    private Fragment page() {
        // Idling first commits pending fragment transactions, so the lookup finds the page just
        // requested.
        main.idle();
        return principal.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    private void select(int item) {
        // Runs the drawer item's handler as a tap would, then lets the work it queued finish.
        principal.navigationView.getMenu().performIdentifierAction(item, 0);
        main.idle();
    }

    private Intent chosen() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // Each share and mail action must go through a chooser, and the intent under test is the
        // one wrapped inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static WebResourceRequest request(String url) {
        // Supplies only what a URL check needs: a main-frame GET with a user gesture, no redirect
        // and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void eachRoundImageStacksItsNewsPageAndEachTitleOpensIt() {
        Set<Integer> colours = new HashSet<>();
        for (int i = 0; i < 9; i++) {
            View image = principal.findViewById(IMAGES[i]);
            // Each image shows a plain colour, and the set collects the colours to show that all
            // nine differ.
            colours.add(((ColorDrawable) ((ImageView) image).getDrawable()).getColor());
            image.performClick();
            Fragment stacked = page();
            assertEquals(PAGES[i], stacked.getClass());
            assertEquals(principal.getString(LINKS[i]),
                    shadowOf((WebView) stacked.getView().findViewById(R.id.webView)).getLastLoadedUrl());
            // adFrame01 is static on Principal; it is visible while a page is stacked and gone
            // once that page pops.
            assertEquals("banner shows with the page", View.VISIBLE, Principal.adFrame01.getVisibility());
            principal.getSupportFragmentManager().popBackStackImmediate();
            assertEquals("banner hides when the page leaves", View.GONE, Principal.adFrame01.getVisibility());

            ((ViewGroup) image.getParent()).getChildAt(1).performClick();
            // The title is the image's sibling at index 1 and opens the same page, and these pages
            // stay stacked.
            assertEquals(PAGES[i], page().getClass());
        }
        // The nine title taps leave nine pages on the back stack, because the pages opened by the
        // images were popped.
        assertEquals(9, principal.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("nine images in nine colours", 9, colours.size());
    }

    @Test
    public void aLinkLeavingTheStartPageIsSharedAndLoadsAfterTheLoadingDialog() {
        for (int i = 0; i < 9; i++) {
            ((ViewGroup) principal.findViewById(IMAGES[i]).getParent()).getChildAt(1).performClick();
            // Each page is opened from its title and provides a WebView, a share button and a
            // WebViewClient that the test drives by hand.
            View view = page().getView();
            WebView web = view.findViewById(R.id.webView);
            View share = view.findViewById(R.id.fab);
            WebViewClient client = shadowOf(web).getWebViewClient();
            String link = principal.getString(LINKS[i]);
            // The last '/' and what follows it, so a link ending in /x/y gives "/y".
            String startName = link.substring(link.lastIndexOf('/'));

            // Pages are told apart by their last path segment: this one counts as the start page,
            // which the WebView loads itself until a link has left it.
            assertFalse(client.shouldOverrideUrlLoading(web, request("https://elsewhere.example/x" + startName)));
            // Two seconds is past the 1.5 s load delay checked below, so any held load would
            // already have run.
            main.idleFor(Duration.ofSeconds(2));
            assertEquals(View.INVISIBLE, share.getVisibility());
            assertEquals(link, shadowOf(web).getLastLoadedUrl());

            // Any other address is held back: the loading dialog shows, the share button appears
            // and the window ignores touches.
            client.shouldOverrideUrlLoading(web, request(link + "/materia"));
            Dialog loading = ShadowDialog.getLatestDialog();
            assertEquals(View.VISIBLE, share.getVisibility());
            assertTrue(loading.isShowing());
            assertTrue((principal.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
            // At 1499 ms the old address is still loaded, and the next millisecond completes the
            // 1500 ms delay.
            main.idleFor(Duration.ofMillis(1499));
            assertEquals(link, shadowOf(web).getLastLoadedUrl());
            main.idleFor(Duration.ofMillis(1));
            assertEquals(link + "/materia", shadowOf(web).getLastLoadedUrl());
            assertFalse(loading.isShowing());
            // Once the held load runs, the dialog closes and the window takes touches again.
            assertEquals(0, principal.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            // Once a link has left the start page, even the start page loads through the delay.
            client.shouldOverrideUrlLoading(web, request(link));
            // The start address now also waits the full 1500 ms before it loads.
            main.idleFor(Duration.ofMillis(1500));
            assertEquals(link, shadowOf(web).getLastLoadedUrl());

            // The page is finished first; the share text is link_compartilhar, then " - ", then
            // the WebView's title.
            client.onPageFinished(web, link);
            share.performClick();
            assertEquals(principal.getString(R.string.link_compartilhar) + " - " + web.getTitle(),
                    chosen().getStringExtra(Intent.EXTRA_TEXT));

            shadowOf(web).setCanGoBack(true);
            share.setVisibility(View.VISIBLE);
            // The key listener is kept in View's private listener info, so it is read out by
            // reflection.
            View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"), "mOnKeyListener");
            // When there is history to go back to, Back is consumed: goBack runs once and the
            // share button hides.
            assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            assertEquals(View.INVISIBLE, share.getVisibility());

            // Leaving within the delay drops the pending load and its lock on the window.
            client.shouldOverrideUrlLoading(web, request(link + "/outra"));
            // The 2 s idle after the pop covers the moment when the held load would have run.
            principal.getSupportFragmentManager().popBackStackImmediate();
            main.idleFor(Duration.ofSeconds(2));
            assertFalse(loading.isShowing());
            assertEquals(0, principal.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    @Test
    public void sharingTheAppShowsTheFirstLoadedInterstitialThenTheChooserAndReloadsThatSlot() {
        InterstitialAd first = AdsLoader.splashInterstitial;
        // Sharing the app shows the first slot that holds an interstitial, then opens the chooser
        // with this fixed text.
        select(R.id.nav_04);
        assertEquals("Leia as notícias do dia no app Notícias: " + principal.getString(R.string.link_compartilhar),
                chosen().getStringExtra(Intent.EXTRA_TEXT));
        main.idle();
        assertNotNull(AdsLoader.splashInterstitial);
        // After the ad is shown, the slot it came from holds a newly loaded interstitial.
        assertNotSame(first, AdsLoader.splashInterstitial);

        // With the first slot emptied, splashInterstitial02 is used and reloaded, while
        // interstitial01 stays the same object.
        AdsLoader.splashInterstitial = null;
        InterstitialAd second = AdsLoader.splashInterstitial02;
        InterstitialAd third = AdsLoader.interstitial01;
        select(R.id.nav_04);
        chosen();
        main.idle();
        assertNotSame(second, AdsLoader.splashInterstitial02);
        assertSame(third, AdsLoader.interstitial01);
    }

    @Test
    public void ratingOpensTheStorePageOrItsWebAddress() {
        String id = "details?id=elvotor.vikkynsnorth.noticias";
        select(R.id.nav_05);
        assertEquals("market://" + id, shadowOf(app).getNextStartedActivity().getDataString());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + id));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        select(R.id.nav_05);
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void moreAppsListsFifteenAppsAndATapOpensThatAppsStorePage() {
        select(R.id.nav_06);
        assertEquals(AppListFragment.class, page().getClass());
        RecyclerView apps = page().getView().findViewById(R.id.recycler_apps);
        assertEquals(15, apps.getAdapter().getItemCount());
        // The list has fifteen entries, and the first and last, at positions 0 and 14, are
        // checked.
        for (int position : new int[]{0, 14}) {
            // Scrolling and then idling binds the row, so its view holder can be found.
            apps.scrollToPosition(position);
            main.idle();
            View row = apps.findViewHolderForAdapterPosition(position).itemView;
            // The suffix has two digits: position 0 gives maisapps00 and app00, and position 14
            // gives maisapps14 and app14.
            String n = String.format("%02d", position);
            assertEquals(principal.getString(principal.getResources().getIdentifier("maisapps" + n, "string", principal.getPackageName())),
                    ((TextView) row.findViewById(R.id.tituloapps)).getText().toString());
            row.performClick();
            assertEquals("market://details?id=elvotor.vikkynsnorth.app" + n, shadowOf(app).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void mailOpensAChooserOrTellsThatNoAppCanSendIt() {
        select(R.id.nav_07);
        Intent mail = chosen();
        assertEquals("message/rfc822", mail.getType());
        assertEquals(principal.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // With checks on and nothing able to take the chooser, the app shows a toast instead.
        shadowOf(app).checkActivities(true);
        select(R.id.nav_07);
        // The toast uses a custom view, so its text is read from R.id.text.
        assertEquals(principal.getString(R.string.app_send_email),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void privacyShowsBothPolicyTextsWithWorkingLinks() {
        select(R.id.nav_08);
        assertEquals(PrivacyFragment.class, page().getClass());
        for (int id : new int[]{R.id.tvclick01, R.id.tvclick02}) {
            TextView text = page().getView().findViewById(id);
            // LinkMovementMethod is what makes the URL spans respond to taps.
            assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
            URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
            assertTrue(links[0].getURL().startsWith("https://"));
        }
    }

    @Test
    public void theMenuSharesTheAppAndTheDrawerHeaderOpensItsLink() {
        shadowOf(principal).clickMenuItem(R.id.action_settings);
        // The overflow item shares link_texto and link_compartilhar joined with nothing between
        // them.
        assertEquals(principal.getString(R.string.link_texto) + principal.getString(R.string.link_compartilhar),
                chosen().getStringExtra(Intent.EXTRA_TEXT));

        TextView link = principal.navigationView.getHeaderView(0).findViewById(R.id.textLink);
        link.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The header link opens its own displayed text as the VIEW address.
        assertEquals(link.getText().toString(), opened.getDataString());
    }

    @Test
    public void backWithAPageStackedShowsTheInterstitialBeforeItPops() {
        principal.findViewById(IMAGES[0]).performClick();
        main.idle();
        InterstitialAd shown = AdsLoader.splashInterstitial;
        principal.onBackPressed();
        // The pop waits for the interstitial, so right after Back the page is still stacked.
        assertEquals(1, principal.getSupportFragmentManager().getBackStackEntryCount());
        main.idle();
        assertEquals(0, principal.getSupportFragmentManager().getBackStackEntryCount());
        // Once the queued work has run, the page is gone and the interstitial slot holds a new ad.
        assertNotSame(shown, AdsLoader.splashInterstitial);
    }

    @Test
    public void backWithNothingStackedAsksToExitWithButtonsLockedForThreeSeconds() {
        principal.onBackPressed();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View no = popup.getContentView().findViewById(R.id.btn_nao);
        View exit = popup.getContentView().findViewById(R.id.btn_sair);
        // The exit popup holds exactly one view inside frame_saida.
        assertEquals(1, ((ViewGroup) popup.getContentView().findViewById(R.id.frame_saida)).getChildCount());
        main.idleFor(Duration.ofMillis(2999));
        // Both buttons stay disabled for the first 2999 ms and become enabled at 3000 ms.
        assertFalse(no.isEnabled() || exit.isEnabled());
        main.idleFor(Duration.ofMillis(1));
        assertTrue(no.isEnabled() && exit.isEnabled());
        no.performClick();
        assertFalse(popup.isShowing());
        // The No button closes only the popup, and the activity stays open.
        assertFalse(principal.isFinishing());

        principal.onBackPressed();
        // Waits out the 3 s lock again so that Exit can be pressed.
        main.idleFor(Duration.ofSeconds(3));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_sair).performClick();
        assertTrue(principal.isFinishing());
    }

    @Test
    public void aNewIntentWithTitleAndBodyShowsThemInAnAlert() {
        controller.newIntent(new Intent().putExtra("title", "Aviso").putExtra("body", "Nova edição"));
        // The title and body extras come back as the AlertDialog's title and message.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Nova edição", shadowOf(alert).getMessage().toString());
        assertEquals("Aviso", shadowOf(alert).getTitle().toString());
    }
}
