/*
 * Sends a URL-encoded form by POST and returns the reply body as one string, with the address
 * first passed through portal so a system property can send every post to another host. Nothing is
 * thrown: an IOException is printed, and whatever reply text was read before it is returned, which
 * is "" when no line arrived.
 */
package elvotor.vikkynsnorth.noticias;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form fields to the portal and returns the reply's text, "" when the post fails.
 */
public class HttpPoster {

    /**
     * The setting "noticias.portal" (for example http://127.0.0.1:8080), when given, takes the
     * place of everything before the page name of a portal address.
     */
    public static String portal(String url) {
        String portal = System.getProperty("noticias.portal");
        return TextUtils.isEmpty(portal) ? url : portal + url.substring(url.lastIndexOf('/'));
    }

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        StringBuilder response = new StringBuilder();
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> param : postDataParams.entrySet()) {
                if (form.length() > 0) form.append('&');
                // Pairs are written as key=value joined by '&' in the map's iteration order, and
                // both sides are encoded as UTF-8.
                form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(portal(requestURL)).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = conn.getOutputStream()) {
                os.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                // readLine drops the line breaks, so a reply of several lines comes back with its
                // lines run together.
                while ((line = reader.readLine()) != null) {
                    response.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response.toString();
    }
}
