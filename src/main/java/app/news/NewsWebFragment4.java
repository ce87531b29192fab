/*
 * Shows one configured news page in a WebView and lets the user share the title of the page last
 * loaded. onCreateView builds a touch-blocking loading dialog. onViewCreated loads the URL from a
 * string resource, maps the Back key to WebView history, and installs a WebViewClient that tracks
 * loads through loadingFlag and redirectFlag. From the first link whose last path segment differs
 * from the configured URL's, each intercepted link is cancelled and loaded after 1.5 s while
 * window touches are blocked. Finished pages store their URL and title for sharing, a progress
 * dialog covers each page load, onResume and onPause toggle a shared ad frame, and onDestroyView
 * drops pending loads and closes both dialogs.
 */
package app.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import dialogs.DialogFactory;
import elvotor.vikkynsnorth.noticias.Principal;
import elvotor.vikkynsnorth.noticias.R;

public class NewsWebFragment4 extends Fragment {
    private WebView newsWebView;
    /**
     * Static, so all instances of this class share one value; each onViewCreated overwrites it
     * with the configured link.
     */
    public static String newsUrl;            // news url
    /**
     * True at start, cleared by onPageStarted and by each intercepted link, set again in
     * onPageFinished unless redirectFlag was raised in between.
     */
    boolean loadingFlag = true;
    /**
     * Raised when a link is intercepted while loadingFlag is false; the next onPageFinished lowers
     * it instead of setting loadingFlag.
     */
    boolean redirectFlag = false;
    /**
     * Built in onCreateView, shown with touches blocked by showProgress and closed by
     * hideProgress; separate from mDialog.
     */
    private Dialog loadingDialog;
    private String requestUrl;
    private String pageUrl;
    private String pageTitle;
    private FloatingActionButton shareButton;
    private int navigationCount;
    private boolean historyFlag = true;
    private boolean backFlag = false;
    private String lastUrl;
    private String currentTitle;
    private String linkName;
    private String urlName;
    /**
     * Becomes 1 on the first link whose last path segment differs from the configured link's;
     * nothing in this class resets it, so every later intercepted link also takes the delayed
     * path.
     */
    private int urlChanged = 0;
    private final Handler handler = new Handler();
    /**
     * Page-load dialog: created already showing in onViewCreated, shown again on each
     * onPageStarted and dismissed on each onPageFinished.
     */
    private ProgressDialog mDialog;
    private String previousUrl = "";

    // re-enables touches and hides the blocking dialog
    private void hideProgress() {
        // FLAG_NOT_TOUCHABLE blocks input to the whole activity window, so touches stay dead until
        // this runs, from the delayed call or from onDestroyView.
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    // blocks touches while the dialog is shown
    private void showProgress() {
        // Mask and value are the same flag, so only FLAG_NOT_TOUCHABLE changes and other window
        // flags are left as they are.
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must exist before any link is intercepted or the view is destroyed, since showProgress,
        // hideProgress and onDestroyView all use it.
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());
        return inflater.inflate(R.layout.not_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Principal.adFrame01 is a static view outside this fragment; it is visible while this
        // fragment is resumed and hidden in onPause.
        Principal.adFrame01.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // news link aqui
        newsUrl = getString(R.string.link_not_04);
        final WebView w = view.findViewById(R.id.webView);
        shareButton = view.findViewById(R.id.fab);
        shareButton.setVisibility(View.INVISIBLE);

        // set share button
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code to set share intent
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // pageTitle is set by onPageFinished; before any page finishes it is null and
                // concatenation writes "null" after the dash.
                String sharingText = getString(R.string.link_compartilhar) + " - " + pageTitle;
                // sending mail or message options
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
                startActivity(Intent.createChooser(sendIntent, "Compartilhar via"));
            }
        });

        // Exceptions from the chrome client or the initial load are swallowed, so the settings
        // below still run, after loadUrl has been called.
        try {
            // allows alerts and other dialogs to show up
            w.setWebChromeClient(new WebChromeClient());

            // core news page load
            w.loadUrl(newsUrl);
        } catch (Exception e) {
            // do nothing
        }
        w.getSettings().setJavaScriptEnabled(true);
        w.getSettings().setBuiltInZoomControls(true);

        // back button pressed
        w.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so each Back press acts once and not again on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // With history, Back goes back in the WebView and true consumes the
                            // key; with none, false leaves Back to the activity.
                            if (webView.canGoBack()) {
                                shareButton.setVisibility(View.INVISIBLE);
                                navigationCount = 0;
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // loading page message (initialization)
        mDialog = ProgressDialog.show(getActivity(), getString(R.string.news01),
                getString(R.string.news02), false);
        // The false argument passed to show is the indeterminate flag; setCancelable(true) lets
        // Back dismiss this dialog.
        mDialog.setCancelable(true);

        // track navigation and show the loading message while pages load
        w.setWebViewClient(new WebViewClient()
        {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A link intercepted while loadingFlag is false, that is during a load, marks a
                // redirect so the coming onPageFinished does not mark loading done.
                if (!loadingFlag) redirectFlag = true;
                loadingFlag = false;
                linkName = getString(R.string.link_not_04);
                int pos = linkName.lastIndexOf('/') + 1;
                linkName = linkName.substring(pos);
                navigationCount++;
                requestUrl = request.getUrl().toString();

                lastUrl = request.getUrl().toString();
                newsWebView = view;

                urlName = request.getUrl().toString();
                // Same cut on the requested URL, so a query or fragment stays in the name:
                // ".../today#top" gives "today#top", which differs from "today" and counts as
                // leaving.
                pos = urlName.lastIndexOf('/') + 1;
                urlName = urlName.substring(pos);

                // share only when leaving the configured news page
                if (linkName.equals(urlName)) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    urlChanged = 1;
                }

                // While urlChanged is still 0, nothing below starts a load, and the return below
                // lets WebView load the link itself.
                if (urlChanged == 1) {
                    currentTitle = "";
                    previousUrl = "*";
                    // Window touches stay blocked during the 1500 ms wait, so taps in that time do
                    // not reach the page.
                    showProgress();

                    // The handler was made on the UI thread, where WebViewClient callbacks run, so
                    // this runnable runs there too.
                    handler.postDelayed(new Runnable() {
                        // After 1500 ms touches are restored first, then the requested URL loads
                        // into the WebView that raised the callback.
                        public void run() {
                            hideProgress();
                            request.getUrl().toString();
                            try {
                                view.loadUrl(request.getUrl().toString());
                            } catch (Exception e)
                            {
                                // do nothing
                            }
                        }
                    }, 1500);

                }

                // True stops WebView from loading the link itself once the delayed loadUrl above
                // takes over.
                return urlChanged == 1;

            }

            @Override
            public void onPageFinished(WebView view, String weburl) {

                super.onPageFinished(view, weburl);
                // Trace: page A starts (loadingFlag false), link B is intercepted during A
                // (redirectFlag true), A finishes: redirectFlag is cleared and loadingFlag stays
                // false until the next finish.
                if (!redirectFlag) loadingFlag = true;
                else redirectFlag = false;

                // Before any link leaves the configured page the share button is hidden after each
                // load; afterwards it keeps what shouldOverrideUrlLoading set.
                if (urlChanged == 0) {
                    shareButton.setVisibility(View.INVISIBLE);
                    if (!backFlag) historyFlag = true;
                    // With backFlag false, its starting value, historyFlag is true and the
                    // finished page's URL and title are stored; the share text uses the title.
                    if (historyFlag & !backFlag) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    }
                    else backFlag = false;

                } else {
                    if (!backFlag) historyFlag = true;
                    if (historyFlag & !backFlag) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    }
                    else backFlag = false;
                }

                // loading page message (termination)
                mDialog.dismiss();

            }

            @Override
            public void onPageStarted(WebView view, String weburl, Bitmap icon) {
                // Clearing loadingFlag marks a load in progress for the redirect check; mDialog
                // shows on every start, delayed loads included.
                loadingFlag = false;
                mDialog.show();
            }

            // Load errors are ignored; no flag, button or dialog changes here.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // do nothing
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the shared ad frame whenever this fragment leaves the resumed state.
        Principal.adFrame01.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // A link still waiting for its delayed load goes with the view, and so do both dialogs.
        handler.removeCallbacksAndMessages(null);
        // hideProgress runs even with no pending load, so touches come back when the removal above
        // cut a wait short.
        hideProgress();
        mDialog.dismiss();
        super.onDestroyView();
    }
}
