// Stand-in for Firebase Remote Config: fetches from the .properties file named by system property
// "firebase.remoteconfig" (read on each fetch; unset or missing = the fetch fails). A fetch within
// cacheExpirationSeconds (android.os.SystemClock time) of the last successful one is served from cache.
package com.google.firebase.remoteconfig;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final String TAG = "FirebaseRemoteConfig";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    private Map<String, Object> defaults = new HashMap<>();
    private Properties fetched;
    private Properties active = new Properties();
    private Long lastFetchMillis;

    /**
     * Unlike the real SDK, this needs no initialised FirebaseApp, because the one instance always
     * exists.
     */
    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setDefaults(Map<String, Object> defaults) {
        this.defaults = new HashMap<>(defaults);
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }

    /**
     * The task returned here has already finished, so listeners added to it are posted to the main
     * looper at once; the real SDK finishes it later.
     */
    public synchronized Task<Void> fetch(long cacheExpirationSeconds) {
        Task<Void> task = new Task<>();
        long now = SystemClock.elapsedRealtime();
        if (lastFetchMillis != null && now - lastFetchMillis < cacheExpirationSeconds * 1000) {
            Log.d(TAG, "fetch served from cache");
            task.setResult(null);
            return task;
        }
        String file = System.getProperty("firebase.remoteconfig");
        try {
            if (file == null) {
                throw new FileNotFoundException("system property firebase.remoteconfig is not set");
            }
            Properties values = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                values.load(in);
            }
            fetched = values;
            lastFetchMillis = now;
            Log.d(TAG, "fetch " + file + ": " + values.size() + " values");
            task.setResult(null);
        } catch (Exception e) {
            Log.d(TAG, "fetch failed: " + e);
            // The task fails with the file's own exception, such as FileNotFoundException, not the
            // FirebaseRemoteConfigFetchException of the real SDK.
            task.setException(e);
        }
        return task;
    }

    public synchronized boolean activateFetched() {
        boolean had = fetched != null;
        if (had) {
            active = fetched;
            fetched = null;
        }
        Log.d(TAG, "activateFetched " + had);
        return had;
    }

    public synchronized String getString(String key) {
        if (active.containsKey(key)) {
            return active.getProperty(key);
        }
        return defaults.containsKey(key) ? String.valueOf(defaults.get(key)) : "";
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
