/*
 * Plays the mediation host's part by hand: it creates the adapter by class name through its
 * no-argument constructor, then requests an ad with the "parameter" system property, or a default,
 * and prints each host callback. The main looper is idled after the request so that the stub's
 * posted cache event arrives before showInterstitial. It is idled again so the display event is
 * printed before onDestroy. Nothing is asserted, and the output is read by eye.
 */
package com.appbrain.chartboost;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appbrain.b.h;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the host's part. Run it with
 * mvn -q test -Dtest=ChartboostExample -Dparameter='{"appId":"app","appSignature":"sig","location":"Home"}'
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostExample {
  @Test
  public void run() throws Exception {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Loading by name needs the class only at run time, as a host would.
    AppBrainInterstitialAdapter adapter = (AppBrainInterstitialAdapter) Class.forName(
        "com.appbrain.chartboost.ChartboostAppBrainInterstitialAdapter")
        .getDeclaredConstructor().newInstance();
    String parameter = System.getProperty("parameter",
        "{\"appId\":\"app\",\"appSignature\":\"sig\",\"location\":\"Home\"}");
    adapter.requestInterstitialAd(activity, parameter, new AppBrainInterstitialAdapter.a() {
      @Override public void a(h error) { System.out.println("failed to load: " + error); }
      @Override public void c() { System.out.println("loaded"); }
      @Override public void d() { System.out.println("displayed"); }
      @Override public void e() { System.out.println("dismissed"); }
      @Override public void f() { System.out.println("clicked"); }
    });
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("showInterstitial: " + adapter.showInterstitial());
    shadowOf(Looper.getMainLooper()).idle();
    adapter.onDestroy();
  }
}
