// Stand-in for the Mobile Ads SDK's AdLoader: fills every native request with a placeholder app install ad (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.formats.NativeAppInstallAd;

public class AdLoader {
    private final Context context;
    private final String adUnitId;
    private final NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        context = builder.context;
        adUnitId = builder.adUnitId;
        appInstallListener = builder.appInstallListener;
        adListener = builder.adListener;
    }

    /**
     * Only the request's test device ids are read, and only for the log; no targeting reaches any
     * server.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdLoader", "loadAd " + adUnitId + " testDevices=" + request.testDevices);
        MobileAds.deliver(context, adListener,
                () -> appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd(adUnitId)));
    }

    public static class Builder {
        private final Context context;
        private final String adUnitId;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            this.adUnitId = adUnitId;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            appInstallListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
