/*
 * Shows native ads in popup windows over the activity and reacts to the ad manager's callbacks.
 * Static entry points turn screen percentages into a pixel rectangle, record which location is
 * showing under LOCK, and forward to the most recently constructed handler. That handler posts the
 * popup work to the UI thread, where it runs under LOCK_UI. One reused popup holds custom-size ads
 * and a second, full-screen popup holds the interstitial; both are created on first use.
 * createNativeAds must run before the query and show methods, since they read the static manager
 * it creates.
 */
package bubble.dragons.nativeads;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bubble.dragons.BubbleShooterOriginal;
import bubble.dragons.Logger;
import bubble.dragons.R;
import bubble.dragons.androidcompat.CompatUtils;

import com.ilyon.crosspromotion.CrossPromotion;
import com.unity3d.ads.device.Device;

public class NativeAdsHandler implements NativeAdsActionsListener {
    /**
     * Static so the static entry points can reach instance state; holds the last handler
     * constructed and is null until one is.
     */
    private static NativeAdsHandler _handler;
    /**
     * Shared by all handlers; set only by createNativeAds, and only when native ads are enabled.
     */
    private static NativeAdsManager mNativeAdsManger;
    /**
     * One popup reused for every custom-size location, so showing a new ad first dismisses
     * whatever it holds.
     */
    private PopupWindow mPopUpCustumSizeAd;
    private PopupWindow mPopUpInterstitial;
    /**
     * Guards mLasyTypeShown in the static show and dismiss calls; the UI work they trigger is
     * posted and runs later under LOCK_UI instead.
     */
    private static  Object LOCK = new Object();
    /**
     * Serializes the posted runnables that touch mPopUpCustumSizeAd.
     */
    private Object LOCK_UI = new Object();
    /**
     * Location code of the custom-size ad last requested, or -1 when none; repeated requests for
     * the same code are ignored until it is dismissed.
     */
    private static int mLasyTypeShown = -1;

    public NativeAdsHandler(){
        _handler = this;// the static methods use the last created handler
    }

    /**
     *
     * Creates the one and only native ads manager and starts loading ads
     *
     * */
    public void createNativeAds(){
        // With native ads disabled nothing is created or loaded.
        if (NativeAdsManager.SHOW_NATIVE_ADS) {
            mNativeAdsManger = new NativeAdsManager(BubbleShooterOriginal._activity);
            loadNativeAds();
        }
    }

    /**
     * Clears the cached native ads and starts loading new ones
     * */
    private void loadNativeAds(){
        if (NativeAdsManager.SHOW_NATIVE_ADS && mNativeAdsManger != null) {
            // The load starts from an empty list, and this handler is passed so results come back
            // through NativeAdsActionsListener.
            mNativeAdsManger.clearNativeAdsList();
            Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Sratring to load native ads");
            mNativeAdsManger.loadNativeAdsForAdmob(this);
        }
    }

    public static boolean hasNativeAdForType(int type) {
        if (NativeAdsManager.SHOW_NATIVE_ADS) {
            return _hasNativeAdForType(type);
        }
        return false;
    }

    /**
     * Reads the static manager directly, so createNativeAds must have run first.
     */
    private  static  boolean _hasNativeAdForType(int type){
        return mNativeAdsManger.hasAdForType(type);
    }

    /**
     *  Calling this method will request a pop up in the location and size calculated from its parameters and the screen size.
     *  Does nothing if an ad of the same type is already shown.
     *
     * */
    public static void showNativeAdOnLocation(int percentageXLocation , int percentageYLocation , int widthPrecentage , int heightPrecentage, int nativeLocation){
        if (NativeAdsManager.SHOW_NATIVE_ADS) {
            synchronized (LOCK) {
                // A repeat request for the recorded location is skipped; mLasyTypeShown is set
                // before anything is shown, so it stays set even if no ad ends up on screen.
                if (nativeLocation != mLasyTypeShown) {
                    mLasyTypeShown = nativeLocation;
                    Logger.Logmsg(Logger.LOG_TAG_NATIVE_ADS_POP_UPS, "Native code asks to show popup in " + NativeAdsManager.NATIVE_AD_CODES_NAMES.get(nativeLocation));
                    int screenHeight = BubbleShooterOriginal._activity.getScreenHeight();
                    int screenWidth = BubbleShooterOriginal._activity.getScreenWidth();
                    // Sizes are percentages of the screen: on a 1080x1920 screen, widthPrecentage
                    // 50 and heightPrecentage 20 give a 540x384 pixel ad.
                    int adWidth = (int) ((screenWidth * widthPrecentage) / 100f);
                    int adHeight = (int) ((screenHeight * heightPrecentage) / 100f);
                    // percentageXLocation marks the ad's centre, so half the width is subtracted:
                    // x 50 gives 540 - 270 = 270 as the left edge.
                    int adLocX = (int) ((screenWidth * percentageXLocation) / 100f) - adWidth / 2;
                    if (nativeLocation == NativeAdsManager.CUSTOM_NATIVE_AD_DAILY_POP_UP) {
                        if (BubbleShooterOriginal.isTablet()) {
                            // On tablets the daily pop-up is moved left by 12 density-scaled
                            // pixels.
                            adLocX -= 12 * BubbleShooterOriginal._activity.getDensityFactor();
                        }
                    }
                    int adRightX = adLocX + adWidth;
                    // The Y percentage counts up from the bottom, so it is flipped before
                    // centring: y 75 gives 1920 * 25 / 100 = 480, minus 192 = 288 as the top, and
                    // 288 + 384 = 672 as the bottom.
                    int adLocY = (int) (((100 - percentageYLocation) * screenHeight) / 100f) - adHeight / 2;
                    int adBottomY = adLocY + adHeight;
                    // Only the rectangle is passed on; the instance method posts the UI work and
                    // returns while LOCK is still held.
                    _handler._showNativeAdOnLocation(adLocX, adLocY, adRightX, adBottomY, nativeLocation);
                }
            }
        }
    }

    /**
     * Simple dismiss pop up if there is one
     * */
    public static void dismissCustomSizeNativeAd(int nativeLoc){
        if (NativeAdsManager.SHOW_NATIVE_ADS) {
            synchronized (LOCK) {
                // Only the location currently recorded is dismissed; any other code leaves the
                // popup alone.
                if (nativeLoc == mLasyTypeShown) {
                    mLasyTypeShown = -1;
                    Logger.Logmsg(Logger.LOG_TAG_NATIVE_ADS_POP_UPS, "Main Thread dismiss popup of type " + nativeLoc);
                    _handler._dismissCustomSizeNativeAd(nativeLoc);
                }
            }
        }
    }

    private void _dismissCustomSizeNativeAd(final int type){
        // Popup calls must run on the UI thread, so the dismissal is posted and happens after this
        // method returns.
        BubbleShooterOriginal._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (LOCK_UI) {
                    // The popup may never have been created or may already be hidden, so both are
                    // checked under LOCK_UI before dismissing.
                    if (mPopUpCustumSizeAd != null && mPopUpCustumSizeAd.isShowing()) {

                        mPopUpCustumSizeAd.dismiss();
                        Logger.Logmsg(Logger.LOG_TAG_NATIVE_ADS_POP_UPS, "UiThread dismiss popup of type " + type);
                    }
                }
            }
        });
    }

    private void _showNativeAdOnLocation(final int left, final int top, final int right, final int bottom, final int nativeLocation) {
        // Without a manager or cached ads nothing is posted and no popup appears.
        if (mNativeAdsManger != null && mNativeAdsManger.hasNativeAds()) {
            // The manager picks the view type from the rectangle's size, before the work leaves
            // the calling thread.
            final int adViewType = mNativeAdsManger.getCustomSizeAdViewTypeBySize(left,top,right,bottom,BubbleShooterOriginal._activity);
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    synchronized (LOCK_UI) {
                        Logger.Logmsg(Logger.LOG_TAG_NATIVE_ADS_POP_UPS, "Showing popup in " + NativeAdsManager.NATIVE_AD_CODES_NAMES.get(nativeLocation));

                        // The view is built on the UI thread against the activity's content view;
                        // a null result means nothing is shown and the current popup is left as it
                        // is.
                        final View ad = mNativeAdsManger.getNativeAdView(BubbleShooterOriginal._activity, adViewType, BubbleShooterOriginal._activity.mActivityContentView, nativeLocation);

                        if (ad != null) {
                            // An ad still on screen is dismissed so the reused popup can take the
                            // new content.
                            if (mPopUpCustumSizeAd != null && mPopUpCustumSizeAd.isShowing()) {
                                mPopUpCustumSizeAd.dismiss();
                            }
                            // The levels map variant drops the card background, padding and
                            // headline, and shrinks the icon to its own dimension.
                            if (nativeLocation == NativeAdsManager.CUSTOM_NATIVE_AD_LEVEL_MAP_MENU) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    ad.findViewById(R.id.parent).setBackgroundDrawable(null);
                                } else {
                                    ad.findViewById(R.id.parent).setBackground(null);
                                }
                                ad.findViewById(R.id.parent).setPadding(0, 0, 0, 0);
                                ad.findViewById(R.id.appinstall_headline).setVisibility(View.GONE);
                                int iconSize = BubbleShooterOriginal._activity.getResources().getDimensionPixelSize(R.dimen.native_ad_levels_map_icon_size);
                                View icon = ad.findViewById(R.id.appinstall_app_icon);
                                ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
                                iconLayoutParams.width = iconSize;
                                iconLayoutParams.height = iconSize;
                            } else if (adViewType == NativeAdsManager.NATIVE_AD_TYPE_ICON) {// its the daily chest type
                                // Other locations whose view type is the icon get the prize
                                // background, a visible headline and the daily pop-up icon size;
                                // other view types keep their layout unchanged.
                                CompatUtils.Graphics.setBackGround(BubbleShooterOriginal._activity,ad,R.drawable.prize_unclaimed);
                                ad.findViewById(R.id.appinstall_headline).setVisibility(View.VISIBLE);
                                int iconSize = BubbleShooterOriginal._activity.getResources().getDimensionPixelSize(R.dimen.native_ad_daily_pop_up_icon_size);
                                View icon = ad.findViewById(R.id.appinstall_app_icon);
                                ViewGroup.LayoutParams iconLayoutParams = icon.getLayoutParams();
                                iconLayoutParams.width = iconSize;
                                iconLayoutParams.height = iconSize;
                            }
                            // The popup takes the rectangle's size: 810 - 270 = 540 wide and 672 -
                            // 288 = 384 high in the example above.
                            final int adWidth = right - left;
                            final int adHeight = bottom - top;
                            // Created on first use, when the animation style is also set; later
                            // calls reuse the same window.
                            if (mPopUpCustumSizeAd == null) {
                                mPopUpCustumSizeAd = new PopupWindow();
                                mPopUpCustumSizeAd.setAnimationStyle(R.style.animation_native_ad_popup_from_left);
                            }
                            mPopUpCustumSizeAd.setWidth(adWidth);
                            mPopUpCustumSizeAd.setHeight(adHeight);
                            // A view can have only one parent, so every child of the ad's current
                            // parent is removed, detaching the ad before it becomes the popup
                            // content.
                            ViewGroup parent = (ViewGroup) ad.getParent();
                            if (parent != null) {
                                parent.removeAllViews();
                            }
                            // Just before the first draw the ad's layout params are forced to the
                            // popup size; the listener removes itself so this runs once, and
                            // returning true lets the draw go ahead.
                            ad.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    ad.getViewTreeObserver().removeOnPreDrawListener(this);
                                    ad.getLayoutParams().width = adWidth;
                                    ad.getLayoutParams().height = adHeight;
                                    return true;
                                }
                            });
                            mPopUpCustumSizeAd.setContentView(ad);
                            // The popup is shown at a fixed offset, then update moves and resizes
                            // it to the computed rectangle.
                            mPopUpCustumSizeAd.showAtLocation(BubbleShooterOriginal._activity.mActivityContentView, Gravity.NO_GRAVITY, 0, 500);
                            mPopUpCustumSizeAd.update(left, top, adWidth, adHeight);
                        }
                    }
                }
            };
            BubbleShooterOriginal._activity.runOnUiThread(action);
        }
    }

    /**
     * Only forwards to _reportSizes, which writes each value to the log under the SizesDev tag;
     * nothing is stored or used for layout.
     */
    public static void reportSizes(final int sceenWidth, final int sceenHeight, final int ButtonPositionX, final int ButtonPositionY, final int ButtonWidth, final int ButtonHeight, final float Scale){
        _reportSizes(sceenWidth, sceenHeight, ButtonPositionX, ButtonPositionY, ButtonWidth, ButtonHeight, Scale);
    }

    public static void _reportSizes(int sceenWidth, int sceenHeight, int ButtonPositionX, int ButtonPositionY, int ButtonWidth, int ButtonHeight, float Scale){
        Log.i("SizesDev","sceenWidth=" + sceenWidth);
        Log.i("SizesDev","sceenHeight=" + sceenHeight);
        Log.i("SizesDev","ButtonPositionX=" + ButtonPositionX);
        Log.i("SizesDev","ButtonPositionY=" + ButtonPositionY);
        Log.i("SizesDev","ButtonWidth=" + ButtonWidth);
        Log.i("SizesDev","ButtonHeight=" + ButtonHeight);
        Log.i("SizesDev","Scale=" + Scale);
    }

    @Override
    public void onNativeAdInterstitialOpened() {
        // dismiss the interstitial popup
        if(mPopUpInterstitial != null && mPopUpInterstitial.isShowing()) {
            mPopUpInterstitial.dismiss();
        }
    }

    @Override
    public void onNativeAddInterstitialClosed() {
        // Closing the interstitial and leaving the app from it both report the end of the ad
        // through the same callback.
        BubbleShooterOriginal.callBackAdFinished();
    }

    @Override
    public void onNativeAddInterstitialLeftApplication() {
        BubbleShooterOriginal.callBackAdFinished();
    }


    @Override
    public void onNativeAdLoaded() {

    }

    @Override
    public void onNativeAdFailedToLoad() {

    }

    /**
     * True only when native ads are enabled and the manager returns a banner view for the
     * top-banner location rendered into renderInto; createNativeAds must have run first.
     */
    public boolean shoulsShowNativeBannerAds(LinearLayout renderInto){
        if(!NativeAdsManager.SHOW_NATIVE_ADS){
            return false;
        }else{
            return mNativeAdsManger.getNativeAdView(BubbleShooterOriginal._activity,NativeAdsManager.NATIVE_AD_TYPE_BANNER,renderInto,NativeAdsManager.CUSTOM_NATIVE_AD_TOP_BANNER) != null;
        }
    }

    public void showBannerNativeAd(PopupWindow popUp, LinearLayout renderInto, ViewGroup.MarginLayoutParams adViewLayoutParams){
        // Assumes a manager exists and a banner is available, as shoulsShowNativeBannerAds checks;
        // there is no SHOW_NATIVE_ADS check here.
        int actualBannerHeight = mNativeAdsManger.getBannerHeight(BubbleShooterOriginal._activity);
        int actualBannerWidth = mNativeAdsManger.getBannerWidth(BubbleShooterOriginal._activity);// this is the width
        Logger.Logmsg(Logger.ADMOB, "Showing native banner");

        View ad = mNativeAdsManger.getNativeAdView(BubbleShooterOriginal._activity,NativeAdsManager.NATIVE_AD_TYPE_BANNER,renderInto,NativeAdsManager.CUSTOM_NATIVE_AD_TOP_BANNER);
        // The popup spans the full screen width and the manager's banner height.
        popUp.setWidth(Device.getScreenWidth());
        popUp.setHeight(actualBannerHeight);

        // Previous content is removed so renderInto holds only this ad.
        renderInto.removeAllViews();
        renderInto.addView(ad,adViewLayoutParams);


        // The ad view itself is 90% of the manager's banner width, for example 900 of 1000 pixels,
        // set on its params after addView.
        int inset = (int)(actualBannerWidth * 0.9f);
        ViewGroup.LayoutParams layoutParams = ad.getLayoutParams();
        layoutParams.width = inset;// this is the width !
        layoutParams.height = actualBannerHeight;
    }

    public boolean shouldShowNativeInterstitialAds(FrameLayout renderInto){
        if(!NativeAdsManager.SHOW_NATIVE_ADS){
            return  false;
        }else{
            // Unlike the banner check, this also requires cached ads before asking for the
            // interstitial view.
            return mNativeAdsManger.hasNativeAds() && mNativeAdsManger.getNativeAdView(BubbleShooterOriginal._activity,NativeAdsManager.NATIVE_AD_TYPE_INTERSTITIAL,renderInto,NativeAdsManager.CUSTOM_NATIVE_AD_TOP_INTERSTITIAL) != null;
        }
    }

    public void showNativeInterstitial(final FrameLayout renderInto){
        // The full-screen interstitial popup and its background colour are created once and then
        // reused.
        if(mPopUpInterstitial == null) {
            mPopUpInterstitial = new PopupWindow();
            mPopUpInterstitial.setBackgroundDrawable(new ColorDrawable(CompatUtils.Graphics.getColor(BubbleShooterOriginal._activity,R.color.color_interstitial_native_ad_background)));
            mPopUpInterstitial.setWidth(Device.getScreenWidth());
            mPopUpInterstitial.setHeight(Device.getScreenHeight());
        }
        // renderInto becomes the popup content, and the ad is added into it below.
        mPopUpInterstitial.setContentView(renderInto);
        final View ad = mNativeAdsManger.getNativeAdView(BubbleShooterOriginal._activity,NativeAdsManager.NATIVE_AD_TYPE_INTERSTITIAL,renderInto,NativeAdsManager.CUSTOM_NATIVE_AD_TOP_INTERSTITIAL);

        // The ad layout must contain a close view; tapping it dismisses the popup and reports the
        // ad finished only while the popup is showing, so a second tap does nothing.
        View closeIcon = ad.findViewById(R.id.close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPopUpInterstitial != null && mPopUpInterstitial.isShowing()) {
                    mPopUpInterstitial.dismiss();
                    BubbleShooterOriginal.callBackAdFinished();
                }
            }
        });

        // As with the custom-size popup, the ad's current parent is emptied before renderInto
        // adopts it.
        ViewGroup parent = (ViewGroup)ad.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        renderInto.addView(ad);
        // Before the first draw, renderInto is centred and wrapped to its content inside the
        // popup; the listener removes itself so this runs once.
        renderInto.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                renderInto.getViewTreeObserver().removeOnPreDrawListener(this);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) renderInto.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT;
                return true;
            }
        });
        // Shown at a fixed offset, then update moves it to the top-left corner at full screen
        // size.
        mPopUpInterstitial.showAtLocation(BubbleShooterOriginal._activity.mActivityContentView, Gravity.NO_GRAVITY, 0, 500);
        mPopUpInterstitial.update(0,0, Device.getScreenWidth(), Device.getScreenHeight());
        // CrossPromotion is told the native interstitial opened once it is on screen.
        CrossPromotion.nativeOpened();
    }


}
