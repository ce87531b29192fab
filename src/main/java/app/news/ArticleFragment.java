/*
 * Shows a web page in a WebView that starts at the link_not_02 string, with a share button and two
 * loading dialogs. onCreateView builds the touch-blocking loading dialog first. onViewCreated then
 * starts the load, wires the back key and installs a WebViewClient. That client holds any link
 * whose last path segment differs from the start link's for 1500 ms before loading it. The
 * callbacks share the loaded, redirecting, urlChanged and pageTitle fields, and the title recorded
 * when a page finishes becomes the share text. onDestroyView cancels a pending delayed load and
 * closes both dialogs.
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

/**
 * Same flow as the news fragment, but it always starts at link_not_02 and has no notification
 * handling. onPause hides the banner that onResume shows.
 */
public class ArticleFragment extends Fragment {

    /**
     * Public and static, so other classes can read the start link; it is overwritten with
     * link_not_02 each time onViewCreated runs.
     */
    public static String linkUrl;
    private String requestUrlText, requestUrl, pageUrl, pageTitle, currentName, linkName, ignoredText;
    /**
     * Counts links passed through shouldOverrideUrlLoading and is reset to 0 when the back key
     * goes back in history.
     */
    private int historyDepth;
    private FloatingActionButton shareButton;
    private WebView webView;
    private Dialog loadingDialog;
    /**
     * Decide in onPageFinished whether the finished page's address and title are recorded; while
     * skipNext is false both are always recorded.
     */
    private boolean canShare = true, skipNext = false;
    /**
     * Becomes 1 the first time a link's last segment differs from the start link's and is never
     * set back to 0 in this class, so from then on every link takes the delayed path and
     * onPageFinished stops hiding the share button.
     */
    private int urlChanged = 0;
    /**
     * Built with no Looper argument, so it posts to the looper of the thread that constructs the
     * fragment; the delayed link loads run there.
     */
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private String marker = "";

    /**
     * loaded stays false from the start of a load until a finish that is not a redirect's;
     * redirecting marks that a new link came before the previous page finished.
     */
    boolean loaded = true, redirecting = false;

    /**
     * Undoes showLoading by clearing FLAG_NOT_TOUCHABLE and closing the dialog. The flag sits on
     * the activity's window, which outlives this fragment, so if it is not cleared the whole
     * screen stays untouchable.
     */
    private void hideLoading() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    /**
     * Blocks every touch on the activity window while the loading dialog shows, so each call must
     * be paired with hideLoading; loadingDialog already exists because onCreateView runs first.
     */
    private void showLoading() {
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        //EXIBE O BANNER

        Principal.adFrame01.setVisibility(View.VISIBLE);

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read again on every view creation, so a recreated view starts at the start link rather
        // than the page last shown.
        linkUrl = getString(R.string.link_not_02);

        final WebView browser = view.findViewById(R.id.webView);

        shareButton = view.findViewById(R.id.fab);
        // Stays hidden until a link leaves the start page.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The text is the link_compartilhar string, a dash and the title recorded by the
                // last onPageFinished, so it names the page last finished, not one still waiting
                // out the delay.
                String shareBody = getString(R.string.link_compartilhar) + " - " + pageTitle;
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Compartilhar via"));
            }
        });

        // Any exception from setting the client or starting the load is caught and dropped, so the
        // setup below still runs.
        try {
            browser.setWebChromeClient(new WebChromeClient());
            browser.loadUrl(linkUrl);
        } catch (Exception ex) {

        }

        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setBuiltInZoomControls(true);

        browser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                WebView browser = (WebView) v;
                // Acts only on key-down of Back when there is history: it hides the share button,
                // resets historyDepth, goes back and returns true to consume the key. Without
                // history it returns false and the activity handles Back as usual.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (browser.canGoBack()) {
                                shareButton.setVisibility(View.INVISIBLE);
                                historyDepth = 0;
                                browser.goBack();
                                return true;
                            }
                    }
                }
                return false;
            }
        });

        // Shown at once for the first load and cancelable by the user; after that, onPageStarted
        // shows it again and onPageFinished dismisses it for each page.
        progressDialog = ProgressDialog.show(getContext(), getString(R.string.news01), getString(R.string.news02), false);
        progressDialog.setCancelable(true);
        browser.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                // A new link before the previous page finished is taken as a redirect, so the next
                // onPageFinished leaves loaded false.
                if (!loaded) {
                    redirecting = true;
                }
                loaded = false;

                // Only last path segments are compared. For example, a start link ending in /home
                // and a request to /news/home both give home, and the button stays hidden. A URL
                // ending in / gives an empty segment, and one with no slash is taken whole.
                linkName = getString(R.string.link_not_02);
                int last_slash_index = linkName.lastIndexOf('/') + 1;
                linkName = linkName.substring(last_slash_index);

                historyDepth++;

                requestUrlText = request.getUrl().toString();
                requestUrl = request.getUrl().toString();
                ArticleFragment.this.webView = webView;

                currentName = request.getUrl().toString();
                last_slash_index = currentName.lastIndexOf('/') + 1;
                currentName = currentName.substring(last_slash_index);

                if (linkName.equals(currentName)) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    urlChanged = 1;
                }

                if (urlChanged == 1) {
                    ignoredText = "";
                    marker = "*";

                    // Touches stay blocked and the loading dialog stays up for the 1500 ms delay.
                    showLoading();

                    // The runnable captures this call's request, so each held link loads its own
                    // URL even if more links arrive during the delay.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            hideLoading();

                            if (request.getUrl().toString() != null) {
                                try {
                                    webView.loadUrl(request.getUrl().toString());
                                } catch (Exception ex) {

                                }
                            }
                        }
                    }, 1500);
                }
                // Returning true stops the WebView from loading on its own, once the delayed
                // loadUrl takes over. While urlChanged is 0 the WebView loads the request itself.
                return urlChanged == 1;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loaded = false;
                progressDialog.show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish that follows a redirect only clears redirecting; loaded turns true on
                // the next finish.
                if (!redirecting) {
                    loaded = true;
                } else {
                    redirecting = false;
                }

                // Both branches record the same values. They differ only in that, before any link
                // has left the start page, the share button is hidden again.
                if (urlChanged == 0) {
                    shareButton.setVisibility(View.INVISIBLE);
                    if (skipNext == false) {
                        canShare = true;
                    }
                    if (canShare && !skipNext) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    } else {
                        skipNext = false;
                    }
                } else {
                    if (skipNext == false) {
                        canShare = true;
                    }
                    if (canShare && !skipNext) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    } else {
                        skipNext = false;
                    }
                }
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created here because onViewCreated runs after this and its callbacks call showLoading
        // and hideLoading on this dialog.
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());

        View layout = inflater.inflate(R.layout.not_fragment, container, false);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();

        //REMOVE O BANNER

        Principal.adFrame01.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        // A link still waiting for its delayed load goes with the view, and so do both dialogs.
        handler.removeCallbacksAndMessages(null);
        // This also clears the touch-blocking flag on the activity window, which would otherwise
        // outlast this view.
        hideLoading();
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
