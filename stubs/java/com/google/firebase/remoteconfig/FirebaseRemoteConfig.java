package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * STAND-IN for Firebase Remote Config (firebase-config is served by no registry here): only the
 * members MainActivity calls. It keeps default, fetched and active values; the active values are
 * stored in the app's preferences, so they last to the next launch. fetch() asks the stand-in
 * server of stubs/host at the system property "vendor.api.url" (GET /remote_config), the same
 * setting that points the app's REST API at this machine.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Application app;
    private final SharedPreferences active;
    private final Map<String, String> defaults = new HashMap<>();
    private final Executor executor = Executors.newSingleThreadExecutor();
    private volatile Map<String, String> fetched;

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
        this.active = app.getSharedPreferences("remote_config_active", 0);
    }

    /** One instance per application, as Firebase keeps one per app. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /** Fetches on a background thread; the task fails when the server can't be reached. */
    public Task<Void> fetch() {
        return Tasks.call(executor, () -> {
            String base = System.getProperty("vendor.api.url", "https://firebaseremoteconfig.googleapis.com");
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    base + "/remote_config?package_name=" + app.getPackageName()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                if (!"ok".equals(answer.optString("status"))) {
                    throw new IllegalStateException("Remote Config fetch refused: " + answer.optString("status"));
                }
                JSONObject entries = answer.getJSONObject("entries");
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = entries.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, entries.getString(key));
                }
                fetched = values;
                return null;
            } finally {
                connection.disconnect();
            }
        });
    }

    /** Makes the last fetched values the active ones at once; true when there were any. */
    public Task<Boolean> activate() {
        Map<String, String> values = fetched;
        if (values == null) {
            return Tasks.forResult(false);
        }
        SharedPreferences.Editor editor = active.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
        fetched = null;
        return Tasks.forResult(true);
    }

    /** The active value, else the default, else "". */
    public String getString(String key) {
        String value = active.getString(key, defaults.get(key));
        return value == null ? "" : value;
    }

    /** The active value as a number, else the default's, else 0. */
    public double getDouble(String key) {
        for (String value : new String[]{active.getString(key, null), defaults.get(key)}) {
            try {
                if (value != null) {
                    return Double.parseDouble(value);
                }
            } catch (NumberFormatException e) {
                // not a number: try the next source
            }
        }
        return 0.0;
    }
}
