// Stand-in for the Chartboost SDK's delegate: an empty body for each callback that is overridden.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

public abstract class ChartboostDelegate {
  public void didCacheInterstitial(String location) {
  }

  public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
  }

  public void didDisplayInterstitial(String location) {
  }

  public void didDismissInterstitial(String location) {
  }

  public void didCloseInterstitial(String location) {
  }

  public void didClickInterstitial(String location) {
  }

  public void didCacheRewardedVideo(String location) {
  }

  public void didCompleteRewardedVideo(String location, int reward) {
  }
}
