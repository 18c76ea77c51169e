/*
 * Names the screen places where a native ad can appear.
 */
package bubble.dragons.nativeads;

public enum NativeAdLocation {

    INTERSTITIAL  ,
    BANNER,
    MAP,
    LEVEL_COMPLETE,
    DAILY_BONUNS
}
