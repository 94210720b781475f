// Stand-in for Play Billing (com.android.billingclient.api.ProductDetails): one offer at the price the stand-in client was given, monthly for subscriptions.
package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    final String productType;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> offers;

    ProductDetails(String productId, String productType, long priceMicros, String currency) {
        this.productId = productId;
        this.productType = productType;
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            oneTime = null;
            // Every subscription gets one offer with one monthly phase and a token built from the
            // id, unlike Play Billing, where offers, phases and tokens come from the Play Console.
            offers = Collections.singletonList(new SubscriptionOfferDetails("offer:" + productId,
                    new PricingPhase(priceMicros, currency, "P1M")));
        } else {
            oneTime = new OneTimePurchaseOfferDetails(priceMicros, currency);
            offers = null;
        }
    }

    static String format(long micros, String currency) {
        // Always formatted for the US, whereas Play Billing gives a price string already formatted
        // for the user's store.
        NumberFormat f = NumberFormat.getCurrencyInstance(Locale.US);
        f.setCurrency(Currency.getInstance(currency));
        return f.format(micros / 1000000.0);
    }

    public String getProductId() { return productId; }
    public String getProductType() { return productType; }
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() { return oneTime; }
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static final class OneTimePurchaseOfferDetails {
        private final long micros;
        private final String currency;

        OneTimePurchaseOfferDetails(long micros, String currency) { this.micros = micros; this.currency = currency; }

        public String getFormattedPrice() { return format(micros, currency); }
        public String getPriceCurrencyCode() { return currency; }
        public long getPriceAmountMicros() { return micros; }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases phases;

        SubscriptionOfferDetails(String offerToken, PricingPhase phase) {
            this.offerToken = offerToken;
            this.phases = new PricingPhases(Collections.singletonList(phase));
        }

        public String getOfferToken() { return offerToken; }
        public PricingPhases getPricingPhases() { return phases; }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> list;

        PricingPhases(List<PricingPhase> list) { this.list = list; }

        public List<PricingPhase> getPricingPhaseList() { return list; }
    }

    public static final class PricingPhase {
        private final long micros;
        private final String currency;
        private final String billingPeriod;

        PricingPhase(long micros, String currency, String billingPeriod) {
            this.micros = micros; this.currency = currency; this.billingPeriod = billingPeriod;
        }

        public String getFormattedPrice() { return format(micros, currency); }
        public String getPriceCurrencyCode() { return currency; }
        public long getPriceAmountMicros() { return micros; }
        public String getBillingPeriod() { return billingPeriod; }
    }
}
