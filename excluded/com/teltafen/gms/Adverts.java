/*
 * Gets user consent for ads, starts the AppLovin MAX and Amazon ad SDKs once, and runs one bottom
 * banner and a tiered set of interstitials. init leads through checkConsent to initAds. initAds
 * picks the ad unit ids for the store variant, sizes the per-tier arrays and sets s_initDone only
 * inside the SDK start callback. Banner and interstitial code waits for or returns on that flag.
 * The consent state, SDK ids and interstitial ad objects are static and shared by all instances.
 * Each instance owns its banner view and its interstitial load timer, and timer ticks post their
 * work to the UI thread.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.teltafen.iap.AbstractProductVariant;
import com.teltafen.iap.ProductVariant;
import com.teltafen.solsuite.Analytics;
import com.teltafen.solsuite.GameActivity;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.RemoteConfig;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An instance holds one banner container and its ad view, plus the timer that loads interstitial
 * tiers. The interstitial ad objects it loads and shows sit in static arrays, so a later instance
 * can show ads an earlier one loaded.
 */
public class Adverts
{
    public enum AppLoc
    {
        ListScreen,
        GameScreen,
        HelpScreen,
        SettingsScreen
    }

    /**
     * Tells which call site ran checkFreeMem; restartApp sends its toString name to analytics.
     */
    public enum LowMemCheckLocn
    {
        GroupResume,
        GameResume,
        LoadIntersAd,
        AfterIntersAd
    }

    /**
     * What checkFreeMem does when free heap drops below the remote threshold; None only records
     * the heap figures.
     */
    public enum LowMemAction
    {
        None,
        Restart,
        Exit
    }

    public Adverts(AppLoc _app_loc)
    {
    }

    /**
     * getAndSet changes the flag and returns its old value in one atomic step, so only one caller
     * can reach checkConsent even if two calls race.
     */
    public static void init(Activity _main)
    {
        // Only the first call requests consent. Later calls go to initAds only if the stored
        // consent permits ads.
        if (!s_consentCalled.getAndSet(true))
            checkConsent(_main);
        else if ((s_consentInformation != null) && (s_consentInformation.canRequestAds()))
            initAds(_main);
    }

    /**
     * Stores the consent information and asks for an update. On success it shows the form if one
     * is required and starts ads once consent allows them. The check at the end uses consent
     * already stored on the device, so ads can start without waiting for the update. When both
     * paths succeed, initAds' own flag keeps the SDKs from starting twice.
     */
    private static void checkConsent(Activity _main)
    {
        final ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(_main)
                .build();

        // Marks the user as not under the age of consent for this request.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        s_consentInformation = UserMessagingPlatform.getConsentInformation(_main);
        // A failed update is dropped here, so only the immediate canRequestAds check below can
        // still start ads.
        s_consentInformation.requestConsentInfoUpdate(_main, params,
            () ->
            {
                // formError is ignored; canRequestAds is checked the same way whether the form was
                // shown, not needed, or failed.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(_main, formError -> { if (s_consentInformation.canRequestAds()) initAds(_main); }
                );
            },
            request_error -> {});

        if (s_consentInformation.canRequestAds())
            initAds(_main);
    }

    /**
     * Returns true only when checkConsent has run, a form exists and the status is anything but
     * NOT_REQUIRED. For example, a status of UNKNOWN with a form available still returns true.
     */
    public static boolean consentFormAvailable()
    {
        if (s_consentInformation == null)
            return false;

        if (!s_consentInformation.isConsentFormAvailable())
            return false;

        return (s_consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED);
    }

    /**
     * Shows the form whatever the current status is, and drops both load and show errors. A change
     * made here starts no ads by itself; a later init call re-checks canRequestAds.
     */
    public static void changeConsent(Activity _main)
    {
        UserMessagingPlatform.loadConsentForm(_main,
            consent_form ->
            {
                consent_form.show(_main, load_error -> {});
            },
            load_error -> {});
    }

    /**
     * The ids and arrays set here are read by all banner and interstitial code. s_initDone turns
     * true only in the SDK callback, after the arrays exist, so code guarded by that flag never
     * sees null arrays.
     */
    private static void initAds(Activity _main)
    {
        if (s_initCalled.getAndSet(true))
            return;

        // Analytics is turned on only at this point, after consent has allowed ads.
        Analytics.enableAnalytics(_main, true);

        // Amazon-store builds use their own MAX and Amazon ids. Every other variant uses the
        // Google set.
        if (ProductVariant.getCurrent(_main) == AbstractProductVariant.Variant.Amazon)
        {
            s_bannerId = BANNER_ID_FOR_AMAZON;
            s_intersIds = INTERS_IDS_FOR_AMAZON;
            s_intersTierFirstDelayKey = "INTERS_TIER_FIRST_DELAY_AMAZON";
            s_intersTierDelayKey = "INTERS_TIER_DELAY_AMAZON";

            s_amazonAppKey = AMAZON_APP_KEY_FOR_AMAZON;
            s_amazonBannerId = AMAZON_BANNER_ID_FOR_AMAZON;
            s_amazonTabletBannerId = AMAZON_TABLET_BANNER_ID_FOR_AMAZON;
            s_amazonVideoIntersId = AMAZON_VIDEO_INTERS_ID_FOR_AMAZON;
        }
        else
        {
            // USE_TEST_IDS is false, so the production ids are chosen; test ids exist only for
            // this branch.
            s_bannerId = USE_TEST_IDS ? TEST_BANNER_ID_FOR_GOOGLE : BANNER_ID_FOR_GOOGLE;
            s_intersIds = USE_TEST_IDS ? TEST_INTERS_IDS_FOR_GOOGLE : INTERS_IDS_FOR_GOOGLE;
            s_intersTierFirstDelayKey = "INTERS_TIER_FIRST_DELAY_GOOGLE";
            s_intersTierDelayKey = "INTERS_TIER_DELAY_GOOGLE";

            s_amazonAppKey = AMAZON_APP_KEY_FOR_GOOGLE;
            s_amazonBannerId = AMAZON_BANNER_ID_FOR_GOOGLE;
            s_amazonTabletBannerId = AMAZON_TABLET_BANNER_ID_FOR_GOOGLE;
            s_amazonVideoIntersId = AMAZON_VIDEO_INTERS_ID_FOR_GOOGLE;
        }

        // Four parallel arrays, each indexed by tier and sized by the id list: seven for either
        // production list, three for the test list.
        s_intersTierAds = new MaxInterstitialAd[s_intersIds.length];
        s_intersAdSource = new String[s_intersIds.length];
        s_intersCreativeId = new String[s_intersIds.length];
        s_intersExpireTime = new long[s_intersIds.length];

        AppLovinSdkInitializationConfiguration init_cfg = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", _main).setMediationProvider("max").build();
        AppLovinSdk.getInstance(_main).initialize(init_cfg, cfg ->
        {
            // Amazon registration runs only after MAX has started. Its network info names MAX so
            // Amazon bids can be passed into MAX loads.
            AdRegistration.getInstance(s_amazonAppKey, _main);
            AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
            AdRegistration.setMRAIDSupportedVersions(new String[] { "1.0", "2.0", "3.0" });
            AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);

            // volatile, so the timer threads and the UI thread see the change without further
            // locking.
            s_initDone = true;
        });
    }

    /**
     * A landscape screen gets a banner only if it is large. Remote config can also turn banners
     * off by built variant and game-list star count.
     */
    public static boolean canShowBanners(GameOptions _options)
    {
        if ((_options.landscape()) && (!_options.isLargeScreen()))
            return false;

        if (RemoteConfig.isBannersDisabled(ProductVariant.getBuilt(), _options.getGameListStars()))
            return false;

        return true;
    }

    /**
     * Returns pixels; 0 when banners are off, so the caller reserves no space.
     */
    public static int bannerAdvertHeight(Activity _main, GameOptions _options, DisplayMetrics _metrics)
    {
        if (!canShowBanners(_options))
            return 0;

        return calcBannerHeight(_main, _options.landscape());
    }

    /**
     * Landscape uses the fixed TABLET_BANNER_HEIGHT of 90 dp, and portrait uses MAX's adaptive
     * banner height for this screen. The value is then turned into pixels; at a density of 2.0, 90
     * dp gives 180 px.
     */
    private static int calcBannerHeight(Activity _main, boolean _landscape)
    {
        int banner_height;

        if (_landscape)
            banner_height = TABLET_BANNER_HEIGHT;
        else
            banner_height = MaxAdFormat.BANNER.getAdaptiveSize(_main).getHeight();

        return AppLovinSdkUtils.dpToPx(_main, (int)banner_height);
    }

    /**
     * Clears any old banner and returns an empty container for the caller to place. The ad view is
     * added only later by loadBanner. The first-load flag is reset so a pause that comes before
     * the new banner loads is held back, not lost.
     */
    public View createBanner(Activity _main, ViewGroup _parent, boolean _landscape)
    {
        m_doneFirstBannerLoad = false;

        try
        {
            // Remove any existing banner first
            destroyBanners();

            m_bannerGroup = new RelativeLayout(_main, null);
            // Keeps the ad view centred along the bottom edge of the container.
            m_bannerGroup.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            return m_bannerGroup;
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "createBanner failed: " + _ex);
        }

        // On failure m_bannerGroup may stay null, and loadBanner then returns at once.
        return null;
    }

    /**
     * Polls every BANNER_RETRY_PERIOD (2000 ms), starting at once, until the SDKs have started.
     * The first tick after that loads the banner and cancels the timer. Each tick posts to the UI
     * thread because views are created and added there.
     */
    public void loadBanner(Activity _main, boolean _landscape)
    {
        if (m_bannerGroup == null)
            return;

        try
        {
            m_bannerLoadTimer = new Timer();
            m_bannerLoadTimer.schedule(new TimerTask() { @Override public void run()
            {
                try
                {
                    _main.runOnUiThread(() ->
                    {
                        try
                        {
                            if (s_initDone)
                            {
                                doLoadBanner(_main, _landscape);

                                if (m_bannerLoadTimer != null)
                                    m_bannerLoadTimer.cancel();

                                m_bannerLoadTimer = null;
                            }
                        }
                        catch (Exception _ex) {}
                    });
                }
                catch (Exception _ex) {}
            }}, 0, BANNER_RETRY_PERIOD);
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "loadBanner failed: " + _ex);
        }
    }

    /**
     * Creates the MAX view and adds it to the container, then asks Amazon for a bid of the
     * matching size. The MAX load starts only when Amazon answers. A bid or an error is passed in
     * as a local extra parameter, so a failed bid still leads to a plain MAX load.
     */
    private void doLoadBanner(Activity _main, boolean _landscape)
    {
        m_bannerAdView = new MaxAdView(s_bannerId, _main);

        m_bannerAdView.setRevenueListener(_ad ->
        {
            Analytics.advertPaid(_main, "Banner", _ad);
        });

        // Same height calcBannerHeight gives bannerAdvertHeight, so the view fills exactly the
        // space the layout reserved.
        int height_px = calcBannerHeight(_main, _landscape);

        m_bannerAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height_px));

        // Adaptive mode only in portrait, matching the adaptive height used there.
        if (!_landscape)
            m_bannerAdView.setExtraParameter("adaptive_banner", "true");

        m_bannerAdView.setBackgroundColor(Color.TRANSPARENT);

        m_bannerAdView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd _ad)
            {
                // Both load outcomes mark the first load done, so a pause asked for earlier can
                // now be applied.
                m_doneFirstBannerLoad = true;

                // m_bannerPendingPause is true only if pause ran before this first load finished.
                if (m_bannerPendingPause)
                    pause(_main);

                Analytics.advertLoaded(_main, "Banner", 0, _ad);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError _error)
            {
                m_doneFirstBannerLoad = true;

                if (m_bannerPendingPause)
                    pause(_main);

                Analytics.advertLoadFailed(_main, "Banner", 0, _error);
            }

            @Override public void onAdDisplayed(final MaxAd _ad) {}
            @Override public void onAdHidden(final MaxAd _ad) {}
            @Override public void onAdClicked(final MaxAd _ad) {}
            @Override public void onAdDisplayFailed(final MaxAd _ad, final MaxError _error) {}
            @Override public void onAdExpanded(final MaxAd _ad) {}
            @Override public void onAdCollapsed(final MaxAd _ad) {}
        });

        m_bannerGroup.addView(m_bannerAdView);

        // Tablets bid with the tablet slot at MAX's leader size, about 728x90; other devices use
        // the banner slot at the 320x50 banner size.
        boolean is_tablet_size_banner = AppLovinSdkUtils.isTablet(_main.getApplicationContext());

        String bid_banner_id;
        MaxAdFormat banner_format;

        if (is_tablet_size_banner)
        {
            bid_banner_id = s_amazonTabletBannerId;
            banner_format = MaxAdFormat.LEADER;
        }
        else
        {
            bid_banner_id = s_amazonBannerId;
            banner_format = MaxAdFormat.BANNER;
        }

        // The Amazon size comes from the fixed format size, not the adaptive height given to the
        // view.
        AppLovinSdkUtils.Size sizes = banner_format.getSize();
        DTBAdSize amazon_ad_size = new DTBAdSize(sizes.getWidth(), sizes.getHeight(), bid_banner_id);

        DTBAdRequest amazon_ad_loader = new DTBAdRequest();
        amazon_ad_loader.setSizes(amazon_ad_size);
        amazon_ad_loader.loadAd(new DTBAdCallback()
        {
            @Override
            public void onSuccess(DTBAdResponse _resp)
            {
                // destroyBanners may have cleared the view before Amazon answers; the answer is
                // then dropped.
                if (m_bannerAdView != null)
                {
                    try
                    {
                        m_bannerAdView.setLocalExtraParameter("amazon_ad_response", _resp);
                        m_bannerAdView.loadAd();
                    }
                    catch (Exception _ex) {}
                }
            }

            @Override
            public void onFailure(AdError _ex)
            {
                if (m_bannerAdView != null)
                {
                    try
                    {
                        m_bannerAdView.setLocalExtraParameter("amazon_ad_error", _ex);
                        m_bannerAdView.loadAd();
                    }
                    catch (Exception _ex2) {}
                }
            }
        });
    }

    /**
     * Stops banner auto-refresh. If the first load is still running, it only records a pending
     * pause, which the load listener applies when that load ends. The extra parameter is set
     * before stopAutoRefresh here, the same as in destroyBanners.
     */
    public void pause(Activity _main)
    {
        // Before the first load ends this is true; after it, false, so later pauses act at once.
        m_bannerPendingPause = !m_doneFirstBannerLoad;

        try
        {
            if (m_bannerAdView == null)
                return;

            try
            {
                m_bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                m_bannerAdView.stopAutoRefresh();
            }
            catch (Exception _ex) {}
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "Adverts.pause failed: " + _ex);
        }
    }

    /**
     * Clearing the pending flag stops a load that ends after this resume from pausing the banner.
     */
    public void resume(Activity _main)
    {
        m_bannerPendingPause = false;

        try
        {
            if (m_bannerAdView == null)
                return;

            try
            {
                m_bannerAdView.startAutoRefresh();
            }
            catch (Exception _ex) {}
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "Adverts.resume failed: " + _ex);
        }
    }

    /**
     * Static interstitial objects stay loaded for any later instance; only this instance's timer
     * is stopped.
     */
    public void destroy()
    {
        destroyBanners();

        m_bannerGroup = null;

        if (m_intersLoadTimer != null)
        {
            m_intersLoadTimer.cancel();
            m_intersLoadTimer = null;
        }
    }

    /**
     * Cancels the polling timer so no late tick loads into an old container. Then it stops
     * refresh, removes the view, destroys it and clears the field, each step in its own try, so a
     * failing step does not skip the rest. The container itself is kept.
     */
    public void destroyBanners()
    {
        try
        {
            if (m_bannerLoadTimer != null)
                m_bannerLoadTimer.cancel();

            m_bannerLoadTimer = null;

            if (m_bannerAdView != null)
            {
                try
                {
                    m_bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    m_bannerAdView.stopAutoRefresh();
                }
                catch (Exception _ex) {}

                try
                {
                    m_bannerGroup.removeView(m_bannerAdView);
                }
                catch (Exception _ex) {}

                try
                {
                    m_bannerAdView.destroy();
                }
                catch (Exception _ex) {}

                m_bannerAdView = null;
            }
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "destroy failed: " + _ex);
        }
    }

    /**
     * Does nothing before the SDKs start or when remote config turns interstitials off. While a
     * load cycle is running it also does nothing for MAX_INTERS_RENEW_MSECS. After that, once the
     * remote renew period has passed since the last start, it cancels any old cycle and starts a
     * new tiered cycle from tier 0.
     */
    public void prepInterstitial(Activity _main, GameOptions _options)
    {
        if (!s_initDone)
            return;

        try
        {
            if (RemoteConfig.isIntersDisabled(ProductVariant.getBuilt(), _options.getGameListStars()))
                return;

            long cur_time = System.currentTimeMillis();

            // Example: a cycle is running and started 3 minutes ago, so this returns. At 6 minutes
            // the 5-minute limit has passed and the renew-period check decides.
            if ((m_intersLoadTimer != null) && (m_lastIntersRenewTime >= cur_time - MAX_INTERS_RENEW_MSECS))
                return;

            long time_diff = RemoteConfig.getIntersRenewPeriod();

            // A last renew time of 0, at start or after afterShowInters, passes this check for any
            // renew period smaller than the current epoch time.
            if (m_lastIntersRenewTime < cur_time - time_diff)
            {
                if (m_intersLoadTimer != null)
                {
                    m_intersLoadTimer.cancel();
                    m_intersLoadTimer = null;
                }

                // With LowMemAction.None this only records heap figures for crash reports.
                checkFreeMem(LowMemCheckLocn.LoadIntersAd, LowMemAction.None);

                m_lastIntersRenewTime = cur_time;
                // The tick period comes from remote config under a store-specific key.
                long tier_delay = RemoteConfig.getIntersTierDelay(s_intersTierDelayKey);

                // Load one more tier per tick until enough ads are ready or an Amazon ad is ready
                m_intersLoadTimer = new Timer();
                m_intersLoadTier = 0;
                // The first tick runs at once. Each tick counts ready, unexpired ads among the
                // tiers started so far, then either stops or starts one more tier.
                m_intersLoadTimer.schedule(new TimerTask() { @Override public void run()
                {
                    try
                    {
                        _main.runOnUiThread(() ->
                        {
                            try
                            {
                                long time = System.currentTimeMillis();
                                int count = 0;
                                boolean is_amazon = false;

                                for (int i=0; i<m_intersLoadTier; i++)
                                {
                                    if (s_intersTierAds[i] != null)
                                    {
                                        if ((s_intersTierAds[i].isReady()) && (time < s_intersExpireTime[i]))
                                        {
                                            count++;

                                            if ((s_intersAdSource[i] != null) && (s_intersAdSource[i].contains("AMAZON")))
                                                is_amazon = true;
                                        }
                                    }
                                }

                                // Trace: the first tick starts tier 0. If tier 0 is ready at the
                                // second tick, count is 1, so tier 1 starts. If both are ready at
                                // the third tick, count is 2 and the timer stops, so tier 2 is
                                // never loaded.
                                if ((count >= INTERS_MIN_LOADED) || (is_amazon) || (m_intersLoadTier >= s_intersIds.length))
                                {
                                    if (m_intersLoadTimer != null)
                                        m_intersLoadTimer.cancel();

                                    m_intersLoadTimer = null;
                                }
                                else
                                {
                                    // loadIntersTier itself skips a tier that is already ready and
                                    // unexpired.
                                    loadIntersTier(_main, time, m_intersLoadTier);
                                    m_intersLoadTier++;
                                }
                            }
                            catch (Exception _ex) {}
                        });
                    }
                    catch (Exception _ex) {}
                }}, 0, tier_delay);
            }
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "prepInterstitial failed: " + _ex);
        }
    }

    /**
     * Starts a load for one tier unless it already holds a ready, unexpired ad. The expiry is set
     * from the time of the request, not from when the load ends.
     */
    private void loadIntersTier(Activity _main, long _time, int _tier)
    {
        if (s_intersTierAds[_tier] != null)
        {
            if ((s_intersTierAds[_tier].isReady()) && (_time < s_intersExpireTime[_tier]))
                return;
        }

        // INTERS_EXPIRE_MSECS is 3,600,000 ms, so a tier counts as usable for one hour from this
        // request.
        s_intersExpireTime[_tier] = _time + INTERS_EXPIRE_MSECS;

        // Each tier's ad object is created once and reused; the showing instance sets its own
        // listener. Only the first load sends an Amazon bid; later reloads call loadAd directly.
        if (s_intersTierAds[_tier] == null)
        {
            s_intersTierAds[_tier] = new MaxInterstitialAd(s_intersIds[_tier], _main);

            MaxInterstitialAd v_inters = s_intersTierAds[_tier];
            v_inters.setListener(intersListener(_main, _tier));

            DTBAdRequest amazon_ad_loader = new DTBAdRequest();
            // Every tier bids with the same Amazon video interstitial slot.
            amazon_ad_loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(s_amazonVideoIntersId));
            amazon_ad_loader.loadAd(new DTBAdCallback()
            {
                @Override
                public void onSuccess(DTBAdResponse _resp)
                {
                    // Whether the bid succeeds or fails, the MAX load goes ahead, with the bid or
                    // error attached.
                    v_inters.setLocalExtraParameter("amazon_ad_response", _resp);
                    v_inters.loadAd();
                }

                @Override
                public void onFailure(AdError _ex)
                {
                    v_inters.setLocalExtraParameter("amazon_ad_error", _ex);
                    v_inters.loadAd();
                }
            });
        }
        else
        {
            s_intersTierAds[_tier].loadAd();
        }
    }

    /**
     * Records each tier's network name and creative id. prepInterstitial uses the name to spot
     * Amazon-sourced ads, and showInterstitial sends both to crash reporting. Display failure and
     * normal close both lead to afterShowInters; only failure sets its flag.
     */
    private MaxAdListener intersListener(Activity _main, int _tier)
    {
        return new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd _ad)
            {
                s_intersAdSource[_tier] = _ad.getNetworkName();
                s_intersCreativeId[_tier] = _ad.getCreativeId();

                Analytics.advertLoaded(_main, "Interstitial", _tier, _ad);
            }

            @Override
            public void onAdLoadFailed(final String _ad_unit_id, final MaxError _error)
            {
                Analytics.advertLoadFailed(_main, "Interstitial", _tier, _error);
            }

            @Override public void onAdDisplayed(final MaxAd _ad) {}
            @Override public void onAdClicked(final MaxAd _ad) {}
            @Override public void onAdDisplayFailed(final MaxAd _ad, final MaxError _error) { afterShowInters(_ad, true); }
            @Override public void onAdHidden(final MaxAd _ad) { afterShowInters(_ad, false); }
        };
    }

    /**
     * Checks tiers in order and shows the lowest ready one. A remote max tier of 0 or below, or at
     * least the tier count, means all tiers. With seven tiers, a value of 3 checks tiers 0 to 2
     * and a value of 9 checks all seven.
     */
    public boolean showInterstitial(Activity _main, boolean _close_game)
    {
        if (!s_initDone)
            return false;

        try
        {
            long max_tier = RemoteConfig.intersMaxTier(ProductVariant.getBuilt(), GameActivity.options().getGameListStars());

            if ((max_tier <= 0) || (max_tier >= s_intersTierAds.length))
                max_tier = s_intersTierAds.length;

            for (int i=0; i<max_tier; i++)
            {
                if (s_intersTierAds[i] != null)
                {
                    if (s_intersTierAds[i].isReady())
                    {
                        // The revenue listener is set on the tier just before it is shown, tagging
                        // paid events as interstitial.
                        s_intersTierAds[i].setRevenueListener(_ad ->
                        {
                            Analytics.advertPaid(_main, "Interstitial", _ad);
                        });

                        // Kept static because afterShowInters reads it after the ad closes, to
                        // decide whether to finish the game.
                        s_closeGameAfterInters = _close_game;
                        Analytics.setCrashlyticsShowInters(s_intersAdSource[i], s_intersCreativeId[i]);
                        // The listener is set again with this call's activity, so close callbacks
                        // and analytics use it and not the one from load time.
                        s_intersTierAds[i].setListener(intersListener(_main, i));
                        s_intersTierAds[i].showAd(_main);

                        return true;
                    }
                }
            }

            // Nothing was shown; unless a game close is pending, the active game is asked to
            // prepare interstitials again.
            if (!s_closeGameAfterInters)
            {
                GameActivity game_activity = GameActivity.getActiveInst();

                if (game_activity != null)
                    game_activity.checkPrepInterstitial();
            }
        }
        catch (Exception _ex)
        {
            Log.i("Adverts", "showInterstitial failed: " + _ex);
        }

        // Also reached when an exception is caught.
        return false;
    }

    /**
     * Setting the renew time to 0 makes the next prepInterstitial pass both time checks and start
     * a new load cycle.
     */
    private void afterShowInters(MaxAd _ad, boolean _failed)
    {
        m_lastIntersRenewTime = 0;

        String net_name = _ad.getNetworkName();

        // After an Amazon-sourced ad, every tier last filled by that same network is expired now,
        // so the next cycle reloads those tiers and does not count them as ready.
        if ((net_name != null) && (net_name.contains("AMAZON")))
        {
            for (int i=0; i<s_intersTierAds.length; i++)
            {
                if (net_name.equals(s_intersAdSource[i]))
                    s_intersExpireTime[i] = System.currentTimeMillis();
            }
        }

        // The rest is posted to the main looper, so activity calls like finish run on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(() ->
        {
            try
            {
                // Restart action: if heap is low, the process is restarted here and the steps
                // below do not run.
                checkFreeMem(LowMemCheckLocn.AfterIntersAd, LowMemAction.Restart);

                GameActivity game_activity = GameActivity.getActiveInst();

                // When the game is to close, the flag is cleared and the game finishes, with no
                // ads-free offer. If no game activity exists, control falls through to the offer.
                if (s_closeGameAfterInters)
                {
                    s_closeGameAfterInters = false;

                    if (game_activity != null)
                    {
                        game_activity.finish();
                        return;
                    }
                }
                else
                {
                    if (game_activity != null)
                        game_activity.checkPrepInterstitial();
                }

                // Offers ads-free only after an ad was actually shown and closed; the active
                // instance is fetched again.
                if (!_failed)
                {
                    game_activity = GameActivity.getActiveInst();

                    if (game_activity != null)
                        game_activity.offerAdsFree();
                }
            }
            catch (Exception _ex) {}
        });
    }

    public static boolean isGameClosingAfterInters()
    {
        return s_closeGameAfterInters;
    }

    /**
     * The first call only opens the MAX mediation debugger; every later call also reports test
     * stats, since the flag is never cleared.
     */
    public static void testingAdverts(Activity _main)
    {
        AppLovinSdk.getInstance(_main).showMediationDebugger();

        if (s_reportTestStats)
            Analytics.reportAdTestStats(_main);

        s_reportTestStats = true;
    }

    public static boolean isReportTestStats()
    {
        return s_reportTestStats;
    }

    /**
     * Records used, total and max heap in MB for crash reports, then maybe acts. Example: max 256
     * MB and used 230 MB give (26*100)/256 = 10 percent free. If the remote threshold is 15,
     * Restart restarts the app and Exit ends the process.
     */
    public static void checkFreeMem(LowMemCheckLocn _locn, LowMemAction _do_action)
    {
        try
        {
            Runtime rt = Runtime.getRuntime();

            long used_mem_mb = (rt.totalMemory() - rt.freeMemory()) / (1024*1024);
            long total_mem_mb = rt.totalMemory() / (1024*1024);
            long max_mem_mb = rt.maxMemory() / (1024*1024);

            String used_max_str = used_mem_mb + "/" + total_mem_mb + "/" + max_mem_mb;

            Analytics.setCrashlyticsHeapMB(used_max_str);

            // No low-mem action on devices without a max memory figure
            if (max_mem_mb <= 0)
                return;

            if (_do_action == LowMemAction.None)
                return;

            // Integer division rounds down; if used exceeds max the result is negative and the
            // check below skips it.
            long percent_free = ((max_mem_mb - used_mem_mb) * 100) / max_mem_mb;
            long low_restart_count = RemoteConfig.getLowHeapMemPercent();

            if ((percent_free >= 0) && (percent_free < low_restart_count))
            {
                if (_do_action == LowMemAction.Restart)
                    restartApp(_locn, used_max_str);

                // Exit ends the process with no relaunch scheduled.
                if (_do_action == LowMemAction.Exit)
                    System.exit(0);
            }
        }
        catch (Exception _ex) {}
    }

    /**
     * Relaunches the game activity, or the group activity if there is no game or a game close is
     * pending. It schedules an alarm to start that activity's class 100 ms later, then ends the
     * process. If neither activity exists, nothing happens and the process keeps running. Any
     * Throwable is caught so a failure here does not spread to the caller.
     */
    public static void restartApp(LowMemCheckLocn _locn, String _used_max_str)
    {
        try
        {
            Activity main = GameActivity.getActiveInst();

            if ((main == null) || (s_closeGameAfterInters))
                main = GroupActivity.getActiveInst();

            if (main == null)
                return;

            Analytics.lowMemRestart(main, _locn.toString(), _used_max_str);

            Intent restart_intent = new Intent(main, main.getClass());
            restart_intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with the same request code;
            // recent Android versions require a mutability flag such as FLAG_IMMUTABLE.
            int pending_flags = PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            PendingIntent intent = PendingIntent.getActivity(main, 234, restart_intent, pending_flags);

            AlarmManager manager = (AlarmManager)main.getSystemService(Context.ALARM_SERVICE);
            manager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, intent);
            System.exit(0);
        }
        catch (Throwable ex) {}
    }

    /**
     * Affects only the Google-variant banner and interstitial ids.
     */
    private static final boolean USE_TEST_IDS = false;

    private static final String TEST_BANNER_ID_FOR_GOOGLE = "YOUR_TEST_BANNER_ID_FOR_GOOGLE";
    private static final String BANNER_ID_FOR_GOOGLE = "YOUR_BANNER_ID_FOR_GOOGLE";

    private static final String BANNER_ID_FOR_AMAZON = "YOUR_BANNER_ID_FOR_AMAZON";

    private static final String AMAZON_APP_KEY_FOR_AMAZON = "YOUR_AMAZON_APP_KEY_FOR_AMAZON";
    private static final String AMAZON_APP_KEY_FOR_GOOGLE = "YOUR_AMAZON_APP_KEY_FOR_GOOGLE";
    private static final String AMAZON_BANNER_ID_FOR_AMAZON = "YOUR_AMAZON_BANNER_ID_FOR_AMAZON";
    private static final String AMAZON_BANNER_ID_FOR_GOOGLE = "YOUR_AMAZON_BANNER_ID_FOR_GOOGLE";
    private static final String AMAZON_TABLET_BANNER_ID_FOR_AMAZON = "YOUR_AMAZON_TABLET_BANNER_ID_FOR_AMAZON";
    private static final String AMAZON_TABLET_BANNER_ID_FOR_GOOGLE = "YOUR_AMAZON_TABLET_BANNER_ID_FOR_GOOGLE";
    private static final String AMAZON_VIDEO_INTERS_ID_FOR_AMAZON = "YOUR_AMAZON_VIDEO_INTERS_ID_FOR_AMAZON";
    private static final String AMAZON_VIDEO_INTERS_ID_FOR_GOOGLE = "YOUR_AMAZON_VIDEO_INTERS_ID_FOR_GOOGLE";

    /**
     * Banner height in dp, used only in landscape.
     */
    private static final int TABLET_BANNER_HEIGHT = 90;
    /**
     * Milliseconds between banner polling ticks while the SDKs are still starting.
     */
    private static final int BANNER_RETRY_PERIOD = 2000;

    /**
     * Array order is tier order: tier 0 loads first and is shown first when ready.
     */
    private static final String[] INTERS_IDS_FOR_GOOGLE = new String[]
    {
        "YOUR_INTERS_ID_FOR_GOOGLE_1",
        "YOUR_INTERS_ID_FOR_GOOGLE_2",
        "YOUR_INTERS_ID_FOR_GOOGLE_3",
        "YOUR_INTERS_ID_FOR_GOOGLE_4",
        "YOUR_INTERS_ID_FOR_GOOGLE_5",
        "YOUR_INTERS_ID_FOR_GOOGLE_6",
        "YOUR_INTERS_ID_FOR_GOOGLE_7",
    };

    /**
     * Three entries, so test mode has only three tiers.
     */
    private static final String[] TEST_INTERS_IDS_FOR_GOOGLE = new String[]
    {
        "YOUR_TEST_INTERS_ID_FOR_GOOGLE",
        "YOUR_TEST_INTERS_ID_FOR_GOOGLE",
        "YOUR_TEST_INTERS_ID_FOR_GOOGLE",
    };

    private static final String[] INTERS_IDS_FOR_AMAZON = new String[]
    {
        "YOUR_INTERS_ID_FOR_AMAZON_1",
        "YOUR_INTERS_ID_FOR_AMAZON_2",
        "YOUR_INTERS_ID_FOR_AMAZON_3",
        "YOUR_INTERS_ID_FOR_AMAZON_4",
        "YOUR_INTERS_ID_FOR_AMAZON_5",
        "YOUR_INTERS_ID_FOR_AMAZON_6",
        "YOUR_INTERS_ID_FOR_AMAZON_7",
    };

    private RelativeLayout m_bannerGroup = null;
    private MaxAdView m_bannerAdView = null;
    private Timer m_bannerLoadTimer = null;

    /**
     * Together these put off a pause that comes before the first banner load ends, until that load
     * ends.
     */
    private boolean m_doneFirstBannerLoad = false;
    private boolean m_bannerPendingPause = false;

    /**
     * One hour in ms; MAX_INTERS_RENEW_MSECS is five minutes, 300,000 ms.
     */
    private static final long INTERS_EXPIRE_MSECS = 1*60*60*1000;
    private static final int MAX_INTERS_RENEW_MSECS = 5*60*1000;
    /**
     * Number of ready ads that ends a tier load cycle.
     */
    private static final int INTERS_MIN_LOADED = 2;

    private static final String CONSENT_TEST_DEVICE = "YOUR_CONSENT_TEST_DEVICE_HASH";

    /**
     * 0 means no cycle has started since creation or since the last ad was shown.
     */
    private long m_lastIntersRenewTime = 0;
    private Timer m_intersLoadTimer = null;
    /**
     * Tiers started in the current cycle; also the bound of the readiness count in each tick.
     */
    private int m_intersLoadTier = 0;

    /**
     * Null until checkConsent runs; consentFormAvailable returns false while it is null.
     */
    private static ConsentInformation s_consentInformation = null;
    private static final AtomicBoolean s_consentCalled = new AtomicBoolean(false);

    private static final AtomicBoolean s_initCalled = new AtomicBoolean(false);
    private static volatile boolean s_initDone = false;

    private static String s_bannerId = null;
    private static String[] s_intersIds = null;

    private static String s_amazonAppKey = null;
    private static String s_amazonBannerId = null;
    private static String s_amazonTabletBannerId = null;
    private static String s_amazonVideoIntersId = null;

    private static String s_intersTierFirstDelayKey = null;
    private static String s_intersTierDelayKey = null;
    /**
     * Parallel per-tier arrays, all of length s_intersIds.length and null until initAds.
     */
    private static MaxInterstitialAd[] s_intersTierAds = null;
    private static String[] s_intersAdSource = null;
    private static String[] s_intersCreativeId = null;
    private static long[] s_intersExpireTime = null;

    private static boolean s_closeGameAfterInters = false;
    private static boolean s_reportTestStats = false;
}
