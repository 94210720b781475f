/*
 * Runs Google Play billing for a fixed list of SKUs and reports to one listener what the user
 * owns. checkItems connects, then a chain of async callbacks runs in order: one-time product
 * prices, subscription offers, owned one-time purchases, owned subscriptions, and finally
 * listener.have. Each step starts only after the previous one returns OK. Prices, offer tokens,
 * trial days, currencies and product details sit in parallel arrays, where index i always matches
 * m_skuList[i]. requestPurchase needs the details cached by that chain, and the store reports its
 * outcome through onPurchasesUpdated. Subscription renewals are tracked in SharedPreferences so
 * that analytics can record each renewal.
 */
package com.teltafen.iap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.teltafen.solsuite.Analytics;
import com.teltafen.solsuite.GameOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles in-app purchases via Google Play.
 *
 */
public class GooglePurchase implements PurchasesUpdatedListener, StorePurchase {

    private static final String LOG_TAG = "Purchase";
    private static final String SUBS_PREF_SECTION = "SubsStatus";
    private static final String SUBS_PREF_RENEW_TIME = "renewTime";
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, used to turn day and month counts into millisecond time
     * spans.
     */
    private static final long MSECS_PER_DAY = (1000 * 60 * 60 * 24);
    /**
     * When true, a subscription offer with a free trial in days is preferred over the plain
     * base-price offer.
     */
    private static final boolean ALLOW_FREE_TRIALS = true;

    /**
     * Order matters, because a SKU's position here is its slot in every parallel array below.
     */
    private StorePurchase.SKU[] m_skuList = null;
    /**
     * Null before checkItems and after release; every async step checks for null and isReady
     * first, so a callback that arrives after release does nothing.
     */
    private volatile BillingClient m_billingClient = null;
    private volatile Context m_context = null;
    private volatile StorePurchase.PurchaseListener m_listener = null;
    /**
     * Entitlements and subscriptions found to be owned. It is replaced with an empty list by
     * checkExistingPurchases, then handlePurchase adds to it.
     */
    private volatile ArrayList<StorePurchase.SKU> m_licenses = null;
    private volatile String[] m_formattedPrices = null;
    /**
     * Cached store details per SKU; requestPurchase needs a non-null entry here to launch the
     * billing UI.
     */
    private volatile ProductDetails[] m_productDetails = null;
    /**
     * Token of the chosen subscription offer; it stays null for one-time products.
     */
    private volatile String[] m_offerTokens = null;
    /**
     * Free-trial length in days of the chosen offer, or 0 when there is no trial.
     */
    private volatile int[] m_trialDays = null;
    private volatile String[] m_currencies = null;
    /**
     * Price in micros, where 1,000,000 is one currency unit: 2,990,000 becomes 2.99 when logged.
     */
    private volatile long[] m_priceMicros = null;

    /**
     * Creates an in-app purchase object to handle a particular store.
     *
     * @param context activity/application context
     * @param skuList list of SKUs for this game
     */
    public GooglePurchase(Context context, StorePurchase.SKU[] skuList) {
        // Keeps the application context, which lives as long as the process, rather than the
        // context passed in.
        m_context = context.getApplicationContext();
        m_skuList = skuList;

        m_formattedPrices = new String[m_skuList.length];
        // Every price starts as UNKNOWN_PRICE and keeps it if the store never returns details for
        // that SKU.
        for (int i = 0; i < m_formattedPrices.length; i++) m_formattedPrices[i] = UNKNOWN_PRICE;

        m_productDetails = new ProductDetails[m_skuList.length];
        m_offerTokens = new String[m_skuList.length];
        m_trialDays = new int[m_skuList.length];
        m_currencies = new String[m_skuList.length];
        m_priceMicros = new long[m_skuList.length];
    }

    @Override
    public StorePurchase.BillingType billingType() {
        return StorePurchase.BillingType.Google;
    }

    @Override
    public void checkItems(final StorePurchase.PurchaseListener listener) {
        // Capture and release in case it was already previously set
        m_listener = listener;
        // Ends any earlier connection before a new client is built, so calling checkItems again
        // starts from a fresh connection; the listener set just above is kept.
        release();

        // Create our connection to Google's billing service.
        m_billingClient =
                BillingClient.newBuilder(m_context)
                        .setListener(this)
                        .enablePendingPurchases()
                        .build();

        // Start up the connection to Google's billing service.
        m_billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Ignores the callback when release ran in the meantime or setup failed, since a
                // failed setup leaves the client not ready.
                if (m_billingClient == null || !m_billingClient.isReady()) return;
                GameOptions.addPurchaseInfo("In-App Purchase Items", true);
                // Starts the chain that ends with listener.have.
                checkStorePrices();
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only records the disconnect; nothing here reconnects or retries.
                GameOptions.addPurchaseInfo("Cannot connect to Google billing", true);
            }
        });
    }

    /**
     * Retrieve store pricing information.
     */
    private void checkStorePrices() {
        if (m_billingClient == null || !m_billingClient.isReady()) return;

        // Build a list of all the products we are buying
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // Only one product type can be queried at a time, so this pass sends the non-subscription
        // SKUs as INAPP.
        for (StorePurchase.SKU sku : m_skuList) {
            // We do subs later - can only query one type at a time
            if (sku.getType() != SKUType.Subscription) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku.getId())
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                );
            }
        }

        // Check the store for pricing information
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // The store answers on a callback; the rest of the chain runs from inside it.
        m_billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        try {
                            // Same guard as the other steps: a release that happens before the
                            // response stops the chain.
                            if (m_billingClient == null || !m_billingClient.isReady()) return;
                            int responseCode = billingResult.getResponseCode();
                            if (responseCode != BillingClient.BillingResponseCode.OK) {
                                return;
                            }
                            // Update the pricing of our store items
                            for (ProductDetails details : productDetailsList) {
                                String productId = details.getProductId();
                                // Products returned that are not in m_skuList are skipped.
                                int idx = getSkuIdx(productId);
                                if (idx < 0) continue;
                                // One-time products carry their price in the one-time offer;
                                // subscription details are read in parseSubscriptionOffers
                                // instead.
                                ProductDetails.OneTimePurchaseOfferDetails offerDetails = details.getOneTimePurchaseOfferDetails();
                                m_productDetails[idx] = details;
                                m_formattedPrices[idx] = offerDetails.getFormattedPrice();
                                m_currencies[idx] = offerDetails.getPriceCurrencyCode();
                                m_priceMicros[idx] = offerDetails.getPriceAmountMicros();
                            }
                            // Now check subscriptions
                            checkSubscriptionDetails();
                        } catch (Exception e) {
                            // Any exception is only logged, and the chain also stops here.
                            Log.i(LOG_TAG, "Check store prices exception: " + e.toString());
                        }
                    }
                }
        );
    }

    /**
     * Linear search that returns -1 when no SKU has this id; with duplicate ids the last match
     * wins.
     */
    private int getSkuIdx(String productId) {
        int matchIdx = -1;
        for (int i = 0; i < m_skuList.length; i++) {
            if (productId.equals(m_skuList[i].getId())) matchIdx = i;
        }
        return matchIdx;
    }

    private void checkSubscriptionDetails() {
        if (m_billingClient == null || !m_billingClient.isReady()) return;

        // Build a list of all of our subscription products
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (StorePurchase.SKU sku : m_skuList) {
            // This second pass sends only the subscription SKUs, as SUBS.
            if (sku.getType() == SKUType.Subscription) {
                productList.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(sku.getId())
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build()
                );
            }
        }

        // Check the store for pricing information
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        // On success this continues the chain to the owned-purchase queries.
        m_billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        try {
                            if (m_billingClient == null || !m_billingClient.isReady()) return;
                            int responseCode = billingResult.getResponseCode();
                            if (responseCode != BillingClient.BillingResponseCode.OK) {
                                return;
                            }
                            // Update the pricing of subscriptions
                            for (ProductDetails details : productDetailsList) {
                                String productId = details.getProductId();
                                int idx = getSkuIdx(productId);
                                if (idx < 0) continue;
                                m_productDetails[idx] = details;
                                // Chooses which offer's price, token and trial apply to this
                                // subscription slot.
                                parseSubscriptionOffers(idx, details);
                            }
                            // Check what we currently own
                            checkExistingPurchases();
                        } catch (Exception e) {
                            Log.i(LOG_TAG, "Check subscription details exception: " + e.toString());
                        }
                    }
                }
        );
    }

    /**
     * The first pass, run only when trials are allowed, takes the first offer with exactly two
     * phases whose first phase is free and lasts a whole number of days; the second phase gives
     * the price. Otherwise it takes the first single-phase offer, with 0 trial days. If neither
     * exists, the slot keeps its earlier values: UNKNOWN_PRICE and a null offer token.
     */
    private void parseSubscriptionOffers(int idx, ProductDetails details) {
        String productId = details.getProductId();
        // Look for free trial offer
        if (ALLOW_FREE_TRIALS) {
            for (ProductDetails.SubscriptionOfferDetails subOffer : details.getSubscriptionOfferDetails()) {
                // Paying phase price must always be last one
                List<ProductDetails.PricingPhase> phaseList = subOffer.getPricingPhases().getPricingPhaseList();
                int numPhases = phaseList.size();
                if (numPhases != 2) continue;
                // First pricing phase is the free trial?
                ProductDetails.PricingPhase freePhase = phaseList.get(0);
                if (freePhase.getPriceAmountMicros() != 0) continue;
                // Is it in days?
                String freeRenew = freePhase.getBillingPeriod();
                if (freeRenew == null) continue;
                // Accepts only an ISO 8601 period in days, so "P7D" gives 7, while "P1W" or "P1M"
                // fails and that offer is skipped.
                Pattern p = Pattern.compile("^P(\\d+)D$");
                Matcher m = p.matcher(freeRenew);
                if (!m.find()) continue;
                int numDays = Integer.parseInt(m.group(1));
                // Okay - take the paying phase price of this offer
                ProductDetails.PricingPhase payPhase = phaseList.get(numPhases - 1);
                m_formattedPrices[idx] = payPhase.getFormattedPrice();
                m_offerTokens[idx] = subOffer.getOfferToken();
                m_trialDays[idx] = numDays;
                m_currencies[idx] = payPhase.getPriceCurrencyCode();
                m_priceMicros[idx] = payPhase.getPriceAmountMicros();
                // The first matching offer wins, and the base-price search below is not run.
                return;
            }
        }
        // Use the base price?
        for (ProductDetails.SubscriptionOfferDetails subOffer : details.getSubscriptionOfferDetails()) {
            List<ProductDetails.PricingPhase> phaseList = subOffer.getPricingPhases().getPricingPhaseList();
            int numPhases = phaseList.size();
            // Only a single-phase offer counts as the plain base price.
            if (numPhases != 1) continue;
            ProductDetails.PricingPhase payPhase = phaseList.get(numPhases - 1);
            m_formattedPrices[idx] = payPhase.getFormattedPrice();
            m_offerTokens[idx] = subOffer.getOfferToken();
            m_trialDays[idx] = 0;
            m_currencies[idx] = payPhase.getPriceCurrencyCode();
            m_priceMicros[idx] = payPhase.getPriceAmountMicros();
            return;
        }
    }

    private void checkExistingPurchases() {
        // Same readiness guard; a released client ends the chain.
        if (m_billingClient == null || !m_billingClient.isReady()) return;

        // Get the current list of purchases and consume any that need to be
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build();

        m_billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.i(LOG_TAG, "Check existing purchases error: " + responseCode);
                    return;
                }
                // The licence list is rebuilt from scratch each check, before the subscription
                // step adds to the same list.
                m_licenses = new ArrayList<>();
                for (Purchase purchase : list) {
                    // false marks these as already owned, so logPurchase skips analytics, but
                    // subscriptions still pass through the renewal check.
                    handlePurchase(purchase, false);
                }
                // Now check for subs
                checkExistingSubscriptions();
            }
        });
    }

    private void checkExistingSubscriptions() {
        if (m_billingClient == null || !m_billingClient.isReady()) return;

        // Same as above, but now find subs
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.SUBS)
                        .build();
        // Second owned-purchase query, for subscriptions; its licences join the list started by
        // the INAPP step.
        m_billingClient.queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                int responseCode = billingResult.getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Log.i(LOG_TAG, "Check existing purchases error: " + responseCode);
                    return;
                }
                // Process the list
                for (Purchase purchase : list) {
                    handlePurchase(purchase, false);
                }
                // That's it, return to the game
                GameOptions.addPurchaseInfo("End of Purchase Items", false);
                if (m_listener != null) {
                    // Reports the entitlements and subscriptions gathered by both owned-purchase
                    // queries.
                    m_listener.have(m_licenses.toArray(new StorePurchase.SKU[m_licenses.size()]));
                }
            }
        });
    }

    /**
     * Ignores purchases that are not yet PURCHASED, such as pending ones. It acknowledges any
     * purchase not yet acknowledged, then handles each product by type: consumables are consumed
     * and reported through consumed, while entitlements and subscriptions are added to m_licenses.
     */
    private void handlePurchase(Purchase purchase, boolean newPurchase) {
        // Still pending?
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;

        // The acknowledgement result is not examined; its callback is empty.
        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
            // A client that is not ready ends the whole method here, before any product of this
            // purchase is handled.
            if (m_billingClient == null || !m_billingClient.isReady()) return;
            m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            });
        }
        // One purchase can hold several products, and each is handled separately.
        final List<String> productIds = purchase.getProducts();
        // Handle the results
        for (String productId : productIds) {
            if (!newPurchase) {
                // Log results for testing
                GameOptions.addPurchaseInfo(productId, false);
            }
            int idx = getSkuIdx(productId);
            // Products not in m_skuList are ignored.
            if (idx < 0) continue;
            final StorePurchase.SKU sku = m_skuList[idx];
            switch (sku.getType()) {
                case Consumable:
                    // Consuming happens only when a listener exists, and consumed is called
                    // whatever result code the consume returns.
                    if (m_listener != null) {
                        // Consume it
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        if (m_billingClient == null || !m_billingClient.isReady()) return;
                        m_billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                            @Override
                            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                                // Tell the game to action it
                                m_listener.consumed(sku);
                            }
                        });
                    }
                    // Runs even when no listener exists; it logs only when newPurchase is true.
                    logPurchase(idx, newPurchase);
                    break;
                case Entitlement:
                    // A non-consumable, record our purchases
                    if (m_licenses != null) m_licenses.add(sku);
                    logPurchase(idx, newPurchase);
                    break;
                case Subscription:
                    // A subscription entitles us to content
                    if (m_licenses != null) m_licenses.add(sku);
                    logSubscription(idx, newPurchase);
                    break;
            }
        }
    }

    /**
     * Only new purchases are logged: the price in micros is divided by 1,000,000, and any
     * analytics exception is swallowed.
     */
    public void logPurchase(int idx, boolean newPurchase) {
        if (!newPurchase) return;
        try {
            Analytics.purchaseMade(-1, m_currencies[idx], m_priceMicros[idx] / 1000000.0);
        } catch (Exception e) {
            // No analytics available
        }
    }

    /**
     * Logs a subscription when it starts and on each later renewal. It stores the next expected
     * renewal time under one preferences key that every subscription SKU shares.
     */
    public void logSubscription(int idx, boolean newPurchase) {

        // See how many months a subscription lasts
        int numMonths = m_skuList[idx].getSubMonths();
        // A SKU with no month count gets no subscription analytics at all.
        if (numMonths <= 0) return;
        // Each month counts as 30 days: 1 month gives 30 * 86,400,000 = 2,592,000,000 ms.
        long renewPeriod = numMonths * 30 * MSECS_PER_DAY;

        try {
            String currency = m_currencies[idx];
            double price = (double) m_priceMicros[idx] / 1000000.0;
            long curTime = System.currentTimeMillis();

            SharedPreferences prefs = m_context.getSharedPreferences(SUBS_PREF_SECTION, Context.MODE_PRIVATE);
            // Reads 0 when no renewal time has been stored yet.
            long oldTime = prefs.getLong(SUBS_PREF_RENEW_TIME, 0);
            // An existing subscription is only logged once its recorded renewal time has passed
            if (!newPurchase && !(oldTime > 0 && curTime > oldTime)) {
                // A new purchase always continues past here, while an owned subscription continues
                // only once a stored renewal time exists and has passed.
                return;
            }
            // It's been renewed - log a new subscription
            long newTime;
            if (newPurchase) {
                int freeDays = m_trialDays[idx];
                if (freeDays > 0) {
                    // These are in practice silent and zero cost; the user will see the renewal
                    // payment in their store. So perhaps we should ignore them anyway.
                    Analytics.purchaseMade(0, currency, 0.0);
                    // The next check falls when the trial ends: 7 trial days gives curTime +
                    // 604,800,000 ms.
                    newTime = curTime + (freeDays * MSECS_PER_DAY);
                } else {
                    // A new sub has been made at full price
                    Analytics.purchaseMade(numMonths, currency, price);
                    newTime = curTime + renewPeriod;
                }
            } else {
                // An old sub has reached its renewal time
                if (oldTime > 0) {
                    Analytics.purchaseMade(numMonths, currency, price);
                }
                // When should we renew next?
                long diff = curTime - oldTime;
                // Skips every period that has already passed, but logs only once. With a 30-day
                // period and oldTime 45 days ago, diff / renewPeriod is 1, so numRenews is 2 and
                // newTime is oldTime + 60 days, 15 days from now.
                long numRenews = ((diff / renewPeriod) + 1);
                newTime = oldTime + (numRenews * renewPeriod);
            }

            // Remember for later
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(SUBS_PREF_RENEW_TIME, newTime);
            // apply saves asynchronously, and the stored time is what the next check compares
            // against.
            editor.apply();
        } catch (Exception e) {
            // No analytics available
        }
    }

    @Override
    public String[] getPrices() {
        // Returns the live array, so store responses arriving later change the caller's view in
        // place.
        return m_formattedPrices;
    }

    @Override
    public int[] getTrialDays() {
        // Also the live array; entries stay 0 until a subscription offer with a trial is parsed.
        return m_trialDays;
    }

    @Override
    public void requestPurchase(Activity activity, String productId,StorePurchase.PurchaseListener listener) {
        try {
            // Call on the Google Play billing class (we have a connection to it)
            m_listener = listener;

            // Find the product details and offer for this SKU
            ProductDetails details = null;
            String offerToken = null;
            int idx = getSkuIdx(productId);
            if (idx >= 0) {
                details = m_productDetails[idx];
                offerToken = m_offerTokens[idx];
            }
            // An unknown product, or details not yet fetched, means no billing UI is shown and the
            // listener is not called.
            if (details == null) return;

            List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder();
            productDetailsParamsBuilder.setProductDetails(details);
            // Only subscriptions have an offer token, which selects the trial or base offer chosen
            // in parseSubscriptionOffers.
            if (offerToken != null) {
                productDetailsParamsBuilder.setOfferToken(offerToken);
            }
            productDetailsParamsList.add(productDetailsParamsBuilder.build());

            // Shows the billing UI and begins the purchase
            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // The result comes back through onPurchasesUpdated, because checkItems registered this
            // object as the client's listener.
            m_billingClient.launchBillingFlow(activity, billingFlowParams);
        } catch (Exception e) {
            Log.i(LOG_TAG, "Failed to request licensing, exception: " + e.toString());
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        int responseCode = billingResult.getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.i(LOG_TAG, "Purchase error: " + responseCode);
            return;
        }
        // m_licenses is not reset here, so new entitlements are added to those found by the last
        // check.
        for (Purchase purchase : list) {
            handlePurchase(purchase, true);
        }
        if (m_listener != null) {
            m_listener.have(m_licenses.toArray(new StorePurchase.SKU[m_licenses.size()]));
        }
    }

    @Override
    public void release() {
        try {
            if (m_billingClient != null) {
                m_billingClient.endConnection();
            }
            m_billingClient = null;
        } catch (Exception e) {
            // Already been disposed
        }
    }

}
