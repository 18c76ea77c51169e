/*
 * Turns a test result code into status text and fills native app-install and content ad views.
 * Both fill methods create the ad view when none is given, build a fresh column of asset views
 * into it, register those views with the ad view, bind the ad, and then make the ad view the
 * container's only child.
 */
package com.google.ads.mediation.testsuite.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/** Fills native ad views and formats test results. */
public class UIUtils {
  private static final String[] ERROR_TEXTS = {
    "Internal error", "Invalid request", "Network error", "No fill"
  };

  /** Text for a config's last test result: -1 not tested, 0 loaded, else the error. */
  public static String statusText(int lastErrorCode) {
    // Covers -1 to 3 only; other codes index outside ERROR_TEXTS. Code 2, for example, reads
    // "Network error".
    if (lastErrorCode == -1) {
      return "Not tested";
    }
    return lastErrorCode == 0 ? "Ad loaded" : ERROR_TEXTS[lastErrorCode];
  }

  public static void updateAppInstallAdView(
      ViewGroup container, NativeAppInstallAdView adView, NativeAppInstallAd ad) {
    if (adView == null) {
      adView = new NativeAppInstallAdView(container.getContext());
    }
    // Building Assets first replaces any earlier children of a reused ad view, so a second ad does
    // not stack on the first.
    Assets views = new Assets(adView, ad.getIcon().getDrawable(), ad.getHeadline(), ad.getBody(),
        ad.getCallToAction());
    adView.setIconView(views.icon);
    adView.setHeadlineView(views.headline);
    adView.setBodyView(views.body);
    adView.setCallToActionView(views.callToAction);
    // The ad is bound after its asset views are registered, so the views it is tied to are the new
    // ones.
    adView.setNativeAd(ad);
    show(container, adView);
  }

  public static void updateContentAdView(
      ViewGroup container, NativeContentAdView adView, NativeContentAd ad) {
    if (adView == null) {
      adView = new NativeContentAdView(container.getContext());
    }
    // The logo fills the same 48 dp image slot that app-install ads use for their icon.
    Assets views = new Assets(adView, ad.getLogo().getDrawable(), ad.getHeadline(), ad.getBody(),
        ad.getCallToAction());
    adView.setLogoView(views.icon);
    adView.setHeadlineView(views.headline);
    adView.setBodyView(views.body);
    adView.setCallToActionView(views.callToAction);
    adView.setNativeAd(ad);
    show(container, adView);
  }

  private static void show(ViewGroup container, FrameLayout adView) {
    container.removeAllViews();
    container.addView(adView);
  }

  /** The asset views of a native ad, built into its ad view: dark text on white. */
  private static class Assets {
    final ImageView icon;
    final TextView headline;
    final TextView body;
    final Button callToAction;

    Assets(FrameLayout adView, Drawable iconDrawable, CharSequence headlineText,
        CharSequence bodyText, CharSequence callToActionText) {
      Context context = adView.getContext();
      LinearLayout column = new LinearLayout(context);
      column.setOrientation(LinearLayout.VERTICAL);
      column.setBackgroundColor(Color.WHITE);
      icon = new ImageView(context);
      icon.setImageDrawable(iconDrawable);
      // A 48 dp square in pixels: at density 1.5 it is 72 px.
      int iconSize = Math.round(48 * context.getResources().getDisplayMetrics().density);
      column.addView(icon, iconSize, iconSize);
      headline = text(column, new TextView(context), headlineText);
      body = text(column, new TextView(context), bodyText);
      callToAction = text(column, new Button(context), callToActionText);
      // Clearing first leaves the ad view holding only this column.
      adView.removeAllViews();
      adView.addView(column);
    }

    private static <T extends TextView> T text(LinearLayout column, T view, CharSequence text) {
      view.setText(text);
      view.setTextColor(Color.BLACK);
      column.addView(view);
      return view;
    }
  }

  /**
   * The class has only static helpers, so it has no instances.
   */
  private UIUtils() {}
}
