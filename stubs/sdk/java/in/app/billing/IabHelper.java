// Stand-in for the in-app billing helper: a store that sets up at once, owns nothing and never takes payment.
package in.app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {
    private static final String TAG = "IabHelper";
    private static final int IABHELPER_USER_CANCELLED = -1005;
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
        Log.i(TAG, "launchPurchaseFlow " + sku + ": not bought");
        if (listener != null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
    }

    public void flagEndAsync() {
        Log.i(TAG, "flagEndAsync");
    }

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
