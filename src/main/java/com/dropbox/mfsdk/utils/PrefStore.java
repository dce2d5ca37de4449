package com.dropbox.mfsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's key-value store. Strings are kept in the "mfsdk" preferences and outlive the process;
 * other values (such as the init reply) are kept for the session only. A null value removes the
 * key.
 */
public class PrefStore {
    /**
     * Rebuilt whenever the application context changes; the session-only map is lost with the old
     * instance.
     */
    private static PrefStore instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Map<String, Object> values = new HashMap<>();

    private PrefStore(Context context) {
        // Keeping the application context stops the singleton from holding an Activity, and gives
        // getInstance a stable value to compare by identity.
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("mfsdk", Context.MODE_PRIVATE);
    }

    public static PrefStore getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PrefStore(context);
        }
        return instance;
    }

    public void put(String key, Object value) {
        if (value == null) {
            values.remove(key);
            preferences.edit().remove(key).apply();
        } else if (value instanceof String) {
            preferences.edit().putString(key, (String) value).apply();
        } else {
            values.put(key, value);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        // Session values win over persisted strings. A missing key gives null.
        if (values.containsKey(key)) {
            return (T) values.get(key);
        }
        // The cast is unchecked, so asking for a non-String type here fails at the caller.
        return (T) preferences.getString(key, null);
    }
}
