// Stand-in for the cross-promotion library: keeps the activity and counts native screens opened.
package com.ilyon.crosspromotion;

import android.app.Activity;
import android.util.Log;

public class CrossPromotion {
    private static final String TAG = "CrossPromotion";
    private static Activity activity;
    private static CrossPromotionTracker tracker;
    private static long lastNativeOpened;
    private static int nativeOpenedCount;

    public static void initCrossPromotion(Activity activity) {
        CrossPromotion.activity = activity;
        tracker = activity instanceof CrossPromotionTracker ? (CrossPromotionTracker) activity : null;
        Log.i(TAG, "initCrossPromotion " + activity.getClass().getSimpleName() + (tracker != null ? " (tracker)" : ""));
    }

    public static synchronized void nativeOpened() {
        lastNativeOpened = System.currentTimeMillis();
        nativeOpenedCount++;
        Log.i(TAG, "nativeOpened " + nativeOpenedCount + " at " + lastNativeOpened);
    }
}
