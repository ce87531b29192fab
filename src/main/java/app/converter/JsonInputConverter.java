/*
 * Turns an incoming stream into a JsonStreamResponse that wraps a JsonReader over it. It attaches
 * a JSON string built from the bundle source's f field and returns the response wrapped by of3.i.
 */
package app.converter;

import android.util.JsonReader;

import com.google.android.gms.internal.ads.eh0;
import com.google.android.gms.internal.ads.of3;
import com.google.android.gms.internal.ads.ue3;
import com.google.android.gms.internal.ads.xf3;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;

public final class JsonInputConverter implements ue3 {
    public final eh0 bundleSource;

    public JsonInputConverter(eh0 bundleSource) {
        this.bundleSource = bundleSource;
    }

    @Override
    public final xf3 a(Object obj) throws IOException {
        // The argument is cast to InputStream, so any other type throws ClassCastException before
        // a response exists.
        JsonStreamResponse response = new JsonStreamResponse(new JsonReader(new InputStreamReader((InputStream) obj)));
        try {
            response.bundleJson = i2.t_2.b().i(this.bundleSource.f).toString();
        } catch (JSONException e) {
            // If building the JSON throws JSONException, bundleJson falls back to an empty JSON
            // object, so this path never leaves it unset.
            response.bundleJson = "{}";
        }
        return of3.i(response);
    }
}
