// Stand-in for the in-app billing helper: a store that sets up at once, owns nothing and never takes payment;
// an item missing from the billing service stand-in's catalogue is unavailable.
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.Collections;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int IABHELPER_USER_CANCELLED = -1005;
    private static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    private boolean setupDone;
    private Integer purchaseRequestCode;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
        Log.i(TAG, "created for " + context.getPackageName());
    }

    public void enableDebugLogging(boolean enable) {
        Log.i(TAG, "enableDebugLogging " + enable);
    }

    /**
     * Reports success at once; the real helper first binds to the billing service and may report
     * failure.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        setupDone = true;
        Log.i(TAG, "startSetup: done");
        if (listener != null) {
            listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
        }
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String payload) {
        checkSetupDone("launchPurchaseFlow");
        purchaseRequestCode = requestCode;
        Bundle asked = new Bundle();
        asked.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Collections.singletonList(sku)));
        boolean sold = !new IInAppBillingService.Stub().getSkuDetails(3, activity.getPackageName(), "inapp", asked)
                .getStringArrayList("DETAILS_LIST").isEmpty();
        Log.i(TAG, "launchPurchaseFlow " + sku + ": " + (sold ? "not bought" : "unavailable"));
        if (listener != null) {
            // A listed item gets the user-cancelled result instead of the store's purchase screen,
            // so no Purchase is ever delivered.
            listener.onIabPurchaseFinished(sold ? new IabResult(IABHELPER_USER_CANCELLED, "User canceled.")
                    : new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Unable to buy item."), null);
        }
    }

    public void flagEndAsync() {
        Log.i(TAG, "flagEndAsync");
    }

    /**
     * Only matches the request code; the real helper also reads the purchase data from the intent
     * and passes it to the purchase listener.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = purchaseRequestCode != null && purchaseRequestCode == requestCode;
        Log.i(TAG, "handleActivityResult " + requestCode + " " + resultCode + ": " + (handled ? "handled" : "not ours"));
        return handled;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventoryAsync");
        Log.i(TAG, "queryInventoryAsync: nothing owned");
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        checkSetupDone("consumeAsync");
        Log.i(TAG, "consume " + purchase.getSku());
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
        }
    }

    public void dispose() {
        setupDone = false;
        purchaseRequestCode = null;
        Log.i(TAG, "dispose");
    }

    private void checkSetupDone(String operation) {
        if (!setupDone) {
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }
}
