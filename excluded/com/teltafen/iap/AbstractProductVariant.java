package com.teltafen.iap;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Get information on this product variant (for IAP)
 *
 */
public abstract class AbstractProductVariant {

    public enum Variant { None, Google, Amazon, Other };
    /**
     * Variant.None also means "not decided yet", so whatever checkCurrent first returns is kept
     * for the life of the process.
     */
    private static Variant s_cachedCurrent = Variant.None;
    private static String s_installer = null;

    /**
     * Turns Google into Other when Play is absent. After the first call the cached answer is
     * returned and the argument is ignored.
     */
    protected static Variant checkCurrent(Context context, Variant current) {
        if (s_cachedCurrent != Variant.None) return s_cachedCurrent;
        // No Google Play whatsoever means it cannot be a Google app
        if (current == Variant.Google && !isGooglePlayAvailable(context)) {
            current = Variant.Other;
        }
        s_cachedCurrent = current;
        return current;
    }

    /**
     * The installer name is cached. If the PackageManager or the installer is null, the lookup
     * runs again on the next call.
     */
    public static String getInstaller(Context context) {
        if (s_installer == null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                s_installer = pm.getInstallerPackageName(context.getPackageName());
            }
        }
        return s_installer;
    }

    public static boolean isInstallerGooglePlay(Context context) {
        String installer = getInstaller(context);
        if (installer == null) return false;
        // Accepts the Play Store package or any installer under com.google.
        return installer.equals("com.android.vending") ||
               installer.startsWith("com.google.");
    }

    /**
     * Checks if Google Play is available.
     *
     * @param context activity/app context
     * @return true if Google Play is available
     */
    public static boolean isGooglePlayAvailable(Context context) {
        // Any exception, such as Play services classes failing at runtime, is reported as not
        // available.
        try {
            // Sanity check - if we're installed by Google Play there is obviously Play
            if (isInstallerGooglePlay(context)) return true;
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int availabilityInt = availability.isGooglePlayServicesAvailable(context);
            if (availabilityInt == ConnectionResult.SUCCESS) return true;
        }
        catch (Exception e) {
            // Treat any failure as not available
        }
        return false;
    }

}
