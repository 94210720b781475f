/*
 * Wraps PackageManager lookups of the system package "android" and of com.android.vending, using
 * caller-chosen info flags, and reads the client callback Messenger from an intent's extras. Both
 * package lookups throw NameNotFoundException when the package is not installed.
 */
package com.teltafen.solsuite;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Messenger;

public abstract class PackageHelper {
    public static PackageManager.PackageInfoFlags getDefaultFlags() {
        // Zero flags request only the basic package info fields.
        return PackageManager.PackageInfoFlags.of(0L);
    }

    public static PackageInfo getAndroidPackageInfo(PackageManager packageManager,
                                                    PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo("android", flags);
    }

    public static PackageInfo getVendingPackageInfo(PackageManager packageManager,
                                                    PackageManager.PackageInfoFlags flags)
            throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo("com.android.vending", flags);
    }

    public static Object getClientMessenger(Intent paramIntent) {
        // Returns null when the extra is missing or is not a Messenger.
        return paramIntent.getParcelableExtra("ClientCallbackMessenger", Messenger.class);
    }
}
