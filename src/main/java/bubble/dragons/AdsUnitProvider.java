package bubble.dragons;

import android.content.Context;

/**
 * Gives the ad-unit id for a kind of ad from the string resources: 0 is the banner, 1 the
 * interstitial.
 */
public class AdsUnitProvider {

	public static String getAdUnit(Context context, short adType) {
		if (adType == 0)
			return context.getString(R.string.banner_ad_unit_id);
		return context.getString(R.string.interstitial_ad_unit_id);
	}
}
