/*
 * Shows the native ad held by NetworkDetailActivity inside a frame container, choosing the
 * app-install or content layout by the ad's runtime type.
 */
package com.google.ads.mediation.testsuite.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.google.ads.mediation.testsuite.R;
import com.google.ads.mediation.testsuite.utils.UIUtils;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class NativeAdActivity extends AppCompatActivity {
  private NativeAd nativeAd;
  private FrameLayout nativeAdContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setTheme(R.style.Theme_AppCompat_Light);

    setContentView(R.layout.activity_native_ad);

    nativeAdContainer = (FrameLayout) findViewById(R.id.native_ad_container);
    nativeAd = NetworkDetailActivity.getNativeAd();

    // Any ad that is not an app-install ad is cast to a content ad, so the shared ad must be one
    // of the two kinds. No existing view is passed to UIUtils.
    if (nativeAd instanceof NativeAppInstallAd) {
      UIUtils.updateAppInstallAdView(nativeAdContainer, null, (NativeAppInstallAd) nativeAd);
    } else {
      UIUtils.updateContentAdView(nativeAdContainer, null, (NativeContentAd) nativeAd);
    }
  }
}
