// Stand-in for Firebase Analytics: logs each event with its typed parameters; keeps nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs e.g. "logEvent level_end {level=3 (Integer), win=true (Boolean)}", keys in order. */
    public void logEvent(String name, Bundle params) {
        List<String> parts = new ArrayList<>();
        if (params != null) {
            for (String key : new TreeSet<>(params.keySet())) {
                Object value = params.get(key);
                parts.add(key + "=" + value + " (" + (value == null ? "null" : value.getClass().getSimpleName()) + ")");
            }
        }
        Log.d(TAG, "logEvent " + name + " {" + String.join(", ", parts) + "}");
    }

    public void setUserProperty(String name, String value) {
        Log.d(TAG, "setUserProperty " + name + " " + value);
    }
}
