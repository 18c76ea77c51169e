// Stand-in for the IronSource SDK's Placement: where a video was shown and the reward it gives.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String placementName;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        this.placementName = placementName;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    @Override
    public String toString() {
        return "Placement{" + placementName + ", " + rewardAmount + " " + rewardName + "}";
    }
}
