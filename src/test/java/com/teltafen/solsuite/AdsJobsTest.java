/*
 * Drives the ads code end to end under Robolectric. Each test launches the home or game screen and
 * lets the ad timers and the main looper run. It then checks the static request, show and event
 * lists on the ads, analytics, attribution and crash-report classes. Those lists and the AdManager
 * flags are static, so freshStatics clears them before every test, and stopAdTimers restores the
 * switches and cancels each screen's load timer after it. Time passes only through settle: timer
 * threads post to the UI thread, so tests poll their condition while idling the main looper.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.Adjust;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.ump.ConsentInformation;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import app.ads.AdManager;
import crashreport.CrashReporter;
import platform.AppStoreDetector;

/** Ads with consent through the stand-ins: banner and interstitial loads, the ad-free player, the events sent. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * The application context whose preferences, package manager and activity-manager shadow the
     * tests read and change.
     */
    final Context context = RuntimeEnvironment.getApplication();

    /**
     * AdManager and the screens keep consent, timings, views and recorded calls in static fields,
     * which would carry one test's state into the next; each is reset here before every test.
     */
    @Before
    public void freshStatics() {
        GameOptions.instance = null;
        LanguageUtils.fetchTime = null;
        AdManager.consentRequested.set(false);
        AdManager.analyticsInitialized.set(false);
        AdManager.interstitialsEnabled = false;
        AdManager.consentInfo = null;
        AdManager.earliestShowTime = -1;
        AdManager.lastShownTime = -1;
        AdManager.groupShown = false;
        GroupActivity.adView = null;
        GroupActivity.adBannerView = null;
        GameActivity.adContainer = null;
        // Cleared so each assertion counts only this test's banner loads, interstitial requests
        // and shows.
        AdView.requests.clear();
        InterstitialAd.requests.clear();
        InterstitialAd.shown.clear();
        FirebaseAnalytics.events.clear();
        Adjust.tracked.clear();
        CrashReporter.getInstance().core.customKeys.clear();
        // a returning player (a new one gets the home banner only later)
        context.getSharedPreferences("GameOptions", 0).edit().putInt("packNum", 5).commit();
    }

    /**
     * Runs after each test, passed or failed. It resets the fill, consent and installer switches
     * that single tests change, and cancels both screens' load timers so no timer thread keeps
     * posting ad work into the next test.
     */
    @After
    public void stopAdTimers() {
        InterstitialAd.testFillMicros = 0;
        ConsentInformation.adsAllowed = true;
        AppStoreDetector.installer = null;
        // The null checks cover tests that never built this screen, or whose screen has no ad
        // manager.
        if (GameActivity.instance != null && GameActivity.instance.adManager != null) GameActivity.instance.adManager.cancelLoadTimer();
        if (GroupActivity.instance != null && GroupActivity.instance.adManager != null) GroupActivity.instance.adManager.cancelLoadTimer();
    }

    /** The ads code runs on timer threads that post to the UI thread: run the UI thread until done (at most 5 s). */
    static void settle(BooleanSupplier done) {
        // Deadline 5000 ms from now; on timeout the loop just ends without failing, and the
        // asserts that follow report what is missing.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Runs what the timer threads have posted so far; the 20 ms sleep gives them time to
            // post more before the next check.
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        // One last idle runs work posted after the condition turned true.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Builds the launcher activity from the package's own launch intent, as a tap on the app icon
     * starts it; setup() takes it through create, start and resume.
     */
    GroupActivity launchHome() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(GroupActivity.class, launch).setup().get();
    }

    /**
     * Each entry begins with the event name and a space, so "advert_paid show_reason=Finish game"
     * matches "advert_paid" but an entry named "advert_paid_extra" does not.
     */
    static boolean eventSent(String name) {
        // Read under the list's own lock, since the ads code runs on timer threads while the test
        // polls.
        synchronized (FirebaseAnalytics.events) {
            for (String e : FirebaseAnalytics.events) if (e.startsWith(name + " ")) return true;
        }
        return false;
    }

    @Test
    public void homeScreenAsksConsentStartsTheAdsSdkAndLoadsOneBanner() {
        GroupActivity home = launchHome();
        // Polls until the home screen's ad manager marks its banner as requested; consent and the
        // SDK flag are checked only after that point.
        settle(() -> home.adManager.bannerRequested);

        assertNotNull("consent information was requested", AdManager.consentInfo);
        assertTrue("the ads SDK finished initialising", AdManager.interstitialsEnabled);
        assertNotNull(AdManager.adUnitIds);
        // one banner view in the screen's ad container, its load finished with no fill: nothing shown
        assertEquals(1, GroupActivity.adBannerView.getChildCount());
        AdView banner = (AdView) GroupActivity.adBannerView.getChildAt(0);
        assertEquals(home.adManager.banner, banner);
        assertTrue(AdView.requests.contains(banner.getAdUnitId()));
        assertTrue(home.adManager.bannerRequested);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void noScreenStartsTheAdsSdkWhileConsentIsNotGiven() {
        // Consent that does not allow ads; stopAdTimers sets it back to true afterwards.
        ConsentInformation.adsAllowed = false;
        launchHome();
        // A game screen opened as well, so the start-up paths of both screens are covered; one
        // idle runs what they posted, and the flags must still be off.
        AppJobsTest.startGame("Klondike");
        ShadowLooper.idleMainLooper();
        assertFalse("neither the home screen nor a second screen starts analytics and ads", AdManager.analyticsInitialized.get());
        assertFalse(AdManager.interstitialsEnabled);
    }

    @Test
    public void gameStartLoadsItsBannerAndStartsTheInterstitialLoopWithoutShowingAny() {
        GameActivity game = AppJobsTest.startGame("Klondike");
        // Waits for the game screen's own banner request; consent info and the SDK flag are then
        // checked as on the home screen.
        settle(() -> game.adManager.bannerRequested);

        assertNotNull(AdManager.consentInfo);
        assertTrue(AdManager.interstitialsEnabled);
        assertEquals(game.adManager.banner, GameActivity.adContainer.getChildAt(0));
        assertTrue(AdView.requests.contains(game.adManager.banner.getAdUnitId()));
        assertTrue(game.adManager.bannerRequested);
        // the interstitial load loop runs; no fill, so nothing is loaded or shown
        assertNotNull(game.adManager.loadTimer);
        // Waits until an interstitial request is recorded; testFillMicros stays 0 here, so nothing
        // is loaded, shown or reported as advert_loaded.
        settle(() -> !InterstitialAd.requests.isEmpty());
        assertTrue(InterstitialAd.shown.isEmpty());
        assertFalse(eventSent("advert_loaded"));
        // the game screen reports the device
        assertTrue(eventSent("device"));
    }

    @Test
    public void finishingAGameShowsTheLoadedInterstitialAndReportsItsRevenue() {
        // A fill of 2500 micros lets the interstitial load; the revenue reported later is 2500 /
        // 1,000,000 = 0.0025, the amount looked for in the attribution events.
        InterstitialAd.testFillMicros = 2500;
        // the app was started two minutes ago: past a returning player's first minute without interstitials
        GameOptions.getInstance(context).startMillis = System.currentTimeMillis() - 120000;
        // WinJobsTest sets up a Klondike deal that one move finishes; the loaded interstitial is
        // waited for before that move, so an ad is ready when the game ends.
        GameActivity game = WinJobsTest.klondikeOneMoveFromTheEnd();
        settle(() -> eventSent("advert_loaded"));

        // The winning tap on pile 6 leaves a RemoveConfirmPopup open; its new-game button is the
        // action followed by the interstitial.
        WinJobsTest.tapTopCard(game, game.board.piles.get(6));
        assertTrue(game.popup instanceof RemoveConfirmPopup);
        game.popup.getContentView().findViewById(R.id.new_game).performClick();
        // Polls until advert_paid is logged; the shown list, the show time and the other events
        // are checked only after that.
        settle(() -> eventSent("advert_paid"));

        assertEquals(1, InterstitialAd.shown.size());
        assertTrue(AdManager.lastShownTime > 0);
        assertTrue(eventSent("start") && eventSent("finish") && eventSent("ad_impression_1days") && eventSent("total_value_30days"));
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.startsWith("advert_paid ") && e.contains("show_reason=Finish game")));
        assertTrue(Adjust.tracked.stream().anyMatch(e -> e.startsWith("ad revenue") && e.contains("0.0025")));
        // The crash-report key is waited for on its own rather than assumed present once
        // advert_paid is in.
        settle(() -> CrashReporter.getInstance().core.customKeys.containsKey("show_inters_ad_source"));
        assertTrue(CrashReporter.getInstance().core.customKeys.containsKey("show_inters_ad_source"));
        // after the ad the game goes on: the new-game menu is up
        assertTrue(game.popup instanceof GameMenuPopup);
    }

    @Test
    public void adFreePlayerGetsNoAdRequests() {
        // Written before any screen reads GameOptions, so both screens start with reward access,
        // as "1003" gives in the next test.
        context.getSharedPreferences("GameOptions", 0).edit().putString("rewardData", "1003").commit();
        GroupActivity home = launchHome();
        GameActivity game = AppJobsTest.startGame("Klondike");
        // Waits for the SDK flag (at most 5 s, without failing), then 1.5 s more, so any timer
        // that would load ads has had ticks to do it.
        settle(() -> AdManager.interstitialsEnabled);
        // a few load ticks later
        long later = System.currentTimeMillis() + 1500;
        settle(() -> System.currentTimeMillis() > later);

        // Every ad view, banner, banner timer and load timer still being null shows that neither
        // screen created or scheduled anything.
        assertNull(GroupActivity.adView);
        assertNull(home.adManager.banner);
        assertNull(home.adManager.bannerTimer);
        assertNull(game.adManager.banner);
        assertNull(game.adManager.bannerTimer);
        assertNull(game.adManager.loadTimer);
        assertNull(GameActivity.adContainer);
    }

    @Test
    public void adFreeComesFromThePurchaseOrARecentAnrUnlessAdsAreForced() {
        GameOptions options = GameOptions.getInstance(context);
        // Set on the options object directly, so hasRewardAccess is checked without any screen.
        options.rewardData = "1003";
        assertTrue(options.hasRewardAccess());
        // forced ads need the ad-free subscription (1004)
        options.forceAds = true;
        // With forceAds on, "1003" alone gives no access; "1003:1004", with the codes joined by a
        // colon, restores it.
        assertFalse(options.hasRewardAccess());
        options.rewardData = "1003:1004";
        assertTrue(options.hasRewardAccess());

        // an ANR within the last 7 days (Play store installs): ad-free, no consent asked
        AppStoreDetector.installer = null;
        // The cached installer was cleared just above, so this installer name is picked up.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        ShadowActivityManager activities = shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        // One day is 24 × 60 × 60 × 1000 = 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;
        // An ANR exit recorded 8 × 86,400,000 ms before now, outside the window.
        activities.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(System.currentTimeMillis() - 8 * day).build());
        // Dropping the cached options makes the next getInstance evaluate the exit records again.
        GameOptions.instance = null;
        assertFalse("an ANR 8 days ago is too old", GameOptions.getInstance(context).adFreeByAnr);
        activities.addApplicationExitInfo(ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setReason(ApplicationExitInfo.REASON_ANR).setTimestamp(System.currentTimeMillis() - 2 * day).build());
        // Cleared again, so the home screen's options see the second ANR, 2 days old.
        GameOptions.instance = null;
        GroupActivity home = launchHome();
        ShadowLooper.idleMainLooper();
        assertTrue(GameOptions.getInstance(context).hasRewardAccess());
        // No consent request and no banner: a player who is ad-free by ANR skips the whole ads
        // start-up on the home screen.
        assertNull(AdManager.consentInfo);
        assertNull(home.adManager.banner);
    }
}
