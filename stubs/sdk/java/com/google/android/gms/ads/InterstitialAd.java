// Stand-in for the Mobile Ads SDK's InterstitialAd: fills every request with a placeholder ad (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("InterstitialAd", "loadAd " + adUnitId + " testDevices=" + request.testDevices);
        MobileAds.deliver(context, listener, () -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    // The placeholder opens at once; the user closing it is answered on the main looper.
    public void show() {
        if (!loaded) {
            Log.i("InterstitialAd", "show " + adUnitId + " ignored: not loaded");
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "show " + adUnitId);
        AdListener shown = listener;
        if (shown != null) {
            shown.onAdOpened();
            new Handler(Looper.getMainLooper()).post(shown::onAdClosed);
        }
    }
}
