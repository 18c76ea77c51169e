// Stand-in for the in-app billing helper's Purchase: an order read from the store's purchase JSON.
package in.app.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String sku;
    private final String token;
    private final long purchaseTime;
    private final String developerPayload;

    /**
     * The item type and signature are dropped here, unlike the real class, which keeps them.
     */
    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.optString("productId");
        token = o.optString("purchaseToken");
        purchaseTime = o.optLong("purchaseTime");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() {
        return sku;
    }

    public String getToken() {
        return token;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
