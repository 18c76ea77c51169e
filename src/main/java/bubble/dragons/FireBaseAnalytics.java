/*
 * Forwards named analytics events from the game to Firebase Analytics, turning a JSON string of
 * parameters into a Bundle. initSdK must run on the instance in
 * BubbleShooterOriginal._activity._FireBaseAnalytics before any event. firebaseEvent checks only
 * that this instance exists and is enabled, not that the analytics object was set. Each event is
 * built and logged on the UI thread.
 */
package bubble.dragons;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FireBaseAnalytics {
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Starts true, and nothing in this class changes it.
     */
    private boolean isEnable = true;

    public void initSdK(BubbleShooterOriginal activity) {
        FirebaseApp.initializeApp(activity);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }

    public boolean isEnabled() {
        return isEnable;
    }

    public static void firebaseEvent(final String EventName, final String Parms) {
        if (BubbleShooterOriginal._activity._FireBaseAnalytics == null || !BubbleShooterOriginal._activity._FireBaseAnalytics.isEnable)
            return;

        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("Robin", "Robin firebaseEvent: " + EventName + " " + Parms);
                Bundle bundle = new Bundle();
                // Example: {"level":3,"win":true} puts an int level 3 and a boolean win true.
                // Nested objects, arrays and other types are skipped, and a null Parms logs the
                // event with no parameters.
                if (Parms != null) {
                    try {
                        JSONObject json = new JSONObject(Parms);
                        JSONArray names = json.names();
                        // Bounded by json.length, so an empty object never reads names, which is
                        // null in that case.
                        for (int i = 0; i < json.length(); i++) {
                            Object obj = json.get(names.getString(i));
                            if (obj instanceof Boolean) {
                                bundle.putBoolean(names.getString(i), (Boolean) obj);
                            } else if (obj instanceof Integer) {
                                bundle.putInt(names.getString(i), (Integer) obj);
                            } else if (obj instanceof Long) {
                                bundle.putLong(names.getString(i), (Long) obj);
                            } else if (obj instanceof String) {
                                bundle.putString(names.getString(i), obj.toString());
                            } else if (obj instanceof Character) {
                                bundle.putChar(names.getString(i), (Character) obj);
                            } else if (obj instanceof Double) {
                                bundle.putDouble(names.getString(i), (Double) obj);
                            } else if (obj instanceof Float) {
                                bundle.putFloat(names.getString(i), (Float) obj);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON still logs the event, with any parameters added before
                        // the error.
                        e.printStackTrace();
                    }
                }
                BubbleShooterOriginal._activity._FireBaseAnalytics.mFirebaseAnalytics.logEvent(EventName, bundle);
            }
        });
    }
}
