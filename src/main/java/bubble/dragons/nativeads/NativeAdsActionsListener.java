package bubble.dragons.nativeads;

public interface NativeAdsActionsListener {

    // triggered on interstitial native ads
    void onNativeAdInterstitialOpened();
    void onNativeAddInterstitialClosed();
    void onNativeAddInterstitialLeftApplication();

    // triggered during loading native ads
    void onNativeAdLoaded();
    void onNativeAdFailedToLoad();

}
