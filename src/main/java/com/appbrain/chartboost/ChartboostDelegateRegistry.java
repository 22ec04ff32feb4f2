/*
 * Fans Chartboost's single global delegate out to per-location delegates kept in a static map. The
 * first registerDelegate call installs a dispatching delegate, but only if Chartboost has none set
 * yet. That dispatcher looks up each event's location and forwards the event; events for
 * unregistered locations are dropped. Each location holds at most one delegate, and registering
 * again replaces the earlier one.
 */
package com.appbrain.chartboost;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry to handle multiple instances of AppBrain mediation adapters
 */
public final class ChartboostDelegateRegistry {
  /**
   * Keyed by Chartboost location, one delegate per key; a plain HashMap without synchronization.
   */
  static final Map<String, ChartboostDelegate> delegates = new HashMap<>();

  public static void registerDelegate(String location, ChartboostDelegate delegate) {
    // If another delegate is already set, the dispatcher is not installed and registered delegates
    // receive no SDK events.
    if (Chartboost.getDelegate() == null) {
      Chartboost.setDelegate(new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
          // A null lookup means the location was removed or never registered, so the event is
          // ignored.
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didCacheInterstitial(location);
          }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didFailToLoadInterstitial(location, error);
          }
        }

        @Override
        public void didDisplayInterstitial(String location) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didDisplayInterstitial(location);
          }
        }

        @Override
        public void didCloseInterstitial(String location) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didCloseInterstitial(location);
          }
        }

        @Override
        public void didDismissInterstitial(String location) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didDismissInterstitial(location);
          }
        }

        @Override
        public void didClickInterstitial(String location) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didClickInterstitial(location);
          }
        }

        // Rewarded-video events are forwarded the same way, although the interstitial adapter
        // overrides only interstitial methods.
        @Override
        public void didCacheRewardedVideo(String location) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didCacheRewardedVideo(location);
          }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
          ChartboostDelegate cbDelegate = delegates.get(location);
          if (cbDelegate != null) {
            cbDelegate.didCompleteRewardedVideo(location, reward);
          }
        }
      });
    }

    // Overwrites any earlier delegate for the same location, so only the newest registration
    // receives its events.
    delegates.put(location, delegate);
  }

  /**
   * Does nothing if the location is absent; the global dispatcher stays installed even when the
   * map is empty.
   */
  public static void removeDelegate(String location) {
    delegates.remove(location);
  }

}
