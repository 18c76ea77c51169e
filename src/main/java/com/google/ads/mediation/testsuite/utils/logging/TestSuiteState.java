/*
 * Keeps one shared, eagerly created state object whose setters record the app id, user agent
 * suffix and origin screen. toString renders these for log lines and prints null for any not yet
 * set, e.g. "appId=null origin=TestByAdUnit userAgentSuffix=null".
 */
package com.google.ads.mediation.testsuite.utils.logging;

/** State of the running test suite, reported with logged events. */
public class TestSuiteState {
  private static final TestSuiteState instance = new TestSuiteState();
  private String adMobApplicationId;
  private String userAgentSuffix;
  private TestSuiteScreenOrigin originScreen;

  public static TestSuiteState sharedInstance() {
    return instance;
  }

  public void setAdMobApplicationId(String adMobApplicationId) {
    this.adMobApplicationId = adMobApplicationId;
  }

  public void setUserAgentSuffix(String userAgentSuffix) {
    this.userAgentSuffix = userAgentSuffix;
  }

  public void setOriginScreen(TestSuiteScreenOrigin originScreen) {
    this.originScreen = originScreen;
  }

  @Override
  public String toString() {
    return "appId=" + adMobApplicationId
        + " origin=" + originScreen
        + " userAgentSuffix=" + userAgentSuffix;
  }
}
