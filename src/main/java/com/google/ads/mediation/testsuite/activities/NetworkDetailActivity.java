/*
 * Reads the NetworkConfig parcel from the intent, shows its network and ad unit, and starts one
 * test load in the unit's format: banner, interstitial or, for any other format, a native
 * app-install ad. Success and failure both go through testFinished, which stores the result code
 * on the config and updates the status text. A back press returns that code to the list screen
 * only when a load has ended.
 */
package com.google.ads.mediation.testsuite.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.ads.mediation.testsuite.R;
import com.google.ads.mediation.testsuite.dataobjects.NetworkConfig;
import com.google.ads.mediation.testsuite.utils.UIUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

/** Shows one network config and loads a test ad of its ad unit's format. */
public class NetworkDetailActivity extends AppCompatActivity {
  /**
   * Static so the loaded ad outlives this activity and can be read through getNativeAd by the
   * screen started on load; each native load replaces it.
   */
  private static NativeAd nativeAd;
  private NetworkConfig networkConfig;
  private TextView statusText;
  private boolean testFinished;

  public static NativeAd getNativeAd() {
    return nativeAd;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The theme is set before setContentView, so the inflated layout takes it.
    setTheme(R.style.Theme_AppCompat_Light);

    setContentView(R.layout.activity_network_detail);

    networkConfig = getIntent().getParcelableExtra("NETWORKCONFIG");
    ((TextView) findViewById(R.id.network_name)).setText(networkConfig.getNetworkName());
    ((TextView) findViewById(R.id.ad_unit))
        .setText(networkConfig.getAdUnitId() + " (" + networkConfig.getFormat() + ")");
    statusText = (TextView) findViewById(R.id.status);
    statusText.setText("Loading test ad");
    loadTestAd();
  }

  private void loadTestAd() {
    String adUnitId = networkConfig.getAdUnitId();
    AdRequest request = new AdRequest.Builder().build();
    AdListener listener =
        new AdListener() {
          @Override
          public void onAdLoaded() {
            testFinished(0);
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            testFinished(errorCode);
          }
        };
    // Strings are matched with equals, so a format such as "Banner" falls to the native branch.
    switch (networkConfig.getFormat()) {
      case "banner":
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(listener);
        ((FrameLayout) findViewById(R.id.ad_container)).addView(adView);
        // The view is attached to the container before loading, so a filled banner appears on
        // screen.
        adView.loadAd(request);
        break;
      case "interstitial":
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(listener);
        interstitialAd.loadAd(request);
        break;
      default:
        new AdLoader.Builder(this, adUnitId)
            .forAppInstallAd(
                new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                  @Override
                  public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Stored before the next activity starts, so that activity finds the ad in
                    // place.
                    nativeAd = ad;
                    testFinished(0);
                    startActivity(new Intent(NetworkDetailActivity.this, NativeAdActivity.class));
                  }
                })
            .withAdListener(listener)
            .build()
            .loadAd(request);
    }
  }

  private void testFinished(int errorCode) {
    testFinished = true;
    networkConfig.setLastErrorCode(errorCode);
    statusText.setText(UIUtils.statusText(errorCode));
  }

  @Override
  public void onBackPressed() {
    Intent data = new Intent();
    // If no load has ended, the result carries no extra, although RESULT_OK is still set.
    if (testFinished) {
      data.putExtra(AdUnitListActivity.LASTTESTRESULT_RETURN_KEY, networkConfig.getLastErrorCode());
    }
    setResult(RESULT_OK, data);
    finish();
  }
}
