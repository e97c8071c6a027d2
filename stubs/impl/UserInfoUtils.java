// Stand-in for the Firebase Auth library's profile parser, which no registry serves: turns the
// identity provider's JSON profile into its fields.
package impl;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UserInfoUtils {
    private UserInfoUtils() {
    }

    /**
     * A null, empty or unreadable profile gives an empty map.
     */
    public static Map<String, Object> convertInfo(String rawUserInfo) {
        if (rawUserInfo == null || rawUserInfo.isEmpty()) {
            return Collections.emptyMap();
        }
        try {
            JSONObject json = new JSONObject(rawUserInfo);
            Map<String, Object> fields = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                fields.put(key, json.get(key));
            }
            return fields;
        } catch (JSONException e) {
            return Collections.emptyMap();
        }
    }
}
