// Stand-in for the IronSource SDK: a rewarded video that is always available after init and plays at once.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    private static final String TAG = "IronSource";
    private static volatile RewardedVideoListener listener;
    private static volatile boolean available;

    public enum AD_UNIT { REWARDED_VIDEO }

    public static void setUserId(String userId) {
        Log.i(TAG, "setUserId " + userId);
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.i(TAG, "init " + appKey + " " + Arrays.toString(adUnits));
        if (!Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO)) {
            return;
        }
        available = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoListener l = listener;
                Log.i(TAG, "rewarded video available" + (l == null ? ", no listener" : ""));
                if (l != null) {
                    l.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static void setRewardedVideoListener(RewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    public static boolean isRewardedVideoAvailable() {
        return available;
    }

    public static void showRewardedVideo(String placementName) {
        RewardedVideoListener l = listener;
        Log.i(TAG, "showRewardedVideo " + placementName + (available ? "" : ": not available"));
        if (l == null) {
            return;
        }
        if (!available) {
            l.onRewardedVideoAdShowFailed(new IronSourceError(509, "No ads to show"));
            return;
        }
        // All callbacks run here at once, on the caller's thread and in this order; the real SDK
        // delivers them later, as the video plays.
        l.onRewardedVideoAdOpened();
        l.onRewardedVideoAdStarted();
        l.onRewardedVideoAdEnded();
        // The reward is fixed at one Virtual Item, while the real SDK takes it from the
        // placement's setup.
        l.onRewardedVideoAdRewarded(new Placement(placementName, "Virtual Item", 1));
        l.onRewardedVideoAdClosed();
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }
}
