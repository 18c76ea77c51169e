/*
 * Holds game tuning values in static fields that start with in-app defaults and can be replaced
 * with Firebase Remote Config values. RemoteConfigSetup fetches config with a one-hour cache and
 * activates the result on success. On either outcome it then parses "testparam" into the
 * start-present-move value. Until that callback runs, the static getters return the initial values
 * set here.
 */
package bubble.dragons;

import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Date;
import java.util.HashMap;

public class RemoteConfig {
    /**
     * The defaults are a test group that is on, move 4, and popup places "2/4/". Only the setup
     * callback and activatePulledUpdates overwrite the first two, and nothing here writes
     * popupArray.
     */
    private static boolean TestGroupON = true;
    private static int RCStartPresentMove = 4;
    private static String popupArray = "2/4/";
    public FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static boolean _getIsTestOn() {
        return TestGroupON;
    }

    public static int _getStartPresentMove() {
        return RCStartPresentMove;
    }

    public static String _getVideoPopupPlaces() {
        return popupArray;
    }

    RemoteConfig(){}

    public void RemoteConfigSetup() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        mFirebaseRemoteConfig.setConfigSettings(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build());

        // set in-app defaults
        HashMap<String, Object> remoteConfigDefaults = new HashMap<>();
        // If nothing fetched has been activated, getString("testparam") returns this "4", so the
        // parse in the callback still gets a number.
        remoteConfigDefaults.put("testparam", "4");


        mFirebaseRemoteConfig.setDefaults(remoteConfigDefaults);

        long cacheExpiration = 3600; // 1 hour in seconds.
        // If developer mode is enabled reduce cacheExpiration to 0 so that
        // each fetch goes to the server.
        if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }
        mFirebaseRemoteConfig.fetch(cacheExpiration)
                .addOnCompleteListener(BubbleShooterOriginal._activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(BubbleShooterOriginal._activity, "Fetch Succeeded",
                                    Toast.LENGTH_SHORT).show();

                            // After config data is successfully fetched, it must be activated before newly fetched
                            // values are returned.
                            mFirebaseRemoteConfig.activateFetched();
                        } else {
                            Toast.makeText(BubbleShooterOriginal._activity, "Fetch Failed",
                                    Toast.LENGTH_SHORT).show();
                        }
                        // Integer.valueOf throws NumberFormatException if the fetched string is
                        // not a whole number.
                        RCStartPresentMove = Integer.valueOf(mFirebaseRemoteConfig.getString("testparam"));

                    }
                });
    }

    private void activatePulledUpdates() {
        // These reads return values from the config last activated, or the type's default where
        // none is set.
        RCStartPresentMove = Integer.valueOf(mFirebaseRemoteConfig.getString("_629_start_present_move"));
        String remoteConfiguredUserProp = mFirebaseRemoteConfig.getString("experimentGroup619");
        long remoteConfiguredTimeStampStart = mFirebaseRemoteConfig.getLong("_619_timestamp_start");
        long remoteConfiguredTimeStampEnd = mFirebaseRemoteConfig.getLong("_619_timestamp_end");
        // Milliseconds divided by 1000 give epoch seconds, the unit used for the comparison with
        // the configured start and end.
        long currTime = (new Date()).getTime() / 1000;
        Log.d("ALOG: FIREBASE ", "currTime = " + currTime);
        // Both ends are inclusive. With a start of 100 and an end of 200, times 100 and 200 both
        // count as in range.
        if (currTime >= remoteConfiguredTimeStampStart &&
                currTime <= remoteConfiguredTimeStampEnd) { // within time range


            // firebase update user property
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(BubbleShooterOriginal._activity);
            mFirebaseAnalytics.setUserProperty("experimentGroup619", remoteConfiguredUserProp);
            Log.d("ALOG: FIREBASE ", "pulled_string = " + remoteConfiguredUserProp);

            // Only the exact string "TestGroupA" sets the flag. No value turns it off.
            if (remoteConfiguredUserProp.equals("TestGroupA")) {
                TestGroupON = true;
            }
        }
    }
}
