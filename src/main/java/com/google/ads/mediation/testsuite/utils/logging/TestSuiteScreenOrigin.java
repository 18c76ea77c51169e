package com.google.ads.mediation.testsuite.utils.logging;

/** The test suite screen a test was started from. */
public enum TestSuiteScreenOrigin {
  TestByAdUnit
}
