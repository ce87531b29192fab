package app.converter;

import android.util.JsonReader;

/**
 * A response's JSON stream, with the request bundle's JSON beside it.
 */
public final class JsonStreamResponse {
    public final JsonReader reader;
    public String bundleJson;

    public JsonStreamResponse(JsonReader reader) {
        this.reader = reader;
    }
}
