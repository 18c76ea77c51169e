package com.google.ads.mediation.testsuite.utils.logging;

import android.content.Context;
import android.util.Log;

/** Writes test suite events, with the suite's state, to the log. */
public class Logger {
  public static void logEvent(LaunchEvent event, Context context) {
    Log.i("TestSuite", event + " " + TestSuiteState.sharedInstance());
  }

  private Logger() {}
}
