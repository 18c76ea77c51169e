/*
 * Hosts the native game engine, loaded as a shared library, and serves as the Java bridge it calls
 * through static methods that forward to the single live instance kept in _activity. onCreate sets
 * up analytics, the billing-service binding, ads, the Play Games client, cross-promotion and a
 * package-install receiver. Lifecycle callbacks then connect and disconnect the games client,
 * pause and resume mediation, and report returned days. Code elsewhere sets request flags such as
 * mShowLeaderBoard before a connect, and onConnected or onConnectionFailed consume them. Native
 * callbacks receive installed package names, whole days since the last return, and the end of
 * full-screen ads.
 */
package bubble.dragons;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.NativeActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.JsonReader;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import bolts.AppLinks;

import bubble.dragons.nativeads.NativeAdsHandler;
import bubble.dragons.nativeads.NativeAdsManager;

import com.android.vending.billing.IInAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.ads.mediation.testsuite.TestSuite;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.QuestUpdateListener;
import com.ilyon.crosspromotion.CrossPromotion;
import com.ilyon.crosspromotion.CrossPromotionTracker;
import com.ilyon.crosspromotion.PromotionalAd;
import com.ironsource.mediationsdk.IronSource;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BubbleShooterOriginal extends NativeActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, QuestUpdateListener,CrossPromotionTracker {

	private static final String M_RATE_LINK = "market://details?id=bubble.dragons";
	private static final String M_RATE_LINK_HTTP = "https://play.google.com/store/apps/details?id=bubble.dragons";
	/**
	 * When true, _getBannerHeight adds a 10dp margin to the reported banner height.
	 */
	static boolean bannerMarginsON = false;
	/**
	 * Set in onCreate from the launch intent's "fromNotification" extra and cleared by the first
	 * getIfFromNotificationOnce call.
	 */
	private static boolean isFromNotification = false;
	/**
	 * getPriceMultiplier treats a zero in either bound as no sale window and returns 1.0.
	 */
	private static long begin_timestamp = 0;
	private static long end_timestamp = 0;
	/**
	 * Returned by getPriceMultiplier only when the install time falls inside the begin/end window.
	 */
	private static double price_multiplier = 1.0;
	private static String user_property = "";

	/**
	 * Gates startAdmobMediationTestMenu; when false, that call does nothing.
	 */
	private static boolean AdmobMediationTestMenuActive = true;

	static {
		// Runs when the class loads, before any native method here can be called.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Assigned at the start of onCreate; every static entry point dereferences it, so calling one
	 * before onCreate throws a NullPointerException.
	 */
	public static BubbleShooterOriginal _activity;
	/**
	 * Non-null only while the billing service is bound and connected; onDestroy uses this to
	 * decide whether to unbind.
	 */
	public static IInAppBillingService mService;
	public Facebook facebook;
	private GooglePlayServices googlePlay;
	/**
	 * These request flags are read when the games client connects or fails to connect: onConnected
	 * opens the matching screen and clears the flag.
	 */
	public boolean mShowLeaderBoard = false;
	public boolean mShowAchievements = false;
	public boolean mShowQuests = false;
	/**
	 * Stops a second resolution from starting while one is in progress; cleared when the result
	 * for request 12321 comes back, the error dialog is dismissed or the resolution fails to start.
	 */
	private boolean mResolvingError;
	private Intent serviceIntent;
	public static CallbackManager callbackManager;
	public static GameProgress progress;
	public static Uri target;

	private InterstitialAd interstitial;
	protected GoogleApiClient mGoogleApiClient;

	private Banner banner;
	private boolean isMoreGamesOpened;
	private NativeSound nativeSound;
	public GameCenter gameCenter;
	public InAppPurchases inapp;
	public FireBaseAnalytics _FireBaseAnalytics;
	public FireBaseStorage _FireBaseStorage;
	public AppsFlyerAnalytics _AppsFlyerAnalytics;

	public BroadcastReceiver br;
	public ViewGroup mActivityContentView;
	NativeAdsHandler mNativeAdsHandler;
	private long startTime = 0;

	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		_activity = this;

		// onCreate runs on the UI thread, so this runs at once and swaps in an empty LinearLayout
		// that other views are added to later.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivityContentView = new LinearLayout(_activity);
				setContentView(mActivityContentView);
			}
		});

		AdMobMetaDataManager.Gaid.fetch(this);

		// Must run before createAds, which reads SHOW_NATIVE_ADS to decide whether to build the
		// native ads handler.
		NativeAdsManager.initFlags(_activity);
		Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Using native flag=" + NativeAdsManager.SHOW_NATIVE_ADS);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		_activity.facebook = new Facebook();
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		// Kept statically for other code; the same lookup is repeated below only for logging.
		target = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());

		progress = new GameProgress();
		gameCenter = new GameCenter();

		serviceIntent = new Intent(
				"com.android.vending.billing.InAppBillingService.BIND");
		// Pinning the package makes the bind intent explicit, which newer Android versions require
		// for bindService.
		serviceIntent.setPackage("com.android.vending");
		inapp = new InAppPurchases();

		// Initializing Analytics
		_AppsFlyerAnalytics = new AppsFlyerAnalytics();
		_FireBaseAnalytics = new FireBaseAnalytics();
		if (_FireBaseAnalytics.isEnabled()) {
			_FireBaseAnalytics.initSdK(this);
		}

		_FireBaseStorage = new FireBaseStorage();
		if (_FireBaseStorage.isEnabled()) {
			_FireBaseStorage.initStorage(_activity);
			// Needs initStorage to have run first, hence the order inside the same enabled check.
			_FireBaseStorage.getJsonFromFirebaseStorage("SalesCMSConfiguration");
		}
		new RemoteConfig().RemoteConfigSetup();

		bindServiceCon();

		new VideoAds();

		Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
		if (targetUrl != null) {
			Log.i("Activity", "App Link Target URL: " + targetUrl.toString());
		}
		else {
			// Falls back to a deferred app link only when the launch intent carried none; the
			// result is ignored.
			AppLinkData.fetchDeferredAppLinkData(_activity,
					new AppLinkData.CompletionHandler() {
						@Override
						public void onDeferredAppLinkDataFetched(
								AppLinkData appLinkData) {

						}
					});
		}

		callbackManager = CallbackManager.Factory.create();
		googlePlay = new GooglePlayServices();

		// The client is only built here; onStart connects it and onStop disconnects it.
		_activity.mGoogleApiClient = new GoogleApiClient.Builder(_activity)
				.addConnectionCallbacks(_activity)
				.addOnConnectionFailedListener(_activity).addApi(Games.API)
				.addScope(Games.SCOPE_GAMES).build();
		setupMainWindowDisplayMode();

		DataCleaner.getInstance().checkCacheSize();
		CrossPromotion.initCrossPromotion(_activity);

		createAds();

		// getBoolean yields false when the extra is absent, so launches that don't come from a
		// notification leave the flag false.
		if (getIntent().getExtras() != null)
			isFromNotification = getIntent().getExtras().getBoolean(
					"fromNotification");

		nativeSound = new NativeSound(this);
		CrossPromotionGameInstalledEvent();

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(_activity);
		if (sharedPref != null) {
			SharedPreferences.Editor editor = sharedPref.edit();
			if (editor != null) {
				// Written on every launch, unlike the identification flag below.
				editor.putBoolean("cp installed event active", true);
				editor.apply();
			}

			// The "yes" marker makes CheckInstalledApps run once per install, as long as the
			// default preferences aren't cleared.
			if (!sharedPref.getString("checked apps identification", "").equals("yes")) {
				if (editor != null) {
					editor.putString("checked apps identification", "yes");
					editor.apply();
				}

				IdentifyAppsEvent.CheckInstalledApps(this);
			}
		}
	}

	public native static void callBackInstalledAPK(String packName);

	/**
	 * Delivers installed-package names to the native side in two ways. A package stored in
	 * "Purchases_Log" by the receiver is replayed on the next launch and then cleared. New
	 * PACKAGE_ADDED broadcasts are forwarded live and also stored, so each one reaches the native
	 * side again on the following launch.
	 */
	public void CrossPromotionGameInstalledEvent() {

		br = new BroadcastReceiver() {

			@Override
			public void onReceive(Context ctx, Intent intent) {
				// For a package: URI the scheme-specific part is the bare package name, so
				// "package:com.example.game" yields "com.example.game".
				String pack_name = intent.getData().getEncodedSchemeSpecificPart();
				callBackInstalledAPK(pack_name);
				SharedPreferences sharedPref = _activity.getSharedPreferences("Purchases_Log", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString("installed apk", pack_name);
				// commit writes synchronously, so the name is on disk before onReceive returns.
				editor.commit();
			}
		};

		SharedPreferences sharedPref = _activity.getSharedPreferences("Purchases_Log", MODE_PRIVATE);
		if (!sharedPref.getString("installed apk", "").equals("")) {
			callBackInstalledAPK(sharedPref.getString("installed apk", ""));
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString("installed apk", "");
			editor.commit();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addDataScheme("package");
		registerReceiver(br, intentFilter);
	}

	/**
	 * Binding is asynchronous; mService stays null until mServiceConn.onServiceConnected runs.
	 */
	void bindServiceCon() {
		bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder so InAppPurchases can query prices; an OutOfMemoryError during that
			// query is swallowed so the callback still completes.
			mService = IInAppBillingService.Stub.asInterface(service);
			try {
				inapp.GetAllPrices();
			} catch (OutOfMemoryError r) {

			}

			JSONObject params = new JSONObject();
			try {
				params.put("sign_up_method",
						"google_loggin");

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
	};

	/**
	 * The banner is built on the calling thread, while the interstitial and native handler are
	 * built on the UI thread. The interstitial is only created and given its unit id here;
	 * _loadFullScreenAdPopup loads it.
	 */
	private void createAds() {
		Logger.Logmsg(Logger.ADMOB, "Creating banner ad");
		banner = new Banner(_activity);

		Logger.Logmsg(Logger.ADMOB, "Creating interstitisal ad");

		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				interstitial = new InterstitialAd(_activity);
				interstitial.setAdUnitId(AdsUnitProvider.getAdUnit(_activity, (short) 1));

				if (NativeAdsManager.SHOW_NATIVE_ADS) {
					mNativeAdsHandler = new NativeAdsHandler();
					mNativeAdsHandler.createNativeAds();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// IronSource needs the matching pause and resume calls to follow the activity lifecycle.
		IronSource.onPause(_activity);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	protected void onResume() {
		super.onResume();

		IronSource.onResume(_activity);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			_activity.setSystemUiVisilityMode();
		}
		handleReturendDayEvent();
	}

	/**
	 * Measures from the app's first install time, or from the "lastUserReturnEvent" extra when the
	 * intent has one. Once at least a full day has passed, it sends the whole number of elapsed
	 * days to the native side and stamps the current time into this activity's intent. Later
	 * resumes of the same instance then count from that point. Example: 2.5 days after install, it
	 * sends 2.
	 */
	private void handleReturendDayEvent() {
		PackageInfo pInfo;
		try {
			pInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), 0);
			long last_returend = pInfo.firstInstallTime;
			if (getIntent().getExtras() != null) {
				Bundle b = getIntent().getExtras();
				last_returend = b.getLong("lastUserReturnEvent",
						pInfo.firstInstallTime);
			}

			// Anything under a day fires nothing.
			if ((System.currentTimeMillis() - last_returend) >= DateUtils.DAY_IN_MILLIS) {
				int day_returend = (int) ((System.currentTimeMillis() - last_returend) / DateUtils.DAY_IN_MILLIS);
				callBackReturnedDayEvent(day_returend);
				Intent result_intent = getIntent();
				// The stamp lives only on this activity's Intent object, so a new activity
				// instance starts again from the install time.
				result_intent.putExtra("lastUserReturnEvent", System.currentTimeMillis());
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			_activity.setSystemUiVisilityMode();
		}
	}

	private void setupMainWindowDisplayMode() {
		setSystemUiVisilityMode();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private View setSystemUiVisilityMode() {
		View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		return decorView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back and volume keys schedule a reapplication of the UI visibility mode; the key is
		// still passed to super, so default handling is unchanged.
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_VOLUME_UP:
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					setSystemUiVisilityMode();
				}
			}, 500);
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Clears pending leaderboard, achievement and quest requests so the automatic connect on
		// start doesn't open them.
		_activity.mShowLeaderBoard = false;
		_activity.mShowAchievements = false;
		_activity.mShowQuests = false;
		_activity.mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		_activity.mGoogleApiClient.disconnect();
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed and the install receiver unregistered first; then the billing
		// helper is disposed and nulled, and the service is unbound only if it connected.
		banner.Destroy();
		unregisterReceiver(br);
		super.onDestroy();
		if (InAppPurchases.mHelper != null)
			InAppPurchases.mHelper.dispose();
		InAppPurchases.mHelper = null;
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 12321 is the request code used by onConnectionFailed for resolutions; a reconnect is
		// attempted only if the client is idle.
		if (resultCode == 10001) {
			mGoogleApiClient.disconnect();
		}
		if (requestCode == 12321) {
			_activity.mResolvingError = false;
			if (resultCode == RESULT_OK && !mGoogleApiClient.isConnecting()
					&& !mGoogleApiClient.isConnected()) {
				CrossPromotion.nativeOpened();
				mGoogleApiClient.connect();
			}
		}
		// The billing helper sees every result once its setup is done, and the Facebook callback
		// manager sees every result that carries data.
		if (InAppPurchases.mHelper != null && InAppPurchases.mHelper.isSetupDone()) {
			if (!InAppPurchases.mHelper.handleActivityResult(requestCode,
					resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
		if (data != null && callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public native static void callBackReturnedDayEvent(int day);

	public native static void callBackAdFinished();

	/**
	 * Returns true only when an active network exists and reports itself both connected and
	 * available; a null active network means none.
	 */
	public static boolean HasInternetConnection() {
		ConnectivityManager cm = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null
		// otherwise check if we are connected
		if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
			return true;
		}
		return false;
	}

	public static void rateUsClicked() {
		_activity._rateUsClicked();
	}

	/**
	 * Tries the market: URI first; if no activity handles it, the same intent is retried with the
	 * https store page.
	 */
	public void _rateUsClicked() {
		try {
			_activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					CrossPromotion.nativeOpened();
					Intent i = new Intent(Intent.ACTION_VIEW);
					try {
						i.setData(Uri.parse(M_RATE_LINK));
						_activity.startActivityForResult(i, 100);
					} catch (ActivityNotFoundException anfe) {
						i.setData(Uri.parse(M_RATE_LINK_HTTP));
						_activity.startActivityForResult(i, 100);
					}
				}
			});
		} catch (ActivityNotFoundException anfe) {
		}
	}

	/**
	 * Failures are handled only when a games screen was requested; background connects fail
	 * silently. Without a resolution an error dialog is shown. With one, a resolution activity
	 * starts under request code 12321, and onActivityResult finishes it. mResolvingError is set
	 * first so repeated failures don't stack dialogs, and dismissing the dialog clears it.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {

		if (!_activity.mResolvingError
				&& (_activity.mShowLeaderBoard
						|| _activity.mShowAchievements || _activity.mShowQuests)) {
			CrossPromotion.nativeOpened();
			if (!result.hasResolution()) {
				_activity.mResolvingError = true;
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
						_activity, 0);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface d) {
						_activity.mResolvingError = false;
					}
				});
				dialog.show();
			} else {
				try {
					_activity.mResolvingError = true;
					result.startResolutionForResult(_activity,
							12321);
				} catch (IntentSender.SendIntentException e) {
					_activity.mResolvingError = false;
				}
			}
		}
	}

	@Override
	public void onConnected(Bundle arg0) {

		// Progress is saved on every successful connect, before any requested screen opens.
		googlePlay.progress.Save(_activity.mGoogleApiClient);

		// At most one screen opens per connect, in the order leaderboard, achievements, quests;
		// only the flag of the screen shown is cleared.
		if (_activity.mShowLeaderBoard) {
			CrossPromotion.nativeOpened();
			googlePlay._showLeaderBoard();
			_activity.mShowLeaderBoard = false;
		} else if (_activity.mShowAchievements) {
			CrossPromotion.nativeOpened();
			googlePlay._showAchievements();
			_activity.mShowAchievements = false;
		} else if (_activity.mShowQuests) {
			CrossPromotion.nativeOpened();
			googlePlay._showQuests();
			_activity.mShowQuests = false;
		}

		// Registers again on every connect, since each reconnect gives a new session.
		Games.Quests.registerQuestUpdateListener(mGoogleApiClient, this);
	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	/**
	 * Claims the current milestone and reads its reward data as a UTF-8 JSON object. It takes the
	 * integer value of the first field whatever its name and adds it to the "coins" preference.
	 * Example: reward {"x":50} with 120 stored coins leaves 170.
	 */
	@Override
	public void onQuestCompleted(Quest quest) {
		Games.Quests.claim(mGoogleApiClient, quest.getQuestId(), quest
				.getCurrentMilestone().getMilestoneId());
		String d = new String(quest.getCurrentMilestone()
				.getCompletionRewardData(), Charset.forName("UTF-8"));

		// The string is encoded again with the platform default charset, which is UTF-8 on
		// Android, so the bytes match the decoded data.
		InputStream in = new ByteArrayInputStream(d.getBytes());
		JsonReader r = new JsonReader(new InputStreamReader(in));
		try {
			r.beginObject();
			r.nextName();
			int amount = r.nextInt();
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(_activity);
			int am = preferences.getInt("coins", 0);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putInt("coins", am + amount);
			editor.commit();
			r.endObject();
			r.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hops to the UI thread, and _moreGamesClicked posts once more; both run before the ad is
	 * built.
	 */
	public static void moreGamesClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				_activity._moreGamesClicked();
			}
		});
	}

	public void _moreGamesClicked() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Builds a fresh interstitial on each click and shows it as soon as it loads.
				// isMoreGamesOpened blocks a second show while one is open and is cleared on
				// close, load failure or leaving the app.
				final InterstitialAd moreGames = new InterstitialAd(_activity);
				moreGames.setAdUnitId(getResources().getString(
						R.string.interstitial_ad_unit_id));
				moreGames.setAdListener(new AdListener() {

					@Override
					public void onAdOpened() {
						_activity.isMoreGamesOpened = true;
					}

					@Override
					public void onAdClosed() {
						_activity.isMoreGamesOpened = false;
						super.onAdClosed();
					}

					@Override
					public void onAdFailedToLoad(int i) {
						_activity.isMoreGamesOpened = false;
						super.onAdFailedToLoad(i);
					}

					@Override
					public void onAdLeftApplication() {
						_activity.isMoreGamesOpened = false;
						super.onAdLeftApplication();
						if (_AppsFlyerAnalytics.isEnabled()) {
							_AppsFlyerAnalytics.trackEventAppsFlyerInterstialTap();
						}
					}

					@Override
					public void onAdLoaded() {
						_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (moreGames != null
										&& moreGames.isLoaded()
										&& !_activity.isMoreGamesOpened) {
									CrossPromotion.nativeOpened();
									moreGames.show();
								}
							}
						});
					}
				});

				AdRequest adRequest = new AdRequest.Builder().build();
				moreGames.loadAd(adRequest);

			}
		});
	}

	public static int getBannerHeight() {
		return _activity._getBannerHeight();
	}

	/**
	 * Adds the smart-banner height in pixels to an optional margin of 10dp. Example: at density
	 * 2.0 the margin adds 20 px.
	 */
	public int _getBannerHeight() {
		int margin = 0;
		if (bannerMarginsON) {
			margin = (int) (10f * getResources().getDisplayMetrics().density);
		}
		Log.d("ALOG! ", "margins are = " + margin);
		return AdSize.SMART_BANNER.getHeightInPixels(_activity) + margin;
	}

	public static void removeAds() {
		_activity._removeAds();
	}

	public void _removeAds() {
		banner.Remove();
	}

	public static void showAdPopup() {
		_activity._showAdPopup();
	}

	public static void showFullScreenAdPopup() {
		_activity._showFullScreenAdPopup();
	}

	public static void startAdmobMediationTestMenu() {
		if (AdmobMediationTestMenuActive)
			TestSuite.launch(_activity,
					_activity.getResources().getString(R.string.ad_mob_app_id));
	}

	/**
	 * Tries a native interstitial first, but only while native ads are enabled; the short-circuit
	 * keeps mNativeAdsHandler from being touched when it was never created. Otherwise it shows a
	 * loaded regular interstitial whose listener notifies the native side when the ad closes or
	 * fails. If neither is ready, it calls callBackAdFinished at once so the game doesn't wait.
	 */
	public void _showFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				FrameLayout nativeAdleaderFrameLayout = new FrameLayout(_activity);

				if (NativeAdsManager.SHOW_NATIVE_ADS && mNativeAdsHandler.shouldShowNativeInterstitialAds(nativeAdleaderFrameLayout)) {
					Logger.Logmsg(Logger.ADMOB, "Showing native interstitial");
					mNativeAdsHandler.showNativeInterstitial(nativeAdleaderFrameLayout);
				}

				else
				if (_activity.interstitial != null && _activity.interstitial.isLoaded()) {
					Logger.Logmsg(Logger.ADMOB, "Showing regular interstitial");

					_activity.interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							super.onAdClosed();
							callBackAdFinished();
						}

						@Override
						public void onAdFailedToLoad(int i) {
							super.onAdFailedToLoad(i);
							callBackAdFinished();
						}

						@Override
						public void onAdLeftApplication() {
							Log.i("DANA", "dana onAdLeftApplication before interstital_tap");
							if (_FireBaseAnalytics.isEnabled()) {
								_FireBaseAnalytics.firebaseEvent(
										"interstital_tap", null);
								_FireBaseAnalytics.firebaseEvent("ad_tap", null);
							}
							if (_AppsFlyerAnalytics.isEnabled()) {
								_AppsFlyerAnalytics
										.trackEventAppsFlyerInterstialTap();
							}
							super.onAdLeftApplication();
						}
					});
					CrossPromotion.nativeOpened();
					_activity.interstitial.show();
				} else
					callBackAdFinished();
			}
		});
	}

	public void _showAdPopup() {
		banner.Show();
	}
	
	/**
	 * Posts to the calling thread's looper. While the decor view is GONE the method calls itself,
	 * which posts again, so it polls once per loop pass until the window is visible and then shows
	 * the banner popup at the bottom.
	 */
	public void showPopupProgress(final boolean isOnTop) {
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (getWindow().getDecorView().getWindowVisibility() == View.GONE) {
					showPopupProgress(isOnTop);
				} else {
					banner.getPopup().showAtLocation(banner.getMainLayout(),
							Gravity.BOTTOM, 0, 0);
					banner.getPopup().update();
				}

			}
		});
	}

	@Override
	public void adDissmissed(PromotionalAd promotionalAd) {
		
	}

	/**
	 * Adds every id from the devices string array as a test device; used only when loading the
	 * full-screen interstitial.
	 */
	private AdRequest buildAdRequestWithTestDevices()
	{
		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

		String[] testDevices = _activity.getResources().getStringArray(R.array.devices);
		for(String testDeviceId:testDevices)
		{
			adRequestBuilder.addTestDevice(testDeviceId);
		}
		return adRequestBuilder.build();
	}

	public static void loadFullScreenAdPopup() {
		_activity._loadFullScreenAdPopup();
	}

	public void _loadFullScreenAdPopup() {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A loaded ad is kept. A call while a load is still pending starts another
				// request, since isLoaded is false until loading completes.
				if (_activity.interstitial != null && !_activity.interstitial.isLoaded())
				{
					_activity.interstitial.loadAd(buildAdRequestWithTestDevices());
				}
			}
		});
	}

    public boolean isGooglePlayServicesAvailable() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(_activity);
        return status == ConnectionResult.SUCCESS;
    }

	/**
	 * Returns 0 if the package lookup throws.
	 */
	public static int getCurrentAppVersionCode() {

		PackageInfo pInfo;
		int app_version = 0;
		try {
			pInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), 0);
			Log.i("Dana", "pInfo.versionCode : " + pInfo.versionCode);
			app_version = pInfo.versionCode;

		} catch (Exception e) {

		}
		return app_version;

	}

	/**
	 * True when the first install time equals the last update time, meaning the app hasn't been
	 * updated since install; false on any exception.
	 */
	public static boolean getIfNewUser() {
		boolean first = false;
		PackageInfo pInfo;
		try {
			pInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), 0);
			Log.i("Dana", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
			Log.i("Dana", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);
			if (pInfo.firstInstallTime == pInfo.lastUpdateTime)
				first = true;

		} catch (Exception e) {

		}
		return first;

	}
	
	/**
	 * One-shot read: only the first call after a notification launch returns true.
	 */
	public static boolean getIfFromNotificationOnce(){
		boolean fromNotification = false;
		if (isFromNotification){
			fromNotification = true;
			isFromNotification = false;
		}
		return fromNotification;
	}

	/**
	 * Returns price_multiplier only when both bounds are set and the install time lies within
	 * them, ends included; any other case gives 1.0.
	 */
	public static double getPriceMultiplier() {
		double multplier = 1.0;

		if (begin_timestamp == 0 || end_timestamp == 0)
			return multplier;

		PackageInfo pInfo;
		try {
			pInfo = _activity.getPackageManager().getPackageInfo(
					_activity.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return multplier;
		}

		if (pInfo.firstInstallTime < begin_timestamp ||
                pInfo.firstInstallTime > end_timestamp)
			return multplier;
		
		return price_multiplier;

	}

	/**
	 * Mute maps to volume 0 and unmute to full volume 1 for all Mobile Ads.
	 */
	public static void setMobileAdsMute(boolean is_muted) {

		Log.i("Dana", "Dana value of is_muted :" + is_muted);
		if (is_muted)
			MobileAds.setAppVolume(0f);
		else
			MobileAds.setAppVolume(1f);

	}

	public static String getAppsflyerId() {

		String id = AppsFlyerLib.getInstance().getAppsFlyerUID(
				_activity.getApplicationContext());
		Log.i("noa", "getAppsflyerId appsflyerId =" + id);
		return id;

	}

	/**
	 * Builds local midnight for the given day, month and year, then returns true when the app has
	 * been updated at least once and was first installed before that moment. Any exception gives
	 * false.
	 */
	public static boolean getIfFromUpdateWithDateLimit(int dayLimit, int monthLimit, int yearLimit) {
		boolean fromUpdate = false;
		PackageInfo pInfo;
		try {
			pInfo = _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
			Log.i("Dana", "pInfo.firstInstallTime : " + pInfo.firstInstallTime);
			Log.i("Dana", "pInfo.lastUpdateTime : " + pInfo.lastUpdateTime);

			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, yearLimit);
			// monthLimit is 1-based while Calendar.MONTH is 0-based, so passing 1 sets January.
			cal.set(Calendar.MONTH, monthLimit - 1);
			cal.set(Calendar.DATE, dayLimit);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			cal.set(Calendar.MILLISECOND, 0);

			Date cal1Date = cal.getTime();

			if (pInfo.firstInstallTime != pInfo.lastUpdateTime &&
					pInfo.firstInstallTime < cal1Date.getTime()) {
				fromUpdate = true;
			}

		} catch (Exception e) {

		}
		return fromUpdate;
	}

    /**
     * The decor view reports 0 until it has been laid out.
     */
    public int getScreenHeight() {
        return getWindow().getDecorView().getHeight();
    }

    public int getScreenWidth() {
        return getWindow().getDecorView().getWidth();
    }
	
	public float getDensityFactor() {
		return _activity.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Counts both the large and the xlarge screen-size buckets as tablets.
	 */
	public static boolean isTablet() {
		boolean is7inch = (_activity.getResources().getConfiguration()
				.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean is10inch = (_activity.getResources().getConfiguration()
				.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
		return is7inch || is10inch;
	}

}
