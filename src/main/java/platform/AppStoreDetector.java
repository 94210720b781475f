package platform;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * The store this app was installed from: 1 none, 2 Google Play, 3 Amazon, 4 other.
 * The build is the Google variant; it counts as Google Play only where Play is there.
 */
public final class AppStoreDetector {

    /** Installer package the device reports; looked up again while it is null. */
    public static String installer = null;

    public static String getInstaller(Context context) {
        if (installer == null) {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                installer = pm.getInstallerPackageName(context.getPackageName());
            }
        }
        return installer;
    }

    public static int getStoreType(Context context) {
        String name = getInstaller(context);
        if (name != null && name.startsWith("com.amazon.")) return 3;
        // No Google Play whatsoever means it cannot be a Google app
        return isGooglePlayAvailable(context) ? 2 : 4;
    }

    public static boolean isPlayStore(Context context) {
        return getStoreType(context) == 2;
    }

    /** Purchases need the Play Store as the installer. */
    public static boolean canPurchase(Context context) {
        String name = getInstaller(context);
        if (name == null) return false;
        return name.equals("com.android.vending") || name.startsWith("com.google.");
    }

    /** A store that can take a review. */
    public static boolean isPromptEligible(Context context) {
        int store = getStoreType(context);
        return store == 2 || store == 3;
    }

    private static boolean isGooglePlayAvailable(Context context) {
        try {
            if (canPurchase(context)) return true;
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            return false;
        }
    }
}
