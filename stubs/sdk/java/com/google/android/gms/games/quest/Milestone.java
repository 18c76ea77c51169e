// Stand-in for Play Games' Milestone: an id and the reward data paid when it is claimed.
package com.google.android.gms.games.quest;

import java.nio.charset.StandardCharsets;

public class Milestone {
    private final String id;
    private final String reward;

    Milestone(String id, String reward) {
        this.id = id;
        this.reward = reward;
    }

    public String getMilestoneId() {
        return id;
    }

    public byte[] getCompletionRewardData() {
        return reward.getBytes(StandardCharsets.UTF_8);
    }
}
