/*
 * Shows one news site in a WebView inside a fragment, starting from the page named by the
 * link_not_06 string resource. onViewCreated sets up a share button, a back-key handler and a
 * WebViewClient. The client compares the last path segment of each requested link with that of the
 * start page. Once a link leaves the start page, it shows the share button and loads every later
 * link itself after a 1.5 s pause, with the window blocked from touch. onPageFinished stores the
 * page's URL and title for the share text, the host activity's ad frame follows resume and pause,
 * and onDestroyView drops pending loads and both dialogs.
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

import elvotor.vikkynsnorth.noticias.Principal;
import elvotor.vikkynsnorth.noticias.R;
import dialogs.DialogFactory;

public class NewsFragment2 extends Fragment {
    /**
     * Created in onCreateView, so showLoadingDialog and hideLoadingDialog rely on the view having
     * been created first.
     */
    private Dialog loadingDialog;
    private String filter = "", requestedUrl;
    /**
     * Static, so the start URL set in onViewCreated is shared by every instance of the fragment.
     */
    public static String url;
    private String searchTerm;
    private int navigationCount;
    private String pageUrl;
    private String pageTitle;
    private FloatingActionButton shareButton;
    private WebView webView;
    private String currentUrl;
    /**
     * 0 while only start-page links have been taken; the first link whose last path segment
     * differs sets it to 1.
     */
    private int urlChanged=0;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;
    private String baseLinkName;
    private String currentLinkName;


    /**
     * Undoes showLoadingDialog: clearing FLAG_NOT_TOUCHABLE lets the window take touches again,
     * then the dialog goes away; the two calls are used in pairs.
     */
    private void hideLoadingDialog() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    /**
     * FLAG_NOT_TOUCHABLE on the activity window keeps taps from reaching the WebView or the share
     * button while a delayed load waits.
     */
    private void showLoadingDialog() {
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());
        return inflater.inflate(R.layout.not_fragment, container, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // adFrame01 is a static view on Principal, so this fragment needs Principal to have set it
        // before the fragment resumes.
        Principal.adFrame01.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause() {
        super.onPause();
        Principal.adFrame01.setVisibility(View.GONE);
    }
    /**
     * A link taken while a page is still loading sets pendingReload; the next onPageFinished then
     * clears pendingReload instead of setting pageReady.
     */
    boolean pageReady = true;
    boolean pendingReload = false;
    private boolean canShare = true;
    /**
     * When true, the next onPageFinished keeps the old URL and title and clears this flag; when
     * false, it sets canShare and stores the new ones.
     */
    private boolean skipNextSave = false;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The same resource also gives baseLinkName in shouldOverrideUrlLoading, so the start page
        // and the page counted as "home" always match.
        url=getString(R.string.link_not_06);
        final WebView meuWV= view.findViewById(R.id.webView);
        shareButton = view.findViewById(R.id.fab);
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The text is the link_compartilhar string, a dash and the last stored page title;
                // pageTitle stays null until a page has finished.
                String txt = getString(R.string.link_compartilhar) + " - " + pageTitle;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Compartilhar via"));

            }
        });

        // An exception from setting the chrome client or starting the load is swallowed, and the
        // rest of the setup still runs.
        try {
            meuWV.setWebChromeClient(new WebChromeClient());
            meuWV.loadUrl(url);
        } catch (Exception e)
        {}
        meuWV.getSettings().setJavaScriptEnabled(true);
        meuWV.getSettings().setBuiltInZoomControls(true);


        meuWV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so the matching key-up passes on unconsumed.
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                WebView wv=(WebView)v;
                // With history, back goes to the previous page in the WebView and consumes the
                // key; with none, false lets the activity handle back.
                if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
                    shareButton.setVisibility(View.INVISIBLE);
                    navigationCount=0;
                    wv.goBack();
                    return true;
                }
                return false;
            }
        });

        // Shown once right away; onPageStarted shows it again for each page and onPageFinished
        // dismisses it, and the user can cancel it with back.
        progressDialog = ProgressDialog.show(getContext(), getString(R.string.news01), getString(R.string.news02), false);
        progressDialog.setCancelable(true);
        meuWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks a load in progress so a link tapped before it ends sets pendingReload.
                pageReady = false;
                progressDialog.show();

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Trace: page A starts (pageReady false), a link is tapped (pendingReload true), A
                // finishes: pendingReload is cleared and pageReady stays false until the next page
                // finishes.
                if (!pendingReload) {
                    pageReady = true;    //página inteira carregada
                } else {
                    pendingReload = false;
                }
                // urlChanged is 0 until a link leaves the start page and never goes back to 0. While
                // it is 0, the share button is hidden after each page finishes.
                if (urlChanged==0) {
                    shareButton.setVisibility(View.INVISIBLE);
                    if (!skipNextSave) canShare=true;
                    // Both branches store the URL and title the same way; only this one also hides
                    // the share button after each finish.
                    if (canShare && !skipNextSave) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    } else skipNextSave=false;
                }
                else {
                    if (!skipNextSave) canShare=true;
                    /*se não tiver em modo espera entre
                     *páginas pode atualizar url e titulo
                     */
                    if (canShare && !skipNextSave) {
                        pageUrl = view.getUrl();
                        pageTitle = view.getTitle();
                    } else skipNextSave=false;
                }
                // Runs after either branch, so every finished page closes the progress dialog.
                progressDialog.dismiss();
            }

            
            @SuppressLint("RestrictedApi")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                if (!pageReady) {
                    pendingReload = true;
                }
                pageReady = false;
                // Keeps only the text after the last slash, so "a/b/c" gives "c"; with no slash,
                // lastIndexOf gives -1 and the whole string stays.
                baseLinkName = getString(R.string.link_not_06);
                int j = baseLinkName.lastIndexOf('/')+1;
                baseLinkName = baseLinkName.substring(j);
                navigationCount+=1;
                requestedUrl = request.getUrl().toString();
                currentUrl = request.getUrl().toString();
                webView = view;
                currentLinkName = request.getUrl().toString();
                // Same cut for the requested link; a query stays part of the segment, so "c?x=1"
                // does not match "c".
                j = currentLinkName.lastIndexOf('/')+1;
                currentLinkName = currentLinkName.substring(j);
                // Only last segments are compared, so a link on another host that ends in the same
                // name counts as the start page.
                if (baseLinkName.equals(currentLinkName)) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    urlChanged=1;
                }
                // While urlChanged is 0, a link back to the start page is loaded by the WebView
                // itself. Once urlChanged is 1, every link loads after the delay.
                if (urlChanged==1) {
                    searchTerm = "";
                    filter = "*";
                    // Blocks touches and shows the loading dialog; the Runnable undoes both before
                    // it loads the link.
                    showLoadingDialog();
                    // carrega a url solicitada após 1,5 s com a tela bloqueada
                    handler.postDelayed(new Runnable() {
                        // The handler was made on the UI thread, where WebViewClient callbacks
                        // run, so run() runs there too.
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            request.getUrl().toString();
                            try {
                                view.loadUrl(request.getUrl().toString());
                            } catch (Exception e) {
                            }
                        }
                    }, 1500);
                } 
                // Returning true cancels the WebView's own navigation, once the delayed loadUrl
                // above takes over.
                return urlChanged == 1;

            }


            });


    }

    @Override
    public void onDestroyView() {
        // A link still waiting for its delayed load goes with the view, and so do both dialogs.
        handler.removeCallbacksAndMessages(null);
        // hideLoadingDialog calls requireActivity, so it runs here before super while the fragment
        // is still attached.
        hideLoadingDialog();
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
