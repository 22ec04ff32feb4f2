// Stand-in for the Chartboost SDK's errors: only what the adapter uses.
package com.chartboost.sdk.Model;

public final class CBError {
  public enum CBImpressionError {
    NO_AD_FOUND, INTERNAL
  }
}
