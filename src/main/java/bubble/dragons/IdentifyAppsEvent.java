/*
 * Matches the device's installed applications against a fixed list of package ids. It passes the
 * 1-based list positions of the packages it finds, as strings, to a native callback. A package
 * listed twice yields both of its positions, for example 15 and 16. When nothing matches, the
 * callback gets an empty array rather than null.
 */
package bubble.dragons;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IdentifyAppsEvent {

	public static void CheckInstalledApps(Context c){
		List <String> packageIdsToFind = Arrays.asList(new String[] {
					"com.amazon.mShop.android.shopping",
					"com.ebay.mobile",
					"com.grofers.customerapp",
					"com.hm",
					"net.one97.paytm",
					"com.snaps.starbucks",
					"com.trivago",
					"com.ubercab",
					"com.alibaba.aliexpresshd",
					"com.contextlogic.wish",
					"com.walmart.android",
					"com.groupon",
					"com.target.ui",
					"com.king.candycrushsaga",
					"com.playrix.gardenscapes",
					"com.playrix.gardenscapes",
					"com.moonactive.coinmaster",
					"com.moonactive.coinmaster",
					"air.com.playtika.slotomania",
					"com.zynga.livepoker"
		});
		List <String> foundPackages = new ArrayList<String>();
		// Each installed package is compared with every list entry, so the order of results
		// follows the installed list, not the search list.
		List<ApplicationInfo> packages = c.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
		for (ApplicationInfo packageInfo : packages) {
			for(int i = 0; i < packageIdsToFind.size(); i++) {
				if (packageInfo.packageName.equals(packageIdsToFind.get(i))) {
					// 1-based position in the list above
					foundPackages.add("" + (i + 1));
				}
			}
		}
		// Both branches call the callback, so native code always gets exactly one answer per call.
		if (foundPackages.size() > 0){
			Object[] foundPositions = foundPackages.toArray();
			callBackIdentifyAppsEvent(foundPositions);
		} else{
			Object[] foundPositions = new Object[]{};
			callBackIdentifyAppsEvent(foundPositions);
		}
	}

	public static native void callBackIdentifyAppsEvent(Object[] foundPositions);
}
