/*
 * Drives the store billing client for a table of products. It connects, loads prices and offers
 * into arrays indexed like products, restores owned purchases, launches purchase flows and handles
 * newly bought items. Setup and the query chain run through BillingCallback and
 * PriceUpdateListener, which write back into this object's arrays and purchases list, and most
 * paths stop quietly when billingClient is null or not ready. Each owned purchase goes through
 * handlePurchase, which acknowledges or consumes it, reports analytics and, for subscriptions,
 * keeps a renewal time in shared preferences. Results go to the PurchaseListener set by connect or
 * purchase.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import callbacks.AcknowledgeCallback;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.teltafen.solsuite.EnumCodes;
import com.teltafen.solsuite.AdAnalytics;
import com.teltafen.solsuite.GameOptions;
import com.teltafen.solsuite.GroupActivity;
import com.teltafen.solsuite.HintManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BillingManager implements PurchasesUpdatedListener, BillingService {
    public volatile Context context;
    public volatile BillingClient billingClient;
    public volatile PurchaseListener listener;
    /**
     * Store price text per product, written by PriceUpdateListener for one-time products and by
     * applyProductDetails for subscriptions.
     */
    public volatile String[] prices;
    public volatile String[] currencies;
    /**
     * Price in micro-units of the currency, so 4990000 means 4.99; it is divided by 1000000 before
     * logging.
     */
    public volatile long[] amounts;
    /**
     * Free-trial length in days when a subscription's chosen offer starts with a free phase,
     * otherwise 0; handlePurchase takes the trial path for a positive value.
     */
    public volatile int[] periods;
    public volatile String[] offerTokens;
    public Product[] products;
    /**
     * Products owned in the current restore or purchase round; BillingCallback replaces it with a
     * new list when the in-app purchases reply arrives.
     */
    public volatile ArrayList purchases;
    public volatile ProductDetails[] productDetails;


    /**
     * Second request of the startup chain: it asks for details of type 3 products as
     * subscriptions. The reply goes to a BillingCallback with queryType 1, which then queries
     * owned purchases.
     */
    public static void querySubscriptions(BillingManager group) {
        if (group.billingClient == null || !group.billingClient.isReady()) {
            return;
        }

        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (Product p : group.products) {
            if (p.type == 3) {
                products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(p.sku).setProductType(BillingClient.ProductType.SUBS).build());
            }
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        group.billingClient.queryProductDetailsAsync(params, new BillingCallback(group, 1));
    }

    @Override
    final public void connect(GroupActivity gActivity) {
        // The listener is set before the client is rebuilt so that the startup chain can report
        // restored purchases to the activity.
        this.listener = gActivity;
        // A repeated connect ends the old connection before replacing the client.
        this.release();
        this.billingClient = BillingClient.newBuilder(this.context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        BillingCallback callback = new BillingCallback(this, 0);
        this.billingClient.startConnection(callback);
    }

    /**
     * Consumes each product of type 1 named in the purchase, skipping ids not in the table and
     * other types. Nothing is consumed while listener is null, and an unready client ends the
     * whole method, leaving later ids unconsumed.
     */
    final public void consumePurchase(Purchase purchase) {
        List<String> productIds = purchase.getProducts();
        for (String productId : productIds) {
            int index = this.indexOfProduct(productId);

            if (index < 0) {
                continue;
            }

            Product product = this.products[index];
            if (product.type != 1) {
                continue;
            }

            if (listener != null) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

                if (billingClient == null || !billingClient.isReady()) {
                    return;
                }

                BillingCallback callback = new BillingCallback(this, product);
                billingClient.consumeAsync(consumeParams, callback);
            }
        }
    }

    @Override
    final public int getType() {
        // Returns 2, while NoOpBillingService returns 1, so callers can tell the two
        // implementations apart.
        return 2;
    }

    /**
     * justBought is true for purchases arriving through onPurchasesUpdated and false for those
     * restored by the startup queries; it decides what gets logged and reported.
     */
    final public void handlePurchase(Purchase purchase, boolean justBought) {
        // Purchases that are not yet in the PURCHASED state are skipped until a later update
        // reports them as purchased.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // An unacknowledged purchase is sent for acknowledgement here, and consumePurchase runs
        // only for purchases that are already acknowledged.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            // With no ready client the method returns before the per-product handling below, so
            // nothing is recorded for this purchase.
            if (billingClient == null || !billingClient.isReady()) {
                return;
            }

            AcknowledgeCallback callback = new AcknowledgeCallback(this, false, purchase, 13);
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, callback);
        } else {
            consumePurchase(purchase);
        }

        List<String> productIds = purchase.getProducts();
        for (String productId : productIds) {
            if (!justBought) {
                GameOptions.logMessage(productId, false);
            }

            int index = this.indexOfProduct(productId);
            if (index < 0) {
                continue;
            }

            Product product = this.products[index];

            // EnumCodes.index maps the product type to the case used below; results not listed do
            // nothing.
            switch (EnumCodes.index(product.type)) {
                default:
                    break;
                case 0:
                    // Hints are recorded only on a fresh purchase of the product whose code is
                    // 1005, so restoring the same purchase does not grant them again.
                    if (justBought && product.code == 1005 && product.quantity > 0) {
                        HintManager hintManager = HintManager.getInstance(this.context);
                        hintManager.recordHints(product.quantity);
                    }
                    this.reportPurchase(index, justBought);
                    break;
                case 2:
                    // purchases is null until the first purchase query has run, and in that case
                    // the product is not added.
                    if (this.purchases != null) {
                        this.purchases.add(product);
                    }

                    // Subscriptions without a positive month count skip the renewal tracking.
                    int months = this.products[index].months;
                    if (months <= 0) {
                        continue;
                    }

                    // A month is counted as 30 days: months 1 gives 2,592,000,000 ms and months 12
                    // gives 31,104,000,000 ms.
                    long millis = months * 30 * 86400000L;
                    // Any exception inside is swallowed, leaving the stored renewal time
                    // unchanged.
                    try {
                        long renewTime;
                        String currency = this.currencies[index];
                        double price = this.amounts[index] / 1000000.0;
                        int level = this.products[index].code;
                        long now = System.currentTimeMillis();
                        // renewTime in "SubsStatus" holds the time by which the next renewal is
                        // expected, and 0 means none has been stored.
                        SharedPreferences pref = this.context.getSharedPreferences("SubsStatus", Context.MODE_PRIVATE);
                        renewTime = pref.getLong("renewTime", 0L);
                        // A restored subscription is acted on only after that time has passed, so
                        // repeated restores within one period log nothing and keep the stored
                        // time.
                        boolean isRenewed = renewTime > 0L && now > renewTime;
                        if (!justBought && !isRenewed) {
                            continue;
                        }
                        if (justBought) {
                            // A positive trial length means the purchase began a free period, so
                            // it is logged with zero price. The next renewal is then set to the
                            // trial's end; for example, 7 days adds 604,800,000 ms to now.
                            int days = this.periods[index];
                            if (days > 0) {
                                AdAnalytics.logPurchase(this.context, 0, level, currency, 0.0);
                                renewTime = now + days * 86400000L;
                            } else {
                                AdAnalytics.logPurchase(this.context, months, level, currency, price);
                                renewTime = now + millis;
                            }
                        } else {
                            if (renewTime > 0L) {
                                AdAnalytics.logPurchase(this.context, months, level, currency, price);
                            }

                            // Moves the stored time forward by whole periods until it passes now.
                            // With renewTime 1000, millis 100 and now 1250, (250 / 100) + 1 = 3
                            // periods are added, giving 1300.
                            renewTime += millis * (long)(1 + (now - renewTime) / millis);
                        }
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putLong("renewTime", renewTime);
                        editor.apply();
                    } catch (Exception e) {
                    }
                    break;
                case 1:
                    if (this.purchases != null) {
                        this.purchases.add(product);
                    }
                    this.reportPurchase(index, justBought);
                    break;
            }
        }
    }

    /**
     * A linear scan compares sku values, and when several products share a sku the last index
     * wins. It returns -1 for no match, and every caller checks for that before indexing.
     */
    final public int indexOfProduct(String productId) {
        int rescode = -1;
        for (int i = 0; i < this.products.length; ++i) {
            if (productId.equals(this.products[i].sku)) {
                rescode = i;
            }
        }

        return rescode;
    }

    @Override
    final public String[] getPrices() {
        return this.prices;
    }

    @Override
    final public int[] getPeriods() {
        return this.periods;
    }

    /**
     * Logs an analytics purchase only for fresh buys, passing -1 as the month count and the price
     * converted from micros; any exception is ignored.
     */
    final public void reportPurchase(int index, boolean justBought) {
        if (!justBought) {
            return;
        }

        try {
            int product = this.products[index].code;
            AdAnalytics.logPurchase(this.context, -1, product, this.currencies[index], this.amounts[index] / (double)1000000);
        } catch (Exception exception) {
        }
    }

    @Override
    final public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Any non-OK result, a user cancel among them, is only logged and nothing is handled.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.i("Purchase", "Purchase error: " + billingResult.getResponseCode());
            return;
        }

        for (Purchase purchase : purchases) {
            this.handlePurchase(purchase, true);
        }

        if (this.listener != null) {
            this.listener.onPurchasesLoaded((Product[]) this.purchases.toArray(new Product[this.purchases.size()]));
            for (Purchase purchase : purchases) {
                for (String productId : purchase.getProducts()) {
                    int j = this.indexOfProduct(productId);
                    if (j < 0)
                        continue;

                    this.listener.onPurchased(this.products[j]);
                }
            }
        }
    }

    @Override
    final public void purchase(Activity activity, String productId, PurchaseListener listener) {
        try {
            this.listener = listener;
            ProductDetails pd = null;
            String offerToken = null;
            int index = this.indexOfProduct(productId);

            if (index >= 0) {
                pd = this.productDetails[index];
                // offerTokens is written only by applyProductDetails for subscriptions, so
                // one-time products launch without a token.
                offerToken = this.offerTokens[index];
            }

            if (pd == null)
                return;

            BillingFlowParams params;
            final List<BillingFlowParams.ProductDetailsParams> paramsList = new ArrayList<>();
            BillingFlowParams.ProductDetailsParams.Builder builder = BillingFlowParams.ProductDetailsParams.newBuilder();

            builder.setProductDetails(pd);
            if (offerToken != null) {
                builder.setOfferToken(offerToken);
            }

            paramsList.add(builder.build());
            params = BillingFlowParams.newBuilder().setProductDetailsParamsList(paramsList).build();
            this.billingClient.launchBillingFlow(activity, params);
        } catch(Exception e) {
            Log.i("Purchase", "Failed to request licensing, exception: " + e.toString());
        }
    }

    @Override
    final public void release() {
        try {
            if (this.billingClient != null) {
                this.billingClient.endConnection();
            }

            this.billingClient = null;
        } catch (Exception ignored) {
        }
    }

    /**
     * Chooses which subscription offer a product shows. It first looks for an offer with exactly
     * two phases whose first phase is free and lasts a whole number of days, and otherwise takes a
     * single-phase offer at full price. The token, price text, currency and micros come from the
     * chosen offer's last phase; if no offer fits, the arrays keep their earlier values.
     */
    public static void applyProductDetails(BillingManager group, int index, ProductDetails pd) {
        pd.getProductId();

        List<ProductDetails.SubscriptionOfferDetails> offers = pd.getSubscriptionOfferDetails();

        // Check for an introductory offer priced at 0.00, and duration of one or more days.
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            int phaseCount = phases.size();

            if (phaseCount != 2)
                continue;

            ProductDetails.PricingPhase freePhase = phases.get(0);
            if (freePhase.getPriceAmountMicros() != 0)
                continue;

            String period = freePhase.getBillingPeriod();
            if (period == null)
                continue;

            // Only day durations match: "P7D" gives 7, while "P1W" or "P1M" fail and that offer is
            // skipped.
            String dayPattern = "^P(\\d+)D$";

            Pattern pattern = Pattern.compile(dayPattern);
            Matcher matcher = pattern.matcher(period);
            if (!matcher.find())
                continue;

            String matchStr = matcher.group(1);
            int days = Integer.parseInt(matchStr);

            ProductDetails.PricingPhase subsPhase = phases.get(phaseCount - 1);
            group.prices[index] = subsPhase.getFormattedPrice();
            group.offerTokens[index] = offer.getOfferToken();
            group.periods[index] = days;
            group.currencies[index] = subsPhase.getPriceCurrencyCode();
            group.amounts[index] = subsPhase.getPriceAmountMicros();
            return;
        }

        // Dismiss introductory offer, and just use full price.
        for (ProductDetails.SubscriptionOfferDetails offer : offers) {
            List<ProductDetails.PricingPhase> phases = offer.getPricingPhases().getPricingPhaseList();
            int phaseCount = phases.size();

            if (phaseCount != 1)
                continue;

            ProductDetails.PricingPhase subsPhase = phases.get(phaseCount - 1);
            group.prices[index] = subsPhase.getFormattedPrice();
            group.offerTokens[index] = offer.getOfferToken();
            group.periods[index] = 0;
            group.currencies[index] = subsPhase.getPriceCurrencyCode();
            group.amounts[index] = subsPhase.getPriceAmountMicros();
            return;
        }
    }
}
