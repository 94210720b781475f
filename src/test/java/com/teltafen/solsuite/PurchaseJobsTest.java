/*
 * Drives the purchase paths through the real screens. The installer package set at the start of
 * each test decides whether the home gets a BillingManager or a NoOpBillingService. The static
 * BillingClient.account decides whether a buy flow that starts is paid. Each test opens the home
 * through HomeJobsTest helpers, clicks a buy label or a remove-ads or hint offer, and idles the
 * main looper so the billing callbacks run. It then checks GameOptions.rewardData, the tab rows,
 * the hint count and whether the ad view shows.
 */
package com.teltafen.solsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.billing.BillingManager;
import app.billing.NoOpBillingService;

/**
 * Purchases with the store the device reports: buy labels, the remove-ads offers and the buy flows,
 * which the billing stand-in ends unpaid unless a test says it pays.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
    /**
     * The application context; its package manager is where each test records the installer the
     * app later reads.
     */
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Reuses HomeJobsTest's reset of static state, then returns billing to the unpaid account
        // and empties the price table, so any product without a price entry shows the default
        // "$1.00" label the tests expect.
        new HomeJobsTest().freshProcess();
        BillingClient.account = BillingClient.UNPAID;
        BillingClient.testPriceMicros.clear();
    }

    @After
    public void unpaid() {
        // The same reset after each test, so a PaidAccount or a price set mid-test cannot reach a
        // later test in the same JVM.
        BillingClient.account = BillingClient.UNPAID;
        BillingClient.testPriceMicros.clear();
    }

    void installedBy(String installer) {
        // Every test calls this before building the home, because the test on the other installer
        // finds the billing service already chosen once the home exists.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), installer);
    }

    static PopupWindow latestPopup() {
        // Robolectric's shadow application remembers the most recently shown PopupWindow; the
        // flag, remove-ads and hint popups are all fetched this way.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The rank-5 header row of the locked tab (its buy label buys the 5-star pack). */
    static View packRow(GroupActivity home) {
        // The row is looked up again on each call, so after a paid unlock the lookup reflects the
        // row's removal (row returns -1, as the paid test checks).
        return HomeJobsTest.rowView(home.lockedTab, HomeJobsTest.row(home.lockedTab, 6, "5"));
    }

    /** A returning user (no new-user grace, so the banner shows) whose last game was Golf. */
    void returningPlayer() {
        // commit() writes synchronously, so the saved options are in place before the home reads
        // its prefs.
        context.getSharedPreferences("GameOptions", 0).edit().putInt("packNum", 1).commit();
        // GameState needs an Activity, so a throwaway plain Activity is built just to save the
        // last game.
        GameState state = new GameState(Robolectric.buildActivity(Activity.class).setup().get());
        state.setGame(99L, "Golf");
        state.savePrefs(null, null);
    }

    /** Taps the game list's remove-ads label and returns the popup it opens. */
    static AdHelper removeAdsPopup(GroupActivity home) {
        int row = HomeJobsTest.row(home.gamesTab, 11, null);
        View label = HomeJobsTest.rowView(home.gamesTab, row).findViewById(R.id.label_btn_text);
        // The label's parent must be visible before the click; on the other store the same row's
        // label_btn is INVISIBLE instead.
        assertEquals(View.VISIBLE, ((View) label.getParent()).getVisibility());
        label.performClick();
        // The remove-ads offers open in an AdHelper popup, so the cast holds only when this label
        // is the one clicked.
        return (AdHelper) latestPopup();
    }

    static void buy(AdHelper popup, int button) {
        popup.getContentView().findViewById(button).performClick();
        // The buy flow reports back on the main looper, so idling it here lets the result land
        // before any assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void playStoreShowsBuyLabelsOnTheLockedTabAndABuyEndsUnpaid() {
        installedBy("com.android.vending");
        // Prices are in micros: 2,990,000 / 1,000,000 gives the "$2.99" in the pack row's label,
        // while the first locked item has no entry and shows "$1.00".
        BillingClient.testPriceMicros.put("com.teltafen.solsuite.sp5", 2990000L);
        GroupActivity home = HomeJobsTest.home();
        assertTrue(GroupActivity.billingManager instanceof BillingManager);
        ListItem all = (ListItem) home.lockedTab.items.get(0);
        assertEquals("$1.00", all.buyLabel);
        TextView buy = packRow(home).findViewById(R.id.buy);
        assertEquals(View.VISIBLE, buy.getVisibility());
        assertEquals("or buy for $2.99", buy.getText().toString());

        buy.performClick();
        // With the unpaid account the flow finishes without a purchase: rewardData stays empty,
        // the pack row remains (index above 0) and Accordion stays locked.
        ShadowLooper.idleMainLooper();
        assertEquals("", GameOptions.getInstance(home).rewardData);
        assertTrue(HomeJobsTest.row(home.lockedTab, 6, "5") > 0);
        assertFalse(HomeJobsTest.gameRows(home.gamesTab).contains("Accordion"));
    }

    @Test
    public void removeAdsPopupListsItsOffersAndEachBuyEndsUnpaid() {
        installedBy("com.android.vending");
        returningPlayer();
        GroupActivity home = HomeJobsTest.home();
        assertEquals(View.VISIBLE, GroupActivity.adView.getVisibility());
        int[] offers = {R.id.remove_ads_1_month, R.id.remove_ads_3_month, R.id.remove_ads_12_month, R.id.remove_ads_permanent};
        // The popup is reopened for every offer because each buy closes it, paid or not.
        for (int offer : offers) {
            AdHelper popup = removeAdsPopup(home);
            assertTrue(popup.isShowing());
            for (int id : offers) {
                assertTrue(((Button) popup.getContentView().findViewById(id)).getText().toString().contains("$1.00"));
            }
            buy(popup, offer);
            assertFalse(popup.isShowing());
        }
        GameOptions options = GameOptions.getInstance(home);
        assertEquals("", options.rewardData);
        assertFalse(options.hasRewardAccess());
        assertEquals(View.VISIBLE, GroupActivity.adView.getVisibility());
    }

    @Test
    public void withBillingPaidTheSameBuysUnlockAPackAndRemoveAds() {
        installedBy("com.android.vending");
        returningPlayer();
        GroupActivity home = HomeJobsTest.home();
        // The paying account is set after the home is built, so it is the buy flow itself, not
        // startup, that consults it.
        BillingClient.account = new PaidAccount();

        packRow(home).findViewById(R.id.buy).performClick();
        ShadowLooper.idleMainLooper();
        // The pack row's purchase stores "5" as the reward data; Accordion then joins the games
        // tab and the row lookup returns -1 because the row is gone.
        assertEquals("5", GameOptions.getInstance(home).rewardData);
        assertTrue(HomeJobsTest.gameRows(home.gamesTab).contains("Accordion"));
        assertEquals(-1, HomeJobsTest.row(home.lockedTab, 6, "5"));

        // Buying the permanent offer grants reward access and hides the ad view with GONE, not
        // just INVISIBLE.
        buy(removeAdsPopup(home), R.id.remove_ads_permanent);
        GameOptions options = GameOptions.getInstance(home);
        assertTrue(options.hasRewardAccess());
        assertEquals(View.GONE, GroupActivity.adView.getVisibility());
    }

    @Test
    public void aHintPackBuyEndsUnpaidAndAddsItsHintsWhenPaid() {
        installedBy("com.android.vending");
        // Clearing the hint manager starts the count at zero, so the unpaid buy can be checked as
        // adding nothing.
        HintManager.instance = null;
        HomeJobsTest.home();
        GameActivity game = AppJobsTest.startGame("Klondike");
        // With hints turned on, the hint button opens the HintPurchaseDialog that the next line
        // casts to.
        GameActivity.settings.hints = true;
        game.findViewById(R.id.hint_button).performClick();
        HintPurchaseDialog hints = (HintPurchaseDialog) game.popup;
        View buy40 = hints.getContentView().findViewById(R.id.buy_40);
        assertTrue(((Button) buy40).getText().toString().endsWith("$1.00"));

        buy40.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, game.hintManager.getAvailableHints());
        BillingClient.account = new PaidAccount();
        // The same button is clicked again because the unpaid buy left the dialog open; this time
        // 40 hints are added.
        buy40.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(40, game.hintManager.getAvailableHints());
        // the popup turns to using the hints just bought
        assertEquals(View.VISIBLE, game.popup.getContentView().findViewById(R.id.use_row_1).getVisibility());
    }

    @Test
    public void purchasesLoadedAtStartAreThePaidStateAndUnlockByTheirCodes() {
        installedBy("com.android.vending");
        PaidAccount paid = new PaidAccount();
        paid.owned.add(new Purchase(BillingClient.ProductType.INAPP, "com.teltafen.solsuite.sp10"));
        paid.owned.add(new Purchase(BillingClient.ProductType.SUBS, "com.teltafen.solsuite.adssub3"));
        // The account is set before the home is built, so the owned purchases are loaded at
        // startup instead of coming from a buy.
        BillingClient.account = paid;
        GroupActivity home = HomeJobsTest.home();
        GameOptions options = GameOptions.getInstance(home);
        // The two owned products become reward codes joined by colons; "10:1003:1004" is what
        // these two map to.
        assertEquals("10:1003:1004", options.rewardData);
        assertTrue(options.hasRewardAccess());
        SparseBooleanArray owned = options.getRewardSet();
        // a star pack unlocks its own rank only; 1001 and 1002 unlock every game
        assertTrue(HomeJobsTest.gameRows(home.gamesTab).contains("Baroness"));
        // Accordion and Alhambra still pass the filter at ranks 0 and 9, so the sp10 code does not
        // unlock them.
        assertTrue(GameCatalog.filterGames(true, 0, owned).contains("Accordion"));
        assertTrue(GameCatalog.filterGames(true, 9, owned).contains("Alhambra"));
        for (int all : new int[] {1001, 1002}) {
            SparseBooleanArray bought = new SparseBooleanArray();
            bought.put(all, true);
            // Each of these two codes alone leaves the filter with nothing to return.
            assertTrue(GameCatalog.filterGames(true, 0, bought).isEmpty());
        }
    }

    @Test
    public void otherStoresGetNoBillingSoNoBuyLabelsAndNoOffers() {
        // Any other installer yields NoOpBillingService: no buy label on the first locked item, an
        // INVISIBLE buy view, an INVISIBLE remove-ads label and a null purchase label.
        installedBy("com.amazon.venezia");
        returningPlayer();
        GroupActivity home = HomeJobsTest.home();
        assertTrue(GroupActivity.billingManager instanceof NoOpBillingService);
        assertNull(((ListItem) home.lockedTab.items.get(0)).buyLabel);
        assertEquals(View.INVISIBLE, packRow(home).findViewById(R.id.buy).getVisibility());
        int row = HomeJobsTest.row(home.gamesTab, 11, null);
        assertEquals(View.INVISIBLE, HomeJobsTest.rowView(home.gamesTab, row).findViewById(R.id.label_btn).getVisibility());
        assertNull(AdHelper.getPurchaseLabel(home, GameOptions.getInstance(home)));
    }
}
