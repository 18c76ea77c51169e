package bubble.dragons;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import bubble.dragons.nativeads.NativeAdsManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * The banner ad, in a popup window at the bottom of the screen: the native banner when native ads
 * are on and one is loaded, else an AdView of the banner unit. Remove takes it away for good, once
 * no ads were bought.
 */
public class Banner {
	private final BubbleShooterOriginal activity;
	private final PopupWindow popup;
	private final LinearLayout mainLayout;
	private AdView adView;
	private boolean removed = false;

	public Banner(BubbleShooterOriginal activity) {
		this.activity = activity;
		mainLayout = new LinearLayout(activity);
		popup = new PopupWindow(mainLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void Show() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (removed)
					return;
				if (NativeAdsManager.SHOW_NATIVE_ADS && activity.mNativeAdsHandler != null
						&& activity.mNativeAdsHandler.shoulsShowNativeBannerAds(mainLayout)) {
					activity.mNativeAdsHandler.showBannerNativeAd(popup, mainLayout,
							new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
				} else {
					if (adView == null) {
						adView = new AdView(activity);
						adView.setAdSize(AdSize.SMART_BANNER);
						adView.setAdUnitId(AdsUnitProvider.getAdUnit(activity, (short) 0));
						adView.loadAd(new AdRequest.Builder().build());
					}
					mainLayout.removeAllViews();
					mainLayout.addView(adView);
				}
				activity.showPopupProgress(false);
			}
		});
	}

	public void Remove() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removed = true;
				popup.dismiss();
				popup.setContentView(null); // a show already posted then has nothing to show
				Destroy();
			}
		});
	}

	public void Destroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
	}

	public PopupWindow getPopup() {
		return popup;
	}

	public LinearLayout getMainLayout() {
		return mainLayout;
	}
}
