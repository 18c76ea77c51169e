// Stand-in for Play services' ConnectionResult: an error code plus an optional resolution PendingIntent.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.util.Log;

public class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int statusCode;
    private final PendingIntent resolution;

    public ConnectionResult(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return statusCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            return;
        }
        // Logs each resolution it starts, which the Play services class does not do.
        Log.d("ConnectionResult", "startResolutionForResult " + statusCode + " " + requestCode);
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
