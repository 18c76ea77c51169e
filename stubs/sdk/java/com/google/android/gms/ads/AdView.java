// Stand-in for the Mobile Ads SDK's AdView: a banner that shows a placeholder "Test ad" when filled (no network).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;
    private AdListener listener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No check that the size and ad unit id were set, unlike the real AdView, whose loadAd throws
     * IllegalStateException then.
     */
    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + adUnitId + " testDevices=" + request.testDevices);
        MobileAds.deliver(getContext(), listener, () -> {
            if (destroyed) {
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Test ad");
            ad.setTextColor(Color.BLACK);
            ad.setBackgroundColor(Color.WHITE);
            ad.setGravity(Gravity.CENTER);
            removeAllViews();
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(getContext())));
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        Log.i("AdView", "destroy " + adUnitId);
    }
}
