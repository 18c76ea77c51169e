/*
 * Wraps Android version and support-library calls: the running API level, setting a view's
 * background drawable from a resource, and reading a colour resource.
 */
package bubble.dragons.androidcompat;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

public class CompatUtils {
    public static class Api {
        public static int getApiLevel() {
            return Build.VERSION.SDK_INT;
        }
    }

    public static class Graphics {
        public static void setBackGround(Context ctx, View view, int res) {
            // setBackground only exists from Jelly Bean (API 16), so older platforms use
            // setBackgroundDrawable with the same drawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackgroundDrawable(ContextCompat.getDrawable(ctx, res));
            } else {
                view.setBackground(ContextCompat.getDrawable(ctx, res));
            }
        }

        public static int getColor(Context context, int resoId) {
            return ContextCompat.getColor(context, resoId);
        }
    }
}
