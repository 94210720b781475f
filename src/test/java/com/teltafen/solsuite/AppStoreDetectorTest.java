package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        AppStoreDetector.installer = null;
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), installer);
    }

    @After
    public void reset() {
        AppStoreDetector.installer = null;
    }

    @Test
    public void playStoreInstallCanPurchase() {
        installedBy("com.android.vending");
        assertEquals(2, AppStoreDetector.getStoreType(context));
        assertTrue(AppStoreDetector.canPurchase(context));
        assertTrue(AppStoreDetector.isPromptEligible(context));
    }

    @Test
    public void amazonInstallIsAmazonAndCannotBuyThroughPlay() {
        installedBy("com.amazon.venezia");
        assertEquals(3, AppStoreDetector.getStoreType(context));
        assertFalse(AppStoreDetector.canPurchase(context));
        assertFalse(AppStoreDetector.isPlayStore(context));
    }

    @Test
    public void sideloadedCannotPurchase() {
        installedBy(null);
        assertFalse(AppStoreDetector.canPurchase(context));
    }
}
