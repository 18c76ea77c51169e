/*
 * Limits debug logging to devices whose advertising ID is in a fixed set. The ID is looked up once
 * and cached in sIsAllowedLogDevice.
 */
package bubble.dragons;

import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Logger {
    private static final Set<String> ALLOED_DEVICEC_FOR_LOGGING = new HashSet<>();
    public static final boolean LOG_ALL_UNDER_GENERAL_APP_TAG = true;
    public static final String GENERAL_TAG = "GeneralAllMsg";
    /**
     * Stays null until a non-empty ID is available, so the lookup repeats on every call until
     * then.
     */
    private static Boolean sIsAllowedLogDevice;
    /**
     * Two of these constants hold the same value, so the set ends up with two entries.
     */
    public static final String GAID_GILI_XIAOMI_NOTE_4 = "00000000-0000-4000-8000-000000000001";
    public static final String GAID_GILI_XIAOMI_S3 = "00000000-0000-4000-8000-000000000001";
    public static final String GAID_QA_DEVICE_26 = "00000000-0000-4000-8000-000000000002";
    public static final String GAID_TASK = "GaidTask";




    public static final String ADMOB = "AdMobAds";
    static final String FIREBASE = "FireBaseRemoteConfig";
    static final String IRON_SOURCE = "Rewarded_Videos";
    public static final String LOG_TAG_ADS_UNITS = "NativeAdsUnits";
    public static final String NATIVE_ADS_ADMOB_MEDIATION = "NativeAdsAdMob";
    public static final String LOG_TAG_NATIVE_ADS_POP_UPS = "NativeAdsPopUps";




    static{
        ALLOED_DEVICEC_FOR_LOGGING.add(GAID_GILI_XIAOMI_NOTE_4);
        ALLOED_DEVICEC_FOR_LOGGING.add(GAID_QA_DEVICE_26);
        ALLOED_DEVICEC_FOR_LOGGING.add(GAID_GILI_XIAOMI_S3);
    }




    public static void Logmsg(String tag, String message) {

            // The tag argument is not written. The message goes out under a fixed tag.
            if (LOG_ALL_UNDER_GENERAL_APP_TAG && isRunningOnAllowedLogDevice() != null && isRunningOnAllowedLogDevice()) {
                if(sIsAllowedLogDevice != null){
                    Log.i("StudioQaAdsLogs", message);
                }
                else {
                    Log.i(GENERAL_TAG, message);
                }

        }

    }

    /**
     * Returns null while no advertising ID is available yet.
     */
    private static Boolean isRunningOnAllowedLogDevice(){
        if(sIsAllowedLogDevice == null){
            String gaid   =  AdMobMetaDataManager.Gaid.getGaid();
            if(!TextUtils.isEmpty(gaid)){
                sIsAllowedLogDevice = ALLOED_DEVICEC_FOR_LOGGING.contains(gaid);
            }

        }
        return sIsAllowedLogDevice;
    }
}
