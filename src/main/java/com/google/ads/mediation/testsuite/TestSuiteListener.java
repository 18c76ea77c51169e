package com.google.ads.mediation.testsuite;

/**
 * Exposes callbacks to be called by the test suite.
 */
public interface TestSuiteListener {
  /**
  * The test suite's UI has been dismissed.
  */
  void onTestSuiteDismissed();
}
