// Stand-in for the Mobile Ads SDK's NativeAppInstallAd: placeholder app install content derived from the ad unit id.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

public class NativeAppInstallAd extends NativeAd {
    private final String adUnitId;

    public NativeAppInstallAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public CharSequence getHeadline() {
        return "Test ad " + adUnitId;
    }

    public CharSequence getBody() {
        return "Placeholder app for " + adUnitId;
    }

    public CharSequence getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        ColorDrawable icon = new ColorDrawable(0xFF000000 | adUnitId.hashCode());
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return icon;
            }
        };
    }

    /**
     * A fixed 4.5 here; the real ad returns the advertiser's rating, which may be null.
     */
    public Double getStarRating() {
        return 4.5;
    }

    public void destroy() {
        Log.i("NativeAppInstallAd", "destroy " + adUnitId);
    }

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
