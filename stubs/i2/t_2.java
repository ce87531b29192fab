/* Stand-in for the mobile ads SDK internals that this app names, which have no public name: only the members it calls. */
package i2;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a Bundle into JSON, nested bundles as objects. */
public class t_2 {
    private static final t_2 instance = new t_2();

    public static t_2 b() {
        return instance;
    }

    public JSONObject i(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                json.put(key, value instanceof Bundle ? i((Bundle) value) : JSONObject.wrap(value));
            }
        }
        return json;
    }
}
