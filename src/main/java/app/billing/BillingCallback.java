/*
 * One listener class serves several asynchronous billing-client replies, and queryType says which
 * step of the startup chain an instance stands for. After setup it requests one-time product
 * details. The subscription details reply (type 1) starts the in-app purchases query (type 2).
 * That reply starts the subscription purchases query (type 3), and its reply hands the collected
 * products to the owner's listener. Before issuing the next request, each step rechecks that the
 * owner's billing client still exists and is ready, because release can null it between callbacks.
 */
package app.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.teltafen.solsuite.GameOptions;

import java.util.ArrayList;
import java.util.List;

public final class BillingCallback implements BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener, ConsumeResponseListener {
    /**
     * BillingManager whose client, product table, result arrays and purchases list every callback
     * reads or writes.
     */
    public final BillingManager owner;
    public final int queryType; // 0 = connection, 1 = subscription details query, 2 = in-app purchases query, 3 = subscription purchases query, 4 = consume callback

    public BillingCallback(BillingManager service, int type) {
        this.owner = service;
        this.queryType = type;
    }

    public BillingCallback(BillingManager service, Product product) {
        this.owner = service;
        this.queryType = 4;
    }

    @Override
    public void onBillingServiceDisconnected() {
        GameOptions.logMessage("Cannot connect to Google billing", true);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // The client's readiness is checked instead of the result code, so a setup that leaves the
        // client unready simply ends the chain here.
        if (this.owner.billingClient != null && this.owner.billingClient.isReady()) {
            GameOptions.logMessage("In-App Purchase Items", true);
            BillingManager billing = this.owner;
            if (billing.billingClient != null && billing.billingClient.isReady()) {
                ArrayList<QueryProductDetailsParams.Product> products = new ArrayList<>();
                for (Product product : billing.products) {
                    // Type 3 products are left out here and requested separately as subscriptions
                    // by querySubscriptions, which PriceUpdateListener calls after the one-time
                    // prices arrive.
                    if (product.type != 3) {
                        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(product.sku).setProductType(BillingClient.ProductType.INAPP).build());
                    }
                }
                QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
                billing.billingClient.queryProductDetailsAsync(params, new PriceUpdateListener(billing));
            }
        }
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        // A failed consume is only logged with its response code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.i("Purchase", "Purchase error: " + billingResult.getResponseCode());
        } else {
            this.owner.listener.getClass();
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
        try {
            if (this.owner.billingClient != null && this.owner.billingClient.isReady()) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (ProductDetails details : productDetailsList) {
                        String productId = details.getProductId();
                        int index = this.owner.indexOfProduct(productId);
                        if (index >= 0) {
                            this.owner.productDetails[index] = details;
                            BillingManager.applyProductDetails(this.owner, index, details);
                        }
                    }

                    // The in-app purchases query starts only after a successful details reply, so
                    // a failed subscription lookup leaves owned purchases unchecked for this
                    // connection.
                    BillingManager billing = this.owner;
                    if (billing.billingClient != null && billing.billingClient.isReady()) {
                        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
                        billing.billingClient.queryPurchasesAsync(params, new BillingCallback(billing, 2));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one thrown inside applyProductDetails, ends the chain with
            // just this log line.
            Log.i("Purchase", "Check subscription details exception: " + e.toString());
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
        switch (this.queryType) {
            case 2: {
                if (checkResponse(billingResult)) {
                    BillingManager billing;
                    QueryPurchasesParams params;
                    this.owner.purchases = new ArrayList<>();
                    for (Purchase p : purchaseList) {
                        // Passing false treats these as restored purchases, so handlePurchase logs
                        // each product id and skips first-purchase reporting.
                        this.owner.handlePurchase(p, false);
                    }
                    billing = this.owner;
                    if (billing.billingClient != null && billing.billingClient.isReady()) {
                        params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build();
                        billing.billingClient.queryPurchasesAsync(params, new BillingCallback(billing, 3));
                    }
                }
                return;
            }
            default: {
                if (checkResponse(billingResult)) {
                    for (Purchase p : purchaseList) {
                        this.owner.handlePurchase(p, false);
                    }
                    GameOptions.logMessage("End of Purchase Items", false);
                    if (this.owner.listener != null) {
                        // The array copies everything handlePurchase added during both purchase
                        // queries.
                        this.owner.listener.onPurchasesLoaded((Product[]) this.owner.purchases.toArray(new Product[this.owner.purchases.size()]));
                    }
                }
            }
        }
    }

    /**
     * A non-OK result becomes a logged error and false, so both branches stop without touching the
     * purchase list or issuing further queries.
     */
    private boolean checkResponse(BillingResult billingResult) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.i("Purchase", "Check existing purchases error: " + billingResult.getResponseCode());
            return false;
        }
        return true;
    }
}
