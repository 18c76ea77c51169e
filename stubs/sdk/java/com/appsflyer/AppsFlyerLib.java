// Stand-in for the AppsFlyer SDK's AppsFlyerLib: a device id kept in preferences, and logged events.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).commit();
            Log.i(TAG, "new uid " + uid);
        }
        return uid;
    }

    /**
     * Only logs the event; the real SDK sends it to AppsFlyer's servers.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i(TAG, "trackEvent " + eventName + " " + values);
    }
}
