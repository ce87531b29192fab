/*
 * Fetches the app's registration value in the background and then starts the link check.
 * doInBackground posts the package label, reads the reply and cuts the value out with
 * extractRegistro; a non-empty value is saved with AppPrefs.setRegistro. onPostExecute copies the
 * result to the static field and launches LinkCheckTask with the same context, so each completed
 * registration check is followed by a link check.
 */
package elvotor.vikkynsnorth.noticias;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import elvotor.vikkynsnorth.noticias.alarmes.MaisWorker;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class RegistrationCheckTask extends AsyncTask<Void, Void, String> {
    public static String result = "";
    @SuppressLint("StaticFieldLeak")
    public Context context;
    final String url = HttpPoster.portal("https://portal.example/verifica_registro.php");

    ArrayList<NameValuePair> postParameters = new ArrayList<>();



    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... arg0) {
        InputStream content = null;
        BufferedReader reader;
        try {
            HttpClient client = new DefaultHttpClient();
            HttpPost post = new HttpPost(url);
            postParameters = new ArrayList<>(1);




            postParameters.add(new BasicNameValuePair("pacote", MaisWorker.packageLabel));
            post.setEntity(new UrlEncodedFormEntity(postParameters));
            content = client.execute(post).getEntity().getContent();

        } catch (Exception ignored) {

        }
        try {
            // When a failed request left content null, this throws, the read is skipped, and
            // result keeps the value from an earlier run.
            reader = new BufferedReader(new InputStreamReader(content, StandardCharsets.ISO_8859_1), 8);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            content.close();
            result = builder.toString();


        } catch (Exception ignored) {

        }


        result = extractRegistro(result);


        if (!TextUtils.isEmpty(result)) {
            // Skipping empty values keeps the saved registration when a request fails or the reply
            // does not parse.
            AppPrefs.getInstance(context).setRegistro(result);
        }
        return result;
    }

    /**
     * Uses the same prefix scan as the link parser, but for the "registro" key and with no slash
     * unescaping. Example: `Conectado com Sucesso{"data":[{"registro":"42"}]}` gives "42". A reply
     * that starts any other way, or has no `"}]}` after the value, gives "".
     */
    private String extractRegistro(String json) {
        String parte1 = "";
        String parte2 = "";
        String result = "";
        String pedidoLink = "Conectado com Sucesso{\"data\":[{\"registro\":\"";

        int linkJSONLenght = json.length();
        if (linkJSONLenght > 0) {
            // collect the prefix first, everything after it goes into parte1
            for (int i = 0; json.length() > i; i++) {
                if (parte2.equals(pedidoLink)) {
                    parte1 += json.charAt(i);
                } else {
                    parte2 += json.charAt(i);
                }
            }


            if (parte1.length() > 0) {
                // Stops at the first `"}]}`; every char before it belongs to the value.
                for (int p = 0; parte1.length() >= p; p++) {
                    // A reply cut short before `"}]}` holds no whole value.
                    if (p + 4 > parte1.length()) {
                        result = "";
                        break;
                    }
                    String fim = "";
                    fim = fim + parte1.charAt(p) + parte1.charAt(p + 1) + parte1.charAt(p + 2) + parte1.charAt(p + 3);

                    if (fim.equals("\"}]}")) {

                        break;
                    } else {
                        result += parte1.charAt(p);
                    }


                }

            }


        }


        return result;


    }



    /**
     * A new task is made each time because an AsyncTask runs only once; it gets this task's
     * context for its prefs calls.
     */
    private void startLinkCheck() {
        LinkCheckTask linkCheck = new LinkCheckTask();
        linkCheck.context = context;
        linkCheck.execute();
    }


    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        RegistrationCheckTask.result = result;

        startLinkCheck();

    }

}
