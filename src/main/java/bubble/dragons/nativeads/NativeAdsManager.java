/*
 * Fetches up to five AdMob native app-install ads one after another and stores each in a fixed
 * slot of a list. It can then bind a chosen slot into a reusable inflated layout for display.
 * loadNativeAdsForAdmob picks the ad unit for the next empty slot. Each success or failure
 * callback calls it again until all five slots are filled or the failure budget from resources is
 * used up, and at that point the caller's listener is told the load failed. Display code maps a
 * display type or custom placement to a slot index, inflates the matching layout only when the
 * cached view holds a different one, fills its asset views and attaches the ad. The list, the
 * failure counter and the cached view are shared across these calls, so loading must run before
 * any view or availability query.
 */
package bubble.dragons.nativeads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import bubble.dragons.AdMobMetaDataManager;
import bubble.dragons.BubbleShooterOriginal;
import bubble.dragons.Logger;
import bubble.dragons.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdsManager {

	/**
	 * Number of slots in mNativeAds; slot i is filled by the ad unit that getNativeAdLocation
	 * returns for i + 1.
	 */
	private final int NUMER_OF_NATIVE_INSTALL_APP_ADS = 5;

	private final boolean mUseNativeAds;

	private final boolean mIsInDebug = false;

	/**
	 * Labels for custom placements, keyed by the CUSTOM_NATIVE_AD_* constants below; only the
	 * first three placements are given a label.
	 */
	private static final Map<Integer, String> sTypes;

    public static final int CUSTOM_NATIVE_AD_DAILY_POP_UP = 0;
    public static final int CUSTOM_NATIVE_AD_LEVEL_MAP_MENU = 1;
    public static final int CUSTOM_NATIVE_AD_LEVEL_COMPLTETE = 2;
    public static final int CUSTOM_NATIVE_AD_TOP_BANNER = 3;
    public static final int CUSTOM_NATIVE_AD_TOP_INTERSTITIAL = 4;

	static {
				sTypes = new HashMap<Integer, String>();
				sTypes.put(CUSTOM_NATIVE_AD_DAILY_POP_UP, "Daily bonus popup");
				sTypes.put(CUSTOM_NATIVE_AD_LEVEL_MAP_MENU, "Levels map left side menu");
                sTypes.put(CUSTOM_NATIVE_AD_LEVEL_COMPLTETE, "Play level popup");

		// The public map is a read-only view over sTypes, so it shows exactly the three entries
		// put above; the top banner and top interstitial placements have no label.
		NATIVE_AD_CODES_NAMES = Collections.unmodifiableMap(sTypes);

	}

	private boolean mHasInitialized;
	
	/**
	 * Counts failed loads for the whole life of this manager; it only grows, and
	 * clearNativeAdsList leaves it unchanged, so a spent budget stays spent.
	 */
	private int mNumRequestsFailed;
	
	private final int MAX_NUMBER_FETCHES_OF_NATIVE_AD_SESSION;
	
	/**
	 * Holds NativeAppInstallAd objects in load order, so each list position is a slot: 0
	 * interstitial, 1 banner, 2 map, 3 level complete, 4 daily bonus.
	 */
	private List<Object> mNativeAds;
	
	/**
	 * One cached ad view shared by all display types; its tag stores the layout resource id it was
	 * inflated from.
	 */
	private NativeAppInstallAdView mNativeAdView;

    public final static int NATIVE_AD_TYPE_BANNER = 0;
    public final static int NATIVE_AD_TYPE_INTERSTITIAL = 1;
    public final static int NATIVE_AD_TYPE_ICON = 2;
    public final static int NATIVE_AD_TYPE_ICON_NO_TEXT = 3;
    public final static int NATIVE_AD_TYPE_BANNER_POP_UP_INTEGRATED = 4;
    
    public static final Map<Integer, String> NATIVE_AD_CODES_NAMES;

    public static boolean SHOW_NATIVE_ADS = false;


	/**
	 * Sets the static flag from the same boolean resource that each instance reads into
	 * mUseNativeAds.
	 */
	public static void initFlags(Context context) {
		SHOW_NATIVE_ADS = context.getResources().getBoolean(R.bool.use_native_ads);
	}

	public NativeAdsManager(Context context) {
		mUseNativeAds = context.getResources().getBoolean(R.bool.use_native_ads);
		MAX_NUMBER_FETCHES_OF_NATIVE_AD_SESSION = context.getResources().getInteger(R.integer.max_number_fetches_of_native_ad_session);
	}
	
	/**
	 * Loads one ad per call and relies on the callbacks to call again, so slots fill strictly in
	 * order. A failure retries the same slot, because the list size does not change and the next
	 * call picks the same ad unit again.
	 */
	public void loadNativeAdsForAdmob(final NativeAdsActionsListener nativeAdsActionsListener) {
		if (mUseNativeAds) {
			// The list is created once and kept across calls, so ads loaded earlier stay in their
			// slots.
			if (mNativeAds == null) {
				mNativeAds = new ArrayList<Object>(getNumerOfNativeInstallAppAdsToFetch());
			}
			Context context = BubbleShooterOriginal._activity;
			// The SDK is initialised once per manager, before the first request.
			if (!mHasInitialized) {
				initializeNative(context);
			}
			// The size check keeps the one-based slot index in 1..5, so getAdMobAdUnitId always
			// gets a non-null location.
			if (mNativeAds.size() < NUMER_OF_NATIVE_INSTALL_APP_ADS && mNativeAds != null && mNumRequestsFailed < MAX_NUMBER_FETCHES_OF_NATIVE_AD_SESSION){
					String adUnitId = getAdMobAdUnitId();
						AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
						AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
					
							@Override
							public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
								// Appending puts the ad at index size - 1, which is the slot whose
								// ad unit was just requested.
								mNativeAds.add(appInstallAd);
								Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Successfully loaded native ad. Adding to list in place " + mNativeAds.size());
								loadNativeAdsForAdmob(nativeAdsActionsListener);
							}
					}).withAdListener(new AdListener() {
								 @Override
								public void onAdLoaded() {
									super.onAdLoaded();
							
								Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Native ad loaded");
								}
						
							  @Override
							public void onAdFailedToLoad(int errorCode) {
								super.onAdFailedToLoad(errorCode);
								mNumRequestsFailed++;
								Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Native ad failed to load because " + AdMobMetaDataManager.ErrorCode.getErrorMessgae(errorCode));
								// Once the budget is spent the listener is told and the chain of
								// requests stops; ads already loaded stay usable through
								// hasNativeAds.
								if (mNumRequestsFailed >= MAX_NUMBER_FETCHES_OF_NATIVE_AD_SESSION) {
									nativeAdsActionsListener.onNativeAdFailedToLoad();
								}else {
									loadNativeAdsForAdmob(nativeAdsActionsListener);
								}
							  }
							  
							  @Override
							public void onAdOpened() {
							    super.onAdOpened();
							// Each loader has its own listener, but the interstitial check reads
							// the cached view's layout, so it reflects whichever view was built
							// last.
							if (isLastAdRequestedInterstitial()) {
								nativeAdsActionsListener.onNativeAdInterstitialOpened();
							}
							Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Native ad opened");
							  }
							  
							  @Override
							public void onAdClosed() {
							super.onAdClosed();
							if (isLastAdRequestedInterstitial()) {
								nativeAdsActionsListener.onNativeAddInterstitialClosed();
							}
							Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Native ad closed");
							  }

							  
							  @Override
							public void onAdLeftApplication() {
							super.onAdLeftApplication();
							if (isLastAdRequestedInterstitial()) {
								nativeAdsActionsListener.onNativeAddInterstitialLeftApplication();
							}
							Logger.Logmsg(Logger.NATIVE_ADS_ADMOB_MEDIATION, "Native ad left app");
							  }

							}).build();
					  adLoader.loadAd(new AdRequest.Builder().build());
				}
		}
	}//loadNativeAdsForAdmob
	
	/**
	 * Reports ads as ready when all five slots are full, or when loading has given up after
	 * spending its failure budget but left at least one ad. For example, 3 ads and no spent budget
	 * gives false, because loading may still go on.
	 */
	public boolean hasNativeAds() {
		if (mNativeAds.size() == NUMER_OF_NATIVE_INSTALL_APP_ADS ||
		   mNumRequestsFailed >= MAX_NUMBER_FETCHES_OF_NATIVE_AD_SESSION && mNativeAds.size() > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Chooses a layout from the share of screen width the area takes; height is not used. For
	 * example, with a 1080-pixel screen a 200-pixel width gives about 0.185, which means an icon,
	 * and 540 gives 0.5, which means the integrated pop-up banner.
	 */
	public int getCustomSizeAdViewTypeBySize(int left,
			int top, int right, int bottom, BubbleShooterOriginal baseGameActivity) {
		int type = 0;
		int width = right - left;
		float result = (float) width / baseGameActivity.getScreenWidth();
		if (result < 0.25F) {
			type = NATIVE_AD_TYPE_ICON;
		}else {
			type = NATIVE_AD_TYPE_BANNER_POP_UP_INTEGRATED;
		}
		return type;
	}
	
	
	public View getNativeAdView(Context context,int type, ViewGroup container,int customNativeAdType) {
		return getNativeAdViewAdMob(context, type, container,customNativeAdType);
	}// getNativeAdView

	/**
	 * Returns null when native ads are off or the slot for the type is not loaded yet.
	 * NATIVE_AD_TYPE_ICON_NO_TEXT has no slot mapping, so it also returns null.
	 */
	public NativeAppInstallAdView getNativeAdViewAdMob(Context context,int type,ViewGroup container,int customNativeAdType) {
		Object nativeAd = getNativeAdTypeAppInstall(type,customNativeAdType);

        Logger.Logmsg(Logger.LOG_TAG_ADS_UNITS, "requestin view for type " + type + ", native type " + customNativeAdType + ", nativead=" + nativeAd);
		if (mUseNativeAds && nativeAd != null) {
				int viewType = getNativeAdViewResourceIdForType(type);
				// The view is re-inflated only when the wanted layout differs from the cached one;
				// otherwise the same view is rebound to the new ad. Tag and viewType are both
				// boxed Integers, so equals compares the layout ids.
				if (mNativeAdView == null || mNativeAdView.getTag() == null || !mNativeAdView.getTag().equals(viewType)) {
					mNativeAdView = (NativeAppInstallAdView) LayoutInflater.from(context).inflate(viewType, container, false);
					mNativeAdView.setTag(viewType);
				}
							
				if (nativeAd != null) {
					if (type == NATIVE_AD_TYPE_BANNER) {
						initAdViewForBanner(viewType, (NativeAppInstallAd) nativeAd);
					} else if (type == NATIVE_AD_TYPE_INTERSTITIAL) {
						initAdViewForInterstitial((NativeAppInstallAd) nativeAd, viewType);
					}else if (type == NATIVE_AD_TYPE_ICON) {
						initAdViewForIcon((NativeAppInstallAd) nativeAd, type);
					}else if (type == NATIVE_AD_TYPE_BANNER_POP_UP_INTEGRATED) {
						initAdViewForPopUpIntegrated((NativeAppInstallAd) nativeAd, type);
					}

	
					// The asset views must be registered before the ad is attached, which is why
					// the init helpers run first.
					mNativeAdView.setNativeAd((NativeAppInstallAd) nativeAd);
					
					return mNativeAdView;
			    }
		}

		return null;
	}

    /**
     * Binds headline, icon, call to action and rating for the integrated pop-up layout. The rating
     * view is hidden rather than gone when the ad has no rating, so the layout keeps its size.
     */
    private void initAdViewForPopUpIntegrated(NativeAppInstallAd nativeAppInstallAd, int type) {
        mNativeAdView.setHeadlineView(mNativeAdView.findViewById(R.id.appinstall_headline));
		((TextView) mNativeAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        mNativeAdView.setCallToActionView(mNativeAdView.findViewById(R.id.appinstall_call_to_action));
        mNativeAdView.setIconView(mNativeAdView.findViewById(R.id.appinstall_app_icon));
		((ImageView) mNativeAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        mNativeAdView.setStarRatingView(mNativeAdView.findViewById(R.id.appinstall_stars));
        if (nativeAppInstallAd.getStarRating() == null) {
        	mNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) mNativeAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
            mNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps a display type to its layout resource; a type not listed, such as
     * NATIVE_AD_TYPE_ICON_NO_TEXT, gives 0.
     */
    private int getNativeAdViewResourceIdForType(int type) {
		int viewType = 0;
		switch (type) {
		case NATIVE_AD_TYPE_BANNER:
			viewType = R.layout.ad_app_install_banner;
			break;
		case NATIVE_AD_TYPE_INTERSTITIAL:
			viewType = R.layout.ad_app_install_interstitial;
			break;
			 case NATIVE_AD_TYPE_ICON:
				 viewType = R.layout.ad_app_install_icon;
			 break;
             case NATIVE_AD_TYPE_BANNER_POP_UP_INTEGRATED:
            	 viewType = R.layout.ad_app_install_banner_pop_up_integrated;
             break;

		}
		return viewType;
	}
     
	/**
	 * getNativeAdViewAdMob calls this only with NATIVE_AD_TYPE_ICON, so the headline branch is the
	 * one that runs.
	 */
	private void initAdViewForIcon(NativeAppInstallAd nativeAppInstallAd, int type) {
		if (type == NATIVE_AD_TYPE_ICON) {
		 mNativeAdView.setHeadlineView(mNativeAdView.findViewById(R.id.appinstall_headline));
			((TextView) mNativeAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		}else {
			mNativeAdView.getHeadlineView().setVisibility(View.GONE);
		}
		
	 mNativeAdView.setIconView(mNativeAdView.findViewById(R.id.appinstall_app_icon));
	 mNativeAdView.setCallToActionView(mNativeAdView.findViewById(R.id.appinstall_call_to_action));
	 ((ImageView) mNativeAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
	}

	/**
	 * The banner layout hides its bottom section and never sets body text; the interstitial does
	 * the opposite.
	 */
	private void initAdViewForBanner(int viewType, NativeAppInstallAd nativeAppInstallAd) {
		initCommonsForBannerAndInterstitial(viewType, nativeAppInstallAd);
		mNativeAdView.findViewById(R.id.bottom_section).setVisibility(View.GONE);
		if (nativeAppInstallAd.getStarRating() == null) {
			mNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) mNativeAdView.getStarRatingView()).setRating(nativeAppInstallAd.getStarRating().floatValue());
			mNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Registers every asset view the banner and interstitial layouts share, but fills in only the
	 * icon and headline; the callers set the rest.
	 */
	private void initCommonsForBannerAndInterstitial(int viewType, NativeAppInstallAd nativeAppInstallAd) {
		MediaView mediaView = (MediaView) mNativeAdView.findViewById(R.id.appinstall_media);

		mNativeAdView.setMediaView(mediaView);
		mNativeAdView.setHeadlineView(mNativeAdView.findViewById(R.id.appinstall_headline));
	 	mNativeAdView.setBodyView(mNativeAdView.findViewById(R.id.appinstall_body));
	 	mNativeAdView.setCallToActionView(mNativeAdView.findViewById(R.id.appinstall_call_to_action));
	 	mNativeAdView.setIconView(mNativeAdView.findViewById(R.id.appinstall_app_icon));
	 	mNativeAdView.setPriceView(mNativeAdView.findViewById(R.id.appinstall_price));
        mNativeAdView.setStarRatingView(mNativeAdView.findViewById(R.id.appinstall_stars));
        mNativeAdView.setStoreView(mNativeAdView.findViewById(R.id.appinstall_store));
		((ImageView) mNativeAdView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
		((TextView) mNativeAdView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());

	}

	private void initAdViewForInterstitial(NativeAppInstallAd nativeAppInstallAd, int viewType) {
		initCommonsForBannerAndInterstitial(viewType, nativeAppInstallAd);
		((TextView) mNativeAdView.getBodyView()).setText(nativeAppInstallAd.getBody());
	}
	
	/**
	 * Uses the smart banner height in pixels for the current context, or 0 when native ads are
	 * off, so callers can reserve no space.
	 */
	public int getBannerHeight(Context context) {
		return mUseNativeAds ? AdSize.SMART_BANNER.getHeightInPixels(context) : 0;
	}

	public int getBannerWidth(Context context) {
		return mUseNativeAds ? AdSize.SMART_BANNER.getWidthInPixels(context) : 0;
	}
	
	private void initializeNative(Context context) {
		// getAdmobAppId gives a resource id, which is resolved to the app id string here.
		MobileAds.initialize(context, context.getResources().getString(getAdmobAppId()));
		mHasInitialized = true;
	}
	
	private int getAdmobAppId() {
		return R.string.ad_mob_app_id;
	}
	
	private String getAdmobApdpId() {
		return BubbleShooterOriginal._activity.getResources().getString(R.string.ad_mob_app_id);
	}
	
	/**
	 * Turns the next free slot into an ad unit id. For example, with two ads loaded the index is
	 * 3, which maps to MAP and so to native_ad_unit_id_map.
	 */
	private String getAdMobAdUnitId() {
		int oneBasedIndex = mNativeAds.size() + 1;
		NativeAdLocation adLocation = getNativeAdLocation(oneBasedIndex);
		Logger.Logmsg(Logger.LOG_TAG_ADS_UNITS, "Non zero based index=" + oneBasedIndex + ", location=" + adLocation.name());
		String adUnitId = getAdUntiIdForLocation(BubbleShooterOriginal._activity, adLocation);
		Logger.Logmsg(Logger.LOG_TAG_ADS_UNITS, "Ad unit=" + adUnitId);
		return adUnitId;
	}
	
	/**
	 * The order here fixes the slot layout that getNativeAdTypeAppInstall and hasAdForType read
	 * back; any index outside 1..5 gives null.
	 */
	private NativeAdLocation getNativeAdLocation(int oneBasedIndex) {
		switch (oneBasedIndex) {
		case 1:
			return NativeAdLocation.INTERSTITIAL;
        case 2:
            return NativeAdLocation.BANNER;
		case 3:
			return NativeAdLocation.MAP;
		case 4:
			return NativeAdLocation.LEVEL_COMPLETE;
		case 5:
			return NativeAdLocation.DAILY_BONUNS;
		}
		return null;
	}
	
	/**
	 * Returns null for a null location, or for one with no resource mapped.
	 */
	public String getAdUntiIdForLocation(Context context,NativeAdLocation location) {
		if (location != null) {
			int idResourcess = 0;
			switch (location) {
			case BANNER:
				idResourcess = R.string.native_ad_unit_id_banner;
				break;
			case DAILY_BONUNS:
				idResourcess = R.string.native_ad_unit_id_daily_bonus;
				break;
			case INTERSTITIAL:
				idResourcess = R.string.native_ad_unit_id_interstitial;
				break;
			case LEVEL_COMPLETE:
				idResourcess = R.string.native_ad_unit_id_play_level;
				break;
            case MAP:
               idResourcess = R.string.native_ad_unit_id_map;
                break;
		    }
			if (idResourcess != 0) {
				return context.getResources().getString(idResourcess);
			}
		}
		return null;
	}
	
	/*
	 * Returns whether the current native ad view uses the interstitial layout
	 */
	private boolean isLastAdRequestedInterstitial() {
		// Because mNativeAdView is cached, this reads the layout of the last view built by
		// getNativeAdViewAdMob.
		return mNativeAdView.getTag() != null && mNativeAdView.getTag().equals(R.layout.ad_app_install_interstitial);
	}

	/**
	 * Slot indexes match the load order from getNativeAdLocation. A slot not loaded yet raises
	 * IndexOutOfBoundsException, which is turned into null, so callers see no ad rather than a
	 * crash.
	 */
	private Object getNativeAdTypeAppInstall(int type, int customNativeAdType) {
		try {
			switch (type) {
				case NATIVE_AD_TYPE_BANNER:
					return mNativeAds.get(1);
				case NATIVE_AD_TYPE_INTERSTITIAL:
					return mNativeAds.get(0);
			    case NATIVE_AD_TYPE_BANNER_POP_UP_INTEGRATED:
			    	return mNativeAds.get(3);
				case NATIVE_AD_TYPE_ICON:
				    // The daily bonus pop-up takes slot 4; every other icon placement shares the
				    // map slot 2.
				    if (customNativeAdType == CUSTOM_NATIVE_AD_DAILY_POP_UP) {// daily bonus pop up
					    return mNativeAds.get(4);
				    }else {// map menu and play level pop ups
					 return mNativeAds.get(2);
				    }
			}
		} catch (IndexOutOfBoundsException exc) {
		}
		return null;
	}
	
	private int getNumerOfNativeInstallAppAdsToFetch() {
		return NUMER_OF_NATIVE_INSTALL_APP_ADS;
	}
	
	/**
	 * Releases every loaded ad and drops the cached view. The list itself is not cleared, so
	 * clearNativeAdsList is needed before loading again.
	 */
	public void onDestroy() {
		for (Object nativeAds : mNativeAds) {
			((NativeAppInstallAd ) nativeAds).destroy();
		}
		mNativeAdView = null;
	}

	/**
	 * Scales the bitmap so its shorter side equals pixels, then keeps only a circle of that
	 * square. For example, a 200x100 bitmap with pixels 50 gives factor 2 and a 100x50 copy, and
	 * its top-left 50x50 area is what gets drawn.
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
		    Bitmap sbmp;
		        if (bitmap.getWidth() != pixels || bitmap.getHeight() != pixels) {
		            float smallest = Math.min(bitmap.getWidth(),
		                    bitmap.getHeight());
		            float factor = smallest / pixels;
		            sbmp = Bitmap.createScaledBitmap(bitmap,
		                    (int) (bitmap.getWidth() / factor),
		                    (int) (bitmap.getHeight() / factor), false);
		        } else {
		            sbmp = bitmap;
		        }
		        Bitmap output = Bitmap.createBitmap(pixels, pixels,
		                Bitmap.Config.ARGB_8888);
		        Canvas canvas = new Canvas(output);
		        Paint paint = new Paint();
		        Rect rect = new Rect(0, 0, pixels, pixels);
		        paint.setAntiAlias(true);
		        paint.setFilterBitmap(true);
		        paint.setDither(true);
		        // Clears the output to fully transparent, so the area outside the circle stays
		        // empty.
		        canvas.drawARGB(0, 0, 0, 0);
		        paint.setColor(Color.parseColor("#BAB399"));
		        canvas.drawCircle(pixels / 2 + 0.7f, pixels / 2 + 0.7f,
		                pixels / 2 + 0.1f, paint);
		        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the circle's
		        // colour never shows and only its shape matters.
		        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		        // Both source and target rects are 0..pixels, so wider or taller scaled bitmaps
		        // are cut to their top-left square rather than centred.
		        canvas.drawBitmap(sbmp, rect, rect, paint);

		        return output;
		  }
	
	/**
	 * Maps a custom placement to the slot holding its ad. For example,
	 * CUSTOM_NATIVE_AD_LEVEL_COMPLTETE checks slot 3. An unknown placement falls back to slot 0,
	 * the interstitial.
	 */
	public boolean hasAdForType(int adLevel) {
		int typeIndex = 0;
		switch (adLevel) {
		case CUSTOM_NATIVE_AD_DAILY_POP_UP:
			typeIndex = 4;
			break;
		case CUSTOM_NATIVE_AD_LEVEL_MAP_MENU:
			typeIndex = 2;
			break;
	    case CUSTOM_NATIVE_AD_LEVEL_COMPLTETE:
		    typeIndex = 3;
		    break; 
	    case CUSTOM_NATIVE_AD_TOP_BANNER:
		    typeIndex = 1;
		break;
	    case CUSTOM_NATIVE_AD_TOP_INTERSTITIAL:
		    typeIndex = 0;
		break;
		}
		try {
			// An unloaded slot is out of range and gives false through the catch.
			return mNativeAds.get(typeIndex) != null;
		}catch (IndexOutOfBoundsException exc) {
			return false;
		}
	}
	
	/**
	 * Empties the slots so the next load starts again at slot 0; the failure count and the cached
	 * view are kept.
	 */
	public void clearNativeAdsList() {
		if (mNativeAds != null) {
			mNativeAds.clear();
		}
	}

}//NativeAdsManager
