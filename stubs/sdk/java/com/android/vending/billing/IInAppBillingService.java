// Stand-in for the Play Store's billing service: answers SKU details from a local JSON catalogue.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

public interface IInAppBillingService extends IInterface {
    /**
     * Only this call exists; the store's interface also buys, lists owned items and consumes.
     */
    Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

    class Stub extends Binder implements IInAppBillingService {
        private static final String TAG = "IInAppBillingService";

        /**
         * The generated AIDL Stub wraps any other binder in a proxy; this one gives null for any
         * binder but itself.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            return binder instanceof IInAppBillingService ? (IInAppBillingService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
            ArrayList<String> details = new ArrayList<>();
            String path = System.getProperty("billing.skus");
            if (asked != null && path != null && new File(path).isFile()) {
                try {
                    JSONArray catalogue = new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                    for (int i = 0; i < catalogue.length(); i++) {
                        JSONObject entry = catalogue.getJSONObject(i);
                        if (asked.contains(entry.optString("productId"))) {
                            details.add(entry.toString());
                        }
                    }
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "unreadable catalogue " + path + ": " + e);
                }
            }
            Log.i(TAG, "getSkuDetails " + type + " " + asked + ": " + details.size() + " found");
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 0);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }
    }
}
