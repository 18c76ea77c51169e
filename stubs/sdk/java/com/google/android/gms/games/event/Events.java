// Stand-in for Play Games' Events: counts and logs increments per event id and lets Quests see the totals.
package com.google.android.gms.games.event;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Events {
    private static final Map<String, Integer> counts = new HashMap<>();

    public void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        int total;
        synchronized (counts) {
            total = counts.getOrDefault(eventId, 0) + incrementAmount;
            counts.put(eventId, total);
        }
        Log.d("Events", "increment " + eventId + " " + incrementAmount);
        Games.Quests.eventCounted(eventId, total);
    }
}
