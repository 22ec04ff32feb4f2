// Stand-in for the mediation host's adapter type: only the members that the adapter uses.
package com.appbrain.mediation;

import android.content.Context;

import com.appbrain.b.h;

public interface AppBrainInterstitialAdapter {
  void requestInterstitialAd(Context context, String parameter, a callback);

  boolean showInterstitial();

  void onDestroy();

  /** The host's callback. */
  interface a {
    void a(h error);

    void c();

    void d();

    void e();

    void f();
  }
}
