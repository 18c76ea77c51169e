/*
 * Reports interstitial taps to AppsFlyer as an event with no values, tied to the game's activity;
 * the enabled flag starts true.
 */
package bubble.dragons;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;

public class AppsFlyerAnalytics {
	private boolean isEnable = true;

	public boolean isEnabled() {
		return isEnable;
	}

	public void trackEventAppsFlyerInterstialTap() {
		AppsFlyerLib.getInstance().trackEvent(BubbleShooterOriginal._activity, "interstitial_tap",
				new HashMap<String, Object>());
	}
}
