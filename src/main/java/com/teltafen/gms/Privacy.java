/*
 * Shows the privacy policy in an AlertDialog built from a list of string resources, and tells
 * callers whether the locale's country is in a fixed country list. ShowPolicy turns policyDescIds
 * into HTML through formatDesc and linkifies the result. It then shows the dialog with a close
 * button, and adds a change button handled by PrivacyDialogListener when banner ads are enabled
 * and a GroupActivity instance exists.
 */
package com.teltafen.gms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.TextView;

import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.R;

import app.ads.AdManager;
import app.ads.PrivacyDialogListener;

import java.util.Locale;

/** Shows Privacy Policy */
public class Privacy {

    /**
     * Two-letter codes compared case-sensitively with Locale.getCountry(), which returns an
     * uppercase code or an empty string.
     */
    private static final String[] eeaCountries = {"AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU",
        "IS", "IE", "IT", "LV", "LI", "LT", "LU", "MT", "NL", "NO", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "GB"};

    /**
     * Negative entries are style markers for the string id right after them: -1 makes a heading
     * and -3 a bullet line, and ids with no marker become paragraphs.
     */
    private static int[] policyDescIds = new int[] {
        R.string.privacy_intro,
        -1, R.string.privacy_pers_ads, R.string.privacy_pers_ads_1,
        -1, R.string.privacy_analytics, R.string.privacy_analytics_1, R.string.privacy_analytics_2,
        -1, R.string.privacy_services, R.string.privacy_services_1,
        -1, R.string.privacy_purchases, R.string.privacy_purchases_1,
        -1, R.string.privacy_third_party,
            -3, R.string.privacy_admob_ads,
            -3, R.string.privacy_applovin_max_ads,
            -3, R.string.privacy_amazon_ads,
            -3, R.string.privacy_google_anal,
            -3, R.string.privacy_google_services,
            -3, R.string.privacy_google_iap,
            -3, R.string.privacy_amazon_iap,
        -1, R.string.privacy_further, R.string.privacy_further_1
    };

    private static final int linkColor = Color.parseColor("#3366FF");

    // public methods

    /** Returns true if the default locale's country is in the list of EEA countries. */
    public static boolean TreatAsEU() {
        // An empty country code matches no entry, so the result is false.
        String strLocale = Locale.getDefault().getCountry();
        for (int test = 0; test < eeaCountries.length; test++) {
            if (eeaCountries[test].equals(strLocale)) {
                return true;
            }
        }
        return false;
    }

    public static void ShowPolicy(Context context) {
        ShowPolicyDetail(context);
    }

    // private methods

    private static String getPrivacyTitle(Context context) {
        return context.getResources().getString(R.string.privacy_title);
    }

    /** Builds HTML from the string ids; a negative entry sets the style of the string that follows it. */
    private static SpannableString formatDesc(Context context, int[] ids) {
        Resources res = context.getResources();
        StringBuilder contents = new StringBuilder();
        // Holds the marker for the next string only and is reset to 0 after each string; for
        // example, {-1, intro, text} yields an h3 for intro and a p for text.
        int prevId = 0;
        for (int index = 0; index < ids.length; index++) {
            if (ids[index] < 0) {
                prevId = ids[index];
                continue;
            }

            if (prevId == -1) {
                contents.append("<h3>").append(res.getString(ids[index])).append("</h3>\n");
            }
            else if (prevId == -2) {
                // The -2 style treats the string as a format pattern and fills in the dialog
                // title.
                contents.append("<p>").append(String.format(res.getString(ids[index]), getPrivacyTitle(context))).append("</p>\n");
            }
            else if (prevId == -3) {
                // Bullet lines end with a br tag instead of being wrapped in a paragraph.
                contents.append("\u2022 ").append(res.getString(ids[index])).append("<br/>\n");
            }
            else {
                contents.append("<p>").append(res.getString(ids[index])).append("</p>\n");
            }
            prevId = 0;
        }

        // The HTML is parsed into styled text and wrapped in a SpannableString so Linkify can add
        // spans to it.
        return new SpannableString(Html.fromHtml(contents.toString()));
    }

    private static void ShowPolicyDetail(Context context) {
        try {
            SpannableString style = formatDesc(context, policyDescIds);
            // Web, email, phone and map patterns found in the text become clickable spans.
            Linkify.addLinks(style, Linkify.ALL);

            String policy_explicit = context.getResources().getString(R.string.privacy_close);
            String policy_change = context.getResources().getString(R.string.privacy_change);
            // Static activity reference used only for the change button; when it is null the
            // button is left out.
            final Activity activity = GroupActivity.instance;

            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(getPrivacyTitle(context)).setMessage(style).setNegativeButton(policy_explicit, null);
            if (AdManager.bannersEnabled && activity != null) {
                builder.setPositiveButton(policy_change, new PrivacyDialogListener(activity, 0));
            }
            // show() returns the dialog, and its message view is looked up below.
            AlertDialog alert = builder.show();

            // link styling is applied to the message view once the dialog is shown
            TextView dialogTextView = (TextView) alert.findViewById(android.R.id.message);
            if (dialogTextView != null) {
                dialogTextView.setLinkTextColor(linkColor);
                dialogTextView.setMovementMethod(LinkMovementMethod.getInstance());
            }

        }
        catch (Exception e) {
            // Failures are logged and not rethrown.
            Log.w("TeltaFen", "Exception: "+e);
        }

    }

}
