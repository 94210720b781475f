/*
 * Checks that purchases follow the installer the package manager reports. AppStoreDetector keeps
 * the installer in a static, which is cleared before each setup and after each test.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import platform.AppStoreDetector;


/** The store comes from the installer the device reports. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreDetectorTest {
    final Context context = RuntimeEnvironment.getApplication();

    void installedBy(String installer) {
        // Clearing the static first makes canPurchase read the installer just set, not one kept
        // from earlier.
        AppStoreDetector.installer = null;
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), installer);
    }

    @After
    public void reset() {
        AppStoreDetector.installer = null;
    }

    @Test
    public void sideloadedCannotPurchase() {
        installedBy(null);
        assertFalse(AppStoreDetector.canPurchase(context));
    }
}
