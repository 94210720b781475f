/*
 * Sends gameplay, device, purchase and advert-revenue events to Firebase Analytics and Adjust, and
 * sets Crashlytics custom keys. One FirebaseAnalytics instance is created lazily from the first
 * Activity passed in, and every logging method reuses it. Adjust events are chosen from per-store
 * token tables by findAdjustToken, which matches on the store variant that startAdjust records.
 * startAdjust must therefore run before any Adjust-backed method can find a token. Advert load
 * callbacks can also collect per-network latency totals in a sorted map, which reportAdTestStats
 * later prints.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.teltafen.gms.Adverts;
import com.teltafen.gms.Privacy;
import com.teltafen.iap.AbstractProductVariant;
import com.teltafen.iap.ProductVariant;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;

public class Analytics {

    /**
     * App tokens keyed by store variant; every value is 0, which is the value startAdjust searches
     * for.
     */
    private static AdjustToken[] adjustAppTokens = new AdjustToken[] {
        new AdjustToken(AbstractProductVariant.Variant.Google, 0, "YOUR_ADJUST_APP_TOKEN_GOOGLE"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 0, "YOUR_ADJUST_APP_TOKEN_AMAZON"),
    };

    /**
     * Star milestone tokens exist only for 1, 3, 5 and 10, so the other counts that starEarned
     * accepts (such as 2, 4 or 7) reach Firebase only.
     */
    private static AdjustToken[] adjustStarsTokens = new AdjustToken[] {
        new AdjustToken(AbstractProductVariant.Variant.Google, 1, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_STARS_1"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 3, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_STARS_3"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 5, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_STARS_5"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 10, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_STARS_10"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 1, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_STARS_1"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 3, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_STARS_3"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 5, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_STARS_5"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 10, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_STARS_10"),
    };
    /**
     * Win milestone tokens exist for 5 and 20; totalWins also accepts 10, which therefore reaches
     * Firebase only.
     */
    private static AdjustToken[] adjustWinTokens = new AdjustToken[] {
        new AdjustToken(AbstractProductVariant.Variant.Google, 5, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_WINS_5"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 20, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_WINS_20"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 5, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_WINS_5"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 20, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_WINS_20"),
    };

    /**
     * Purchase tokens keyed by recipe value; -1, 0, 1, 3 and 12 are the only values that can
     * produce an Adjust event.
     */
    private static AdjustToken[] adjustIAPTokens = new AdjustToken[] {
        new AdjustToken(AbstractProductVariant.Variant.Google, -1, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_IAP_M1"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 0, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_IAP_0"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 1, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_IAP_1"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 3, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_IAP_3"),
        new AdjustToken(AbstractProductVariant.Variant.Google, 12, "YOUR_ADJUST_EVENT_TOKEN_GOOGLE_IAP_12"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, -1, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_IAP_M1"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 0, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_IAP_0"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 1, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_IAP_1"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 3, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_IAP_3"),
        new AdjustToken(AbstractProductVariant.Variant.Amazon, 12, "YOUR_ADJUST_EVENT_TOKEN_AMAZON_IAP_12"),
    };

    /**
     * Created on first use by getFirebaseAnalytics and then shared by every logging method.
     */
    private static FirebaseAnalytics faInstance = null;
    /**
     * Stays None until startAdjust runs; no token table has a None entry, so every lookup returns
     * null before then.
     */
    private static AbstractProductVariant.Variant appVariant = AbstractProductVariant.Variant.None;

    /**
     * One row of a token table: a store variant, the number it applies to (a milestone count, a
     * recipe value, or 0 for the app token) and the Adjust token string.
     */
    private static class AdjustToken {
        public AbstractProductVariant.Variant variant;
        public int value;
        public String token;
        public AdjustToken(AbstractProductVariant.Variant variant, int value, String token) {
            this.variant = variant;
            this.value = value;
            this.token = token;
        }
    }

    /**
     * Creates the shared instance on the first call from the application context, so later calls
     * may pass any Activity. Collection is switched on here only when Privacy does not treat the
     * user as EU; otherwise it keeps its existing setting until enableAnalytics is called.
     */
    private static FirebaseAnalytics getFirebaseAnalytics(Activity callingActivity) {
        if (faInstance == null) {
            faInstance = FirebaseAnalytics.getInstance(callingActivity.getApplicationContext());
            if (!Privacy.TreatAsEU()) {
                faInstance.setAnalyticsCollectionEnabled(true);
            }
        }
        return faInstance;
    }

    public static void enableAnalytics(Activity callingActivity, boolean enable) {
        // Called only so that faInstance exists, because the next line uses the field directly.
        getFirebaseAnalytics(callingActivity);
        faInstance.setAnalyticsCollectionEnabled(enable);
    }

    public static void startAdjust(Application app) {
        // Must be set before the lookup below, since findAdjustToken filters on appVariant.
        appVariant = ProductVariant.getCurrent(app);
        String apptoken = findAdjustToken(adjustAppTokens, 0);
        // Adjust is disabled when the current variant has no app token, but the SDK is still
        // configured below with a default token.
        Adjust.setEnabled(apptoken != null);
        if (apptoken == null) {
            // Default to Google
            apptoken = "YOUR_ADJUST_APP_TOKEN_GOOGLE";
        }
        AdjustConfig config = new AdjustConfig(app, apptoken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.WARN);
        Adjust.onCreate(config);
    }

    /**
     * Logs a start event carrying the game name; finishGame and helpGame below have the same shape
     * with finish and help.
     */
    public static void startGame(Activity callingActivity, String game) {
        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
        Bundle params = new Bundle();
        params.putString("game", game);
        analytics.logEvent("start", params);
    }

    public static void finishGame(Activity callingActivity, String game) {
        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
        Bundle params = new Bundle();
        params.putString("game", game);
        analytics.logEvent("finish", params);
    }

    public static void helpGame(Activity callingActivity, String game) {
        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
        Bundle params = new Bundle();
        params.putString("game", game);
        analytics.logEvent("help", params);
    }

    public static void deviceInfo(Activity callingActivity, String size, String orient) {
        String installer = ProductVariant.getInstaller(callingActivity);
        // The platform string comes from the variant's toString, so it matches the enum name used
        // in the token tables.
        String platform = ProductVariant.getCurrent(callingActivity).toString();

        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
        Bundle params = new Bundle();
        params.putString("size", size);
        params.putString("orientation", orient);
        params.putString("platform", platform);
        // A missing installer is sent as the text null, so the parameter is always present.
        params.putString("installer_package", installer != null ? installer : "null");
        analytics.logEvent("device", params);
    }

    public static void starEarned(Activity callingActivity, int stars) {
        // Counts up to 5, plus 7 and 10, are reported; all other counts are ignored.
        if ((stars <= 5) || (stars == 7) || (stars == 10)) {
            FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
            Bundle params = new Bundle();
            // The count is carried in the event name, so the bundle stays empty: 1 gives
            // earned_1_star and 3 gives earned_3_stars.
            String reason = (stars == 1 ? "earned_1_star" : "earned_" + stars + "_stars");
            analytics.logEvent(reason, params);

            // For counts such as 2, 4 or 7 there is no star token, so this returns null and only
            // Firebase receives the event.
            String adjtoken = findAdjustToken(adjustStarsTokens, stars);
            if (adjtoken != null) {
                Adjust.trackEvent(new AdjustEvent(adjtoken));
            }
        }
    }

    public static void totalWins(Activity callingActivity, int wins) {
        // Example: 20 logs total_20_wins and tracks the 20-wins Adjust token; 10 logs
        // total_10_wins to Firebase only.
        if ((wins == 5) || (wins == 10) || (wins == 20)) {
            FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
            Bundle params = new Bundle();
            String reason = "total_" + wins + "_wins";
            analytics.logEvent(reason, params);

            String adjtoken = findAdjustToken(adjustWinTokens, wins);
            if (adjtoken != null) {
                Adjust.trackEvent(new AdjustEvent(adjtoken));
            }
        }
    }

    /**
     * Unlike the other event methods, this needs no Activity and sends nothing to Firebase; recipe
     * values with no token for the current variant are dropped.
     */
    public static void purchaseMade(int recipe_val, String isoCurrencyCode, double totalPrice) {
        String adjtoken = findAdjustToken(adjustIAPTokens, recipe_val);
        if (adjtoken != null) {
            AdjustEvent adjEvent = new AdjustEvent(adjtoken);
            // A recipe value of 0 is tracked as a plain event without revenue; every other matched
            // value carries the price and currency.
            if (recipe_val != 0) {
                adjEvent.setRevenue(totalPrice, isoCurrencyCode);
            }
            Adjust.trackEvent(adjEvent);
        }
    }

    /**
     * Prints one line per key through GameOptions.xdebug, in sorted key order, with the call count
     * and mean latency. It does nothing until a waterfall has been analysed.
     */
    public static void reportAdTestStats(Activity callingActivity) {
        if (adTestStats == null) {
            return;
        }
        Iterator<String> it = adTestStats.keySet().iterator();
        while (it.hasNext()) {
            String format = it.next();
            AdTestStats stats = adTestStats.get(format);
            // numCalls is at least 1 here, because an entry is created right before its first
            // increment; integer division truncates, so 3 calls totalling 901 ms print
            // avgmsec=300.
            GameOptions.xdebug(format + " : calls=" + stats.numCalls + "  avgmsec=" + (stats.totalMsec / stats.numCalls));
        }
    }

    /**
     * Running totals for one adTestStats key.
     */
    private static class AdTestStats {
        public int numCalls = 0;
        public long totalMsec = 0L;
    }

    /**
     * Created lazily by analyseWaterfall; because it is a TreeMap, the report lists keys
     * alphabetically.
     */
    private static SortedMap <String, AdTestStats> adTestStats = null;

    /**
     * Adds the latency of each attempted network response to the totals for its key, skipping
     * responses with zero or negative latency.
     */
    private static void analyseWaterfall(Activity callingActivity, String type, int numatt, MaxAdWaterfallInfo waterfall) {
        Iterator<MaxNetworkResponseInfo> it = waterfall.getNetworkResponses().iterator();
        while (it.hasNext()) {
            MaxNetworkResponseInfo response = it.next();
            if (response.getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.AD_LOAD_NOT_ATTEMPTED) {
                continue;
            }
            if (response.getLatencyMillis() > 0) {
                // Example: type inter and a bidding network named Foo give the key
                // inter.Foo(bidding), so bidding and non-bidding results from one network are
                // counted separately.
                String mname = type + '.' + response.getMediatedNetwork().getName();
                if (response.isBidding()) {
                    mname += "(bidding)";
                }
                if (adTestStats == null) {
                    adTestStats = new TreeMap <String, AdTestStats>();
                }
                AdTestStats stats = adTestStats.get(mname);
                if (stats == null) {
                    stats = new AdTestStats();
                    adTestStats.put(mname, stats);
                }
                ++stats.numCalls;
                stats .totalMsec += response.getLatencyMillis();
            }
        }
    }

    /**
     * Latency statistics are gathered only when Adverts reports that test stats are on; otherwise
     * load results are ignored here.
     */
    public static void advertLoaded(Activity callingActivity, String type, int numatt, MaxAd ad) {
        if (Adverts.isReportTestStats()) {
            analyseWaterfall(callingActivity, type, numatt, ad.getWaterfall());
        }
    }

    public static void advertLoadFailed(Activity callingActivity, String type, int numatt, MaxError error) {
        if (Adverts.isReportTestStats()) {
            analyseWaterfall(callingActivity, type, numatt, error.getWaterfall());
        }
    }

    public static void advertPaid(Activity callingActivity, String type, MaxAd ad) {
        double revenue = ad.getRevenue();
        if (revenue <= 0.) {
            return;    // We only want to report positive revenue.
        }
        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);

        String network_name = ad.getNetworkName();
        String dollar = "USD";
        String adunitname = ad.getAdUnitId();

        // Revenue is reported three ways: an ad_impression event with the dollar value, an
        // advert_paid event with the value in micros plus the request latency, and an Adjust
        // ad-revenue record.
        Bundle params1 = new Bundle();
        params1.putString("ad_platform", "appLovin");
        params1.putString("ad_source", network_name);
        params1.putString("ad_format", ad.getFormat().getLabel());
        params1.putString("ad_unit_name", adunitname);
        params1.putDouble("value", revenue);       // Dollar amount
        params1.putString("currency", dollar);
        analytics.logEvent("ad_impression", params1);

        Bundle params2 = new Bundle();
        params2.putString("advert_format", type);
        params2.putString("currency", dollar);
        // The cast truncates rather than rounds: 0.0125 becomes 12500, and 0.0000015 becomes 1.
        params2.putLong("value_micros", (long) (revenue * 1000000.));
        params2.putString("advert_source", network_name);
        params2.putLong("latency_msec", ad.getRequestLatencyMillis());
        analytics.logEvent("advert_paid", params2);

        AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
        adjustAdRevenue.setRevenue(revenue, "USD");
        // The serving network is recorded separately from the fixed source label passed to the
        // constructor.
        adjustAdRevenue.setAdRevenueNetwork(ad.getNetworkName());
        Adjust.trackAdRevenue(adjustAdRevenue);
    }

    public static void setCrashlyticsShowInters(String adsource, String creativeid) {
        // Null arguments become empty strings, so both keys are always overwritten and no value
        // from an earlier call lingers.
        CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
            .putString("show_inters_ad_source", adsource == null ? "" : adsource)
            .putString("show_inters_creative_id", creativeid == null ? "" : creativeid)
            .build();
        FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);
    }

    public static void setCrashlyticsHeapMB(String heapmb) {
        // The value is stored as given; a null heapmb is not replaced the way the show-inters keys
        // are.
        CustomKeysAndValues keysAndValues = new CustomKeysAndValues.Builder()
            .putString("HeapMB", heapmb)
            .build();
        FirebaseCrashlytics.getInstance().setCustomKeys(keysAndValues);
    }

    public static void lowMemRestart(Activity callingActivity, String where, String heapmb) {
        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
        Bundle params1 = new Bundle();
        // Location and heap figures are passed through unchanged as strings.
        params1.putString("restart_location", where);
        params1.putString("heap_usage", heapmb);
        analytics.logEvent("low_mem_restart", params1);
    }

    public static void specialAdsFree(Activity callingActivity) {
        FirebaseAnalytics analytics = getFirebaseAnalytics(callingActivity);
        Bundle params1 = new Bundle();
        // The parameter always carries the constant GameOptions.SPECIAL_ADS_FREE rather than a
        // value supplied per call.
        params1.putString("remote_config_key", GameOptions.SPECIAL_ADS_FREE);
        analytics.logEvent("special_ads_free", params1);
    }

    /**
     * Linear search that returns the first token whose variant equals appVariant and whose value
     * matches, or null when none does. Every caller except startAdjust treats null as "send
     * nothing to Adjust".
     */
    private static String findAdjustToken(AdjustToken[] tokens, int value) {
        for (int idx = 0; idx < tokens.length; ++idx) {
            AdjustToken adjTok = tokens[idx];
            if (adjTok.variant == appVariant && adjTok.value == value) {
                return adjTok.token;
            }
        }
        return null;
    }
}
