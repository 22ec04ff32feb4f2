/*
 * Loads and shows Chartboost interstitials for one location, read from a JSON parameter holding
 * appId, appSignature and location. requestInterstitialAd checks the context, starts Chartboost,
 * and registers a delegate for that location with ChartboostDelegateRegistry. It then either
 * reports a cached ad at once or asks Chartboost to cache one, and the delegate relays SDK events
 * to the callback. The loadPending flag is shared by the request, the delegate and
 * showInterstitial. onDestroy unregisters the delegate and clears the location, after which
 * showInterstitial returns false.
 */
package com.appbrain.chartboost;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appbrain.b.h;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The AppBrain Interstitial adapter for Chartboost.
 */
public class ChartboostAppBrainInterstitialAdapter implements AppBrainInterstitialAdapter {
  private static final String TAG = ChartboostAppBrainInterstitialAdapter.class.getSimpleName();
  private String location;
  private Activity activity;
  /**
   * Set just before the delegate is registered. It is cleared by a cache, load-failure or close
   * event, or when hasInterstitial finds a cached ad; showInterstitial refuses while it is set.
   */
  private boolean loadPending;

  @Override
  public void requestInterstitialAd(Context context, String parameter, final a callback) {
    // A non-Activity context is reported with h.c before any field is assigned.
    if (!(context instanceof Activity)) {
      Log.println(Log.ERROR, "AppBrain", "The Chartboost interstitial only works if the Context "
          + "is an Activity");
      callback.a(h.c);
      return;
    }

    activity = (Activity) context;

    String appId;
    String appSignature;
    try {
      JSONObject jsonObject = new JSONObject(parameter);
      appId = jsonObject.getString("appId");
      appSignature = jsonObject.getString("appSignature");
      location = jsonObject.getString("location");
    } catch (JSONException e) {
      callback.a(h.c);
      return;
    }
    Chartboost.setPIDataUseConsent(activity, Chartboost.CBPIDataUseConsent.NO_BEHAVIORAL);
    Chartboost.startWithAppId(activity.getApplicationContext(), appId, appSignature);
    loadPending = true;
    // The delegate is registered before caching so the cache events for this location find it. A
    // second adapter using the same location replaces this one in the registry.
    ChartboostDelegateRegistry.registerDelegate(location, new ChartboostDelegate() {
      @Override
      public void didCacheInterstitial(String location) {
        loadPending = false;
        callback.c();
      }

      @Override
      public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        loadPending = false;
        if (error == CBError.CBImpressionError.NO_AD_FOUND) {
          callback.a(h.b);
        } else {
          callback.a(h.c);
        }
      }

      @Override
      public void didDisplayInterstitial(String location) {
        callback.d();
      }

      @Override
      public void didDismissInterstitial(String location) {
        callback.e();
      }

      @Override
      public void didCloseInterstitial(String location) {
        // A close that arrives while a load is still pending is reported as h.c through callback.a
        // rather than through callback.e.
        if (loadPending) {
          loadPending = false;
          callback.a(h.c);
        } else {
          callback.e();
        }
      }

      @Override
      public void didClickInterstitial(String location) {
        callback.f();
      }
    });
    // If Chartboost already holds an ad for the location, callback.c runs right away, as in
    // didCacheInterstitial, and no new caching is requested.
    if (Chartboost.hasInterstitial(location)) {
      loadPending = false;
      callback.c();
    } else {
      Chartboost.cacheInterstitial(location);
    }
  }

  @Override
  public boolean showInterstitial() {
    // Returns false if no request set a location, a load is pending, or Chartboost has no cached
    // ad.
    if (location == null || loadPending || !Chartboost.hasInterstitial(location)) {
      return false;
    }
    Chartboost.showInterstitial(location);
    return true;
  }

  @Override
  public void onDestroy() {
    if (activity != null) {
      activity = null;
    }

    // After removal, later SDK events for this location no longer reach this adapter's callback.
    if (location != null) {
      ChartboostDelegateRegistry.removeDelegate(location);
      location = null;
    }
  }
}
