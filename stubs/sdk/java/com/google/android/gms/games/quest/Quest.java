// Stand-in for Play Games' Quest: one entry of the local quests file (see Quests).
package com.google.android.gms.games.quest;

import org.json.JSONException;
import org.json.JSONObject;

public class Quest {
    final String id;
    final String event;
    final int target;
    private final Milestone milestone;

    Quest(JSONObject json) throws JSONException {
        id = json.getString("id");
        event = json.getString("event");
        target = json.getInt("target");
        milestone = new Milestone(json.optString("milestone"), json.optString("reward"));
    }

    public String getQuestId() {
        return id;
    }

    public Milestone getCurrentMilestone() {
        return milestone;
    }
}
