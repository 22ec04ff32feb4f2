// Stand-in for the Chartboost ad SDK: the members that the adapter calls, with ads cached and shown
// in memory. Clicks, dismissals, closes and failed loads come from the ad network and its user.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public final class Chartboost {
  public enum CBPIDataUseConsent {
    NO_BEHAVIORAL
  }

  private static final Set<String> cached = new HashSet<>();
  private static CBPIDataUseConsent consent;
  private static String appId;
  private static String appSignature;
  private static ChartboostDelegate delegate;

  public static void setPIDataUseConsent(Context context, CBPIDataUseConsent value) {
    consent = value;
  }

  public static void startWithAppId(Context context, String id, String signature) {
    appId = id;
    appSignature = signature;
  }

  public static void setDelegate(ChartboostDelegate value) {
    delegate = value;
  }

  public static ChartboostDelegate getDelegate() {
    return delegate;
  }

  public static boolean hasInterstitial(String location) {
    return cached.contains(location);
  }

  /**
   * A cache here never fails, unlike the real SDK, whose network load can end in
   * didFailToLoadInterstitial.
   */
  public static void cacheInterstitial(String location) {
    cached.add(location);
    report(() -> delegate.didCacheInterstitial(location));
  }

  public static void showInterstitial(String location) {
    if (cached.remove(location)) {
      report(() -> delegate.didDisplayInterstitial(location));
    }
  }

  /** Reports to the delegate, if one is set then, on the main looper as the SDK does. */
  private static void report(Runnable event) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (delegate != null) {
        event.run();
      }
    });
  }
}
