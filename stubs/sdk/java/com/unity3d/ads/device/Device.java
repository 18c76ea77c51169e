// Stand-in for the Unity Ads SDK's Device: the screen size from the display metrics.
package com.unity3d.ads.device;

import android.content.res.Resources;

public class Device {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
