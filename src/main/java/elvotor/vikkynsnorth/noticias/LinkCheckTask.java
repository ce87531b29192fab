/*
 * Fetches a link from a remote endpoint in the background and records it in AppPrefs.
 * doInBackground posts the package label and reads the reply. It cuts the link out with
 * extractLink, turns escaped slashes back with unescapeUrl, then updates the stored link and the
 * notify flag. The static result field receives the value both there and in onPostExecute. Set
 * context before execute, because AppPrefs.getInstance needs it when no instance exists yet.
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

public class LinkCheckTask extends AsyncTask<Void, Void, String> {
     /**
      * Shared by all tasks, and doInBackground also uses it as its read buffer, so a failed
      * request leaves an earlier run's value in it before extraction.
      */
     public static String result = "";
     @SuppressLint("StaticFieldLeak")
     public Context context;
     final String url = HttpPoster.portal("https://portal.example/verifica_link.php");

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
            postParameters=new ArrayList<>(1);
            postParameters.add(new BasicNameValuePair("pacote", MaisWorker.packageLabel));
            post.setEntity(new UrlEncodedFormEntity(postParameters));
            // Any failure here, from building the form entity to the network call, is swallowed
            // and leaves content null.
            content      = client.execute(post).getEntity().getContent();

        }
        catch(Exception ignored){

        }
        try
        {
            // The reply is read as ISO-8859-1; when content is null this throws, the catch skips
            // the read, and result stays unchanged.
            reader = new BufferedReader(new InputStreamReader(content, StandardCharsets.ISO_8859_1), 8);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null)
            {
                builder.append(line).append("\n");
            }
            content.close();
            result = builder.toString();


        }
        catch(Exception ignored)
        {

        }





        result = unescapeUrl(extractLink(result));



        // Only a non-empty link changes the prefs; an empty or unparsed reply leaves them as they
        // were.
        if (!TextUtils.isEmpty(result)) {
            if (TextUtils.isEmpty(AppPrefs.getInstance(context).getLink())) {
                AppPrefs.getInstance(context).setLink(result);
            }


                // From here on, the stored link equals result, whatever the check above found.
                AppPrefs.getInstance(context).setLink(result);
            // The first link ever seen also becomes the current notification, so the comparison
            // below matches and no flag is raised.
            if (TextUtils.isEmpty(AppPrefs.getInstance(context).getCurrentNotification())) {
                AppPrefs.getInstance(context).setNotificaAtual(result);
            }

            // A link that differs from the current notification sets the flag to "Sim". Example:
            // current "a" and fetched "b" stores "b" and sets the flag; fetched "a" changes
            // nothing. The current notification itself is not updated here.
            if (!AppPrefs.getInstance(context).getLink().equals(AppPrefs.getInstance(context).getCurrentNotification())) {
                AppPrefs.getInstance(context).setLink(result);
                AppPrefs.getInstance(context).setNotifica("Sim");
            }

        }

        return result;
    }


     /**
      * The reply must start with exactly this prefix. Chars build up in parte2 until it equals the
      * prefix, and the rest goes to parte1. Example: `Conectado com
      * Sucesso{"data":[{"link":"abc"}]}\n` gives parte1 `abc"}]}\n` and returns "abc". Without the
      * prefix or the closing `"}]}`, "" is returned.
      */
     private String extractLink(String json) {
        String parte1 = "";
        String parte2 = "";
        String result = "";
        String pedidoLink = "Conectado com Sucesso{\"data\":[{\"link\":\"";

      




        int linkJSONLenght = json.length();
        if (linkJSONLenght>0) {
            // collect the prefix first, everything after it goes into parte1
            for (int i = 0; json.length() > i; i++) {
                if (parte2.equals(pedidoLink)) {
                    parte1 += json.charAt(i);
                } else {
                    parte2 += json.charAt(i);
                }
            }


            if (parte1.length()>0) {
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

    private String unescapeUrl(String url) {
        String result = "";
        if (!TextUtils.isEmpty(url)) {
            int p = 1;
            if (url.length() > 0) {
                for (int i = 0; url.length() > i; i++) {
                    if (p + 1 <= url.length()) {
                        String comparacao = url.substring(i, p + 1);
                        if (comparacao.equals("\\/")) {
                            result += "/";
                            i = i + 1;
                            p = p + 2;
                        } else {
                            result += url.charAt(i);
                            p = p + 1;
                        }
                    } else {
                        result += url.charAt(i);
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);
        // Writes the same static field again, this time on the UI thread, after doInBackground has
        // already set it.
        LinkCheckTask.result = result;

    }
}
