// Stand-in for the Mobile Ads SDK's NativeContentAd: the content ad format (the stand-in loader never serves one).
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract Image getLogo();
}
