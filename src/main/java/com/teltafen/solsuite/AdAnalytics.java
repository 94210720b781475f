/*
 * Reports purchases and ad revenue to a Firebase analytics instance and to the Adjust SDK. Both
 * report methods fetch the analytics object through getAnalytics, which creates it once and caches
 * it in a static field. Each then passes its value bundle once for every entry of dayWindows,
 * under a name built from that entry. Adjust event tokens come from the static tables through
 * lookupEvent, which filters on the shared sdkIndex and on a per-table key such as the
 * subscription months. getConsentDate likewise caches its first result in a static field for the
 * life of the process.
 */
package com.teltafen.solsuite;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;

import crashcore.CrashReporterCore;
import crashreport.CrashReporter;
import app.ads.PrivacyPolicyDialog;
import tracking.EventToken;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

// Utility class to report ad-related events

public abstract class AdAnalytics {
    // @formatter:off
    public static final int dayWindows[] = {1, 3, 7, 14, 30};

    /**
     * lookupEvent matches an entry only when both its sdk and key fields match, and returns the
     * first match in table order.
     */
    public static final EventToken adRevenueEvents[] = {
        new EventToken(2, 0, "ktlhb5gsjwn4"),
        new EventToken(3, 0, "8diruqajo4g0")
    };

    public static final EventToken adImpressionEvents[] = {
        new EventToken(2, 1, "msatgg"),
        new EventToken(2, 3, "a2y6fd"),
        new EventToken(2, 5, "7xk550"),
        new EventToken(2, 10, "hpvk5a"),
        new EventToken(3, 1, "232r3y"),
        new EventToken(3, 3, "weo9ww"),
        new EventToken(3, 5, "nvquvn"),
        new EventToken(3, 10, "dicfni")
    };

    public static final EventToken revenueEvents[] = {
        new EventToken(2, 5, "gvhmq6"),
        new EventToken(2, 20, "fc1dpw"),
        new EventToken(3, 5, "q5c5jf"),
        new EventToken(3, 20, "vwm04l")
    };

    /**
     * In this table the key is the months argument of logPurchase, so the -1 entries correspond to
     * a months value of -1.
     */
    public static final EventToken purchaseEvents[] = {
        new EventToken(2, -1, "k9gdcc"),
        new EventToken(2, 0, "ixqtf2"),
        new EventToken(2, 1, "ijee4u"),
        new EventToken(2, 3, "t6ijzs"),
        new EventToken(2, 12, "stzb4g"),
        new EventToken(3, -1, "fivoy5"),
        new EventToken(3, 0, "1kaa7c"),
        new EventToken(3, 1, "u4ollb"),
        new EventToken(3, 3, "vy96gr"),
        new EventToken(3, 12, "tnqnzv")
    };

    // @formatter:on

    public static FirebaseAnalytics analytics = null;
    public static String CONSENT_DATE = null;

    static {
        new AtomicBoolean(false);
    }

    // Report a purchase
    public static void logPurchase(Context ctx, int months, int purchase_code, String currency, double price) {
        FirebaseAnalytics an = getAnalytics(ctx);

        Bundle bundle = new Bundle();
        bundle.putDouble("value", price);
        bundle.putString("currency", currency);

        // Gives five names, total_value_1days through total_value_30days, all sharing the same
        // value and currency bundle.
        for(int i = 0; i < dayWindows.length; i++) {
            int days = dayWindows[i];
            String name = "total_value_" + days + "days";
            an.a(bundle, name);
        }

        // A negative months value marks a non-subscription purchase; only purchase code 1003 adds
        // the buy_ads_free name, and any other code adds nothing here.
        if(months >= 0) {
            String sub = "sub_" + months + "_months";
            an.a(bundle, sub);
        } else {
            if(purchase_code == 1003) {
                an.a(bundle, "buy_ads_free");
            }
        }

        // lookupEvent returns null when no entry matches the current sdkIndex and months, and then
        // nothing is sent to Adjust.
        String str = lookupEvent(purchaseEvents, months);
        if(str != null) {
            AdjustEvent event = new AdjustEvent(str);
            // Attach the revenue to every event except the zero-month one
            if(months != 0)
                event.setRevenue(price, currency);
            Adjust.trackEvent(event);
        }
    }

    // Report an advert's revenue
    public static void logAdRevenue(Context ctx, String format, long value_micros, String currency, String sdk, String source, String placement) {
        // Zero or negative values are dropped before anything is reported.
        if(value_micros<=0)
            return;

        // Converts micros to currency units, so 2500 micros become 0.0025.
        double value = value_micros / 1000000.0;

            FirebaseAnalytics an = getAnalytics(ctx);

            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "admob");
            bundle.putString("ad_source", source);
            bundle.putString("ad_format", format);
            bundle.putString("ad_unit_name", null);
            bundle.putDouble("value", value);
            bundle.putString("currency", currency);

            // Each window adds two names, ad_impression_Ndays and total_value_Ndays, so ten names
            // in all share one bundle.
            for(int i = 0; i < dayWindows.length; i++) {
                int days = dayWindows[i];
                String name = "ad_impression_" + days + "days";
                an.a(bundle, name);

                name = "total_value_" + days + "days";
                an.a(bundle, name);
            }

            Runtime rt = Runtime.getRuntime();
            // Integer division truncates, so about 200.9 MiB in use is reported as 200.
            long used_ram_mb  = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
            long max_ram_mb   = rt.maxMemory() / (1024 * 1024);

            Bundle ev = new Bundle();
            ev.putString("advert_format", format);
            ev.putString("currency", currency);
            ev.putLong("value_micros", value_micros);

            ev.putString("advert_system", sdk);
            ev.putString("advert_mediation", "Admob");
            ev.putString("advert_source", source);
            ev.putString("show_reason", placement);
            // Reported as -1 because no latency is measured here.
            ev.putLong("latency_msec", -1);

            ev.putString("consent_date", getConsentDate(ctx));
            ev.putLong("used_heap_mb", used_ram_mb);
            ev.putLong("max_heap_mb", max_ram_mb);
            an.a(ev, "advert_paid");

            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue("admob_sdk");
            adjustAdRevenue.setRevenue(value, currency);
            adjustAdRevenue.setAdRevenueNetwork(source);
            Adjust.trackAdRevenue(adjustAdRevenue);
    }

    // Returns the last-updated date of the stored TCF consent string, or "" if there is none
    public static String getConsentDate(Context ctx) {
        // The cache is set to "" before the read, so a missing string or a decode failure is
        // remembered and the preferences are not read again.
        if(CONSENT_DATE==null) {
            CONSENT_DATE = "";
            try {
                // This file name is the one Android uses for an app's default shared preferences.
                SharedPreferences sp = ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
                final String IABTCF_TCSTRING_KEY = "IABTCF_TCString";
                String tcString = sp.getString(IABTCF_TCSTRING_KEY, "");
                if (tcString.length() > 0) {
                    CONSENT_DATE = com.iabtcf.decoder.TCString.decode(tcString).getLastUpdated().toString();
                }
            } catch (Exception ex) {
            }
        }
        return CONSENT_DATE;
    }

    // @formatter:off
    public static String lookupEvent(EventToken map[], int sub_type) {
        for(int i=0; i<map.length; i++) {
            EventToken m = map[i];
            if(m.sdk == sdkIndex)
                if(m.key==sub_type)
                    return (String)(m.token);
        }
        return null;
    }
    // @formatter:on

    public static FirebaseAnalytics getAnalytics(Context ctx) {
        if(analytics == null) {
            // Use the application context when given an activity
            analytics = FirebaseAnalytics.getInstance(ctx instanceof Activity ? ctx.getApplicationContext() : ctx);

            Locale l = Locale.getDefault();
            String countryCode = l.getCountry();
            int i = 0;
            // Compares only the first 31 entries of PrivacyPolicyDialog.linkTexts with the
            // device's country code; if the array is shorter and no earlier entry matches, the
            // scan throws.
            while (true) {
                // Only applied when the device country is not in the list
                if (i >= 31) {
                    analytics.a.zzq(Boolean.TRUE);
                    break;
                }
                if (PrivacyPolicyDialog.linkTexts[i].equals(countryCode)) {
                    break;
                }
                i++;
            }
        }
        return analytics;
    }

    // @formatter:off
    public static int sdkIndex = 1;    // the sdk whose events are looked up
    // @formatter:on

    // Passes the interstitial's ad source on as a set of keys
    public static void reportInterstitialSource(String source) {
        // A null source is stored as "", and the creative id is always "".
        HashMap interstitialInfo = new HashMap();
        String crid = "";
        interstitialInfo.put("show_inters_ad_source", source == null ? "" : source);
        interstitialInfo.put("show_inters_creative_id", crid);
        // The map is handed, together with the core, to the crash reporter core's worker queue.
        CrashReporterCore config = CrashReporter.getInstance().core;
        if(!interstitialInfo.isEmpty())
            config.worker.queue.submit(new com.mbridge.msdk.config.component.info.provider.subprovider.f(24, config, interstitialInfo));
    }
}
