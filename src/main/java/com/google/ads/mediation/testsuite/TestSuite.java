package com.google.ads.mediation.testsuite;

import android.content.Context;
import android.content.Intent;

import com.google.ads.mediation.testsuite.activities.InitialActivity;
import com.google.ads.mediation.testsuite.utils.logging.LaunchEvent;
import com.google.ads.mediation.testsuite.utils.logging.Logger;
import com.google.ads.mediation.testsuite.utils.logging.TestSuiteState;

/**
 * The test suite.
 */
public class TestSuite {
  private static TestSuite instance = new TestSuite();
  private TestSuiteListener listener;

  /**
   * Launches the test suite.
   *
   * @param application         Context used to start the test suite
   * @param admobApplicationId  Your AdMob application ID
   */
  public static void launch(Context application, String admobApplicationId) {
    Intent intent = new Intent(application, InitialActivity.class);
    intent.putExtra("APPID", admobApplicationId);
    TestSuiteState.sharedInstance().setAdMobApplicationId(admobApplicationId);
    Logger.logEvent(new LaunchEvent(), application);
    application.startActivity(intent);
  }

  /**
   * Set the test suite delegate.
   *
   * @param listener Test suite listener.
   */
  public static void setListener(TestSuiteListener listener) {
    instance.listener = listener;
  }

  public static TestSuiteListener getListener() {
    return instance.listener;
  }

  /**
   * For framework programmers only. Not for external use.
   */
  static void setUserAgentSuffix(String userAgentSuffix) {
    TestSuiteState.sharedInstance().setUserAgentSuffix(userAgentSuffix);
  }

  private TestSuite() {
  }
}
