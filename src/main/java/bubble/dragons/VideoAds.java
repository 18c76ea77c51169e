/*
 * Wraps IronSource rewarded video and reports availability and results to native code. The
 * constructor starts the SDK on the UI thread and registers this instance as the listener. Show
 * records the zone in static state and marks the view as skipped until a reward arrives. The
 * callbacks then call the native callbackVideoFinished on the UI thread, and static state means
 * one video is tracked at a time.
 */
package bubble.dragons;

import android.provider.Settings;

import com.ilyon.crosspromotion.CrossPromotion;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class VideoAds implements  RewardedVideoListener{

    private boolean monitizationEnable = true;
    private static String Zone = "";
    private static boolean isSkiped = true;

    public VideoAds() {

        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The device's ANDROID_ID becomes the IronSource user id.
                String userId = Settings.Secure.getString(BubbleShooterOriginal._activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                String appKey = "YOUR_IRONSOURCE_APP_KEY";
                IronSource.setUserId(userId);
                IronSource.init(BubbleShooterOriginal._activity, appKey, IronSource.AD_UNIT.REWARDED_VIDEO);
            }
        });

        //---------------- Video Listener ------------------------------

        IronSource.setRewardedVideoListener(this);
    }


    public static void Show(String zone)
    {
        // Reset before each show so a close without a reward is reported as skipped.
        isSkiped = true ;
        Zone = zone;
        CrossPromotion.nativeOpened();
        IronSource.showRewardedVideo(zone);

    }

    public static void Hide()
    {
    }

    /**
     * The parameter shadows the static flag, so the Runnable posts the value as it was at call
     * time, not a later one.
     */
    public void CallBackVideoFinished(final String zone,final boolean isSkiped)
    {
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                callBackVideoFinished(zone, isSkiped);
            }
        });
    }





    public static boolean canShow(){ return IronSource.isRewardedVideoAvailable(); }
    public native static void callBackVideoAvailable(boolean available);
    public native static void callBackVideoFinished(String zone,boolean isSkiped);


    ////////////////// Video Callback //////////////////
    @Override
    public void onRewardedVideoAvailabilityChanged(final boolean available) {

        // Posted to the UI thread before reaching native code, like the finish callback.
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable()
        {
            @Override public void run()
            {
                if (monitizationEnable) {
                    callBackVideoAvailable(available);
                }
            }
        });
    }

    @Override
    public void onRewardedVideoAdOpened() {
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // After a reward the flag is already false, so a rewarded view reports once, from
        // onRewardedVideoAdRewarded, and not again on close.
        if(isSkiped)
        {
            CallBackVideoFinished(Zone,isSkiped);
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {

    }

    @Override
    public void onRewardedVideoAdEnded() {

    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        // Cleared before reporting, so the finish callback gets false and the later close reports
        // nothing.
        isSkiped = false;
        CallBackVideoFinished(Zone,isSkiped);
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {

    }
}
