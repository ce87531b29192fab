/*
 * Shows a news page in a WebView, starting from the linksubmenu_04 URL, and controls how tapped
 * links are followed and shared. onCreateView builds the loading dialog. onViewCreated then wires
 * the share button, the back key, the progress dialog and a WebViewClient. Each tapped link goes
 * through shouldOverrideUrlLoading, which compares the link's last path segment with the start
 * URL's; a different segment shows the share button and switches navigationMode to 1. From then on
 * the fragment loads links itself after a delay behind the loading dialog. onPageFinished records
 * the page title that the share button sends, and Principal.adFrame01 is visible only while the
 * fragment is resumed.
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

public class WebNewsFragment extends Fragment {

    /**
     * lastSegment and currentSegment hold the text after the final '/' of the start URL and of the
     * tapped link; shouldOverrideUrlLoading compares them.
     */
    private String lastSegment;
    private String currentSegment;
    private String lastUrl;
    private String requestUrl;
    /**
     * Only set inside shouldOverrideUrlLoading; onViewCreated works with a local of the same name
     * instead.
     */
    private WebView webView;
    /**
     * Counts intercepted links since the last handled back press.
     */
    private int backCount;
    /**
     * Title of the last finished page, used by the share text; it stays null until onPageFinished
     * first runs.
     */
    private String pageTitle;
    private String pageUrl;

    private String urlPrefix;
    /**
     * Static, so it is shared by every instance of this class and by any code that reads it;
     * onViewCreated resets it to the start URL.
     */
    public static String currentUrl;
    private String urlFilter;

    /**
     * pageLoaded is false while a page is loading. A link arriving in that state sets redirecting,
     * which makes the next onPageFinished skip marking the page as loaded.
     */
    boolean pageLoaded = true;
    boolean redirecting = false;
    private boolean trackPage = true;
    private boolean skipTrack = false;

    /**
     * Stays 0 until a link with a different last segment is tapped, then becomes 1; nothing in
     * this class sets it back to 0.
     */
    private int navigationMode=0;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;

    private Dialog loadingDialog;

    private FloatingActionButton shareButton;

    /**
     * Undoes showLoading: lets touches through again and closes the dialog. requireActivity throws
     * if the fragment is no longer attached.
     */
    private void hideLoading() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    // Blocks touches on the window while the loading dialog is shown
    private void showLoading() {
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.show();
    }

    @Override
    public void onResume() {
        // Shows the shared Principal.adFrame01, and onPause hides it again, so the two must stay paired.
        super.onResume();
        Principal.adFrame01.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        Principal.adFrame01.setVisibility(View.GONE);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        currentUrl = getString(R.string.linksubmenu_04);

        // Local that shadows the webView field; everything in this method configures this
        // instance.
        WebView webView = view.findViewById(R.id.webView);

        shareButton = view.findViewById(R.id.fab);

        // Hidden at start; only a tapped link whose last segment differs from the start URL's
        // shows it.
        shareButton.setVisibility(View.INVISIBLE);

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // pageTitle is null until a page finishes, and string concatenation then writes
                // the text null into the message.
                String shareBody = getString(R.string.link_compartilhar) + " - " + pageTitle;
                String shareSub = getString(R.string.app_name);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Compartilhar via"));
            }
        });

        // Any exception from setting the chrome client or starting the first load is dropped, and
        // setup continues.
        try {
            webView.setWebChromeClient(new WebChromeClient() {

            });

            webView.loadUrl(currentUrl);
        } catch (Exception e) {
        }


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only key-down is handled. Back is consumed and steps back when there is history;
                // otherwise false lets the back press reach the activity.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) view;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                shareButton.setVisibility(View.INVISIBLE);
                                backCount = 0;
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }

                return false;
            }
        });



        // Shown at once for the first load and again on each onPageStarted. onPageFinished
        // dismisses it, and the user may cancel it.
        progressDialog = ProgressDialog.show(getContext(), getString(R.string.news01),
                getString(R.string.news02), false);
        progressDialog.setCancelable(true);

        webView.setWebViewClient(new WebViewClient() {

            @SuppressLint("RestrictedApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request) {

                // A new link arriving before the previous page finished is treated as a redirect.
                if (pageLoaded == false)
                {
                    redirecting = true;
                }

                pageLoaded = false;

                // Takes the text after the last '/' of the start URL. For x/y/list, lastIndexOf
                // gives 3, plus 1 is 4, which yields list. With no '/', -1 plus 1 gives 0 and the
                // whole string is kept; a trailing '/' gives an empty segment.
                lastSegment = getString(R.string.linksubmenu_04);
                int lastSegmentPos = lastSegment.lastIndexOf('/');
                lastSegmentPos += 1;
                lastSegment = lastSegment.substring(lastSegmentPos);

                backCount += 1;
                lastUrl = request.getUrl().toString();
                requestUrl = request.getUrl().toString();
                WebNewsFragment.this.webView = view;

                currentSegment = request.getUrl().toString();
                int currentSegmentPos = currentSegment.lastIndexOf('/');
                currentSegmentPos += 1;
                currentSegment = currentSegment.substring(currentSegmentPos);

                // A segment equal to the start URL's keeps sharing hidden. Any other segment
                // enables sharing and switches to mode 1 for this link and all later ones.
                if (lastSegment.equals(currentSegment) == true) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    navigationMode = 1;
                }

                if(navigationMode==1) {
                    urlPrefix=  "";
                    urlFilter = "*";

                    // Makes the window ignore touches until the delayed load runs, so the page
                    // cannot be tapped meanwhile.
                    showLoading();

                    // Loads the link after a short delay with the loading dialog shown
                    // Waits 1500 ms before loading. The handler was made on the UI thread, so run
                    // executes there.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            String url = request.getUrl().toString();

                            try {
                                // Exceptions from the delayed load are dropped.
                                view.loadUrl(request.getUrl().toString());
                            } catch (Exception e) {}
                        }
                    }, 1500);
                }

                // True in mode 1, so the WebView never follows links itself there. In mode 0 the
                // WebView loads a tapped link itself.
                return navigationMode == 1;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks loading, so that a link tapped before this page finishes counts as a
                // redirect.
                pageLoaded = false;
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page that finishes while redirecting is not counted as loaded; clearing the
                // flag lets the next finish count.
                if (redirecting == false) {
                    pageLoaded = true;
                } else {
                    redirecting = false;
                }
                // Both branches refresh pageUrl and pageTitle from the finished page; only mode 0
                // also hides the share button.
                if (navigationMode == 0) {
                    shareButton.setVisibility(View.INVISIBLE);
                    if (skipTrack == false) {
                        trackPage = true;
                    }

                    if (trackPage == true && skipTrack == false) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    } else if (skipTrack == true) {
                        skipTrack = false;
                    }
                } else {
                    if(skipTrack==false) {
                        trackPage = true;
                    }

                    if(trackPage==true && skipTrack==false) {
                        pageUrl = view.getUrl();
                        pageTitle =view.getTitle();
                    } else if(skipTrack==true) {
                        skipTrack=false;
                    }
                }
                progressDialog.dismiss();
            }

            // Load errors are not handled here, and nothing is shown for them.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built here, before onViewCreated, so it exists before any link can call showLoading.
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());
        return inflater.inflate(R.layout.not_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        // A link still waiting for its delayed load goes with the view, and so do both dialogs.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
