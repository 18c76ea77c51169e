/*
 * Robolectric tests of the game's ads: the banner popup, full-screen interstitials, native ads
 * placed at asked bounds, rewarded video and the ads mute. They launch the activity through Game,
 * trigger ads through BubbleShooterOriginal's static entry points, and let Engine.settle run what
 * those calls post. They then check popup windows, the game callbacks from Game.heard and the
 * per-tag calls from Game.logs. Private popups and managers are read by reflection through the
 * small helpers at the top.
 */
package bubble.dragons;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import bubble.dragons.nativeads.NativeAdsHandler;
import bubble.dragons.nativeads.NativeAdsManager;

import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import engine.Engine;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The banner and interstitial unit ids that the ad call logs are matched against.
     */
    static final String BANNER = "ca-app-pub-3940256099942544/6300978111";
    static final String INTER = "ca-app-pub-3940256099942544/1033173712";
    /**
     * The single callback a finished full-screen ad must produce.
     */
    static final List<String> FINISHED = asList("callBackAdFinished()");

    /**
     * Reads a declared, possibly private field of c; o is null for a static field.
     */
    static Object get(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * null picks the activity's banner popup; any other name is a popup field of the native ads
     * handler.
     */
    static PopupWindow popup(String name) throws Exception {
        BubbleShooterOriginal a = BubbleShooterOriginal._activity;
        return name == null ? ((Banner) get(a, a.getClass(), "banner")).getPopup()
                : (PopupWindow) get(a.mNativeAdsHandler, NativeAdsHandler.class, name);
    }

    /**
     * The popup's window layout params, which hold its gravity, position and size once shown.
     */
    static WindowManager.LayoutParams at(PopupWindow p) {
        return (WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams();
    }

    static String headline(PopupWindow p) {
        return ((TextView) p.getContentView().findViewById(R.id.appinstall_headline)).getText().toString();
    }

    static ActivityController<BubbleShooterOriginal> start() {
        ActivityController<BubbleShooterOriginal> game = Game.launch();
        // Reads the callbacks heard during launch, so each test's later heard() checks start after
        // that read.
        Game.heard();
        return game;
    }

    @After
    public void tearDown() {
        // bannerMarginsON is static and outlives the test, so it is switched back off for the
        // tests that follow.
        BubbleShooterOriginal.bannerMarginsON = false;
    }

    @Test
    public void bannerShowsNativeBannerAtBottomAndRemoveAdsKeepsItAway() throws Exception {
        start();
        BubbleShooterOriginal.showAdPopup();
        Engine.settle();
        PopupWindow p = popup(null);
        assertTrue(p.isShowing());
        assertEquals(Gravity.BOTTOM, at(p).gravity);
        assertEquals("Test ad YOUR_NATIVE_AD_UNIT_ID_BANNER", headline(p));
        // Each text must be laid out at least one line tall, not just be present.
        for (int id : new int[] {R.id.appinstall_headline, R.id.appinstall_call_to_action}) {
            TextView v = p.getContentView().findViewById(id);
            assertTrue(v.isShown() && v.getHeight() >= v.getLineHeight());
        }
        // After removeAds, a new show must leave the same popup hidden.
        BubbleShooterOriginal.removeAds();
        BubbleShooterOriginal.showAdPopup();
        Engine.settle();
        assertFalse(p.isShowing());
        start(); // asked for and removed in one frame, before the show's post runs
        BubbleShooterOriginal.showAdPopup();
        BubbleShooterOriginal.removeAds();
        Engine.settle();
        assertFalse(popup(null).isShowing());
    }

    @Test
    public void bannerHeightIsSmartBannerPlusMarginInPixels() {
        // xhdpi is density 2, so 100 px and 120 px are 50 dp and 60 dp; the margins add 20 px.
        RuntimeEnvironment.setQualifiers("xhdpi");
        Game.launch();
        assertEquals(100, BubbleShooterOriginal.getBannerHeight());
        BubbleShooterOriginal.bannerMarginsON = true;
        assertEquals(120, BubbleShooterOriginal.getBannerHeight());
    }

    @Test
    public void withoutNativeAdsBannerIsAnAdViewAndInterstitialIsRegularOrNone() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        // The current network is kept in net so it can be restored halfway. With none active at
        // launch, ten AdLoader calls are logged but all five native types stay empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<BubbleShooterOriginal> game = start();
        assertEquals(10, Game.logs("AdLoader").size());
        for (int t = 0; t < 5; t++) {
            assertFalse(NativeAdsHandler.hasNativeAdForType(t));
        }
        assertFalse(((NativeAdsManager) get(null, NativeAdsHandler.class, "mNativeAdsManger")).hasNativeAds());
        // With nothing loaded, the full-screen ad finishes at once instead of waiting.
        BubbleShooterOriginal.showFullScreenAdPopup();
        assertEquals(FINISHED, Game.heard());
        shadowOf(cm).setActiveNetworkInfo(net);
        // Settling after the load lets it finish before the show.
        BubbleShooterOriginal.loadFullScreenAdPopup();
        Engine.settle();
        BubbleShooterOriginal.showFullScreenAdPopup();
        assertEquals(FINISHED, Game.heard());
        // Once online, the regular interstitial is the one shown.
        assertTrue(Game.logs("InterstitialAd").contains("show " + INTER));
        BubbleShooterOriginal.showAdPopup();
        Engine.settle();
        PopupWindow p = popup(null);
        assertTrue(p.isShowing());
        // The banner falls back to an AdView, which is destroyed with the activity after its
        // single load.
        assertTrue(((ViewGroup) p.getContentView()).getChildAt(0) instanceof AdView);
        game.pause().stop().destroy();
        assertEquals(asList("loadAd " + BANNER + " testDevices=[]", "destroy " + BANNER), Game.logs("AdView"));
    }

    @Test
    public void fullScreenAdShowsLoadedNativeInterstitialUntilClosed() throws Exception {
        start();
        BubbleShooterOriginal.loadFullScreenAdPopup();
        BubbleShooterOriginal.showFullScreenAdPopup();
        PopupWindow p = popup("mPopUpInterstitial");
        assertTrue(p.isShowing());
        assertEquals("Test ad YOUR_NATIVE_AD_UNIT_ID_INTERSTITIAL", headline(p));
        // No callback is heard until the popup is closed.
        assertEquals(asList(), Game.heard());
        p.getContentView().findViewById(R.id.close).performClick();
        assertFalse(p.isShowing());
        assertEquals(FINISHED, Game.heard());
        // A second show reuses the same popup window.
        BubbleShooterOriginal.showFullScreenAdPopup();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(R.id.close).performClick();
        assertEquals(FINISHED, Game.heard());
        // Only one regular interstitial load is logged, with the test device id.
        assertEquals(asList("loadAd " + INTER + " testDevices=[YOUR_TEST_DEVICE_ID]"), Game.logs("InterstitialAd"));
    }

    @Test
    public void moreGamesShowsOneInterstitialAtATime() {
        Game.launch();
        BubbleShooterOriginal.moreGamesClicked();
        BubbleShooterOriginal.moreGamesClicked(); // loads while the first is open
        Engine.settle();
        BubbleShooterOriginal.moreGamesClicked();
        Engine.settle();
        String load = "loadAd " + INTER + " testDevices=[]";
        String show = "show " + INTER;
        // Two clicks before a settle load twice but show once; the third click loads and shows
        // again.
        assertEquals(asList(load, load, show, load, show), Game.logs("InterstitialAd"));
    }

    @Test
    public void nativeAdsLoadAtLaunchAndShowOnceAtTheAskedBounds() throws Exception {
        Game.launch();
        String u = "loadAd YOUR_NATIVE_AD_UNIT_ID_";
        assertEquals(asList(u + "INTERSTITIAL testDevices=[]", u + "BANNER testDevices=[]", u + "MAP testDevices=[]",
                u + "PLAY_LEVEL testDevices=[]", u + "DAILY_BONUS testDevices=[]"), Game.logs("AdLoader"));
        for (int t = 0; t < 5; t++) {
            assertTrue(NativeAdsHandler.hasNativeAdForType(t));
        }
        BubbleShooterOriginal a = BubbleShooterOriginal._activity;
        assertEquals("320x470", a.getScreenWidth() + "x" + a.getScreenHeight());
        NativeAdsHandler.showNativeAdOnLocation(50, 50, 50, 20, 2);
        NativeAdsHandler.showNativeAdOnLocation(20, 20, 30, 30, 2);
        Engine.settle();
        PopupWindow p = popup("mPopUpCustumSizeAd");
        WindowManager.LayoutParams lp = at(p);
        // Reading the first call's numbers as percentages of the 320x470 screen matches these
        // bounds. Width 50% of 320 is 160 and height 20% of 470 is 94; centring at 50%,50% puts
        // the corner at 160-80=80 and 235-47=188. The second call leaves the bounds as they were.
        assertEquals(asList(80, 188, 160, 94), asList(lp.x, lp.y, lp.width, lp.height));
        assertEquals(R.layout.ad_app_install_banner_pop_up_integrated, p.getContentView().getTag());
        assertEquals("Test ad YOUR_NATIVE_AD_UNIT_ID_PLAY_LEVEL", headline(p));
        // Dismissing a type that is not shown leaves the popup open; only the shown type closes
        // it.
        NativeAdsHandler.dismissCustomSizeNativeAd(0);
        assertTrue(p.isShowing());
        NativeAdsHandler.dismissCustomSizeNativeAd(2);
        assertFalse(p.isShowing());
        // Each reported size is logged under SizesDev as name=value.
        NativeAdsHandler.reportSizes(320, 470, 10, 20, 30, 40, 1.5f);
        assertEquals(asList("sceenWidth=320", "sceenHeight=470", "ButtonPositionX=10", "ButtonPositionY=20",
                "ButtonWidth=30", "ButtonHeight=40", "Scale=1.5"), Game.logs("SizesDev"));
    }

    @Test
    public void smallNativePopupIsAnIconShiftedOnTabletsForDailyBonus() throws Exception {
        RuntimeEnvironment.setQualifiers("large");
        Game.launch();
        NativeAdsHandler.showNativeAdOnLocation(20, 90, 20, 10, 0);
        PopupWindow p = popup("mPopUpCustumSizeAd");
        int x = at(p).x;
        assertEquals(R.layout.ad_app_install_icon, p.getContentView().getTag());
        assertEquals("Test ad YOUR_NATIVE_AD_UNIT_ID_DAILY_BONUS", headline(p));
        NativeAdsHandler.showNativeAdOnLocation(20, 90, 20, 10, 1);
        // Type 1 at the same bounds moves the popup 12 px right and hides the headline view.
        assertEquals(x + 12, at(p).x);
        assertEquals(View.GONE, p.getContentView().findViewById(R.id.appinstall_headline).getVisibility());
        assertEquals("Test ad YOUR_NATIVE_AD_UNIT_ID_MAP", headline(p));
        NativeAdsHandler.dismissCustomSizeNativeAd(1);
        assertFalse(p.isShowing());
        Field manager = NativeAdsHandler.class.getDeclaredField("mNativeAdsManger");
        manager.setAccessible(true);
        // With the static manager cleared, showing and dismissing must not throw, and nothing
        // shows.
        manager.set(null, null);
        NativeAdsHandler.showNativeAdOnLocation(20, 90, 20, 10, 0);
        NativeAdsHandler.dismissCustomSizeNativeAd(0);
        assertFalse(p.isShowing());
    }

    @Test
    public void rewardedVideoFinishesOnceRewardedOrSkipped() throws Exception {
        Game.launch();
        assertTrue(Game.heard().contains("callBackVideoAvailable(true)"));
        assertTrue(VideoAds.canShow());
        VideoAds.Show("main");
        // Each show gives exactly one finished callback carrying its placement name.
        assertEquals(asList("callBackVideoFinished(\"main\", false)"), Game.heard());
        RewardedVideoListener l = (RewardedVideoListener) get(null, IronSource.class, "listener");
        // Hold the stand-in's video back, then play a skip: opened, closed, no reward.
        IronSource.setRewardedVideoListener(null);
        VideoAds.Show("bonus");
        IronSource.setRewardedVideoListener(l);
        l.onRewardedVideoAdOpened();
        l.onRewardedVideoAdClosed();
        assertEquals(asList("callBackVideoFinished(\"bonus\", true)"), Game.heard());
    }

    @Test
    public void muteSetsTheAdsVolume() {
        BubbleShooterOriginal.setMobileAdsMute(true);
        BubbleShooterOriginal.setMobileAdsMute(false);
        // Muting sets the app volume to 0.0, and unmuting sets it back to 1.0.
        assertEquals(asList("setAppVolume 0.0", "setAppVolume 1.0"), Game.logs("MobileAds"));
    }
}
