/*
 * Drives ChartboostAppBrainInterstitialAdapter through the host interface against the in-memory
 * Chartboost stub, and checks the exact order of host callbacks, logged as short strings in
 * events. The stub posts its cache and display events to the main looper, so tests call idle() to
 * deliver them; an assertion made before idle sees only what the adapter reported synchronously.
 * setUp clears the SDK delegate and ChartboostDelegateRegistry.delegates because both are static
 * and would otherwise carry delegates from one test into the next. The last three tests use the
 * registry directly, with recorder delegates.
 */
package com.appbrain.chartboost;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.appbrain.b.h;
import com.appbrain.mediation.AppBrainInterstitialAdapter;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChartboostAdapterTest {
  /**
   * Shared log for both the host callback and the recorder delegates, so one assertion checks the
   * order across both.
   */
  private final List<String> events = new ArrayList<>();
  /**
   * Logs each callback as its method letter, and a(error) with the h value, so "a(c)" means a call
   * of a with h.c.
   */
  private final AppBrainInterstitialAdapter.a callback = new AppBrainInterstitialAdapter.a() {
    @Override public void a(h error) { events.add("a(" + error + ")"); }
    @Override public void c() { events.add("c"); }
    @Override public void d() { events.add("d"); }
    @Override public void e() { events.add("e"); }
    @Override public void f() { events.add("f"); }
  };
  private final AppBrainInterstitialAdapter adapter = new ChartboostAppBrainInterstitialAdapter();
  private Activity activity;
  private String location;

  /**
   * The name tells which of several delegates registered for one location received a forwarded
   * call.
   */
  private ChartboostDelegate recorder(String name) {
    return new ChartboostDelegate() {
      @Override public void didCacheInterstitial(String location) { add("cached", location); }
      @Override public void didCacheRewardedVideo(String location) { add("video", location); }
      @Override public void didCompleteRewardedVideo(String location, int reward) {
        add("reward " + reward, location);
      }

      private void add(String event, String location) {
        events.add(name + " " + event + " " + location);
      }
    };
  }

  @Before
  public void setUp() {
    Chartboost.setDelegate(null);
    ChartboostDelegateRegistry.delegates.clear();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Cached ads outlive a test, so each test takes a location of its own.
    location = "Home " + System.nanoTime();
  }

  /**
   * Every request carries appId, appSignature and this test's location; the failure tests send
   * other strings directly.
   */
  private void request(AppBrainInterstitialAdapter adapter, Context context) {
    adapter.requestInterstitialAd(context, "{\"appId\":\"app\",\"appSignature\":\"sig\","
        + "\"location\":\"" + location + "\"}", callback);
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void requestLoadsAnAd() {
    request(adapter, activity);
    idle();
    assertEquals(asList("c"), events);
  }

  @Test
  public void showDisplaysTheCachedAdOnce() {
    request(adapter, activity);
    idle();
    // The first show uses the cached ad, and the posted display event becomes d; a second show
    // must then return false.
    assertTrue(adapter.showInterstitial());
    idle();
    assertEquals(asList("c", "d"), events);
    assertFalse(adapter.showInterstitial());
  }

  @Test
  public void laterEventsArePassedOn() {
    request(adapter, activity);
    idle();
    // Clicks, dismissals and closes come from the network, so the test calls the SDK delegate
    // itself; both dismiss and close are expected to become e.
    Chartboost.getDelegate().didClickInterstitial(location);
    Chartboost.getDelegate().didDismissInterstitial(location);
    Chartboost.getDelegate().didCloseInterstitial(location);
    assertEquals(asList("c", "f", "e", "e"), events);
  }

  @Test
  public void destroyDropsTheLaterEvents() {
    request(adapter, activity);
    idle();
    adapter.onDestroy();
    Chartboost.getDelegate().didClickInterstitial(location);
    assertEquals(asList("c"), events);
  }

  @Test
  public void aContextThatIsNoActivityOrABadParameterFails() {
    // An application context, a parameter that is not JSON, and one without appSignature must each
    // fail with a(c), and none of them may set an SDK delegate.
    request(adapter, activity.getApplicationContext());
    adapter.requestInterstitialAd(activity, "not json", callback);
    adapter.requestInterstitialAd(activity, "{\"appId\":\"app\",\"location\":\"Home\"}", callback);
    assertEquals(asList("a(c)", "a(c)", "a(c)"), events);
    assertNull(Chartboost.getDelegate());
  }

  @Test
  public void noAdFoundAndOtherLoadErrorsFailApart() {
    request(adapter, activity);
    // NO_AD_FOUND must become h.b and INTERNAL h.c.
    Chartboost.getDelegate().didFailToLoadInterstitial(location, CBImpressionError.NO_AD_FOUND);
    Chartboost.getDelegate().didFailToLoadInterstitial(location, CBImpressionError.INTERNAL);
    assertEquals(asList("a(b)", "a(c)"), events);
  }

  @Test
  public void anAdAlreadyCachedIsReportedInsideTheRequest() {
    // A second adapter caches the ad for this location first, and clearing events drops its c.
    request(new ChartboostAppBrainInterstitialAdapter(), activity);
    idle();
    events.clear();
    request(adapter, activity);
    // The ad is already cached, so c must arrive inside requestInterstitialAd, before any idle,
    // and the idle that follows must add no second c.
    assertEquals(asList("c"), events);
    idle();
    assertEquals(asList("c"), events);
  }

  @Test
  public void showIsRefusedBeforeARequestAndWhileLoading() {
    assertFalse(adapter.showInterstitial());
    request(adapter, activity);
    // The cache event is still queued on the looper, so the ad is not loaded yet.
    assertFalse(adapter.showInterstitial());
  }

  @Test
  public void aCloseWhileLoadingFailsTheLoadAndLaterDismisses() {
    request(adapter, activity);
    // A close before the load fails the load with a(c); the close after that counts as a
    // dismissal, e.
    Chartboost.getDelegate().didCloseInterstitial(location);
    Chartboost.getDelegate().didCloseInterstitial(location);
    assertEquals(asList("a(c)", "e"), events);
  }

  @Test
  public void eventsReachTheLatestDelegateOfTheirLocation() {
    // Of the two registrations for Home, only the later one gets Home's events.
    ChartboostDelegateRegistry.registerDelegate("Home", recorder("first"));
    ChartboostDelegateRegistry.registerDelegate("Home", recorder("home"));
    ChartboostDelegateRegistry.registerDelegate("Level 2", recorder("level"));
    Chartboost.getDelegate().didCacheInterstitial("Level 2");
    Chartboost.getDelegate().didCacheInterstitial("Home");
    assertEquals(asList("level cached Level 2", "home cached Home"), events);
  }

  @Test
  public void aDelegateAlreadySetOnTheSdkStays() {
    ChartboostDelegate other = recorder("other");
    // Registering must not replace a delegate the SDK already has.
    Chartboost.setDelegate(other);
    ChartboostDelegateRegistry.registerDelegate("Home", recorder("home"));
    assertSame(other, Chartboost.getDelegate());
  }

  @Test
  public void rewardedVideoEventsArePassedOnAndRemovalDropsTheLocation() {
    ChartboostDelegateRegistry.registerDelegate("Home", recorder("home"));
    Chartboost.getDelegate().didCacheRewardedVideo("Home");
    Chartboost.getDelegate().didCompleteRewardedVideo("Home", 5);
    // After removal, an event for Home reaches no recorder.
    ChartboostDelegateRegistry.removeDelegate("Home");
    Chartboost.getDelegate().didCacheInterstitial("Home");
    assertEquals(asList("home video Home", "home reward 5 Home"), events);
  }
}
