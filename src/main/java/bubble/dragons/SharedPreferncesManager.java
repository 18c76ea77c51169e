/*
 * Keeps one static SharedPreferences file named after the app package, opened by init and then
 * used for string reads and writes.
 */
package bubble.dragons;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferncesManager {

    private static SharedPreferences sSharedPrefs;
    public static final String KEY_GAID = "key_gaid";

    /**
     * Must run before saveString or getString. Later calls keep the file from the first context.
     */
    public static void init(Context c) {
        if (sSharedPrefs == null) {
            sSharedPrefs = c.getSharedPreferences(getSharedPreferncesFileName(c), Context.MODE_PRIVATE);
        }
    }

    private static String getSharedPreferncesFileName(Context c) {
        return c.getPackageName().concat(".shared_preferences");
    }

    /**
     * When commit is forced, it returns whether the write reached storage. apply writes
     * asynchronously and gives no result, hence null.
     */
    public static Boolean saveString(String key, String value, boolean forcecommit) {
        if (forcecommit)
            return sSharedPrefs.edit().putString(key, value).commit();
        else {
            sSharedPrefs.edit().putString(key, value).apply();// apply returns void
            return null;
        }
    }
    public static String getString(String key) {
        // Returns null when the key has never been saved.
        return sSharedPrefs.getString(key, null);
    }
}
