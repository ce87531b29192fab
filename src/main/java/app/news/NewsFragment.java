/*
 * Shows a web page in a WebView. It starts at a stored notification link when a new one is
 * pending, and otherwise at the link_not_01 string. When the pending link is taken, the stored
 * preferences are updated so it is not chosen again, and a count is posted in the background.
 * After that, the loading dialog from onCreateView, the back-key handler and the WebViewClient
 * work as in ArticleFragment. Links whose last path segment differs from link_not_01's are held
 * for 1500 ms behind a touch-blocking dialog, and the title recorded when a page finishes becomes
 * the share text.
 */
package app.news;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import java.util.HashMap;

import dialogs.DialogFactory;
import elvotor.vikkynsnorth.noticias.AppPrefs;
import elvotor.vikkynsnorth.noticias.HttpPoster;
import elvotor.vikkynsnorth.noticias.Principal;
import elvotor.vikkynsnorth.noticias.R;

public class NewsFragment extends Fragment {

    /**
     * Static, so the background task reads packageName and registerCount when it runs, not when it
     * is created; currentUrl holds the start URL chosen by the last onViewCreated.
     */
    public static String packageName, registerCount, currentUrl;
    public static String blankText;
    private String requestUrlText, requestUrl, pageUrl, pageTitle, currentName, baseName, clearedTitle;
    private int historyDepth;
    private FloatingActionButton shareButton;
    private WebView webView;
    private Dialog loadingDialog;
    private boolean canShare = true, skipNext = false;
    /**
     * Set to 1 the first time a link's last segment differs from link_not_01's, and never reset in
     * this class, so every later link is delayed and onPageFinished stops hiding the share button.
     */
    private int urlChanged = 0;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private String marker = "";
    int counter = 0;
    Boolean trueFlag = true;
    Boolean falseFlag = false;

    /**
     * pageDone is false from the start of a load until a finish that is not a redirect's;
     * redirecting records that a link arrived before the previous page finished.
     */
    boolean pageDone = true, redirecting = false;

    /**
     * Clears FLAG_NOT_TOUCHABLE on the activity window, which outlives this fragment, and closes
     * the dialog; every showLoading needs this call or the screen stays untouchable.
     */
    private void hideLoading() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    /**
     * Blocks every touch on the activity window while the loading dialog is up.
     */
    private void showLoading() {
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.show();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sent as the pacote field of the background post.
        packageName = getString(R.string.meu_pacote);
        blankText = "";

        //RECEBE A PRIMEIRA URL

        if (!(TextUtils.isEmpty(AppPrefs.getInstance(requireActivity())
                .getLink())) && ((!AppPrefs.getInstance(requireActivity())
                .getLink().equals(AppPrefs.getInstance(requireActivity())
                        .getCurrentNotification()))) && ((AppPrefs.getInstance(requireActivity())
                .getNotifica().equals("Sim")))) {
            // Reached only when the stored link is non-empty, differs from the stored current
            // notification and the notifica flag equals "Sim". A link equal to the current
            // notification falls through to link_not_01.
            currentUrl = AppPrefs.getInstance(requireActivity())
                    .getLink();

            // Clearing the flag and recording the link as the current notification each keep this
            // link from being chosen again on the next view creation.
            AppPrefs.getInstance(requireActivity())
                    .setNotifica("");

            AppPrefs.getInstance(requireActivity())
                    .setNotificaAtual(AppPrefs.getInstance(requireActivity())
                            .getLink());

            if (!(TextUtils.isEmpty(AppPrefs.getInstance(requireActivity()).getRegistro()))) {
                // registerCount is the stored registro plus one, so "41" gives "42". A value that
                // Integer.parseInt cannot read throws NumberFormatException here, before any page
                // loads.
                registerCount = String.valueOf((Integer.parseInt(AppPrefs.getInstance(requireActivity()).getRegistro()) + 1));
                // doInBackground posts pacote and registro on a worker thread; the response string
                // reaches onPostExecute on the UI thread, which only calls super.
                class UpdateRecordTask extends AsyncTask<Void, Void, String> {

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("pacote", packageName);
                        params.put("registro", registerCount);

                        HttpPoster requestHandler = new HttpPoster();

                        String success = requestHandler.sendPostRequest("https://news-portal.example/update_registro.php", params);
                        return success;
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        super.onPostExecute(s);
                    }
                }
                UpdateRecordTask uit = new UpdateRecordTask();
                // Runs alongside the page load below, so the load does not wait for the post.
                uit.execute();
            }
        } else {
            // Used whenever no new notification link is pending, including when the flag is not
            // "Sim" or the stored link is empty.
            currentUrl = getString(R.string.link_not_01);
        }

        final WebView browser = view.findViewById(R.id.webView);

        shareButton = view.findViewById(R.id.fab);
        // Stays hidden until a link leaves the start page.
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Joins the link_compartilhar string, a dash and the title from the last
                // onPageFinished, which is the page last finished, not one still in its delay.
                String shareBody = getString(R.string.link_compartilhar) + " - " + pageTitle;
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Compartilhar via"));
            }
        });

        // Any exception from setting the client or starting the load is caught and dropped, so the
        // settings and listeners below are still applied.
        try {
            browser.setWebChromeClient(new WebChromeClient());
            browser.loadUrl(currentUrl);
        } catch (Exception ex) {

        }

        browser.getSettings().setJavaScriptEnabled(true);
        browser.getSettings().setBuiltInZoomControls(true);

        browser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                WebView browser = (WebView) v;
                // Only a key-down of Back with history is consumed: the share button hides,
                // historyDepth resets and the WebView goes back. Otherwise it returns false and
                // the activity handles Back.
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

        // Shown at once for the first load and cancelable; onPageStarted shows it again and
        // onPageFinished dismisses it for each page.
        progressDialog = ProgressDialog.show(requireActivity(), getString(R.string.news01), getString(R.string.news02), false);
        progressDialog.setCancelable(true);
        browser.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                // A link arriving before the previous page finished counts as a redirect, so the
                // next onPageFinished leaves pageDone false.
                if (!pageDone) {
                    redirecting = true;
                }
                pageDone = false;

                // The comparison always uses link_not_01's last segment, even when the view opened
                // on a notification link. A start link ending in /home and a request to /a/home
                // both give home and keep the button hidden; a trailing / gives an empty segment.
                baseName = getString(R.string.link_not_01);
                int last_slash_index = baseName.lastIndexOf('/') + 1;
                baseName = baseName.substring(last_slash_index);

                historyDepth++;

                requestUrlText = request.getUrl().toString();
                requestUrl = request.getUrl().toString();
                NewsFragment.this.webView = webView;

                currentName = request.getUrl().toString();
                last_slash_index = currentName.lastIndexOf('/') + 1;
                currentName = currentName.substring(last_slash_index);

                if (baseName.equals(currentName)) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    urlChanged = 1;
                }

                if (urlChanged == 1) {
                    clearedTitle = "";
                    marker = "*";

                    // Touches stay blocked until the delayed runnable calls hideLoading.
                    showLoading();

                    // The handler was made on the UI thread, where WebViewClient callbacks run, so
                    // the load is posted there after 1500 ms.
                    handler.postDelayed(new Runnable() {
                        // Captures this call's request, so each held link opens its own URL even
                        // if others arrive during the delay.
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
                // Returning true cancels the WebView's own load. While urlChanged is 0 the WebView
                // loads the request itself; otherwise only the delayed loadUrl opens it.
                return urlChanged == 1;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse) {
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageDone = false;
                progressDialog.show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish right after a redirect only clears redirecting; pageDone turns true on
                // the following finish.
                if (!redirecting) {
                    pageDone = true;
                } else {
                    redirecting = false;
                }

                // Both branches record the same values; only before any link has left the start
                // page is the share button hidden again.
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

                // Dismissed on every finish, including one that follows a redirect.
                progressDialog.dismiss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        //EXIBE O BANNER

        Principal.adFrame01.setVisibility(View.VISIBLE);

    }

    @Override
    public void onPause() {
        super.onPause();

        Principal.adFrame01.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Made here because onViewCreated runs afterwards and its callbacks call showLoading and
        // hideLoading on this dialog.
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());

        View layout = inflater.inflate(R.layout.not_fragment, container, false);
        return layout;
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
