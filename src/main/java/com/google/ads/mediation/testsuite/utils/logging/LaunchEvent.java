package com.google.ads.mediation.testsuite.utils.logging;

/** Logged when the test suite is launched. */
public class LaunchEvent {
  @Override
  public String toString() {
    return "launch";
  }
}
