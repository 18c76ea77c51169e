/*
 * Wraps Play in-app billing for the game. The constructor builds the item-id/SKU maps and starts
 * the billing helper. Buy launches a purchase whose listener reports to native code through
 * callBackPurchaseSuccess, and RestorePurchases reports owned purchases the same way. GetAllPrices
 * fetches localized prices on a background thread into prices and skuPrices and keeps the first
 * currency code it sees; ChangeToUSD then fills USDPrices directly or through an HTTP
 * exchange-rate lookup. All state is static, and the constructor must run before Buy,
 * GetLocalePrice or GetAllPrices, which read the maps it creates.
 */
package bubble.dragons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.ilyon.crosspromotion.CrossPromotion;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases {

	/**
	 * Set only after a successful purchase whose SKU already has a fetched numeric price, to that
	 * SKU.
	 */
	public static String productId = "";

	public static String currentCurrency = "USD";

	/**
	 * Prefix joined to the coin-pack SKUs, so item 10 maps to bundleId + "30coins".
	 */
	private static String bundleId = "bundle";

	public static double price = 0;

	/**
	 * Becomes true once GetAllPrices stores the first price_currency_code, so later products
	 * cannot overwrite it and all prices share one currency.
	 */
	public static AtomicBoolean has_currency = new AtomicBoolean(false);

	public static AtomicReference<String> current_currency = new AtomicReference<String>("");
	/**
	 * Multiplier from the local price to USD: 1.0 when the currency is USD, 0.0 after a failed
	 * rate lookup.
	 */
	public static AtomicReference<Double> ConvertedRateToUSD = new AtomicReference<Double>(1.0);

	/**
	 * Set to currency units per USD (doub_curr / doub_usd), the inverse of ConvertedRateToUSD.
	 */
	public static AtomicReference<Double> exchangeRate = new AtomicReference<Double>(1.0); // this will be the exchange rate of current_currency

	/**
	 * These starter-pack values are read from resources during class initialization, so
	 * BubbleShooterOriginal._activity must already be set when the class is first touched.
	 */
	public static String starter_pack_discount_id = BubbleShooterOriginal._activity.getResources().getString(R.string.starter_pack_discount_id);

	public static Integer starter_pack_coins_amount = BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_coins_amount);

	public static Integer starter_pack_discount_percentage = BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_discount_percentage);

	public static Integer starter_pack_timing = BubbleShooterOriginal._activity.getResources().getInteger(R.integer.starter_pack_timing);

	/**
	 * The only product the purchase and restore paths never consume, so it stays owned and is
	 * reported again on every restore.
	 */
	public static final Integer NO_ADS_ID = 22;

	public static final Integer CHALLENGE_XSMALL = 36, CHALLENGE_SMALL = 37, CHALLENGE_BIG = 38, CHALLENGE_XBIG = 39, CHALLENGE_XBIG_BEFORE_SALE = 40;
	/**
	 * Maps SKU to USD price. It stays empty until ChangeToUSD or LongOperation fills it, and while
	 * empty GetUSDPrice returns 0.
	 */
	public static ConcurrentHashMap<String, Double> USDPrices;

	/**
	 * items and reverseItems are inverse maps between the game's item ids and store SKUs.
	 */
	public static ConcurrentHashMap<Integer, String> items;
	public static ConcurrentHashMap<String, Integer> reverseItems;
	/**
	 * Item id to localized display string, as returned by the store.
	 */
	public static ConcurrentHashMap<Integer, String> prices;
	/**
	 * SKU to numeric local price, parsed from micros.
	 */
	public static ConcurrentHashMap<String, Double> skuPrices;

	public static IabHelper mHelper;
	private static final int RC_REQUEST = 10001; // request code for the purchase flow

	public static String base64EncodedPublicKey;

	/**
	 * Sets up the helper and the maps. The maps must exist before setup finishes, because every
	 * later callback reads items and reverseItems.
	 */
	public InAppPurchases() {
		base64EncodedPublicKey =
				"MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAjA39IdTvVQJreMlaVosqiZ1/2jOggjaKaxyxpzcAyE+xwFYgGPF7C96s4UHHbspdsAtSByuI2FbWkDsicHgaCHQzhrR68jeBlrXBXpWtLs7v0VnqRIqMVqX8kQVl8UiaDv9drc9UIAiiBUXmmw4tZGO2sF980XT8WpVvNM67qI2x8p6vB4IVQTVQ4LCkfR34Qq2qZA5MHSJUJlBYVGvDOxBrgihXWgmusKYGXhB6fX92EeZU//DqlekdS0wuDIgiRotJaTpOb+X8WTRpJm8ovKatME/XiLVKbdpQltRnjFGxS3N1vVQXZkPf+Zp2Z0pWmlJkLX5s1hMfNkO6hNmYeQIDAQAB" ;
		mHelper = new IabHelper(BubbleShooterOriginal._activity, base64EncodedPublicKey);
		mHelper.enableDebugLogging(false);

		USDPrices = new ConcurrentHashMap<String, Double>();

		FillConstDict();

		// A failed setup is only ignored here. RestorePurchases checks isSetupDone, and Buy relies
		// on the helper itself.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					return;
				}
			}
		});
	}

	/**
	 * Handles the result of Buy's purchase flow. Each outcome is posted to the UI thread before
	 * native code is called.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener
			= new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
			if (result.isFailure()) {
				BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
					public void run() {
						// Response -1005 is reported as status 2 without calling flagEndAsync. Any
						// other failure is reported as status 1, and flagEndAsync is called.
						if (result.getResponse() == -1005) {
							Log.i("MARLO", "WTF? 4");
							callBackPurchaseSuccess(0, 2, "", "");
						} else {
							Log.i("MARLO", "WTF? 5");
							callBackPurchaseSuccess(0, 1, "", "");
							mHelper.flagEndAsync();
						}
					}
				});
				return;
			} else if (!verifyDeveloperPayload(purchase)) {
				BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
					public void run() {
						Log.i("MARLO", "WTF? 6");
						InAppPurchases.callBackPurchaseSuccess(0, 2, "", "");
					}
				});
			} else if (items.containsValue(purchase.getSku())) {
				BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
					public void run() {
						Log.i("MARLO", "WTF? 7");
						callBackPurchaseSuccess(reverseItems.get(purchase.getSku()), 3,
								purchase.getToken(), purchase.getSku());
						// Every product except no-ads is consumed so it can be bought again. The
						// null listener means the consume result is not observed.
						if (reverseItems.get(purchase.getSku()) != NO_ADS_ID) {
							mHelper.consumeAsync(purchase, null);
						}

						AddItemToLog(reverseItems.get(purchase.getSku()), purchase.getPurchaseTime());

						// Try to fetch the native price
						try {
							// The SKU and currency are recorded as the latest purchase only when
							// prices were fetched for it.
							if (skuPrices.get(purchase.getSku()) != null)
							{
								skuPrices.get(purchase.getSku()).doubleValue();
								productId = purchase.getSku();
								currentCurrency = current_currency.get();
							}
						}
						catch (NullPointerException e){
						}
					}
				});
			}
		}
	};

	/**
	 * Runs on the UI thread. If the helper is null or setup is not done, nothing is reported. A
	 * query failure sends status 1 and restore false. Otherwise each owned known SKU is reported
	 * with status 4; if none are owned, status 2 is sent. The restore callback always gets whether
	 * anything was found.
	 */
	public static void RestorePurchases() {
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					if (mHelper != null && mHelper.isSetupDone()) {
						mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
							public void onQueryInventoryFinished(IabResult result, Inventory inv) {
								if (result.isFailure()) {
									Log.i("MARLO", "WTF? 1");
									callBackPurchaseSuccess(0, 1, "", "");
									callBackRestorePurchases(false);
								} else {
									Boolean checkSuccess = false;
									for (String curr_item : items.values()) {
										Purchase curr_pur = inv.getPurchase(curr_item);
										if (curr_pur != null) {
											if (reverseItems.get(inv.getPurchase(curr_item).getSku()) != NO_ADS_ID) {
												mHelper.consumeAsync(inv.getPurchase(curr_item), null);
											}
											Log.i("MARLO", "WTF? 2");
											callBackPurchaseSuccess(reverseItems.get(curr_item), 4, curr_pur.getToken(), curr_pur.getSku());
											checkSuccess = true;
										}
									}
									if (!checkSuccess) {
										Log.i("MARLO", "WTF? 3");
										callBackPurchaseSuccess(0, 2, "", "");
									} else {
										Log.i("Marlo", "WTF?");
									}
									callBackRestorePurchases(checkSuccess);
								}
							}
						});
					}
				} catch (Exception e) {
					Log.d("RestorePurchases", "exception on RestorePurchases");
				}
			}
		});
	}

	/**
	 * Compares against the same literal that Buy passes as the payload, so both must change
	 * together.
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return payload.equals("Z8khQdF7KxDr8jCJ");
	}

	/**
	 * Implemented in native code. Status values used here: 1 or 2 for failure or nothing found, 3
	 * for a new purchase, 4 for a restored one.
	 */
	public native static void callBackPurchaseSuccess(int product, int status, String token, String sku);

	public native static void callBackPurchaseFailed();

	public native static void callBackRestorePurchases(boolean status);

	/**
	 * The item id is mapped to a SKU through items. An IllegalStateException from
	 * launchPurchaseFlow is swallowed, so the caller gets no callback in that case.
	 */
	public static void Buy(final int item){
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				String payload = "Z8khQdF7KxDr8jCJ";
				if (mHelper != null) try {
					CrossPromotion.nativeOpened();
					mHelper.launchPurchaseFlow(BubbleShooterOriginal._activity, items.get(item),
							RC_REQUEST, mPurchaseFinishedListener, payload);
				} catch (IllegalStateException ex) {
					// Couldn't launch InApp Purchase
				}
			}
		});
	}

	/**
	 * Instance wrappers that move the native callbacks onto the UI thread.
	 */
	public void CallBackPurchaseSuccess(final int prod, final int status, final String token, final String sku){
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				Log.i("MARLO", "WTF? 11");
				callBackPurchaseSuccess(prod, status, token, sku);

			}
		});
	}

	public void CallBackPurchaseFailed(){
		BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
			public void run() {
				callBackPurchaseFailed();
			}
		});
	}


	/**
	 * skuPrices is replaced before the thread starts, so readers see an empty map until parsing
	 * fills it. The prices map is not cleared.
	 */
	public void GetAllPrices() {

		skuPrices = new ConcurrentHashMap<String,Double>(); // In order to clean the dictionary from invalid currencies.

		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<String> skuList = new ArrayList <String> ();
				for (Integer i : items.keySet())
				{
					skuList.add(items.get(i));
				}

				Bundle querySkus = new Bundle();
				querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

				try
				{
					// Requests billing API version 3 details for "inapp" products on a background
					// thread.
					Bundle skuDetails = BubbleShooterOriginal.mService.getSkuDetails(3,
							BubbleShooterOriginal._activity.getPackageName(), "inapp", querySkus);
					skuDetails.getString("INAPP_PURCHASE_DATA");
					int response = skuDetails.getInt("RESPONSE_CODE");
					// Zero is the billing OK code. On any other code nothing is parsed, but
					// ChangeToUSD still runs.
					if (response == 0) {
						ArrayList<String> responseList
								= skuDetails.getStringArrayList("DETAILS_LIST");

						for (String thisResponse : responseList) {
							JSONObject object = null;
							try {
								object = new JSONObject(thisResponse);
								Log.i("marlo","marlo object " + object.toString());
								String productId = object.getString("productId");
								String price = object.getString("price");
								prices.put(reverseItems.get(productId), price);
								// Micros are divided by 1,000,000, so "1990000" becomes 1.99.
								double price_d = ((double)Long.parseLong(object.getString("price_amount_micros")))/1000000;
								skuPrices.put(productId, price_d);
								if (!has_currency.get()) {
									current_currency.set(object.getString("price_currency_code"));
									has_currency.set(true);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					// Any exception in this thread, including from ChangeToUSD, is silently
					// dropped.
					ChangeToUSD();

				}
				catch (Exception e) {}
			}
		});

		try
		{
			t.start();
		}
		catch (Exception e1) {}
	}

	/**
	 * Returns "" until GetAllPrices has stored a string for the item.
	 */
	public static String GetLocalePrice (int item)
	{
		if (prices.containsKey(item))
			return prices.get(item);
		else
			return "";
	}

	/**
	 * Adding a product needs matching entries in both maps. Otherwise purchases of it either
	 * cannot launch or are not reported.
	 */
	private void FillConstDict() {
		items = new ConcurrentHashMap<>();
		items.put(NO_ADS_ID, "noads.bundle.premium");
		items.put(9, bundleId + "9coins");
		items.put(10, bundleId + "30coins");
		items.put(11, bundleId + "95coins");
		items.put(12, bundleId + "200coins");
		items.put(13, bundleId + "630coins");
		items.put(17, starter_pack_discount_id);
		items.put(23, bundleId + "1500coins");
		items.put(CHALLENGE_XSMALL, "challenge_xsmall");
		items.put(CHALLENGE_SMALL, "challenge_small");
		items.put(CHALLENGE_BIG, "challenge_big");
		items.put(CHALLENGE_XBIG, "challenge_xbig");
		items.put(CHALLENGE_XBIG_BEFORE_SALE, "StoreCoinPack_15USD");


		reverseItems = new ConcurrentHashMap<>();
		reverseItems.put("noads.bundle.premium", NO_ADS_ID);
		reverseItems.put(bundleId + "9coins", 9);
		reverseItems.put(bundleId + "30coins", 10);
		reverseItems.put(bundleId + "95coins", 11);
		reverseItems.put(bundleId + "200coins", 12);
		reverseItems.put(bundleId + "630coins", 13);
		reverseItems.put(starter_pack_discount_id, 17);
		reverseItems.put(bundleId + "1500coins", 23);
		reverseItems.put("challenge_xsmall", CHALLENGE_XSMALL);
		reverseItems.put("challenge_small", CHALLENGE_SMALL);
		reverseItems.put("challenge_big", CHALLENGE_BIG);
		reverseItems.put("challenge_xbig", CHALLENGE_XBIG);
		reverseItems.put("StoreCoinPack_15USD", CHALLENGE_XBIG_BEFORE_SALE);

		prices = new ConcurrentHashMap<Integer, String>();
	}

	public static int GetStPackCoinsAmount()
	{
		return starter_pack_coins_amount;
	}

	public static int GetStPackPercentage()
	{
		return starter_pack_discount_percentage;
	}

	public static int GetStPackTiming()
	{
		return starter_pack_timing;
	}

	/**
	 * Appends an entry under indexed keys. With Items_count 2, it writes Item_Id_2 and
	 * Purchase_Time_2 and sets the count to 3. commit writes synchronously.
	 */
	public static void AddItemToLog(final Integer Item_Id, final long PurchaseTime)
	{
		Log.i("Marlo","AddItemToLog item_id:"+Item_Id+" PurchaseTime:"+PurchaseTime);
		SharedPreferences sharedPref = BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log",Context.MODE_PRIVATE);
		int items_count = sharedPref.getInt("Items_count", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("Item_Id_"+items_count,Item_Id);
		editor.putLong("Purchase_Time_"+items_count,PurchaseTime);
		editor.putInt("Items_count", items_count + 1);
		editor.commit();
	}

	/**
	 * Logs each stored entry, skipping indexes whose id reads as 0.
	 */
	public static void ShowItemsLog()
	{
		int item_id = 0;
		long PurchaseTime = 0;
		SharedPreferences sharedPref = BubbleShooterOriginal._activity.getSharedPreferences("Purchases_Log",Context.MODE_PRIVATE);
		int items_count = sharedPref.getInt("Items_count", 0);
		Log.i("Marlo","ShowItemsLog items_count:"+items_count);
		for (int i=0;i<items_count;i++)
		{
			item_id = sharedPref.getInt("Item_Id_"+i, 0);
			if (item_id != 0)
			{
				PurchaseTime = sharedPref.getLong("Purchase_Time_"+i, 0);
				Log.i("Marlo","ShowItemsLog item_id_"+ i +":"+item_id+" PurchaseTime_"+i+":"+PurchaseTime);
			}
		}
	}

	/**
	 * Returns 0 when USDPrices is empty. It also returns 0 when the item's SKU has no USD price,
	 * because unboxing the null throws and is caught.
	 */
	public static double GetUSDPrice (final int coin_id) {
		try
		{
			Log.i("Marlo","GetUSDPrice coin_id:"+coin_id+" USDPrices.size():"+USDPrices.size());
			if (USDPrices.size() > 0) {
				double value = USDPrices.get(items.get(coin_id));
				Log.i("Marlo","GetUSDPrice value"+value);
				return (value);
			}
			else {
				return 0;
			}
		}
		catch (Exception ex) {
			return 0;
		}
	}

	/**
	 * Fetches the USD-based rate for current_currency and reads only the first line of the
	 * response.
	 */
	public class LongOperation extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			String result = "";
			try {
				Log.i("Marlo","ChangeToUSD before url"+result);
				URL con=new URL("http://api.fixer.io/latest?base=USD&symbols=" + current_currency);
				Log.i("Marlo","ChangeToUSD after url"+con);
				BufferedReader in = new BufferedReader(new InputStreamReader(con.openStream()));
				Log.i("Marlo","ChangeToUSD after reader"+in);
				result = in.readLine();
				Log.i("Marlo","ChangeToUSD after result " + result);
				in.close();
				return result;
			}  catch (MalformedURLException mue) {
				Log.i("ChangeToUSD", "throw MalformedURLException :" + mue.toString());
			} catch (IOException ioe) {
				Log.i("ChangeToUSD", "throw IOException :" + ioe.toString());
			} catch (Exception e) {
				Log.i("ChangeToUSD", "throw Exception :" + e.toString());
			}
			Log.i("Marlo","ChangeToUSD result"+result);
			// This fallback is not a JSON object, so onPostExecute fails to parse it and sets
			// ConvertedRateToUSD to 0.0.
			return "0.0";
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onPostExecute(String result) {
			Log.i("Marlo","ChangeToUSD result : " + result);

			JSONObject root;
			String obj_str;
			Object obj_curr;
			Object obj_usd;
			Double doub_curr;
			Double doub_usd;
			// Runs on the UI thread. With rates USD 1.0 and EUR 0.9, exchangeRate becomes 0.9 and
			// ConvertedRateToUSD about 1.111, so 1.99 EUR maps to about 2.21. Any missing key or
			// parse error sets the rate to 0.0, and USDPrices then stays empty.
			try {
				root = new JSONObject(result);
				Log.i("Marlo","ChangeToUSD a : " + root);

				obj_str = root.get("rates").toString();
				Log.i("Marlo","ChangeToUSD obj_str : " + obj_str);

				JSONObject c = new JSONObject(obj_str);
				Log.i("Marlo","ChangeToUSD c : " + c);

				obj_usd = c.get("USD");
				doub_usd = ((Number)obj_usd).doubleValue();
				Log.i("Marlo","ChangeToUSD doub_usd : " + doub_usd);
				obj_curr = c.get(current_currency.get());
				doub_curr = ((Number)obj_curr).doubleValue();
				Log.i("Marlo","ChangeToUSD doub_curr : " + doub_curr);

				// Convert all prices from the current currency to USD

				exchangeRate.set(doub_curr/doub_usd);
				ConvertedRateToUSD.set(doub_usd/doub_curr);
				Log.i("Marlo","ChangeToUSD ConvertedRateToUSD : " + ConvertedRateToUSD);
				for (String item : skuPrices.keySet()) {
					Log.i("Marlo", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
					Log.i("Marlo", "ChangeToUSD skuPrices.get(item) : " + String.valueOf(skuPrices.get(item)));
					Double res = ConvertedRateToUSD.get() * skuPrices.get(item);
					Log.i("Marlo", "ChangeToUSD res : " + res.toString());
					USDPrices.put(item, res);
					Log.i("Marlo", "ChangeToUSD USDPrices : " + USDPrices);
				}

			} catch (JSONException e) {
				ConvertedRateToUSD.set(0.0);
			}
			catch (Exception e) {
				ConvertedRateToUSD.set(0.0);
			}

			super.onPostExecute(result);

		}

		@Override
		protected void onProgressUpdate(Void... values) {}

	}

	/**
	 * Clears USDPrices first. For USD it fills the map synchronously at rate 1.0; for any other
	 * currency it relies on LongOperation to fill it later.
	 */
	public void ChangeToUSD() {

		USDPrices.clear();
		try {
			if ("USD".equals(current_currency.get())) {
				ConvertedRateToUSD.set(1.0);
				for (String item : skuPrices.keySet()) {
					Log.i("Marlo", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
					Log.i("Marlo", "ChangeToUSD skuPrices.get(item) : " + String.valueOf(skuPrices.get(item)));
					Double res = ConvertedRateToUSD.get() * skuPrices.get(item);
					Log.i("Marlo", "ChangeToUSD res : " + res.toString());
					USDPrices.put(item, res);
					Log.i("Marlo", "ChangeToUSD USDPrices : " + USDPrices);
				}
			} else {
				new LongOperation().execute("");
			}
		} catch (Exception ex) {
			ConvertedRateToUSD.set(0.0);
		};
	}

	/**
	 * Returns "" until GetAllPrices records a currency.
	 */
	public static String GetCurrency() {
		return current_currency.get();
	}

	public static double GetExchangeRate() {
		return exchangeRate.get();
	}
}
