// Stand-in for Play Games' Achievements: keeps and logs the steps set; the screen is a plain intent.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Achievements {
    private final Map<String, Integer> steps = new HashMap<>();

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
    }

    public synchronized void setSteps(GoogleApiClient client, String id, int numSteps) {
        steps.put(id, numSteps);
        Log.d("Achievements", "setSteps " + id + " " + numSteps);
    }
}
