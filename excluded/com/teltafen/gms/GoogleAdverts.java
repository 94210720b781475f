/*
 * Sets up and shows AdMob banner and interstitial adverts for one app location. The first load
 * call runs a one-time setup that picks ad unit ids by the installing store, registers test
 * devices, starts a consent check, starts the Mobile Ads SDK and, where a key was chosen,
 * registers Amazon's APS bidding. The ids are static, so the setup is shared by all instances,
 * while each instance holds its own banner and interstitial. loadBanner keeps one AdView until
 * destroyBanner removes it. loadInters stores a loaded interstitial that showInters shows once and
 * then drops, and paid events from both go to Analytics.advertPaid.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdUtil;
import com.amazon.device.ads.MRAIDPolicy;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.teltafen.solsuite.Analytics;
import com.teltafen.solsuite.GameOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each instance serves the Adverts.AppLoc given to its constructor, which decides which banner
 * unit loadBanner requests.
 */
public class GoogleAdverts implements Adverts.Provider
{
// Init
    private static final String TEST_DEVICE_1 = "6EFBB0623292FEAF9E8C6C068839D1B8";
    /**
     * TEST_DEVICE_1 and TEST_DEVICE_2 are passed to MobileAds as test devices in checkInit, while
     * TEST_DEVICE_3 is used only by the consent debug settings in checkConsent.
     */
    private static final String TEST_DEVICE_2 = "30798393E9907364583E1443B14107C1";
    private static final String TEST_DEVICE_3 = "9B17F58BF733DEFC419A8B7A7DE4742C";
    /**
     * Chooses ids by installer. The Play Store or any com.google.* installer gets the Google ids,
     * the new-user ids and the APS key. A com.amazon.* installer gets the Amazon-store ids and APS
     * key. Any other installer gets the Google set when Play services is available, and otherwise
     * the other-store ids with no APS or new-user ids.
     */
    @Override
    public void checkInit(Activity act)
    {
        // Every branch below sets both ids, so this guard makes later calls from any instance do
        // nothing; consent is therefore requested only by the instance that runs first.
        if (s_bannerId == null && s_intersId == null)
        {
            checkConsent(act);

            // The installer name can be null, for example for a sideloaded install; both store
            // tests then fail and the Play services check decides.
            String installer = act.getPackageManager().getInstallerPackageName(act.getPackageName());
            if ((installer != null) && (installer.equals("com.android.vending") || installer.startsWith("com.google.")))
            {
                s_bannerId = BANNER_ID_FOR_GOOGLE;
                s_listBannerId = LIST_BANNER_ID_FOR_GOOGLE;
                s_otherBannerId = OTHER_BANNER_ID_FOR_GOOGLE;
                s_newUserBannerId = NEW_USER_BANNER_ID_FOR_GOOGLE;
                s_intersId = INTERS_ID_FOR_GOOGLE;
                s_newUserIntersId = NEW_USER_INTERS_ID_FOR_GOOGLE;

                s_amazonAppKey = AMAZON_APP_KEY_FOR_GOOGLE;
                s_amazonBannerId = AMAZON_BANNER_ID_FOR_GOOGLE;
            }
            else if ((installer != null) && (installer.startsWith("com.amazon.")))
            {
                s_bannerId = BANNER_ID_FOR_AMAZON;
                s_listBannerId = LIST_BANNER_ID_FOR_AMAZON;
                s_otherBannerId = OTHER_BANNER_ID_FOR_AMAZON;
                s_intersId = INTERS_ID_FOR_AMAZON;

                s_amazonAppKey = AMAZON_APP_KEY_FOR_AMAZON;
                s_amazonBannerId = AMAZON_BANNER_ID_FOR_AMAZON;
                // Only installs from the Amazon store set this shared Adverts flag.
                Adverts.s_alwaysShowBanners = true;
            }
            else if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(act) == ConnectionResult.SUCCESS)
            {
                s_bannerId = BANNER_ID_FOR_GOOGLE;
                s_listBannerId = LIST_BANNER_ID_FOR_GOOGLE;
                s_otherBannerId = OTHER_BANNER_ID_FOR_GOOGLE;
                s_newUserBannerId = NEW_USER_BANNER_ID_FOR_GOOGLE;
                s_intersId = INTERS_ID_FOR_GOOGLE;
                s_newUserIntersId = NEW_USER_INTERS_ID_FOR_GOOGLE;

                s_amazonAppKey = AMAZON_APP_KEY_FOR_GOOGLE;
                s_amazonBannerId = AMAZON_BANNER_ID_FOR_GOOGLE;
            }
            else
            {
                // The new-user ids and the Amazon fields stay null here, so the load methods fall
                // back to the standard ids and skip APS.
                s_bannerId = BANNER_ID_FOR_OTHER;
                s_listBannerId = LIST_BANNER_ID_FOR_OTHER;
                s_otherBannerId = OTHER_BANNER_ID_FOR_OTHER;
                s_intersId = INTERS_ID_FOR_OTHER;
            }

            // The builder starts from the current request configuration, so settings already made
            // elsewhere are kept and only the test device list is replaced.
            List<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add(AdRequest.DEVICE_ID_EMULATOR);
            testDeviceIds.add(TEST_DEVICE_1);
            testDeviceIds.add(TEST_DEVICE_2);
            RequestConfiguration configuration = MobileAds.getRequestConfiguration().toBuilder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);

            initMediationNetworks(act);

            // Initialization is asynchronous; the listener only logs each adapter's state and does
            // not gate the load calls.
            MobileAds.initialize(act, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {
                    checkAdapterStatus(status);
                }
            });

            // Only the Google and Amazon-store branches set a key, so APS is never registered for
            // other installs.
            if (s_amazonAppKey != null)
            {
                try
                {
                    AdRegistration.getInstance(s_amazonAppKey, act);
                    AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.ADMOB));
                    AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
                    AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
                    AdRegistration.enableTesting(GoogleAdverts.AMAZON_TESTING);
                    AdRegistration.enableLogging(GoogleAdverts.AMAZON_LOGGING);
                }
                catch(Exception x)
                {
                    // If any registration step throws, both Amazon fields are cleared so
                    // loadBanner adds no APS bundle and banners load through AdMob alone.
                    s_amazonAppKey = null;
                    s_amazonBannerId = null;
                }
            }
        }
    }

    /**
     * Writes one line per mediation adapter to GameOptions.AddAdvertInfo, naming the adapter class
     * and whether it is ready.
     */
    private void checkAdapterStatus(InitializationStatus status)
    {
        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
        for (String adapterClass : statusMap.keySet())
        {
            AdapterStatus adapterStatus = statusMap.get(adapterClass);
            switch (adapterStatus.getInitializationState())
            {
                case NOT_READY:
                    GameOptions.AddAdvertInfo("Adapter: " + adapterClass + " not ready.");
                    break;
                case READY:
                    GameOptions.AddAdvertInfo("Adapter: " + adapterClass + " is initialized.");
                    break;
            }
        }
    }

    private void initMediationNetworks(Activity act)
    {
    }

    /**
     * Converts the screen width from pixels to dp and asks AdMob for an anchored adaptive banner
     * of that width in the current orientation. Example: 1080 px at density 2.625 gives 411 dp.
     */
    public static AdSize getAdaptiveAdSize(Activity activity)
    {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    private static final String BANNER_ID_FOR_AMAZON = "YOUR_ADMOB_BANNER_ID_FOR_AMAZON";
    private static final String  BANNER_ID_FOR_GOOGLE = "YOUR_ADMOB_BANNER_ID_FOR_GOOGLE";
    private static final String  BANNER_ID_FOR_OTHER = "YOUR_ADMOB_BANNER_ID_FOR_OTHER";
    private static final String LIST_BANNER_ID_FOR_AMAZON = "YOUR_ADMOB_LIST_BANNER_ID_FOR_AMAZON";
    private static final String  LIST_BANNER_ID_FOR_GOOGLE = "YOUR_ADMOB_LIST_BANNER_ID_FOR_GOOGLE";
    private static final String  LIST_BANNER_ID_FOR_OTHER = "YOUR_ADMOB_LIST_BANNER_ID_FOR_OTHER";
    private static final String OTHER_BANNER_ID_FOR_AMAZON = "YOUR_ADMOB_OTHER_BANNER_ID_FOR_AMAZON";
    private static final String  OTHER_BANNER_ID_FOR_GOOGLE = "YOUR_ADMOB_OTHER_BANNER_ID_FOR_GOOGLE";
    private static final String  OTHER_BANNER_ID_FOR_OTHER = "YOUR_ADMOB_OTHER_BANNER_ID_FOR_OTHER";
    private static final String  NEW_USER_BANNER_ID_FOR_GOOGLE = "YOUR_ADMOB_NEW_USER_BANNER_ID_FOR_GOOGLE";

    private static final String INTERS_ID_FOR_AMAZON = "YOUR_ADMOB_INTERS_ID_FOR_AMAZON";
    private static final String  INTERS_ID_FOR_GOOGLE = "YOUR_ADMOB_INTERS_ID_FOR_GOOGLE";
    private static final String  INTERS_ID_FOR_OTHER = "YOUR_ADMOB_INTERS_ID_FOR_OTHER";
    private static final String  NEW_USER_INTERS_ID_FOR_GOOGLE = "YOUR_ADMOB_NEW_USER_INTERS_ID_FOR_GOOGLE";

    private static final String AMAZON_APP_KEY_FOR_AMAZON = "YOUR_AMAZON_APP_KEY_FOR_AMAZON";
    private static final String AMAZON_BANNER_ID_FOR_AMAZON = "YOUR_AMAZON_BANNER_ID_FOR_AMAZON";
    private static final String AMAZON_APP_KEY_FOR_GOOGLE = "YOUR_AMAZON_APP_KEY_FOR_GOOGLE";
    private static final String AMAZON_BANNER_ID_FOR_GOOGLE = "YOUR_AMAZON_BANNER_ID_FOR_GOOGLE";
    private static final boolean AMAZON_LOGGING = false;
    private static final boolean AMAZON_TESTING = false;

    /**
     * A non-null m_activeBanner marks a live banner; m_activeViewGroup is its parent, which
     * destroyBanner needs to detach it.
     */
    private AdView m_activeBanner = null;
    private ViewGroup m_activeViewGroup = null;
    /**
     * Set by the load callback in loadInters and cleared by showInters after every call.
     */
    private InterstitialAd m_loadedInters = null;

    // Chosen in checkInit according to the installing store
    private static String s_amazonAppKey;
    private static String s_amazonBannerId;
    private static String s_bannerId;
    private static String s_listBannerId;
    private static String s_otherBannerId;
    private static String s_newUserBannerId;
    private static String s_intersId;
    private static String s_newUserIntersId;

    /**
     * GameScreen is only the default; the constructor always replaces it.
     */
    private Adverts.AppLoc m_appLoc = Adverts.AppLoc.GameScreen;
    public GoogleAdverts(Adverts.AppLoc loc) { m_appLoc = loc; }

// GDPR
    private ConsentInformation consentInformation = null;
    /**
     * Requests a consent status update and, on success, loads a form if one is available. Failures
     * are ignored, so the advert setup in checkInit goes on either way.
     */
    private void checkConsent(Activity act)
    {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(act).addTestDeviceHashedId(TEST_DEVICE_3).build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).setConsentDebugSettings(debugSettings).build();

        // The anonymous listener captures act2 to pass to loadForm.
        final Activity act2 = act;
        consentInformation = UserMessagingPlatform.getConsentInformation(act);
        consentInformation.requestConsentInfoUpdate(act, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() { @Override public void onConsentInfoUpdateSuccess() { if (consentInformation.isConsentFormAvailable()) loadForm(act2); } },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() { @Override public void onConsentInfoUpdateFailure(FormError error) { } });
    }
    private ConsentForm consentForm = null;
    /**
     * Loads the consent form and shows it only while the status is REQUIRED. On dismissal it loads
     * again, so the form keeps coming back until the status changes; the last loaded form is kept
     * in consentForm.
     */
    private void loadForm(Activity act)
    {
        final Activity act2 = act;
        UserMessagingPlatform.loadConsentForm(act, new UserMessagingPlatform.OnConsentFormLoadSuccessListener()
        {
            @Override
            public void onConsentFormLoadSuccess(ConsentForm loadedForm)
            {
                consentForm = loadedForm;
                if (consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED)
                {
                    loadedForm.show(act2, new ConsentForm.OnConsentFormDismissedListener() { @Override public void onConsentFormDismissed(FormError formError) { loadForm(act2); } });
                }
            }
        }, new UserMessagingPlatform.OnConsentFormLoadFailureListener() { @Override public void onConsentFormLoadFailure(FormError formError) { } });
    }
// Adverts.Provider

    @Override
    public void loadBanner(Activity act, ViewGroup viewGroup, int amazonSize, Adverts provider)
    {
        // Runs first so the static ids read below are set.
        checkInit(act);

        // One banner per instance; repeat calls do nothing until destroyBanner clears the field.
        if (m_activeBanner != null) return;

        m_activeBanner = new AdView(act);
        // -1 asks for the adaptive size; otherwise 468 or more selects FULL_BANNER (468x60) and
        // anything smaller selects BANNER (320x50). Example: 728 gives FULL_BANNER, 320 gives
        // BANNER.
        AdSize adSize = amazonSize == -1 ? getAdaptiveAdSize(act) : ((amazonSize >= 468) ? AdSize.FULL_BANNER : AdSize.BANNER);
        // ListScreen uses the list unit, and any location other than GameScreen uses the other
        // unit. Each falls back to s_bannerId when its id is null.
        String bannerId = s_bannerId;
        if (m_appLoc == Adverts.AppLoc.ListScreen && s_listBannerId != null) bannerId = s_listBannerId;
        else if (m_appLoc != Adverts.AppLoc.GameScreen) { if (s_otherBannerId != null) bannerId = s_otherBannerId; }

        // The new-user unit overrides the location choice whenever the flag is set; only
        // Google-type installs have this id.
        if (Adverts.s_showNewBanners && s_newUserBannerId != null) bannerId = s_newUserBannerId;

        m_activeBanner.setAdSize(adSize);
        m_activeBanner.setAdUnitId(bannerId);
        viewGroup.addView(m_activeBanner);
        m_activeViewGroup = viewGroup;
        final Activity act2 = act;
        // Reports each paid impression's currency and value in micros under the "Banner" label.
        m_activeBanner.setOnPaidEventListener(new OnPaidEventListener() { @Override public void onPaidEvent(AdValue adValue) { Analytics.advertPaid(act2, "Banner", adValue.getCurrencyCode(), adValue.getValueMicros()); } });
        AdRequest.Builder builder = new AdRequest.Builder();
        // The APS bid is always requested at 320x50, whatever AdMob size was chosen above.
        if (s_amazonBannerId != null)
        {
            Bundle b = DTBAdUtil.createAdMobBannerRequestBundle(s_amazonBannerId, 320, 50);
            builder.addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, b);
        }
        m_activeBanner.loadAd(builder.build());
    }

    /**
     * Forwarded only while a banner exists, so calls before loadBanner or after destroyBanner do
     * nothing.
     */
    @Override public void pause(Activity act) { if (m_activeBanner != null) m_activeBanner.pause(); }
    @Override public void resume(Activity act) { if (m_activeBanner != null) m_activeBanner.resume(); }
    /**
     * Detaches the banner from its parent before destroying it, then clears the field so the next
     * loadBanner builds a new one.
     */
    @Override
    public void destroyBanner()
    {
        if (m_activeBanner == null) return;

        m_activeViewGroup.removeView(m_activeBanner);
        m_activeBanner.destroy();
        m_activeBanner = null;
    }

    /**
     * With tryNpa set, the request carries npa=1 to ask AdMob for non-personalised ads. On a
     * failed first attempt where Privacy.TreatAsEU() holds, it retries once on the UI thread with
     * tryNpa true. That retry cannot retry again, and any exception it throws is swallowed.
     */
    @Override
    public void loadInters(final Activity act, final Adverts provider, final boolean tryNpa)
    {
        checkInit(act);

        AdRequest.Builder builder = new AdRequest.Builder();
        if (tryNpa)
        {
            // Request non-personalised ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // The new-user interstitial replaces the standard one under the same shared flag and null
        // check as banners.
        String intersId = s_intersId;
        if (Adverts.s_showNewBanners && s_newUserIntersId != null) intersId = s_newUserIntersId;

        InterstitialAd.load(act, intersId, builder.build(), new InterstitialAdLoadCallback()
            {
                @Override public void onAdLoaded(InterstitialAd interstitialAd) { m_loadedInters = interstitialAd; }
                // A failure also drops any earlier loaded ad, so showInters finds nothing until a
                // later load succeeds.
                @Override public void onAdFailedToLoad(LoadAdError e) { m_loadedInters = null; if (!tryNpa && Privacy.TreatAsEU()) act.runOnUiThread(new Runnable() { @Override public void run() { try { loadInters(act, provider, true); } catch (Exception x) { } } }); }
            }
        );
    }

    /**
     * Attaches the paid listener under the "Interstitial" label, then shows the ad if one is
     * loaded; any throwable from showing is swallowed.
     */
    @Override
    public void showInters(final Activity act)
    {
        try
        {
            if (m_loadedInters != null)
            {
                m_loadedInters.setOnPaidEventListener(new OnPaidEventListener() { @Override public void onPaidEvent(AdValue adValue) { Analytics.advertPaid(act, "Interstitial", adValue.getCurrencyCode(), adValue.getValueMicros()); } });
                m_loadedInters.show(act);
            }
        }
        catch (Throwable x) {}
        // Cleared whether the ad was shown, missing or threw, so each loaded ad is shown at most
        // once and callers must call loadInters again.
        m_loadedInters = null;
    }
}
