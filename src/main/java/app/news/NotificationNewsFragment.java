/*
 * Shows a news page in a WebView, opening the link saved from a notification when one is waiting
 * and otherwise the page named by link_not_01. onViewCreated first reads AppPrefs. If the saved
 * link differs from the last notification shown and the notifica flag is "Sim", it opens that
 * link, clears the flag and records the link as current. If a register value is also stored, it
 * posts that value plus one with the package name to a server in an AsyncTask. The rest works as
 * in NewsFragment2: share button, back key, and a client that, once a link leaves the start page,
 * loads each link after a 1.5 s touch-blocked pause.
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

import elvotor.vikkynsnorth.noticias.AppPrefs;
import elvotor.vikkynsnorth.noticias.HttpPoster;
import elvotor.vikkynsnorth.noticias.PrincipalNotifica;
import elvotor.vikkynsnorth.noticias.R;
import dialogs.DialogFactory;

public class NotificationNewsFragment extends Fragment {
    private Dialog loadingDialog;
    private String filter = "", requestedUrl;
    /**
     * Static; set in onViewCreated to the saved notification link or the default resource, then
     * loaded into the WebView.
     */
    public static String startUrl;
    private String searchTerm;
    private int navigationCount;
    private String pageUrl;
    private String pageTitle;
    private FloatingActionButton shareButton;
    private WebView webView;
    /**
     * Package name from the meu_pacote resource, sent under the key pacote in the register post.
     */
    public static String myPackage;
    public static String pendingPackage;
    /**
     * Static, so the AsyncTask can read it on its background thread; holds the stored register
     * value plus one.
     */
    public static   String registrationValue;
    private String lastRequestUrl;
    private String baseLinkName;
    private String currentLinkName;
    /**
     * 0 until a link leaves the start page, then 1 with no reset in this class.
     */
    private int  urlChanged=0;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;



    /**
     * Clears FLAG_NOT_TOUCHABLE and dismisses the dialog, undoing showLoadingDialog.
     */
    private void hideLoadingDialog() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss();
    }

    /**
     * Blocks touches on the whole activity window while a delayed load is pending.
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
        // PrincipalNotifica.adFrame01 is static, so this fragment needs that activity to have set
        // it before resume.
        PrincipalNotifica.adFrame01.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPause() {
        super.onPause();
        PrincipalNotifica.adFrame01.setVisibility(View.GONE);
    }
    int loadCount=0;
    Boolean enabledFlag =true;
    Boolean disabledFlag =false;
    /**
     * Same pair as in NewsFragment2: a link taken mid-load sets pendingReload, and pageReady turns
     * true only at a later finish.
     */
    boolean pageReady = true;
    boolean pendingReload = false;
    private boolean canShare = true;
    /**
     * When true, the next onPageFinished keeps the old URL and title and resets this flag.
     */
    private boolean skipNextSave = false;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        myPackage = getString(R.string.meu_pacote);
        pendingPackage = "";

        // TextUtils.isEmpty is true for null or "", so with no saved link the default page is
        // used.
        if (!TextUtils.isEmpty(AppPrefs.getInstance(requireActivity()).getLink()))
        {
            // Trace: saved link L, current notification M, notifica "Sim" opens L; L is then saved
            // as current, so the next visit with the same link finds L equal to current and falls
            // back to the default page.
            if(!AppPrefs.getInstance(requireActivity()).getLink().equals(AppPrefs.getInstance(requireActivity()).getCurrentNotification()) && AppPrefs.getInstance(requireActivity()).getNotifica().equals("Sim"))  {
                startUrl = AppPrefs.getInstance(requireActivity()).getLink();
                // Clearing the flag and recording the link as current are what keep one
                // notification from opening twice.
                AppPrefs.getInstance(requireActivity()).setNotifica("");
                AppPrefs.getInstance(requireActivity()).setNotificaAtual(AppPrefs.getInstance(requireActivity()).getLink());
                /*se o registro não for vazio*/
                if (!TextUtils.isEmpty(AppPrefs.getInstance(requireActivity()).getRegistro())) {

                    // The stored value must be a decimal integer for parseInt; for example "41"
                    // becomes "42" in registrationValue.
                    int i=Integer.parseInt(AppPrefs.getInstance(requireActivity()).getRegistro());
                    i+=1;
                    registrationValue = String.valueOf(i);
                    // The local class runs the POST off the main thread; its reply is returned but
                    // onPostExecute only calls super.
                    class RegisterTask extends AsyncTask<Void, Void, String> {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected String doInBackground(Void... voids) {
                            HashMap<String, String> params2 = new HashMap<>();
                            params2.put("pacote", myPackage);
                            params2.put("registro", registrationValue);
                            HttpPoster myServerCall = new HttpPoster();
                            // Sends the package under pacote and the incremented value under
                            // registro.
                            String aux = myServerCall.sendPostRequest("https://news-app.example/update_registro.php", params2);
                            return aux;
                        }

                        @Override
                        protected void onPostExecute(String s) {
                            super.onPostExecute(s);
                        }
                    }
                    RegisterTask ru = new RegisterTask();
                    // execute starts the task and onViewCreated goes on at once without waiting
                    // for the reply.
                    ru.execute();
                }


            } else startUrl= getString(R.string.link_not_01);
        } else startUrl= getString(R.string.link_not_01);




        final WebView meuWV= view.findViewById(R.id.webView);
        shareButton = view.findViewById(R.id.fab);
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the link_compartilhar string, a dash and the last stored title; pageUrl
                // is not part of the text.
                String txt = getString(R.string.link_compartilhar) + " - " + pageTitle;
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, txt);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Compartilhar via"));

            }
        });

        // An exception here is swallowed, and the settings and listeners below are still applied.
        try {
            meuWV.setWebChromeClient(new WebChromeClient());
            meuWV.loadUrl(startUrl);
        } catch (Exception e)
        {}
        meuWV.getSettings().setJavaScriptEnabled(true);
        meuWV.getSettings().setBuiltInZoomControls(true);



        meuWV.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN)
                    return false;
                WebView wv=(WebView)v;
                // With history, back steps within the WebView and consumes the key; otherwise
                // false lets the activity handle it.
                if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
                    shareButton.setVisibility(View.INVISIBLE);
                    navigationCount=0;
                    wv.goBack();
                    return true;
                }


                return false;
            }
        });

        // Shown at once for the first load; onPageStarted shows it again and onPageFinished closes
        // it on each page.
        progressDialog = ProgressDialog.show(requireActivity(), getString(R.string.news01), getString(R.string.news02), false);
        progressDialog.setCancelable(true);
        meuWV.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageReady = false;
                progressDialog.show();

            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish that follows a mid-load link only clears pendingReload, leaving
                // pageReady false for one more page.
                if (!pendingReload) {
                    pageReady = true;    //página inteira carregada
                } else {
                    pendingReload = false;
                }
                // urlChanged works as in NewsFragment2: 0 until a link leaves the
                // start page, then 1 for good.
                if (urlChanged==0) {
                    shareButton.setVisibility(View.INVISIBLE);
                    if (!skipNextSave) canShare=true;
                    // With skipNextSave false, each finished page replaces the stored URL and
                    // title used by the share text.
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
                progressDialog.dismiss();
            }

            @SuppressLint("RestrictedApi")
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
                if (!pageReady) {
                    pendingReload = true;
                }
                pageReady = false;
                // The start-page name always comes from link_not_01, even when startUrl came from
                // a notification, so a notification page counts as "home" only if its last segment
                // matches.
                baseLinkName = getString(R.string.link_not_01);
                int j = baseLinkName.lastIndexOf('/')+1;
                baseLinkName = baseLinkName.substring(j);
                navigationCount+=1;
                lastRequestUrl = request.getUrl().toString();
                requestedUrl = request.getUrl().toString();
                webView = view;
                currentLinkName = request.getUrl().toString();
                // Text after the last slash of the requested link, query included; no slash keeps
                // the whole string.
                j = currentLinkName.lastIndexOf('/')+1;
                currentLinkName = currentLinkName.substring(j);
                if (baseLinkName.equals(currentLinkName)) {
                    shareButton.setVisibility(View.INVISIBLE);
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    // From here on every link, start page included, goes through the delayed load
                    // below.
                    urlChanged=1;
                }
                // While urlChanged is 0, a start-page link is loaded by the WebView itself,
                // as the return below allows.
                if (urlChanged==1) {
                    searchTerm = "";
                    filter = "*";
                    // Blocks touches and shows the loading dialog; the Runnable reverses both 1.5
                    // s later.
                    showLoadingDialog();
                    // carrega a url solicitada após 1,5 s com a tela bloqueada
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Unblocks the window first, then loads the captured request on the
                            // captured view.
                            hideLoadingDialog();
                            if (request.getUrl().toString()!=null) {
                                try {
                                    view.loadUrl(request.getUrl().toString());
                                } catch (Exception e) {
                                }
                                
                            }
                            
                        }
                    }, 1500);
                }
                // Returning true cancels the WebView's own navigation, once the delayed loadUrl
                // takes over.
                return urlChanged == 1;
            }
        });
    }

    @Override
    public void onDestroyView() {
        // A link still waiting for its delayed load goes with the view, and so do both dialogs.
        handler.removeCallbacksAndMessages(null);
        // Runs before super, while requireActivity still finds the host for clearing the touch
        // flag.
        hideLoadingDialog();
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
