/*
 * Names AdMob load error codes, and fetches the advertising id on a background thread and stores
 * it through SharedPreferncesManager. getGaid reads only the stored value, so it returns an id
 * only once some fetch has saved one.
 */
package bubble.dragons;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class AdMobMetaDataManager {

	public static class ErrorCode {

		/**
		 * The text of an AdMob load error code.
		 */
		public static String getErrorMessgae(int errorCode) {
			// Codes 0 to 3 have names; any other code, e.g. 7, gives "unknown error 7".
			switch (errorCode) {
			case 0:
				return "internal error";
			case 1:
				return "invalid request";
			case 2:
				return "network error";
			case 3:
				return "no fill";
			default:
				return "unknown error " + errorCode;
			}
		}
	}

	/**
	 * The device's advertising id, read in the background from Play services and kept with
	 * SharedPreferncesManager; empty while unknown.
	 */
	public static class Gaid {

		public static void fetch(final Context context) {
			SharedPreferncesManager.init(context);
			// The advertising id lookup blocks, so it runs on its own named thread. A failure is
			// only logged and leaves the stored id as it was.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
						SharedPreferncesManager.saveString(SharedPreferncesManager.KEY_GAID, gaid, true);
						Log.i(Logger.GAID_TASK, "advertising id kept");
					} catch (Exception e) {
						Log.w(Logger.GAID_TASK, "advertising id unavailable", e);
					}
				}
			}, Logger.GAID_TASK).start();
		}

		public static String getGaid() {
			String gaid = SharedPreferncesManager.getString(SharedPreferncesManager.KEY_GAID);
			return gaid == null ? "" : gaid;
		}
	}
}
