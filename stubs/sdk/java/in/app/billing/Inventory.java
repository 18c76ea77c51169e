// Stand-in for the in-app billing helper's Inventory: what the user owns, which here is nothing.
package in.app.billing;

public class Inventory {
    public Purchase getPurchase(String sku) {
        return null;
    }
}
