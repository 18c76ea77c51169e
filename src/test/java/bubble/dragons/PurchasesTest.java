/*
 * Robolectric tests for the in-app billing glue. Each test launches the game with a one-product
 * catalogue file named by the billing.skus property, which the bound billing service answers from.
 * The tests then drive InAppPurchases' static entry points and its purchase listener directly.
 * Results are read as engine callbacks from Game.heard and as the helper's log lines from
 * Game.logs("IabHelper"). Price and currency state is static and outlives the activity, so reset()
 * restores it around every test.
 */
package bubble.dragons;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.android.vending.billing.IInAppBillingService;
import com.sun.net.httpserver.HttpServer;
import engine.Engine;
import in.app.billing.*;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
    /**
     * NO is the callback for a purchase that is not granted; P is the developer payload a granted
     * purchase must carry; SKU is the catalogue product the game calls item 9. Across these tests
     * the second callback field is 1 on error, 2 when not granted, 3 when bought and 4 when
     * restored.
     */
    static final String NO = "callBackPurchaseSuccess(0, 2, \"\", \"\")", P = "Z8khQdF7KxDr8jCJ", SKU = "bundle9coins";

    /**
     * Runs both before and after each test, so one test's currency and rates never carry into the
     * next.
     */
    @Before
    @After
    public void reset() {
        System.clearProperty("billing.skus");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (BubbleShooterOriginal._activity == null) return; // InAppPurchases reads it as it loads
        InAppPurchases.has_currency.set(false);
        InAppPurchases.current_currency.set("");
        InAppPurchases.exchangeRate.set(1.0);
        InAppPurchases.ConvertedRateToUSD.set(1.0);
    }

    /**
     * The catalogue is written before launching because prices are fetched at start-up;
     * launch("EUR") lists SKU at "EUR 0.99", 990000 micros. Keys and plain values are unquoted,
     * which org.json accepts. Clearing afterwards leaves Game.heard with only the test's own
     * callbacks.
     */
    static void launch(String cur) throws Exception {
        File f = File.createTempFile("skus", ".json");
        f.deleteOnExit();
        Files.write(f.toPath(), ("[{productId:" + SKU + ",price:'" + cur + " 0.99',price_amount_micros:'990000',price_currency_code:" + cur + "}]").getBytes());
        System.setProperty("billing.skus", f.getPath());
        Game.launch();
        Engine.clear();
    }

    /**
     * A purchase of sku with token t, purchase time 7 and the given payload, with an empty
     * signature.
     */
    static Purchase buy(String sku, String payload) throws Exception {
        return new Purchase("inapp", "{productId:'" + sku + "',purchaseToken:t,purchaseTime:7,developerPayload:" + payload + "}", "");
    }

    static List<String> iab() {
        return Game.logs("IabHelper");
    }

    @Test
    public void launchBindsTheStoreAndReadsUsdPrices() throws Exception {
        launch("USD");
        assertTrue(BubbleShooterOriginal.mService instanceof IInAppBillingService.Stub);
        assertTrue(Game.logs("IInAppBillingService").toString().contains("getSkuDetails inapp ["));
        // 990000 micros at a USD rate of 1.0 gives 0.99; item 10 has no catalogue entry, so it
        // gets "" and 0.
        assertEquals("USD 0.99", InAppPurchases.GetLocalePrice(9));
        assertEquals(0.99, InAppPurchases.GetUSDPrice(9), 0);
        assertEquals("USD", InAppPurchases.GetCurrency());
        assertEquals(1.0, InAppPurchases.GetExchangeRate(), 0);
        assertEquals("", InAppPurchases.GetLocalePrice(10));
        assertEquals(0, InAppPurchases.GetUSDPrice(10), 0);
    }

    @Test
    public void foreignPricesConvertByTheLookedUpRateOrZeroWithoutIt() throws Exception {
        List<String> asked = new ArrayList<>();
        // A local server on a free port acts as the HTTP proxy, so the rate lookup reaches it
        // instead of the network.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/latest", x -> {
            // Requests sent through a proxy carry the full URL, which is why the recorded URI is
            // absolute.
            asked.add(x.getRequestURI().toString());
            byte[] b = "{\"rates\":{\"USD\":1.0,\"EUR\":0.9}}".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        s.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + s.getAddress().getPort());
        launch("EUR");
        // The lookup runs in the background; settle up to 40 times until a USD price appears.
        for (int i = 0; i < 40 && InAppPurchases.GetUSDPrice(9) == 0; i++) Engine.settle();
        assertEquals("[http://api.fixer.io/latest?base=USD&symbols=EUR]", asked.toString());
        // With EUR at 0.9 per USD, the 0.99 EUR price converts to 0.99 / 0.9 = 1.1 USD.
        assertEquals(1.1, InAppPurchases.GetUSDPrice(9), 1e-9);
        assertEquals(0.9, InAppPurchases.GetExchangeRate(), 1e-9);
        assertEquals("EUR", InAppPurchases.GetCurrency());
        // With the server stopped, a fresh GetAllPrices cannot get rates, and both the rate and
        // the USD price drop to 0 instead of keeping the old values.
        s.stop(0);
        BubbleShooterOriginal._activity.inapp.GetAllPrices();
        for (int i = 0; i < 40 && InAppPurchases.ConvertedRateToUSD.get() != 0; i++) Engine.settle();
        assertEquals(0, InAppPurchases.ConvertedRateToUSD.get(), 0);
        assertEquals(0, InAppPurchases.GetUSDPrice(9), 0);
    }

    @Test
    public void unpaidBuyIsCancelledNotLoggedNorConsumed() throws Exception {
        launch("USD");
        // The bound billing service never completes a purchase, so buying item 9 ends with NO, and
        // nothing is consumed, ended or logged.
        InAppPurchases.Buy(9);
        assertEquals(Arrays.asList(NO), Game.heard());
        assertTrue(iab().contains("launchPurchaseFlow " + SKU + ": not bought"));
        assertFalse(iab().toString().matches(".*(consume|flagEndAsync).*"));
        assertEquals(0, BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log", 0).getInt("Items_count", 0));
        // Item 99 matches no product and is reported at once with field 1.
        InAppPurchases.Buy(99);
        assertEquals(Arrays.asList("callBackPurchaseSuccess(0, 1, \"\", \"\")"), Game.heard());
    }

    @Test
    public void failedPurchaseReportsErrorAndEndsTheFlow() throws Exception {
        launch("USD");
        // A failed result with no purchase reports field 1 and still ends the asynchronous flow.
        InAppPurchases.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(6, ""), null);
        assertEquals(Arrays.asList("callBackPurchaseSuccess(0, 1, \"\", \"\")"), Game.heard());
        assertTrue(iab().contains("flagEndAsync"));
    }

    @Test
    public void paidPurchaseIsGrantedLoggedAndConsumedUnlessNoAds() throws Exception {
        launch("USD");
        IabHelper.OnIabPurchaseFinishedListener l = InAppPurchases.mPurchaseFinishedListener;
        IabResult ok = new IabResult(0, "");
        // The "x" payload is refused with NO, SKU with P is granted as item 9, and the no-ads
        // product as item 22.
        l.onIabPurchaseFinished(ok, buy(SKU, "x"));
        l.onIabPurchaseFinished(ok, buy(SKU, P));
        l.onIabPurchaseFinished(ok, buy("noads.bundle.premium", P));
        assertEquals(Arrays.asList(NO, "callBackPurchaseSuccess(9, 3, \"t\", \"" + SKU + "\")",
                "callBackPurchaseSuccess(22, 3, \"t\", \"noads.bundle.premium\")"), Game.heard());
        // Only the coin bundle is consumed; the no-ads product stays owned.
        assertEquals(Arrays.asList("consume " + SKU), iab().stream().filter(m -> m.startsWith("consume")).collect(Collectors.toList()));
        InAppPurchases.ShowItemsLog();
        List<String> log = Game.logs("Marlo");
        // The items log counts the two granted items, 9 and 22, each with purchase time 7; the
        // refused one is not logged.
        assertTrue(log.toString(), log.contains("ShowItemsLog items_count:2") && log.contains("ShowItemsLog item_id_0:9 PurchaseTime_0:7")
                && log.contains("ShowItemsLog item_id_1:22 PurchaseTime_1:7"));
    }

    @Test
    public void restoreReportsOwnedItemsOrNothing() throws Exception {
        launch("USD");
        // With the launched helper nothing is owned, so restore sends NO and then reports false.
        InAppPurchases.RestorePurchases();
        assertEquals(Arrays.asList(NO, "callBackRestorePurchases(false)"), Game.heard());
        Map<String, Purchase> own = new HashMap<>();
        own.put(SKU, buy(SKU, P));
        own.put("noads.bundle.premium", buy("noads.bundle.premium", P));
        List<String> used = new ArrayList<>();
        // A helper that is already set up, answers the inventory from own, and records each
        // consume without calling its listener.
        InAppPurchases.mHelper = new IabHelper(BubbleShooterOriginal._activity, "") {
            public boolean isSetupDone() {
                return true;
            }

            public void queryInventoryAsync(QueryInventoryFinishedListener q) {
                q.onQueryInventoryFinished(new IabResult(0, ""), new Inventory() {
                    public Purchase getPurchase(String sku) {
                        return own.get(sku);
                    }
                });
            }

            public void consumeAsync(Purchase p, OnConsumeFinishedListener c) {
                used.add(p.getSku());
            }
        };
        InAppPurchases.RestorePurchases();
        List<String> h = Game.heard();
        // Both owned items come back with field 4 in no fixed order, and the true restore callback
        // comes last.
        assertEquals(h.toString(), 3, h.size());
        assertTrue(h.containsAll(Arrays.asList("callBackPurchaseSuccess(9, 4, \"t\", \"" + SKU + "\")",
                "callBackPurchaseSuccess(22, 4, \"t\", \"noads.bundle.premium\")")));
        assertEquals("callBackRestorePurchases(true)", h.get(2));
        // As with buying, only the coin bundle is consumed.
        assertEquals(Arrays.asList(SKU), used);
    }

    @Test
    public void starterPackValuesComeFromResourcesAndNoSaleKeepsFullPrice() throws Exception {
        launch("USD");
        // Values read from resources: 150 coins, 50 percent, 24 for timing; with no sale the
        // multiplier stays 1.0.
        assertEquals(150, InAppPurchases.GetStPackCoinsAmount());
        assertEquals(50, InAppPurchases.GetStPackPercentage());
        assertEquals(24, InAppPurchases.GetStPackTiming());
        assertEquals(1.0, BubbleShooterOriginal.getPriceMultiplier(), 0);
    }

    @Test
    public void resultsReachTheSetUpHelperAndDestroyReleasesBilling() {
        ActivityController<BubbleShooterOriginal> g = Game.launch();
        BubbleShooterOriginal a = g.get();
        // Code 10001 before any buy is refused as not ours; after Buy(9) it is handled; after
        // destroy it is not passed on at all, so only two handle lines appear.
        a.onActivityResult(10001, 0, null);
        InAppPurchases.Buy(9);
        a.onActivityResult(10001, -1, null);
        g.pause().stop().destroy();
        a.onActivityResult(10001, -1, null);
        assertEquals(Arrays.asList("handleActivityResult 10001 0: not ours", "handleActivityResult 10001 -1: handled"),
                iab().stream().filter(m -> m.startsWith("handle")).collect(Collectors.toList()));
        // Destroy disposes the helper, clears mHelper and unbinds the store connection.
        assertTrue(iab().contains("dispose"));
        assertNull(InAppPurchases.mHelper);
        assertTrue(shadowOf(a.getApplication()).getUnboundServiceConnections().contains(a.mServiceConn));
    }
}
