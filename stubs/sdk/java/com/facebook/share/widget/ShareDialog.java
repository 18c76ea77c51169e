// Stand-in for the Facebook SDK's ShareDialog: logs the post it would share.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareOpenGraphContent;

public class ShareDialog {
    public static void show(Activity activity, ShareOpenGraphContent content) {
        Log.i("ShareDialog", "show " + content);
    }
}
