// Stand-in for Firebase Remote Config, a server that no machine here reaches: it answers the
// defaults that the app set, and fetches nothing.
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    /**
     * false for a key without a default.
     */
    public boolean getBoolean(String key) {
        // Only "true", in any case, counts here; Firebase also accepts values such as "1", "yes"
        // and "on".
        return Boolean.parseBoolean(getString(key));
    }

    /**
     * "" for a key without a default.
     */
    public String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
