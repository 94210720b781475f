// Stand-in for Adjust (com.adjust.sdk.AdjustAdRevenue): ad revenue from one source and network.
package com.adjust.sdk;

public final class AdjustAdRevenue {
    public final String source;
    public Double revenue;
    public String currency;
    public String adRevenueNetwork;

    public AdjustAdRevenue(String source) { this.source = source; }

    public void setRevenue(double revenue, String currency) { this.revenue = revenue; this.currency = currency; }
    public void setAdRevenueNetwork(String network) { adRevenueNetwork = network; }

    @Override
    public String toString() { return source + " " + revenue + " " + currency + " " + adRevenueNetwork; }
}
