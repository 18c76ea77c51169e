// Stand-in for the Mobile Ads SDK's MobileAds: logs setup calls and delivers placeholder ad loads (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("MobileAds", "initialize " + appId);
    }

    public static void setAppVolume(float volume) {
        Log.i("MobileAds", "setAppVolume " + volume);
    }

    // Answers a load on the main looper: fills it, or fails with a network error while offline.
    static void deliver(Context context, AdListener listener, Runnable fill) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        boolean online = info != null && info.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                fill.run();
            } else if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            }
        });
    }
}
