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
 * Shows the page from R.string.linksubmenu_03 in a WebView and shares the title of the last page
 * loaded. Every link the user follows is intercepted and loaded by hand after a short delay that
 * blocks touches.
 */
public class LinkPageFragment extends Fragment {
    /**
     * Conta as navegações feitas dentro do webview; volta a 0 ao usar a tecla voltar.
     */
    private int navigationCount;

    /**
     * Limpo ao navegar para outra página.
     */
    private String pendingText;

    /**
     * Url da última navegação interceptada.
     */
    private String pendingUrl;

    /**
     * Url da última navegação interceptada.
     */
    private String requestUrl;

    /**
     * WebView da última navegação interceptada.
     */
    private WebView webViewRef;

    /**
     * Armazena a url da página carregada na webview.
     */
    private String lastPageUrl;

    /**
     * Armazena o título da página carregada na webview.
     */
    private String shareTitle;

    /**
     * Último segmento do link inicial do submenu.
     */
    private String expectedPage;

    /**
     * Último segmento da url solicitada.
     */
    private String requestedPage;

    /**
     * Indica que a última página terminou de carregar.
     */
    boolean pageReady = true;

    /**
     * Marca um redirecionamento ocorrido antes do fim do carregamento.
     */
    boolean redirecting = false;

    /**
     * Permite atualizar a url e o título usados no compartilhamento.
     */
    private boolean canShare = true;

    /**
     * Controla se a url deverá ser atualizada ao finalizar uma página webview.
     */
    private boolean skipNextUpdate = false;

    /**
     * Passa a 1 ao navegar para outra página; a url é então carregada com atraso.
     */
    private int needsReload = 0;
    private final Handler handler = new Handler();
    private ProgressDialog progressDialog;

    /**
     * Definido como "*" ao navegar para outra página.
     */
    private String hostPattern="";

    private FloatingActionButton shareButton;

    private Dialog loadingDialog;

    // Método para esconder o loading
    private void hideProgress() {
        // Limpar a flag quando o diálogo é escondido
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.dismiss(); // Esconde o diálogo de carregamento
    }

    // Método para mostrar o loading
    private void showProgress() {
        // Bloquear toques na tela inteira quando o progresso está sendo exibido
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        loadingDialog.show(); // Exibe o diálogo de carregamento
    }

    @Override
    public void onResume() {
        super.onResume();

        // Principal.adFrame01 is static. onResume shows it and onPause hides it, so whichever fragment ran
        // last decides its visibility.
        Principal.adFrame01.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();

        Principal.adFrame01.setVisibility(View.GONE);
    }

    public static String currentUrl;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // (1) Define o botão de compartilhar
        super.onViewCreated(view, savedInstanceState);

        // Static, so the value is shared by every instance and is overwritten each time this view
        // is set up.
        currentUrl = getString(R.string.linksubmenu_03);

        WebView webView = view.findViewById(R.id.webView);
        shareButton = view.findViewById(R.id.fab);
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Configuração da Intent
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // shareTitle comes from the last finished page. Before any page has finished it is
                // null, and the concatenation ends in "null".
                String message = getString(R.string.link_compartilhar) + " - " + shareTitle;

                // Adiciona o assunto e o texto ao Intent
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);

                // Inicia o diálogo para escolher o aplicativo
                startActivity(Intent.createChooser(sendIntent, "Compartilhar via"));
            }
        });

        try {
            webView.setWebChromeClient(new WebChromeClient());
            webView.loadUrl(currentUrl);
        } catch (Exception e) {
        }

        // (2) Permite o JavaScript no webView
        webView.getSettings().setJavaScriptEnabled(true);
        // habilita o controle de zoom embutido no WebView
        webView.getSettings().setBuiltInZoomControls(true);

        // set the action on key press
        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is an "action" and the key pressed is the back button
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    // Converts the view to our own WebView
                    WebView webView = (WebView) v;

                    // If the key is the back button
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                        shareButton.setVisibility(View.INVISIBLE);
                        navigationCount = 0;
                        // Go back to the previous page in the history
                        webView.goBack();

                        // Return true because we handled the key event
                        return true;
                    }
                }

                // If the event is not the back button, we're not concerned
                // with it.
                return false;
            }
        });

        // Shown at once for the first load, then shown again by onPageStarted and dismissed by
        // onPageFinished. It is cancelable, so the user can close it while a page is loading.
        progressDialog = ProgressDialog.show(getContext(),
                getString(R.string.news01),getString(R.string.news02), false);
        ////DURANTE O CARREGAMENTO DA PAGINA PODE SER CANCELADO O AVISO
        progressDialog.setCancelable(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (!redirecting) {
                    pageReady = true;
                }
                else {
                    redirecting = false;
                }

                // The two branches differ only in hiding the share button. Once needsReload is 1,
                // the visibility set in shouldOverrideUrlLoading stays after the page finishes.
                if (needsReload == 0){
                    // any action you do after a url has loaded successfully, you have access to the url in the param
                    shareButton.setVisibility(View.INVISIBLE);

                    // skipNextUpdate is only ever set to false in this class, so each finished
                    // page replaces lastPageUrl and shareTitle.
                    if (!skipNextUpdate){
                        canShare = true;
                    }

                    if (canShare && !skipNextUpdate) {
                        lastPageUrl = view.getUrl();
                        shareTitle = view.getTitle();
                    }
                    else{
                        skipNextUpdate = false;
                    }
                }
                else{
                    if (!skipNextUpdate){
                        canShare = true;
                    }

                    if (canShare && !skipNextUpdate) {
                        lastPageUrl = view.getUrl();
                        shareTitle = view.getTitle();
                    }
                    else{
                        skipNextUpdate = false;
                    }
                }

                progressDialog.dismiss();
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pageReady = false;
                progressDialog.show();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            }

            @SuppressLint("RestrictedApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // A navigation that arrives before the previous page finished counts as a
                // redirect. The next onPageFinished then only clears redirecting, and pageReady
                // becomes true on the finish after that.
                if (!pageReady){
                    redirecting = true;
                }

                pageReady = false;

                // Only the text after the last '/' is compared. For ".../sec/news" this is "news".
                // A trailing slash gives "", and "news?p=2" does not equal "news". With no '/' the
                // whole string is kept.
                expectedPage = getString(R.string.linksubmenu_03);
                int index = expectedPage.lastIndexOf('/');
                if (index >= 0) {
                    expectedPage = expectedPage.substring(index + 1);
                }

                navigationCount = navigationCount + 1;
                pendingUrl = request.getUrl().toString();
                requestUrl = request.getUrl().toString();
                webViewRef = view;

                requestedPage = request.getUrl().toString();
                index = requestedPage.lastIndexOf('/');
                if (index >= 0) {
                    requestedPage = requestedPage.substring(index + 1);
                }

                if (expectedPage.equals(requestedPage)){
                    shareButton.setVisibility(View.INVISIBLE);
                }
                else{
                    shareButton.setVisibility(View.VISIBLE);
                    // Nothing in this class sets needsReload back to 0. After the first link away
                    // from the start page, every later navigation takes the delayed path,
                    // including one back to it.
                    needsReload = 1;
                }

                if (needsReload == 1) {
                    pendingText = "";
                    hostPattern = "*";

                    // Mostrar o progresso antes do atraso
                    showProgress();

                    // Atrasar por 1,5 segundos
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Esconder o progresso após o atraso
                            hideProgress();

                            String url = request.getUrl().toString();

                            try {
                                view.loadUrl(request.getUrl().toString());
                            } catch (Exception e) {
                            }
                        }
                    }, 1500); // Definir o atraso para 1,5 segundos (1500 milissegundos)
                }

                // Returning true cancels the WebView's own load once the delayed loadUrl takes
                // over. While needsReload is still 0 the WebView loads the link itself.
                return needsReload == 1;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // showProgress and hideProgress use this dialog, so it has to be created before any link
        // is intercepted.
        loadingDialog = DialogFactory.createLoadingDialog(requireActivity());
        View view = inflater.inflate(R.layout.not_fragment, container, false);

        return view;
    }

    @Override
    public void onDestroyView() {
        // A link still waiting for its delayed load goes with the view, and so do both dialogs.
        handler.removeCallbacksAndMessages(null);
        hideProgress();
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
